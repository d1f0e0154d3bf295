// Stand-in for the camera maker's talk-back sender: sends the phone's encoded audio to a logged-in stand-in LAN camera (LanCameras), which counts what it gets.
package ipc.android.sdk.audio;

import ipc.android.sdk.impl.LanCameras;

import java.util.HashMap;
import java.util.Map;

public class AudioSendersMng {
    private static final AudioSendersMng sInstance = new AudioSendersMng();
    private final Map<Long, LanCameras.Camera> mSenders = new HashMap<>();

    public static AudioSendersMng getInstance() {
        return sInstance;
    }

    /** Opens talk-back to the camera at host (IP or P2P id) for the user session lUser; -1 when the camera refuses the user. */
    public synchronized int AddSender(long lUser, String host, int port, String user, String password,
                                      String codec, String channels, String samplerate, String bitrate) {
        LanCameras.Camera c = LanCameras.find(host);
        if (c == null || !c.user.equals(user) || !c.password.equals(password)) return -1;
        mSenders.put(lUser, c);
        return 0;
    }

    public synchronized int RemoveSender(long lUser) {
        return mSenders.remove(lUser) != null ? 0 : -1;
    }

    public synchronized int SendAudioData(long lUser, byte[] data, int length, long timestamp) {
        LanCameras.Camera c = mSenders.get(lUser);
        if (c == null) return -1;
        c.talkBytes += length;
        return length;
    }
}

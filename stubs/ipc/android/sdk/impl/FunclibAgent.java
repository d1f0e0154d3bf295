// Stand-in for the camera maker's LAN SDK (FunclibAgent): login, config by command code, PTZ, live and recorded streams of the stand-in LAN cameras (LanCameras).
package ipc.android.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunclibAgent {

    /** Stream of a camera: its format once, then its frames (H.264 video; G.711 A-law audio, 8 kHz mono). */
    public interface RealDataCallback {
        void OnStreamFormat(long handle, String videoCodec, int width, int height, int framerate,
                            String audioCodec, int samplerate, int channels, int bitrate);
        void OnVideoData(long handle, byte[] data, int length, long timestamp, boolean keyFrame);
        void OnAudioData(long handle, byte[] data, int length, long timestamp);
        /** A recording played to its end (live streams never end). */
        void OnStreamEnd(long handle);
    }

    private static final FunclibAgent sInstance = new FunclibAgent();
    private final Map<Long, LanCameras.Camera> mSessions = new HashMap<>();
    private final Map<Long, Runnable> mStreams = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mNextHandle = 1000;

    public static FunclibAgent getInstance() {
        return sInstance;
    }

    /** Returns the user handle, or 0 when no camera answers at host (IP or P2P id) or the user/password is refused. */
    public synchronized long Login(String host, int port, String user, String password) {
        LanCameras.Camera c = LanCameras.find(host);
        if (c == null || !c.user.equals(user) || !c.password.equals(password)) return 0;
        long handle = mNextHandle++;
        mSessions.put(handle, c);
        return handle;
    }

    public synchronized int Logout(long lUser) {
        return mSessions.remove(lUser) != null ? 0 : -1;
    }

    /** The camera's configuration for the code, null when not logged in or the camera does not know the code. */
    public synchronized String GetDevConfig(long lUser, int cmd, String request) {
        LanCameras.Camera c = mSessions.get(lUser);
        return c == null ? null : c.exchange(cmd, request);
    }

    /** 0 when the camera took the configuration, -1 when not logged in or the camera refuses the code. */
    public synchronized int SetDevConfig(long lUser, int cmd, String xml) {
        LanCameras.Camera c = mSessions.get(lUser);
        return c != null && xml != null && c.exchange(cmd, xml) != null ? 0 : -1;
    }

    /** Runs a control command (1032 asks for a key frame): the camera's reply, "" when it has no data, null when not logged in or the camera does not know the code. */
    public synchronized String SystemControl(long lUser, int cmd, String xml) {
        LanCameras.Camera c = mSessions.get(lUser);
        if (c == null) return null;
        if (cmd == 1032) {
            c.keyFrameRequested = true;
            return "";
        }
        return c.exchange(cmd, xml);
    }

    /** A PTZ command such as "<xml><cmd>left</cmd><panspeed>10</panspeed>...</xml>"; 0 when the camera took it. */
    public synchronized int PTZControl(long lUser, String xml) {
        LanCameras.Camera c = mSessions.get(lUser);
        return c != null && c.ptz(xml) ? 0 : -1;
    }

    /** Stream 0 is the main stream (1280x720), 1 the sub stream (640x360). Returns the stream handle, 0 when not logged in. */
    public long RealPlay(long lUser, int channel, int stream, RealDataCallback cb) {
        return open(lUser, stream, cb, 0, -1);
    }

    /**
     * Plays a recording of the camera's SD card by the file name its record list (code 1052) gives: timestamps from its start
     * (the date and time its path names), for as long as its FileLength lasts at the camera's main-stream bit rate (code 501).
     * 0 when not logged in or the camera has no such recording.
     */
    public long PlayBackByName(long lUser, String fileName, RealDataCallback cb) {
        LanCameras.Camera c;
        synchronized (this) {
            c = mSessions.get(lUser);
        }
        String length = null, bitRate = null;
        for (String file : elements(c == null ? null : c.exchange(1052, ""), "RECORD_FILE")) {
            if (String.valueOf(fileName).equals(attr(file, "FilePath"))) length = attr(file, "FileLength");
        }
        for (String encode : elements(c == null ? null : c.exchange(501, ""), "EncodeConfig")) {
            if ("1".equals(attr(encode, "Stream"))) bitRate = attr(encode, "BitRate");
        }
        if (length == null || bitRate == null) return 0;
        long start = 0;
        Matcher time = Pattern.compile("(\\d{8})/(\\d{6})").matcher(fileName);
        try {
            if (time.find()) start = new SimpleDateFormat("yyyyMMddHHmmss").parse(time.group(1) + time.group(2)).getTime();
        } catch (ParseException ignored) {
        }
        return open(lUser, 0, cb, start, Long.parseLong(length) * 8 / Long.parseLong(bitRate));
    }

    public int StopRealPlay(long handle) {
        Runnable r;
        synchronized (this) {
            r = mStreams.remove(handle);
        }
        if (r == null) return -1;
        mHandler.removeCallbacks(r);
        return 0;
    }

    public int StopPlayBack(long handle) {
        return StopRealPlay(handle);
    }

    /** The elements named name in xml, each as its start tag. */
    private static List<String> elements(String xml, String name) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile("<" + name + "\\b[^>]*>").matcher(xml == null ? "" : xml);
        while (m.find()) found.add(m.group());
        return found;
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    /** A live stream when lengthMs is negative, else a recording of lengthMs whose timestamps start at startMs. */
    private long open(long lUser, int stream, final RealDataCallback cb, final long startMs, final long lengthMs) {
        final LanCameras.Camera c;
        final long handle;
        synchronized (this) {
            c = mSessions.get(lUser);
            if (c == null) return 0;
            handle = mNextHandle++;
        }
        final int width = stream == 0 ? 1280 : 640, height = stream == 0 ? 720 : 360, fps = stream == 0 ? 15 : 10;
        Runnable frame = new Runnable() {
            int n = -1;

            @Override
            public void run() {
                long ts = n < 0 ? 0 : n * 1000L / fps;
                if (n < 0) {
                    cb.OnStreamFormat(handle, "H264", width, height, fps, "PCMA", 8000, 1, 64000);
                } else if (lengthMs >= 0 && ts >= lengthMs) {
                    StopRealPlay(handle);
                    cb.OnStreamEnd(handle);
                    return;
                } else {
                    boolean key = n % (2 * fps) == 0 || c.keyFrameRequested;
                    c.keyFrameRequested = false;
                    byte[] nal = {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) n, (byte) (n >> 8), (byte) width, (byte) height};
                    cb.OnVideoData(handle, nal, nal.length, startMs + ts, key);
                    byte[] audio = new byte[8000 / fps];
                    java.util.Arrays.fill(audio, (byte) 0xD5);
                    cb.OnAudioData(handle, audio, audio.length, startMs + ts);
                }
                n++;
                synchronized (FunclibAgent.this) {
                    if (mStreams.get(handle) != this) return;
                }
                mHandler.postDelayed(this, n == 0 ? 100 : 1000 / fps);
            }
        };
        synchronized (this) {
            mStreams.put(handle, frame);
        }
        mHandler.post(frame);
        return handle;
    }
}

package com.quarotec.androidp2pclientwithlt.audio;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Plays PCM pushed to it in chunks through one streaming AudioTrack.
 */
public class StreamAudioPlayer {
    private static final String TAG = "StreamAudioPlayer";

    private static StreamAudioPlayer ourInstance = new StreamAudioPlayer();

    public static StreamAudioPlayer getInstance() {
        return ourInstance;
    }

    private AudioTrack mAudioTrack;

    private StreamAudioPlayer() {
    }

    /**
     * Makes a new track for the given format, releasing any earlier one. The buffer is at least
     * the platform's minimum for that format.
     */
    public synchronized void init(int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        release();
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                Math.max(minSize, bufferSize), AudioTrack.MODE_STREAM);
        mAudioTrack.play();
        Log.d(TAG, "init " + sampleRate + "Hz buffer " + Math.max(minSize, bufferSize));
    }

    public synchronized int play(byte[] data, int length) {
        if (mAudioTrack == null) {
            return -1;
        }
        return mAudioTrack.write(data, 0, length);
    }

    public synchronized void release() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}

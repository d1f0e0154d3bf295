package com.quarotec.androidp2pclientwithlt.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records the microphone for talk-back: a record thread reads PCM chunks of the given size from an
 * AudioRecord and hands each to the callback until stop.
 */
public class StreamAudioRecorder {
    private static final String TAG = "StreamAudioRecorder";

    public interface AudioDataCallback {
        void onAudioRawDataCB(byte[] pcmData, int dataLength, long timestamp);

        void onAudioRecordError();
    }

    private static StreamAudioRecorder ourInstance = new StreamAudioRecorder();

    public static StreamAudioRecorder getInstance() {
        return ourInstance;
    }

    private AudioRecord mAudioRecord;
    private Thread mRecordThread;

    private StreamAudioRecorder() {
    }

    /**
     * Starts recording; throws IllegalStateException when the microphone can't be opened or is
     * already recording.
     */
    public synchronized void start(int sampleRate, int channelConfig, int audioFormat, final int bufferSize,
                                   final AudioDataCallback callback) {
        if (mAudioRecord != null) {
            throw new IllegalStateException("already recording");
        }
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                audioFormat, Math.max(minSize, bufferSize) * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IllegalStateException("microphone not available");
        }
        record.startRecording();
        mAudioRecord = record;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (!Thread.currentThread().isInterrupted()) {
                    int read = record.read(buffer, 0, bufferSize);
                    if (read < 0) {
                        Log.e(TAG, "read error " + read);
                        callback.onAudioRecordError();
                        return;
                    }
                    if (read > 0) {
                        callback.onAudioRawDataCB(buffer, read, System.currentTimeMillis());
                    }
                }
            }
        }, TAG);
        mRecordThread.start();
    }

    public synchronized void stop() {
        if (mRecordThread != null) {
            mRecordThread.interrupt();
            mRecordThread = null;
        }
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}

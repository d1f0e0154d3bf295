package com.quarotec.androidp2pclientwithlt.audio;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays a live stream's decoded PCM: buffers queued by AddPcmDataToPlay are written to one
 * streaming AudioTrack by a play thread, from StartPlay until StopPlay. A second StartPlay with the
 * same format keeps the running track.
 */
public class AudioPlayMng {
    private static final String TAG = "AudioPlayMng";
    private static final int MAX_QUEUED = 50;

    private final LinkedBlockingQueue<AudioBuffer> mQueue = new LinkedBlockingQueue<>(MAX_QUEUED);
    private AudioTrack mAudioTrack;
    private Thread mPlayThread;
    private int mSampleRate, mChannelConfig, mAudioFormat;

    public static AudioPlayMng newInstance() {
        return new AudioPlayMng();
    }

    private AudioPlayMng() {
    }

    public synchronized void StartPlay(int sampleRate, int channelConfig, int audioFormat) {
        if (mAudioTrack != null) {
            if (sampleRate == mSampleRate && channelConfig == mChannelConfig && audioFormat == mAudioFormat) {
                return;
            }
            StopPlay();
        }
        mSampleRate = sampleRate;
        mChannelConfig = channelConfig;
        mAudioFormat = audioFormat;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                Math.max(bufferSize, 2048), AudioTrack.MODE_STREAM);
        track.play();
        mAudioTrack = track;
        mQueue.clear();
        mPlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        AudioBuffer buffer = mQueue.take();
                        track.write(buffer.data.array(), buffer.data.arrayOffset(), buffer.length);
                    }
                } catch (InterruptedException e) {
                    Log.d(TAG, "play thread stopped");
                }
            }
        }, TAG);
        mPlayThread.start();
    }

    /** Queues PCM while playing; when the queue is full the oldest buffer is dropped. */
    public void AddPcmDataToPlay(AudioBuffer buffer) {
        if (mPlayThread == null) {
            return;
        }
        while (!mQueue.offer(buffer)) {
            mQueue.poll();
        }
    }

    public synchronized void StopPlay() {
        if (mPlayThread != null) {
            mPlayThread.interrupt();
            mPlayThread = null;
        }
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
        mQueue.clear();
    }

    public void release() {
        StopPlay();
    }
}

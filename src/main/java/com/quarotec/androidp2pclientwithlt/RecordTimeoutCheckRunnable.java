package com.quarotec.androidp2pclientwithlt;

/**
 * Watches a recording from its start time: reports the elapsed seconds once a second and calls
 * OnRecordTimeout once the recording reaches its maximum length. Interrupting the thread that runs
 * it ends the watch without a timeout.
 */
public class RecordTimeoutCheckRunnable implements Runnable {
    public interface RecordTimeoutListener {
        void OnRecordTimeout();

        void OnRecordTimeUpdate(long second);
    }

    private final long mStartTime;
    private final long mMaxDuration;
    private final RecordTimeoutListener mListener;

    public RecordTimeoutCheckRunnable(long startTime, long maxDurationMs, RecordTimeoutListener listener) {
        mStartTime = startTime;
        mMaxDuration = maxDurationMs;
        mListener = listener;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            long elapsed = System.currentTimeMillis() - mStartTime;
            if (elapsed >= mMaxDuration) {
                mListener.OnRecordTimeout();
                return;
            }
            mListener.OnRecordTimeUpdate(elapsed / 1000);
            try {
                Thread.sleep(Math.min(1000, mMaxDuration - elapsed));
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

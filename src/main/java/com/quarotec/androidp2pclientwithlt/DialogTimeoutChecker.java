package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

/**
 * Watches a request that shows a LoadingSpinView: start() arms a timer, stop() (the reply came)
 * disarms it. If the timer runs out first, the listener is called on the main thread with the spin
 * view as argument. Nothing is reported once the activity is finishing.
 */
public class DialogTimeoutChecker {

    public interface OnTimeOutListener {
        void onTimeOut(Object arg);
    }

    private final Activity mActivity;
    private final LoadingSpinView mSpinView;
    private final OnTimeOutListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mActivity.isFinishing() && mListener != null) {
                mListener.onTimeOut(mSpinView);
            }
        }
    };

    private DialogTimeoutChecker(Activity activity, LoadingSpinView spinView, OnTimeOutListener listener) {
        mActivity = activity;
        mSpinView = spinView;
        mListener = listener;
    }

    public static DialogTimeoutChecker createChecker(Activity activity, LoadingSpinView spinView, OnTimeOutListener listener) {
        return new DialogTimeoutChecker(activity, spinView, listener);
    }

    /**
     * Arms the timer for timeoutMs; a timer already running is restarted.
     */
    public void start(long timeoutMs) {
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, timeoutMs);
    }

    public void stop() {
        mHandler.removeCallbacks(mTimeoutRunnable);
    }
}

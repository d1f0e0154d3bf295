package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;

/**
 * A spinner over a dimmed screen that takes all touches while a request is running. Hidden until
 * show(). show(timeout, interval, listener) also counts down: every second the remaining time is
 * reported, every interval seconds onLoadingInterval(), and when the time is up the view hides
 * and onLoadingTimeout() is called.
 */
public class LoadingSpinView extends FrameLayout {

    public interface OnLoadingStatusListener {
        void onLoadingInterval();

        void onLoadingTimeout();

        void onLoadingRemainTime(int time);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnLoadingStatusListener mListener;
    private int mTimeout;
    private int mInterval;
    private int mElapsed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mElapsed++;
            OnLoadingStatusListener listener = mListener;
            if (mElapsed >= mTimeout) {
                hide();
                listener.onLoadingTimeout();
                return;
            }
            listener.onLoadingRemainTime(mTimeout - mElapsed);
            if (mInterval > 0 && mElapsed % mInterval == 0) {
                listener.onLoadingInterval();
            }
            if (mListener == listener) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public LoadingSpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#33000000"));
        setClickable(true);
        ProgressBar progress = new ProgressBar(context);
        int size = DensityUtils.dp2px(context, 48);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    /**
     * timeout and interval are in seconds.
     */
    public void show(int timeout, int interval, OnLoadingStatusListener listener) {
        mHandler.removeCallbacks(mTick);
        mTimeout = timeout;
        mInterval = interval;
        mElapsed = 0;
        mListener = listener;
        show();
        mHandler.postDelayed(mTick, 1000);
    }

    public void hide() {
        mHandler.removeCallbacks(mTick);
        mListener = null;
        setVisibility(GONE);
    }
}

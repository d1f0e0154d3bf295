package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;

import java.util.Locale;

/**
 * "Recording" mark over a video window: a blinking red dot and the time recorded so far (mm:ss).
 * Hidden until Show(); Hide() stops it.
 */
public class RecordIndicator extends LinearLayout {

    private final View mDot;
    private final TextView mTimeText;
    private long mStartTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            mTimeText.setText(String.format(Locale.US, "REC %02d:%02d", seconds / 60, seconds % 60));
            mDot.setVisibility(seconds % 2 == 0 ? VISIBLE : INVISIBLE);
            postDelayed(this, 1000 - (SystemClock.elapsedRealtime() - mStartTime) % 1000);
        }
    };

    public RecordIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mDot.setBackground(dot);
        int size = DensityUtils.dp2px(context, 8);
        LayoutParams dotLp = new LayoutParams(size, size);
        dotLp.rightMargin = DensityUtils.dp2px(context, 4);
        addView(mDot, dotLp);

        mTimeText = new TextView(context);
        mTimeText.setTextColor(Color.RED);
        mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mTimeText);

        setVisibility(GONE);
    }

    public void Show() {
        removeCallbacks(mTick);
        mStartTime = SystemClock.elapsedRealtime();
        setVisibility(VISIBLE);
        mTick.run();
    }

    public void Hide() {
        removeCallbacks(mTick);
        setVisibility(GONE);
    }
}

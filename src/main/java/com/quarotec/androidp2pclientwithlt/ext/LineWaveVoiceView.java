package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;

/**
 * Talk indicator: a text in the middle with a row of vertical bars on each side that rise and
 * fall like a sound wave while recording (startRecord / stopRecord).
 */
public class LineWaveVoiceView extends View {

    private static final int LINES_EACH_SIDE = 8;
    private static final long FRAME_MS = 80;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mLineSpace;
    private String mText = "";
    private boolean mRecording;
    private int mPhase;

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineWidth = DensityUtils.dp2px(context, 2);
        mLineSpace = DensityUtils.dp2px(context, 4);
        mLinePaint.setColor(Color.parseColor("#2196F3"));
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(DensityUtils.dp2px(context, 14));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void startRecord() {
        mRecording = true;
        invalidate();
    }

    public void stopRecord() {
        mRecording = false;
        mPhase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);

        float textHalf = mTextPaint.measureText(mText) / 2 + mLineSpace * 2;
        float maxHalfHeight = getHeight() / 2f - mLineWidth;
        for (int i = 0; i < LINES_EACH_SIDE; i++) {
            float level = mRecording ? (float) (0.3 + 0.7 * Math.abs(Math.sin((mPhase + i) * 0.6))) : 0.2f;
            float half = Math.max(mLineWidth / 2, maxHalfHeight * level);
            float offset = textHalf + i * (mLineWidth + mLineSpace);
            canvas.drawLine(cx - offset, cy - half, cx - offset, cy + half, mLinePaint);
            canvas.drawLine(cx + offset, cy - half, cx + offset, cy + half, mLinePaint);
        }
        if (mRecording) {
            mPhase++;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}

package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;

/**
 * A player control button: a round icon with an optional caption under it. The icon's circle has
 * one colour normally and another while pressed; a disabled button is drawn faded. The layout may give
 * the starting icon (android:src) and caption (android:text).
 */
public class ImgButton extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mBottomText;

    public ImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);

        mImageView = new ImageView(context);
        int size = DensityUtils.dp2px(context, 32);
        int pad = DensityUtils.dp2px(context, 7);
        mImageView.setPadding(pad, pad, pad, pad);
        mImageView.setDuplicateParentStateEnabled(true);
        addView(mImageView, new LayoutParams(size, size));

        mBottomText = new TextView(context);
        mBottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mBottomText.setGravity(Gravity.CENTER);
        mBottomText.setVisibility(GONE);
        addView(mBottomText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setColors(Color.parseColor("#cdcdcd"), Color.BLACK);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        mImageView.setImageDrawable(a.getDrawable(0));
        if (a.hasValue(1)) {
            mBottomText.setText(a.getText(1));
            mBottomText.setVisibility(VISIBLE);
        }
        a.recycle();
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setBottomText(int textRes) {
        mBottomText.setText(textRes);
        mBottomText.setVisibility(VISIBLE);
    }

    public void setColors(int normalColor, int pressedColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, circle(pressedColor));
        states.addState(new int[]{}, circle(normalColor));
        mImageView.setBackground(states);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }
}

package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.suke.widget.SwitchButton;

/**
 * One row of a settings list: left icon, text (with an optional second line), right text, right
 * icon (an arrow by default) or a switch, and a divider under the row. Sizes given to the setters
 * are in dp (text sizes in sp); the setters return the item so that calls can be chained.
 */
public class SettingsItem extends LinearLayout {

    public interface OnRootClickListener {
        void onRootClick(View view);
    }

    public interface OnArrowClickListener {
        void onArrowClick(View view);
    }

    private LinearLayout mRowLayout;
    private ImageView mIvLeftIcon;
    private TextView mTvContent;
    private TextView mTvSubContent;
    private TextView mTvRightText;
    private ImageView mIvRightIcon;
    private SwitchButton mSwitchButton;
    private View mDividerBottom;

    public SettingsItem(Context context) {
        this(context, null);
    }

    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mRowLayout = new LinearLayout(context);
        mRowLayout.setOrientation(HORIZONTAL);
        mRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        mRowLayout.setPadding(pad, pad, pad, pad);
        addView(mRowLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIvLeftIcon = new ImageView(context);
        mIvLeftIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams leftLp = new LayoutParams(dp(24), dp(24));
        leftLp.rightMargin = dp(12);
        mRowLayout.addView(mIvLeftIcon, leftLp);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTvContent = new TextView(context);
        mTvContent.setTextColor(Color.BLACK);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvSubContent = new TextView(context);
        mTvSubContent.setTextColor(Color.GRAY);
        mTvSubContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvSubContent.setVisibility(GONE);
        texts.addView(mTvContent);
        texts.addView(mTvSubContent);
        mRowLayout.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mTvRightText = new TextView(context);
        mTvRightText.setTextColor(Color.GRAY);
        mTvRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvRightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRowLayout.addView(mTvRightText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIvRightIcon = new ImageView(context);
        mIvRightIcon.setImageResource(R.mipmap.right_dark);
        mIvRightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams rightLp = new LayoutParams(dp(16), dp(16));
        rightLp.leftMargin = dp(6);
        mRowLayout.addView(mIvRightIcon, rightLp);

        mSwitchButton = new SwitchButton(context);
        mSwitchButton.setVisibility(GONE);
        mRowLayout.addView(mSwitchButton, new LayoutParams(dp(48), dp(28)));

        mDividerBottom = new View(context);
        mDividerBottom.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(mDividerBottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
    }

    /**
     * iconRes 0 leaves the left icon empty. showArrow shows the right icon.
     */
    public SettingsItem initMine(int iconRes, String text, String rightText, boolean showArrow) {
        return initMine(iconRes, text, rightText, showArrow, false);
    }

    /**
     * showSwitch puts a switch at the right end of the row.
     */
    public SettingsItem initMine(int iconRes, String text, String rightText, boolean showArrow, boolean showSwitch) {
        if (iconRes != 0) {
            mIvLeftIcon.setImageResource(iconRes);
        }
        mTvContent.setText(text);
        mTvRightText.setText(rightText);
        mIvRightIcon.setVisibility(showArrow ? VISIBLE : GONE);
        mSwitchButton.setVisibility(showSwitch ? VISIBLE : GONE);
        return this;
    }

    public SettingsItem setRootPaddingTopBottom(int top, int bottom) {
        mRowLayout.setPadding(mRowLayout.getPaddingLeft(), dp(top), mRowLayout.getPaddingRight(), dp(bottom));
        return this;
    }

    /**
     * Margins of the whole item inside the list it is added to.
     */
    public SettingsItem setMargins(int left, int top, int right, int bottom) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(lp);
        return this;
    }

    public SettingsItem setLeftIcon(int iconRes) {
        mIvLeftIcon.setImageResource(iconRes);
        return this;
    }

    public SettingsItem showLeftIcon(boolean show) {
        mIvLeftIcon.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public SettingsItem setLeftIconSize(int width, int height) {
        LayoutParams lp = (LayoutParams) mIvLeftIcon.getLayoutParams();
        lp.width = dp(width);
        lp.height = dp(height);
        mIvLeftIcon.setLayoutParams(lp);
        return this;
    }

    public SettingsItem setTextContentSize(int sp) {
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public SettingsItem setTextContentColor(int colorRes) {
        mTvContent.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public SettingsItem setSubTextContent(String text) {
        mTvSubContent.setText(text);
        mTvSubContent.setVisibility(VISIBLE);
        return this;
    }

    public SettingsItem setRightText(String text) {
        mTvRightText.setText(text);
        return this;
    }

    public SettingsItem setRightTextGravity(int gravity) {
        mTvRightText.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return this;
    }

    public SettingsItem setIvRightIcon(int iconRes) {
        mIvRightIcon.setImageResource(iconRes);
        mIvRightIcon.setVisibility(VISIBLE);
        return this;
    }

    public ImageView getIvRightIcon() {
        return mIvRightIcon;
    }

    public SettingsItem setRightIconSize(int width, int height) {
        LayoutParams lp = (LayoutParams) mIvRightIcon.getLayoutParams();
        lp.width = dp(width);
        lp.height = dp(height);
        mIvRightIcon.setLayoutParams(lp);
        return this;
    }

    /**
     * Height in dp of the line under the row; 0 hides it.
     */
    public SettingsItem setDividerBottomHeight(float height) {
        LayoutParams lp = (LayoutParams) mDividerBottom.getLayoutParams();
        lp.height = height > 0 ? Math.max(1, dp(height)) : 0;
        mDividerBottom.setLayoutParams(lp);
        mDividerBottom.setVisibility(height > 0 ? VISIBLE : GONE);
        return this;
    }

    public SettingsItem setDividerBottomColor(int colorRes) {
        mDividerBottom.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * A click anywhere on the row calls listener.onRootClick with this item, whose tag is tag.
     */
    public SettingsItem setOnRootClickListener(final OnRootClickListener listener, Object tag) {
        setTag(tag);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRootClick(SettingsItem.this);
            }
        });
        return this;
    }

    /**
     * A click on the right icon calls listener.onArrowClick with the icon, whose tag is tag.
     */
    public SettingsItem setOnArrowClickListener(final OnArrowClickListener listener, Object tag) {
        mIvRightIcon.setTag(tag);
        mIvRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArrowClick(v);
            }
        });
        return this;
    }

    /**
     * Shows the switch and returns it, e.g. to set its state.
     */
    public SwitchButton setSwitchButton() {
        mSwitchButton.setVisibility(VISIBLE);
        return mSwitchButton;
    }

    public SwitchButton getSwitchButton() {
        return mSwitchButton;
    }

    private int dp(float value) {
        return DensityUtils.dp2px(getContext(), value);
    }
}

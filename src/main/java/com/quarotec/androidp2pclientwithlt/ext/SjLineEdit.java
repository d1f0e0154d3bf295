package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;

/**
 * A labelled one-line input: label on the left, text field, and for passwords an eye icon that
 * shows or hides the text. The init and set methods return the view so that calls can be chained.
 */
public class SjLineEdit extends LinearLayout {

    private TextView mLeftTextView;
    private EditText mInputEdit;
    private ImageView mEyeIcon;
    private ColorStateList mDefaultContentColor;
    private boolean mPasswordShown;

    public SjLineEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mLeftTextView = new TextView(context);
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams labelLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLp.rightMargin = DensityUtils.dp2px(context, 8);
        addView(mLeftTextView, labelLp);

        mInputEdit = new EditText(context);
        mInputEdit.setSingleLine(true);
        mInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mInputEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDefaultContentColor = mInputEdit.getTextColors();

        mEyeIcon = new ImageView(context);
        mEyeIcon.setVisibility(GONE);
        int eye = DensityUtils.dp2px(context, 24);
        addView(mEyeIcon, new LayoutParams(eye, eye));
    }

    public SjLineEdit initTextInput(int labelRes) {
        mLeftTextView.setText(labelRes);
        mInputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mEyeIcon.setVisibility(GONE);
        return this;
    }

    /**
     * Password field; the eye icon shows showIconRes while the text is visible and hideIconRes
     * while it is hidden, and a tap on it switches.
     */
    public SjLineEdit initPasswordInput(int labelRes, final int hideIconRes, final int showIconRes, boolean showPassword) {
        mLeftTextView.setText(labelRes);
        mInputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEyeIcon.setVisibility(VISIBLE);
        setPasswordShown(showPassword, hideIconRes, showIconRes);
        mEyeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordShown(!mPasswordShown, hideIconRes, showIconRes);
            }
        });
        return this;
    }

    private void setPasswordShown(boolean shown, int hideIconRes, int showIconRes) {
        mPasswordShown = shown;
        mInputEdit.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        mEyeIcon.setImageResource(shown ? showIconRes : hideIconRes);
        mInputEdit.setSelection(mInputEdit.getText().length());
    }

    public SjLineEdit setMaxInputLen(int maxLen) {
        mInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        return this;
    }

    /**
     * false makes the text read-only; the field still takes clicks (e.g. to open a choice list).
     */
    public SjLineEdit setContentEditable(boolean editable) {
        mInputEdit.setFocusable(editable);
        mInputEdit.setFocusableInTouchMode(editable);
        mInputEdit.setCursorVisible(editable);
        mInputEdit.setClickable(true);
        return this;
    }

    public void setContent(String content) {
        mInputEdit.setText(content);
    }

    public String getInputString() {
        return mInputEdit.getText().toString();
    }

    public void setContenColor(int color) {
        mInputEdit.setTextColor(color);
    }

    public void resetContenColor() {
        mInputEdit.setTextColor(mDefaultContentColor);
    }

    public EditText getInputEdit() {
        return mInputEdit;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    /**
     * Shakes the field sideways to point at a wrong input.
     */
    public void shake() {
        TranslateAnimation animation = new TranslateAnimation(0, DensityUtils.dp2px(getContext(), 8), 0, 0);
        animation.setDuration(500);
        animation.setInterpolator(new CycleInterpolator(4));
        startAnimation(animation);
    }
}

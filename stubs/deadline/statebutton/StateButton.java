// Stand-in for deadline StateButton: a button whose text and stroke colours follow its pressed state.
package deadline.statebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class StateButton extends AppCompatButton {

    private int normalTextColor;
    private int pressedTextColor;
    private final GradientDrawable normalBg = new GradientDrawable();
    private final GradientDrawable pressedBg = new GradientDrawable();
    private final int strokeWidth;

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTextColor = getCurrentTextColor();
        pressedTextColor = normalTextColor;
        strokeWidth = Math.max(1, (int) getResources().getDisplayMetrics().density);
        normalBg.setColor(Color.TRANSPARENT);
        pressedBg.setColor(Color.TRANSPARENT);
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        applyTextColors();
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        applyTextColors();
    }

    public void setNormalStrokeColor(int color) {
        normalBg.setStroke(strokeWidth, color);
        applyBackground();
    }

    public void setPressedStrokeColor(int color) {
        pressedBg.setStroke(strokeWidth, color);
        applyBackground();
    }

    private void applyTextColors() {
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedTextColor, normalTextColor}));
    }

    private void applyBackground() {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        bg.addState(new int[]{}, normalBg);
        setBackground(bg);
    }
}

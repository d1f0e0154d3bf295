// Stand-in for andexert ExpandableLayoutItem: a container whose children open and close, at once or with a height animation.
package com.andexert.expandablelayout.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandableLayoutItem extends RelativeLayout {

    private static final int DURATION = 200;

    private boolean opened;
    private ValueAnimator animator;

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isOpened() {
        return opened;
    }

    public void showNow() {
        stopAnimation();
        opened = true;
        setVisibility(VISIBLE);
    }

    public void hideNow() {
        stopAnimation();
        opened = false;
        setVisibility(GONE);
    }

    public void show() {
        stopAnimation();
        opened = true;
        setVisibility(VISIBLE);
        int width = getWidth() > 0 ? getWidth() : getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(0, getMeasuredHeight(), VISIBLE);
    }

    // Closing by the user's tap: animated.
    public void hideByUser() {
        stopAnimation();
        opened = false;
        animateHeight(getHeight(), 0, GONE);
    }

    private void animateHeight(int from, int to, final int endVisibility) {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setVisibility(endVisibility);
            return;
        }
        final int originalHeight = lp.height;
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lp.height = originalHeight;
                setVisibility(endVisibility);
                requestLayout();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
    }
}

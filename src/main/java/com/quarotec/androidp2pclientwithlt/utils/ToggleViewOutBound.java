package com.quarotec.androidp2pclientwithlt.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides a view out past an edge of the screen and back in (the full-screen player controls).
 * Only the view's translation changes, so its place in the layout stays the same.
 */
public class ToggleViewOutBound {

    public interface ToggleProgress {
        void onToggleStart();

        void onToggleEnd();
    }

    public static void hideToTop(int duration, View view, ToggleProgress progress) {
        animate(view, 0, -view.getBottom(), duration, progress);
    }

    public static void hideToBottom(int duration, View view, ToggleProgress progress) {
        animate(view, 0, parentHeight(view) - view.getTop(), duration, progress);
    }

    public static void hideToRight(int duration, View view, ToggleProgress progress) {
        animate(view, parentWidth(view) - view.getLeft(), 0, duration, progress);
    }

    public static void showFromTop(int duration, View view, ToggleProgress progress) {
        animate(view, 0, 0, duration, progress);
    }

    public static void showFromBottom(int duration, View view, ToggleProgress progress) {
        animate(view, 0, 0, duration, progress);
    }

    public static void showFromRight(int duration, View view, ToggleProgress progress) {
        animate(view, 0, 0, duration, progress);
    }

    /**
     * Stops any slide and puts the view at the given offset (0 = its layout place).
     */
    public static void resetView(View view, int offset) {
        view.animate().cancel();
        view.setTranslationX(offset);
        view.setTranslationY(offset);
    }

    private static void animate(View view, float toX, float toY, int duration, final ToggleProgress progress) {
        view.animate().cancel();
        view.animate().translationX(toX).translationY(toY).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (progress != null) {
                            progress.onToggleStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (progress != null) {
                            progress.onToggleEnd();
                        }
                    }
                }).start();
    }

    private static int parentHeight(View view) {
        View parent = (View) view.getParent();
        return parent != null ? parent.getHeight() : view.getBottom();
    }

    private static int parentWidth(View view) {
        View parent = (View) view.getParent();
        return parent != null ? parent.getWidth() : view.getRight();
    }
}

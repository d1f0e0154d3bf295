package com.quarotec.androidp2pclientwithlt.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * A short "press" effect: the view grows to scale and back within duration ms, then the listener
 * is told.
 */
public class LittleScaleAnimation {

    public interface LittleScaleInterface {
        void onAnimationEnd(View view);
    }

    public static void animate(final View view, final int duration, float scale, final LittleScaleInterface listener) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration / 2)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().scaleX(1f).scaleY(1f).setDuration(duration / 2)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        view.animate().setListener(null);
                                        if (listener != null) {
                                            listener.onAnimationEnd(view);
                                        }
                                    }
                                }).start();
                    }
                }).start();
    }
}

package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Turns the screen to full brightness while a QR code is shown for a camera to read, and gives the
 * window its former brightness back afterwards.
 */
public class QrBrightnessControl {

    private float mSavedBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    public void onStartWindow(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        mSavedBrightness = lp.screenBrightness;
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        activity.getWindow().setAttributes(lp);
    }

    public void onStopWindow(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = mSavedBrightness;
        activity.getWindow().setAttributes(lp);
    }
}

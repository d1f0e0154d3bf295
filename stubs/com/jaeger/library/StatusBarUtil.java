// Stand-in for jaeger StatusBarUtil: colours the status bar through the activity window and switches it to dark icons.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    private static final int DEFAULT_STATUS_BAR_ALPHA = 0;
    private static final String FAKE_STATUS_BAR_TAG = "StatusBarUtil.fakeStatusBar";

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    // alpha 0..255 darkens the colour: 0 keeps it, 255 gives black.
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        float keep = 1 - alpha / 255f;
        window.setStatusBarColor(Color.argb(255, (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }

    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // Hides a view standing in for the status bar background, if one was added to the decor view.
    public static void hideFakeStatusBarView(Activity activity) {
        View fake = activity.getWindow().getDecorView().findViewWithTag(FAKE_STATUS_BAR_TAG);
        if (fake != null) {
            fake.setVisibility(View.GONE);
        }
    }
}

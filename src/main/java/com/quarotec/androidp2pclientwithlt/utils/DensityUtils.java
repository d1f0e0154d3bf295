package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;

/**
 * dp to pixel conversion and screen size.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Current screen width in pixels (follows the orientation).
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

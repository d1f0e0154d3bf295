package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.Context;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * The device's recording modes, and the names of the days its schedules use.
 */
public class RecordMode {
    public static final int NONE = 0;
    public static final int SCHEDULE = 1;
    public static final int MOTION = 2;
    public static final int USER_DEF_TIME = 4;

    private static final int[] DAYS = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday, R.string.everyday};

    /**
     * Day "0".."6" is Sunday..Saturday and "7" every day; any other text is returned as it is.
     */
    public static String getDayString(Context context, String day) {
        try {
            return context.getString(DAYS[Integer.parseInt(day)]);
        } catch (Exception e) {
            return day;
        }
    }
}

package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import cn.bertsir.zbar.QrConfig;

/**
 * Small helpers shared by several screens.
 */
public class ExtraFunction {

    private static final long A_DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Opens the login screen; from a non-activity context it starts in a new task.
     */
    public static void StartDefaultLoginActivity(Context context) {
        Intent intent = new Intent(context, UsernameLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Milliseconds of today's 00:00:00 in the local time zone.
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getADayDurationInMillis() {
        return A_DAY_IN_MILLIS;
    }

    /**
     * Picture shown in the alarm list for an alarm title sent by the cloud.
     */
    public static int getAlarmTypeImageRes(String title) {
        if ("IO告警".equals(title)) {
            return R.drawable.alarm;
        } else if ("人形侦测".equals(title)) {
            return R.drawable.settings_motion;
        } else if ("移动侦测".equals(title)) {
            return R.drawable.setting_picture;
        }
        return R.drawable.alarm_msg;
    }

    /**
     * Scanner settings: title bar text, hint under the scan box, text of the album button, and
     * whether the scanner offers to type the code in by hand (QrManager.OnScanResultCallback
     * .onOpenInputDialog).
     */
    public static QrConfig buildQrScanConfig(String title, String des, String albumText, boolean showInput) {
        return new QrConfig.Builder()
                .setTitleText(title)
                .setDesText(des)
                .setOpenAlbumText(albumText)
                .setShowInput(showInput)
                .create();
    }

    /**
     * A device P2P id has the form "productKey@deviceName": exactly one '@' with a non-empty part
     * on each side and no white space.
     */
    public static boolean checkP2pIdValid(String id) {
        return id != null && id.matches("[^@\\s]+@[^@\\s]+");
    }

    /**
     * Name of a day given as Calendar.DAY_OF_WEEK (1 = Sunday .. 7 = Saturday).
     */
    public static String getWeekDayName(Context context, int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return context.getString(R.string.sunday);
            case Calendar.MONDAY:
                return context.getString(R.string.monday);
            case Calendar.TUESDAY:
                return context.getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return context.getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return context.getString(R.string.thursday);
            case Calendar.FRIDAY:
                return context.getString(R.string.friday);
            case Calendar.SATURDAY:
                return context.getString(R.string.saturday);
            default:
                return "";
        }
    }
}

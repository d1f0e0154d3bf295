package com.quarotec.androidp2pclientwithlt.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Media volume and system bar helpers.
 */
public class SystemInfoUtil {

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getMediaVolumeValue(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMediaMaxVolumeValue(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setMediaVolume(Context context, int volume) {
        audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Makes the hardware volume keys act on the media volume while this activity is shown.
     */
    public static void adjustMediaVolume(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * One step up or down of the media volume, with the system volume bar shown.
     */
    public static void adjustMediaVolumeValue(Context context, boolean up) {
        audio(context).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}

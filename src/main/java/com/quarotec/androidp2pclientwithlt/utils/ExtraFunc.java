package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Helpers of the live view and settings screens.
 */
public class ExtraFunc {

    private static final int THUMBNAIL_WIDTH = 320;
    private static final int AMPLITUDE_LEVELS = 7;

    /**
     * Set once the user has declined the all-files permission, so that it is not asked again.
     */
    public static boolean allFilePremission = false;

    /**
     * A line segment from (x1, y1) to (x2, y2).
     */
    public static class Line {
        public float x1;
        public float y1;
        public float x2;
        public float y2;

        public Line(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    /**
     * 1 when the phone's language is Chinese, 0 otherwise.
     */
    public static int GetPlang() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? 1 : 0;
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void intentSetPermission() {
        Context context = Utils.getApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void ShakeMobile(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /**
     * Writes bmp as JPEG to imagePath and a small copy to thumbnailPath; a null path is skipped.
     * Missing parent folders are created.
     */
    public static void SaveBitmapToImage(Bitmap bmp, String imagePath, String thumbnailPath) {
        if (imagePath != null) {
            writeJpeg(bmp, imagePath, 90);
        }
        if (thumbnailPath != null) {
            int width = Math.min(THUMBNAIL_WIDTH, bmp.getWidth());
            int height = Math.max(1, bmp.getHeight() * width / bmp.getWidth());
            Bitmap thumbnail = Bitmap.createScaledBitmap(bmp, width, height, true);
            writeJpeg(thumbnail, thumbnailPath, 80);
        }
    }

    private static void writeJpeg(Bitmap bmp, String path, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loudness level 0..6 of 16-bit little-endian PCM data (the first count bytes of buffer), from
     * its RMS in dB: 40 dB and less is 0, each further 7 dB is one level.
     */
    public static int calculateAmplitude(byte[] buffer, int count) {
        int samples = Math.min(count, buffer.length) / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples);
        if (rms < 1) {
            return 0;
        }
        int level = (int) ((20 * Math.log10(rms) - 40) / 7);
        return Math.max(0, Math.min(AMPLITUDE_LEVELS - 1, level));
    }

    /**
     * Whether the segments (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4) cross or touch.
     */
    public static boolean test_intersection(float x1, float y1, float x2, float y2,
                                            float x3, float y3, float x4, float y4) {
        float d1 = cross(x3, y3, x4, y4, x1, y1);
        float d2 = cross(x3, y3, x4, y4, x2, y2);
        float d3 = cross(x1, y1, x2, y2, x3, y3);
        float d4 = cross(x1, y1, x2, y2, x4, y4);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        return (d1 == 0 && onSegment(x3, y3, x4, y4, x1, y1))
                || (d2 == 0 && onSegment(x3, y3, x4, y4, x2, y2))
                || (d3 == 0 && onSegment(x1, y1, x2, y2, x3, y3))
                || (d4 == 0 && onSegment(x1, y1, x2, y2, x4, y4));
    }

    /** Cross product of (b - a) and (p - a): its sign tells on which side of line ab p lies. */
    private static float cross(float ax, float ay, float bx, float by, float px, float py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    /** For p on the line ab: whether p lies between a and b. */
    private static boolean onSegment(float ax, float ay, float bx, float by, float px, float py) {
        return Math.min(ax, bx) <= px && px <= Math.max(ax, bx) && Math.min(ay, by) <= py && py <= Math.max(ay, by);
    }
}

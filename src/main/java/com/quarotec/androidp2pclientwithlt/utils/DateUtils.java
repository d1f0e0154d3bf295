package com.quarotec.androidp2pclientwithlt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between dates, text and time stamps, in the local time zone.
 */
public class DateUtils {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    /**
     * 00:00:00.000 of the day that date falls on.
     */
    public static Date getStartOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Text of a time stamp in milliseconds; a null or empty format gives "yyyy-MM-dd".
     */
    public static String timeStamp2Date(long millis, String format) {
        if (format == null || format.isEmpty()) {
            format = DEFAULT_FORMAT;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Time stamp in seconds, as text, of a date written in the given format; "" if it does not
     * parse.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}

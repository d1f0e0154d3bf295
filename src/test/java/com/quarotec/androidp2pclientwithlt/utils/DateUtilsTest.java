package com.quarotec.androidp2pclientwithlt.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void dateTextAndTimeStampConvertBothWays() {
        // The alarm list builds dates without leading zeros; the stamp is in seconds.
        String seconds = DateUtils.date2TimeStamp("2024-3-5 23:59:59", FORMAT);
        long expected = new GregorianCalendar(2024, Calendar.MARCH, 5, 23, 59, 59).getTimeInMillis() / 1000;
        assertEquals(String.valueOf(expected), seconds);

        assertEquals("2024-03-05 23:59:59", DateUtils.timeStamp2Date(Long.parseLong(seconds) * 1000, FORMAT));
        assertEquals("2024-03-05", DateUtils.timeStamp2Date(expected * 1000, null));
        assertEquals("", DateUtils.date2TimeStamp("not a date", FORMAT));
    }

    @Test
    public void startOfDayIsLocalMidnight() {
        Date afternoon = new GregorianCalendar(2024, Calendar.MARCH, 5, 15, 30, 12).getTime();
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime(), DateUtils.getStartOfDay(afternoon));
    }
}

package com.oblatia.framework.biz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day arithmetic on calendars and the stored "yyyy-MM-dd" form of a date.
 */
public class DateUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String formatDate(Calendar calendar) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * Parses a date written by {@link #formatDate}; null for null or unreadable text.
     */
    public static Calendar toCalendar(String date) {
        if (date == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date toDate(long timeMillis) {
        return new Date(timeMillis);
    }

    /**
     * Whole calendar days from start to end (negative when end is earlier); the time of day
     * does not count.
     */
    public static int daysBetween(Calendar start, Calendar end) {
        long from = startOfDay(start);
        long to = startOfDay(end);
        // rounding absorbs a daylight-saving hour
        return (int) Math.round((to - from) / (24d * 60 * 60 * 1000));
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return isSameDay(ca, cb);
    }

    private static long startOfDay(Calendar calendar) {
        Calendar day = Calendar.getInstance(calendar.getTimeZone());
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return day.getTimeInMillis();
    }
}

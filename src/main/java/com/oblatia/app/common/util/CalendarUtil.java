package com.oblatia.app.common.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss", or a time stamp) and as the pages show
 * them, and day keys for per-day caches.
 */
public class CalendarUtil {

    /**
     * The application context, for the list holders that have no context of their own; the app
     * sets it at start-up.
     */
    public static Context context;

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"), or a time stamp in seconds or milliseconds;
     * null when the text is none of these.
     */
    static Date parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        text = text.trim();
        if (text.matches("\\d+")) {
            long stamp = Long.parseLong(text);
            return new Date(text.length() <= 10 ? stamp * 1000 : stamp);
        }
        String[] patterns = {SERVER_FORMAT, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * The day as "yyyyMMdd", used as the key of caches that hold for one day.
     */
    public static String formatDate(Calendar calendar) {
        return format(calendar.getTime(), "yyyyMMdd");
    }

    /**
     * The day of a server date as "yyyy-MM-dd"; the text itself when it can't be read.
     */
    public static String formatDate(String date) {
        Date d = parse(date);
        return d == null ? date : format(d, "yyyy-MM-dd");
    }

    /**
     * A server date as "yyyy-MM-dd HH:mm"; the text itself when it can't be read.
     */
    public static String formatTime(String date) {
        return formatTime(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * A server date in the given pattern; the text itself when it can't be read.
     */
    public static String formatTime(String date, String pattern) {
        Date d = parse(date);
        return d == null ? date : format(d, pattern);
    }

    /**
     * The time of a topic: "HH:mm" today, "MM-dd" this year, "yyyy-MM-dd" before.
     */
    public static String formatTopicTime(String date) {
        Date d = parse(date);
        if (d == null) {
            return date;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(d);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(d, "yyyy-MM-dd");
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return format(d, "MM-dd");
        }
        return format(d, "HH:mm");
    }

    /**
     * How long ago a server date was: "刚刚" under a minute, then minutes, hours and days (under
     * 30 days), then the day as "yyyy-MM-dd".
     */
    public static String formatIntervalTime(String date) {
        Date d = parse(date);
        if (d == null) {
            return date;
        }
        long seconds = (System.currentTimeMillis() - d.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 86400L) {
            return seconds / 86400 + "天前";
        }
        return format(d, "yyyy-MM-dd");
    }
}

package com.oblatia.sdk.core;

import android.util.Log;

/**
 * Logging through android.util.Log. The one-argument forms use the tag "sdk"; a null message is
 * written as "null".
 */
public class LogUtils {

    private static final String TAG = "sdk";

    private LogUtils() {
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    /** Verbose level. */
    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

/*
 * Wraps the application's default SharedPreferences. Each call looks the store up again through
 * the application context.
 */
package com.oblatia.sdk.common.filestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small settings in the app's default SharedPreferences. A missing string reads as "".
 */
public class Pref {

    private Pref() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void saveString(String key, String value, Context context) {
        // apply makes the new value visible to reads in this process at once and writes it to disk
        // in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // defValue is returned only when the key is missing. A key stored as another type throws
        // ClassCastException instead.
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, Context context, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveLong(String key, Context context, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, Context context, long defValue) {
        return prefs(context).getLong(key, defValue);
    }
}

package com.oblatia.sdk.common.filestore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the app, in SharedPreferences. After setUserId the values of that user are
 * read and written, each user in a file of their own; before it, the shared file. A missing
 * string reads as null, unless the caller gives a default.
 */
public class FileStoreProxy {

    private static final String FILE = "file_store";

    private static Context appContext;
    private static SharedPreferences store;

    private FileStoreProxy() {
    }

    /** Opens the store; call once from the Application. */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        store = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Switches to the values of userId; an empty id or "0" switches back to the shared file. */
    public static synchronized void setUserId(String userId) {
        if (appContext == null) {
            return;
        }
        String name = userId == null || userId.length() == 0 || "0".equals(userId) ? FILE : FILE + "_" + userId;
        store = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferences store() {
        if (store == null) {
            throw new IllegalStateException("FileStoreProxy.init not called");
        }
        return store;
    }

    public static String getValue(String key) {
        return getValue(key, (String) null);
    }

    public static String getValue(String key, String defValue) {
        return store().getString(key, defValue);
    }

    public static int getValue(String key, int defValue) {
        return store().getInt(key, defValue);
    }

    public static void setValue(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public static void setValue(String key, int value) {
        store().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return store().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }

    public static void removeValue(String key) {
        store().edit().remove(key).apply();
    }
}

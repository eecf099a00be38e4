package com.oblatia.framework.biz.ui.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Whether screens close with a swipe from the left edge, as the server's switch says: on or off
 * for all, and the screens (activity class names, simple or full) it applies to; an empty list
 * means all. Kept across starts.
 */
public class SwipeBackController {

    private static final String PREFS = "framework_swipe_back";
    private static SwipeBackController instance;

    public static synchronized SwipeBackController getInstance() {
        if (instance == null) {
            instance = new SwipeBackController();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setEnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean("enable", enable).apply();
    }

    public void setPageList(Context context, List<String> pages) {
        prefs(context).edit().putStringSet("pages", pages != null ? new HashSet<String>(pages) : new HashSet<String>()).apply();
    }

    /** Whether this screen closes with a swipe from the left edge. */
    public boolean isEnabled(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        if (!prefs.getBoolean("enable", false)) {
            return false;
        }
        Set<String> pages = prefs.getStringSet("pages", new HashSet<String>());
        Class<?> c = activity.getClass();
        return pages.isEmpty() || pages.contains(c.getName()) || pages.contains(c.getSimpleName());
    }
}

/*
 * Sets an activity's status bar colour and keeps, per activity, the colour from before the first
 * such call, so that resetStatusBar can put it back.
 */
package com.oblatia.framework.biz.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import java.util.WeakHashMap;

/**
 * Colours the status bar of a screen and puts back the colour it had before.
 */
public class StatusBarController {

    private static StatusBarController instance;
    /**
     * Weak keys let an entry go once its activity is collected, even if it is never reset.
     */
    private final WeakHashMap<Activity, Integer> originalColors = new WeakHashMap<Activity, Integer>();

    public static synchronized StatusBarController getInstance() {
        if (instance == null) {
            instance = new StatusBarController();
        }
        return instance;
    }

    public void setStatusBarColor(Activity activity, int color) {
        // Both status bar colour calls exist from Lollipop on; below that nothing is changed or
        // stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Only the first call stores a colour, so after a red and then a blue, a reset brings back
        // the colour from before the red.
        if (!originalColors.containsKey(activity)) {
            originalColors.put(activity, window.getStatusBarColor());
        }
        window.setStatusBarColor(color);
    }

    /** Puts back the colour the screen had before setStatusBarColor. */
    public void resetStatusBar(Activity activity) {
        Integer color = originalColors.remove(activity);
        if (color != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}

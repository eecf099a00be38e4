package com.oblatia.framework.biz.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the app's screens to tell when the app goes to the background (no screen started)
 * and comes back. A screen about to hand over to another app on purpose (e.g. to sign in there)
 * calls setIsSkipBg first, so that trip does not count as going to the background.
 */
public class BehaviorActivityWatcher implements Application.ActivityLifecycleCallbacks {

    private static boolean skipBg;
    private int started;
    private boolean background;

    public static void setIsSkipBg() {
        skipBg = true;
    }

    /** Whether the app is in the background (not counting a trip marked by setIsSkipBg). */
    public boolean isBackground() {
        return background;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        background = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(started - 1, 0);
        if (started == 0) {
            background = !skipBg;
            skipBg = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

package com.oblatia.framework.biz.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.oblatia.framework.biz.event.AppBackgroundEvent;
import com.oblatia.framework.biz.event.AppVisibleEvent;

import de.greenrobot.event.EventBus;

/**
 * Watches the app's screens and posts AppBackgroundEvent when the last one stops (the app went
 * to the background) and AppVisibleEvent when one starts again. A screen about to hand over to
 * another app on purpose (e.g. to sign in there) calls setIsSkipBg first, so that trip is not
 * reported.
 */
public class BehaviorActivityWatcher implements Application.ActivityLifecycleCallbacks {

    private static BehaviorActivityWatcher registered;
    private static boolean skipBg;
    private int started;
    private boolean background;

    /** Starts watching the app's screens (once per process). */
    public static synchronized void register(Application application) {
        if (registered == null) {
            registered = new BehaviorActivityWatcher();
            application.registerActivityLifecycleCallbacks(registered);
        }
    }

    public static void setIsSkipBg() {
        skipBg = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        if (background) {
            background = false;
            EventBus.getDefault().post(new AppVisibleEvent());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(started - 1, 0);
        if (started == 0 && !activity.isChangingConfigurations()) {
            if (skipBg) {
                skipBg = false;
            } else {
                background = true;
                EventBus.getDefault().post(new AppBackgroundEvent());
            }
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

package com.oblatia.sdk.common.watcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hears the life of every activity. Each hook does nothing until a subclass overrides it.
 * A watcher hears once registered with {@link #register(Application)}: the application's activity
 * callbacks reach its hooks (a paused activity that is finishing also reaches onFinish), and the
 * activity results the app's screens hand to {@link #dispatchActivityResult} reach
 * onActivityResult.
 */
public abstract class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

    private static final List<ActivityWatcher> watchers = new ArrayList<ActivityWatcher>();

    /** Starts hearing the application's activities. */
    public void register(Application application) {
        synchronized (watchers) {
            if (watchers.contains(this)) {
                return;
            }
            watchers.add(this);
        }
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Hands an activity's result to the registered watchers; true when one took it. */
    public static boolean dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        List<ActivityWatcher> all;
        synchronized (watchers) {
            all = new ArrayList<ActivityWatcher>(watchers);
        }
        boolean taken = false;
        for (ActivityWatcher watcher : all) {
            taken |= watcher.onActivityResult(new WatchParam(new Object[]{new WeakReference<Activity>(activity)},
                    requestCode, resultCode, data));
        }
        return taken;
    }

    private static WatchParam param(Activity activity) {
        return new WatchParam(new WeakReference<Activity>(activity));
    }

    public void onCreate(WatchParam param) {
    }

    public void onStart(WatchParam param) {
    }

    public void onRestart(WatchParam param) {
    }

    public void onResume(WatchParam param) {
    }

    public void onPause(WatchParam param) {
    }

    public void onStop(WatchParam param) {
    }

    public void onDestroy(WatchParam param) {
    }

    /** The activity's finish() was called. */
    public void onFinish(WatchParam param) {
    }

    /** args[1] holds the Boolean focus. */
    public void onWindowFocusChanged(WatchParam param) {
    }

    public void onScreenOff() {
    }

    /**
     * An activity's result came in: args[0] holds {WeakReference to the activity}, args[1] to [3]
     * the request code, result code and data. True when the watcher took it.
     */
    public boolean onActivityResult(WatchParam param) {
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onCreate(param(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        onStart(param(activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onResume(param(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onPause(param(activity));
        if (activity.isFinishing()) {
            onFinish(param(activity));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        onStop(param(activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        onDestroy(param(activity));
    }
}

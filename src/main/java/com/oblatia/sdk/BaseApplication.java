/*
 * Keeps a static reference to the application so code without a Context can reach it, and keeps a
 * list of live activities through lifecycle callbacks so exitApp can finish them. The context is
 * set in attachBaseContext, before onCreate; getContext returns null until the application has
 * been attached.
 */
package com.oblatia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's Application: gives the application context to static code and closes the app.
 */
public class BaseApplication extends Application {

    private static Context context;
    private static final List<Activity> activities = new ArrayList<Activity>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well as in onCreate, so code that runs before Application.onCreate, such as
        // content providers created by the platform, already gets the context.
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // exitApp may be called from any thread, so the lifecycle callbacks change the
                // list only under its lock.
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The application. */
    public static Context getContext() {
        return context;
    }

    /** Finishes every activity of the app that is still alive. */
    public static void exitApp() {
        List<Activity> alive;
        synchronized (activities) {
            // Takes a copy under the lock and finishes outside it, so onActivityDestroyed removing
            // entries cannot disturb the loop.
            alive = new ArrayList<Activity>(activities);
        }
        for (Activity activity : alive) {
            activity.finish();
        }
    }
}

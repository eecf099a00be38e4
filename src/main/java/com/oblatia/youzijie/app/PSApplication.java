/*
 * Sets up the app process. It records the application context in static fields. Only in a process
 * whose name has no ':' (or cannot be found) does it register activity lifecycle callbacks and run
 * AppInitManager.initFirst. A lifecycle callback reruns background initialization when an activity
 * is restored from saved state while shared setup is not yet ready. It also supplies the React
 * Native host and answers shouldSkipInit, which the base class consults while initializing the
 * HTTP helper.
 */
package com.oblatia.youzijie.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.common.app.AppEnv;

import java.util.Arrays;
import java.util.List;

/**
 * Application 入口
 */
public class PSApplication extends PSBaseApplication implements ReactApplication {
    /**
     * Set in onCreate, so getAppContext returns null until the application object has been
     * created.
     */
    protected static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Built once per application object; it registers only MainReactPackage and turns developer
     * support off.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(
                    new MainReactPackage()
            );
        }

        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppEnv.context = this;
        AppEnv.environment = R.drawable.mipush_small_notification;
        String processName = getProcessName(this);
        // A name without ':' is the default process, and a null name is treated the same way;
        // processes with a suffix such as ":mini" skip the callbacks and first-stage init.
        if (processName == null || !processName.contains(":")) {
            initActivityCallbacks();
            AppInitManager.getInstance().initFirst();
        }
    }

    private void initActivityCallbacks() {
        if (Build.VERSION.SDK_INT >= 14) {//API 14 起支持生命周期回调
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // A non-null saved state means the activity is being restored, possibly into a
                    // fresh process, so initBackground is run here whenever isShareReady() reports false.
                    if (savedInstanceState != null) {
                        if (!AppInitManager.getInstance().isShareReady())
                            AppInitManager.getInstance().initBackground();
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Logs the class name of each resumed activity under the "test" tag.
                    Log.d("test", "TOP ACTIVITY: " + activity.getClass().getName());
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

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    @Override
    public boolean shouldSkipInit() {
        // Returns true (skip) whenever the config does not report a production build, and false
        // only in production.
        if (!ConfigManager.getInstance(this).isProduct()){
            return true;
        }
        return false;
    }

    /**
     * 杀应用进程
     */
    public static void killApp() {
        // Ends the current process at once by killing its own pid; no further lifecycle callbacks
        // run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

}

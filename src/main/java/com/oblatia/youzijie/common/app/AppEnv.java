package com.oblatia.youzijie.common.app;

import android.content.Context;

/**
 * The app's environment for the shell's controllers: the application context (set by
 * PSApplication.onCreate, appContext by AppInitManager.initFirst) and the environment value the
 * application stores.
 */
public class AppEnv {

    public static Context context;

    public static Context appContext;

    public static int environment;
}

/*
 * Keeps one process-wide Context and ObjectGraph in static fields, so any code can look up or
 * inject graph objects through static calls.
 */
package com.velmefen.seeyou.account.app;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AccountApp {
    @Inject
    ConfigManager configManager;

    protected static ObjectGraph objectGraph;
    protected static Context appContext;

    @Inject
    public AccountApp() {
    }

    public void init(Context context, ObjectGraph objectGraph) {
        // Only the first call stores anything; later calls are ignored, even when they pass a
        // different graph.
        if (appContext == null) {
        	appContext = context.getApplicationContext();
            AccountApp.objectGraph = objectGraph;
		}
    }

    public static Context getContext() {
        return appContext;
    }

    /** The graph's instance of the type (among BeanModule's injects). */
    public static <T> T get(Class<T> type) {
        // Throws NullPointerException if init has not run yet, because objectGraph is still null.
        return objectGraph.get(type);
    }

    public static <T> void inject(T object) {
        try {
			// Before init this does nothing, and failures are printed rather than thrown, so the
			// object can be left uninjected.
			if(objectGraph != null){
				objectGraph.inject(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

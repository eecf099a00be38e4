package com.oblatia.youzijie.testing;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Each test's application starts as in a new process: the app's process-wide singletons that an
 * earlier test's application made (its object graph, the start's state, the tab list in memory,
 * the remote switches) are dropped before the application is created.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    private static final String[] SINGLETONS = {
            "com.oblatia.youzijie.common.app.PSDagger",
            "com.oblatia.youzijie.app.AppInitManager",
            "com.oblatia.youzijie.controller.BottomTabDataManager",
            "com.oblatia.youzijie.controller.ThemeController",
            "com.oblatia.ecobase.http.EcoTeaConfigHelper",
    };

    @Override
    public void onSetupApplicationState() {
        for (String name : SINGLETONS) {
            try {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                // not in this build
            }
        }
    }
}

package com.oblatia.youzijie.testing;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Each test's application starts as in a new process: the app's process-wide singletons that an
 * earlier test's application made (its object graph, the start's state, the tab list in memory,
 * the remote switches, the open databases) are dropped before the application is created.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    private static final String[] SINGLETONS = {
            "com.oblatia.youzijie.common.app.PSDagger#instance",
            "com.oblatia.youzijie.app.AppInitManager#instance",
            "com.oblatia.youzijie.controller.BottomTabDataManager#instance",
            "com.oblatia.youzijie.controller.ThemeController#instance",
            "com.oblatia.ecobase.http.EcoTeaConfigHelper#instance",
            "com.oblatia.sdk.common.database.DbManager#managers",
    };

    @Override
    public void onSetupApplicationState() {
        for (String name : SINGLETONS) {
            try {
                String[] parts = name.split("#");
                Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                if (field.get(null) instanceof Map) {
                    ((Map<?, ?>) field.get(null)).clear();
                } else {
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                // not in this build
            }
        }
    }
}

package com.oblatia.youzijie.testing;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Each test's application starts as in a new process: the app's process-wide singletons that an
 * earlier test's application made (its object graph, the start's state, the tab list in memory,
 * the remote switches, the shop's facade, the ad SDK, the link parser, the open databases, the
 * category page's tab pages, the sale page's React manager, the maker of the photos' upload
 * copies) are dropped before the application is created.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    private static final String[] SINGLETONS = {
            "com.oblatia.youzijie.common.app.PSDagger#instance",
            "com.oblatia.youzijie.app.AppInitManager#instance",
            "com.velmefen.seeyou.account.app.AccountApp#appContext",
            "com.oblatia.youzijie.controller.BottomTabDataManager#instance",
            "com.oblatia.youzijie.controller.ThemeController#instance",
            "com.oblatia.ecobase.http.EcoTeaConfigHelper#instance",
            "com.oblatia.ecobase.manager.EcoController#instance",
            "com.quavolix.crsdk.CRController#instance",
            "com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener#instance.parser",
            "com.oblatia.framework.biz.ui.webview.WebViewParser#instance",
            "com.oblatia.sdk.common.database.DbManager#managers",
            "com.oblatia.ecomain.controller.ClassifyFragmentFactory#fragments",
            "com.oblatia.ecobase.react.ReactPackManager$Inner#instance.reactInstanceManager",
            "com.oblatia.framework.biz.ui.photo.controller.PhotoController#instance",
    };

    @Override
    public void onSetupApplicationState() {
        for (String name : SINGLETONS) {
            try {
                String[] parts = name.split("#");
                Object owner = null;
                Class<?> type = Class.forName(parts[0]);
                String[] path = parts[1].split("\\.");
                for (int i = 0; i < path.length - 1; i++) {
                    Field step = type.getDeclaredField(path[i]);
                    step.setAccessible(true);
                    owner = step.get(owner);
                    type = owner.getClass();
                }
                Field field = type.getDeclaredField(path[path.length - 1]);
                field.setAccessible(true);
                if (field.get(owner) instanceof Map) {
                    ((Map<?, ?>) field.get(owner)).clear();
                } else {
                    field.set(owner, null);
                }
            } catch (ReflectiveOperationException e) {
                // not in this build
            }
        }
    }
}

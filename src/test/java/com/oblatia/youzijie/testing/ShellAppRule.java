package com.oblatia.youzijie.testing;

import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.sdk.common.database.DbManager;
import com.oblatia.youzijie.app.AppInitManager;
import com.oblatia.youzijie.common.app.PSDagger;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * For tests of the app shell that run the app itself ({@code @Config(application =
 * PSApplication.class)}): the stub server as {@link StubServerRule} has it, and, after the test,
 * what of the test's app would outlive it forgotten, so that the next test's application starts
 * anew: its once-per-process start (the object graph, AppInitManager, the shared URI parser) and
 * its open databases.
 */
public class ShellAppRule extends StubServerRule {

    @Override
    protected void after() {
        // what the screens left queued (a tapped button's re-enabling among them)
        ShadowLooper.idleMainLooper();
        super.after();
        try {
            for (Class<?> type : new Class<?>[]{PSDagger.class, AppInitManager.class, WebViewParser.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field databases = DbManager.class.getDeclaredField("managers");
            databases.setAccessible(true);
            ((Map<?, ?>) databases.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

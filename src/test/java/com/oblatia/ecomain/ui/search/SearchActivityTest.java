/*
 * Drives the React Native search page without running its JS. It checks the module name and the
 * launch options built from the intent, then reaches the page's bridge module and calls its
 * dismiss method as the page's script would. That call must finish the page and start the results
 * screen with the keyword from the map passed in, not with the keyword the page was opened with.
 */
package com.oblatia.ecomain.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.oblatia.ecobase.bridge.ecoBridge.IMYRNBridgeManager;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import org.junit.Rule;

/**
 * The goods search page hosts the "Search" React Native module with the keyword it was
 * given; when the page's JS submits a search, the results page opens with its keyword.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SearchActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void submittedSearchOpensItsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SearchActivity.class).putExtra("react_keywords", "连衣裙");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("Search", page.getModuleName());
        // The intent extra react_keywords reaches the module as the launch option named keyword.
        assertEquals("连衣裙", page.getLaunchOptions().getString("keyword"));

        // getReactInstanceManager is not public on ReactActivity, so it is fetched by reflection
        // and made accessible before each invoke.
        Method manager = ReactActivity.class.getDeclaredMethod("getReactInstanceManager");
        manager.setAccessible(true);
        IMYRNBridgeManager bridge = (IMYRNBridgeManager) ((ReactInstanceManager) manager.invoke(page)).getModule("IMYRNBridgeManager");
        // The instance manager loads its bundle from the app's assets under this name.
        assertEquals("assets://youzibuy.bundle", ((ReactInstanceManager) manager.invoke(page)).getJSBundleFile());
        WritableMap search = Arguments.createMap();
        search.putString("keyword", "雪纺");
        // The keyword 雪纺 in this map differs from the opening keyword 连衣裙, so the results intent
        // below shows which one the bridge passes on.
        bridge.bridge_dismiss(true, "", search);

        assertTrue(page.isFinishing());
        // The results screen is started from the application, so its intent is read from the
        // application's shadow.
        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("雪纺", results.getStringExtra("keyword"));
    }
}

/*
 * Opens MainActivity and checks that the developer's greeting in the feedback conversation shows
 * the dot on the /mine tab, while the /sale tab shows none, and that AppConfigurationManager
 * records the reply. dotOf finds a tab's dot by matching each TabSpec's tag and taking the tab
 * widget child at the same index.
 */
package com.oblatia.youzijie.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen's side tasks: the developer's feedback reply puts a dot on the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class MainControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /** The dot of the main screen's tab. */
    private static View dotOf(MainActivity main, String tab) {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // TabHost keeps its specs private, so mTabSpecs is read by reflection; its order matches
        // the widget's children, which is what lets index i be reused below.
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(tabs, "mTabSpecs");
        for (int i = 0; i < specs.size(); i++) {
            if (specs.get(i).getTag().equals(tab)) {
                return tabs.getTabWidget().getChildTabViewAt(i).findViewById(com.oblatia.framework.ui.R.id.tab_widget_dot);
            }
        }
        // An unknown tag fails the test at once, rather than returning null and failing later with
        // a NullPointerException.
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void mainScreenBadgesTheMineTabForAFeedbackReply() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checked straight after setup, before any waiting, so the /sale dot must be hidden from
        // the start.
        assertEquals(View.GONE, dotOf(main, "/sale").getVisibility());
        // the feedback conversation starts with the developer's greeting: a dot on Mine
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // dotOf runs again on every poll, so the current view is looked up each time
                // rather than a reference kept from before the reply arrived.
                return dotOf(main, "/mine").getVisibility() == View.VISIBLE;
            }
        });
        // Read only after the dot is visible, so the manager's flag must be set by then.
        assertTrue(AppConfigurationManager.getInstance().hasFeedbackReply());
    }
}

package com.oblatia.framework.ui.widgets.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabHostWrapperTest {

    public static class PageA extends Fragment {
    }

    public static class PageB extends Fragment {
    }

    @Test
    public void switchesPagesAndReportsTaps() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TabHost tabHost = new TabHost(activity, null);
        tabHost.setId(android.R.id.tabhost);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(activity);
        content.setId(android.R.id.tabcontent);
        TabWidget tabs = new TabWidget(activity);
        tabs.setId(android.R.id.tabs);
        column.addView(content);
        column.addView(tabs);
        tabHost.addView(column);
        activity.setContentView(tabHost);

        TabHostWrapper wrapper = new TabHostWrapper(activity, tabHost, activity.getSupportFragmentManager());
        TabType a = new TabType("/a", 0, 0, 0, 0);
        TabType b = new TabType("/b", 1, 0, 0, 0);
        Bundle args = new Bundle();
        args.putString("k", "v");
        b.setArguments(args);
        wrapper.setupTabs(new TabType[]{a, b}, new Class<?>[]{PageA.class, PageB.class});
        final List<String> taps = new ArrayList<String>();
        wrapper.setTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick(String oldTab, String newTab) {
                taps.add(oldTab + ">" + newTab);
            }

            @Override
            public void afterTabClick(String tab, String extra) {
            }
        });

        assertEquals("/a", wrapper.getCurrentTabTag());
        Fragment pageA = activity.getSupportFragmentManager().findFragmentByTag("/a");
        assertTrue(pageA instanceof PageA && pageA.isAdded() && !pageA.isHidden());

        wrapper.setCurrentTab("/b");
        Fragment pageB = activity.getSupportFragmentManager().findFragmentByTag("/b");
        assertTrue(pageB instanceof PageB && pageB.isAdded() && !pageB.isHidden());
        assertEquals("v", pageB.getArguments().getString("k"));
        assertTrue(pageA.isHidden());
        assertTrue(taps.isEmpty());

        a.getTabView().performClick();
        a.getTabView().performClick();
        assertEquals("/a", wrapper.getCurrentTabTag());
        assertTrue(pageB.isHidden() && !pageA.isHidden());
        assertEquals("[/b>/a, /a>/a]", taps.toString());
        assertTrue(wrapper.hasTab("/b"));
        assertFalse(wrapper.hasTab("/c"));

        wrapper.setTabMessageCount("/b", 3);
        assertEquals(View.VISIBLE, b.getTabView().findViewById(com.oblatia.framework.ui.R.id.tab_widget_tip).getVisibility());
    }
}

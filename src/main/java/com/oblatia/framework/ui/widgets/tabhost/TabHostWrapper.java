package com.oblatia.framework.ui.widgets.tabhost;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * Runs the bottom tabs of a TabHost (with android.R.id.tabs and android.R.id.tabcontent): each
 * tab shows a page (fragment) in tabcontent, made on first use with its tab's arguments and
 * hidden while another tab is current. A tap on a tab tells the click listener, a tap on the
 * current tab too. Each tab can show a count badge and a dot.
 */
public class TabHostWrapper implements TabHost.OnTabChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final FragmentManager fragmentManager;
    private TabType[] types = new TabType[0];
    private Class<?>[] classes = new Class<?>[0];
    private TabClickListener tabClickListener;
    private Fragment currentFragment;

    public TabHostWrapper(Context context, TabHost tabHost, FragmentManager fragmentManager) {
        this.context = context;
        this.tabHost = tabHost;
        this.fragmentManager = fragmentManager;
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
    }

    public TabHost getTabHost() {
        return tabHost;
    }

    /** Replaces the tabs: types[i] shows a page of classes[i]. The first tab becomes current. */
    public void setupTabs(TabType[] types, Class<?>[] classes) {
        // Pages of earlier tabs, or restored with the activity, lose their views when the tabs are cleared.
        FragmentTransaction removal = fragmentManager.beginTransaction();
        for (TabType type : this.types) {
            removeFragment(removal, type.getPath());
        }
        for (TabType type : types) {
            if (indexOf(type.getPath()) < 0) {
                removeFragment(removal, type.getPath());
            }
        }
        removal.commitNowAllowingStateLoss();
        this.types = types;
        this.classes = classes;
        currentFragment = null;
        tabHost.clearAllTabs();
        TabWidget widget = tabHost.getTabWidget();
        for (int i = 0; i < types.length; i++) {
            final TabType type = types[i];
            View tabView = type.createTabView(context, widget);
            TabHost.TabSpec spec = tabHost.newTabSpec(type.getPath())
                    .setIndicator(tabView)
                    .setContent(new TabHost.TabContentFactory() {
                        @Override
                        public View createTabContent(String tag) {
                            return new View(context);
                        }
                    });
            tabHost.addTab(spec);
            final int position = i;
            // Set after addTab, so it replaces the tab widget's own click handling.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String oldTab = tabHost.getCurrentTabTag();
                    tabHost.setCurrentTab(position);
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(oldTab, type.getPath());
                        tabClickListener.afterTabClick(type.getPath(), oldTab);
                    }
                }
            });
        }
        // The first tab's page, unless adding the tabs already showed it.
        if (currentFragment == null && types.length > 0) {
            onTabChanged(tabHost.getCurrentTabTag());
        }
    }

    public void setTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setCurrentTab(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    public String getCurrentTabTag() {
        return tabHost.getCurrentTabTag();
    }

    public boolean hasTab(String tag) {
        return indexOf(tag) >= 0;
    }

    public void switchToFirstTab() {
        tabHost.setCurrentTab(0);
    }

    /** Shows count on the tab's badge; 0 or less hides it. */
    public void setTabMessageCount(String tag, int count) {
        View tab = getTabView(tag);
        if (tab != null) {
            TextView tip = (TextView) tab.findViewById(R.id.tab_widget_tip);
            tip.setText(count > 99 ? "99+" : String.valueOf(count));
            tip.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the tab's dot while value is above 0. */
    public void setTabDot(String tag, int value) {
        View tab = getTabView(tag);
        if (tab != null) {
            tab.findViewById(R.id.tab_widget_dot).setVisibility(value > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTabChanged(String tag) {
        int i = indexOf(tag);
        if (i < 0 || i >= classes.length) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, classes[i].getName(), types[i].getArguments());
            ft.add(android.R.id.tabcontent, fragment, tag);
        } else {
            ft.show(fragment);
        }
        currentFragment = fragment;
        ft.commitNowAllowingStateLoss();
    }

    private int indexOf(String tag) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].getPath() != null && types[i].getPath().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    private void removeFragment(FragmentTransaction ft, String tag) {
        Fragment fragment = tag == null ? null : fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
        }
    }

    private View getTabView(String tag) {
        int i = indexOf(tag);
        return i < 0 ? null : types[i].getTabView();
    }
}

package com.oblatia.framework.ui.widgets.tabhost;

/**
 * A tab was tapped; oldTab equals newTab when the current tab was tapped again.
 */
public interface TabClickListener {

    void onTabClick(String oldTab, String newTab);
}

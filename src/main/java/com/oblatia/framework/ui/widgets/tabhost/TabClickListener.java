package com.oblatia.framework.ui.widgets.tabhost;

/**
 * A tab was tapped; oldTab equals newTab when the current tab was tapped again.
 */
public interface TabClickListener {

    void onTabClick(String oldTab, String newTab);

    /** After onTabClick, once the tapped tab is current: the tab, and the tab that was current before. */
    void afterTabClick(String tab, String extra);
}

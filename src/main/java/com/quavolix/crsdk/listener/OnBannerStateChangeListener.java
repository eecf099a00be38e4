package com.quavolix.crsdk.listener;

/**
 * Hears the page's banners running again (true: the page is shown) or paused (false: hidden); the
 * slot managers take false as the page going to the background.
 */
public interface OnBannerStateChangeListener {
    void onStateChanged(boolean shown);
}

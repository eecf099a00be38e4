package com.quavolix.crsdk.listener;

/** Hears the page's banners paused (true: the page is hidden) or running again (false). */
public interface OnBannerStateChangeListener {
    void onStateChanged(boolean isPause);
}

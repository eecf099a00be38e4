package com.quavolix.crsdk.listener;

/**
 * Hears the host list through its request config: a touch scroll starting, each scroll step, the
 * list at rest again, and the page shown or hidden. Each does nothing unless overridden.
 */
public abstract class OnListViewStatusListener {

    public void onScrollStart() {
    }

    public void onScroll() {
    }

    public void onScrollFinish() {
    }

    public void onShow() {
    }

    public void onHide() {
    }
}

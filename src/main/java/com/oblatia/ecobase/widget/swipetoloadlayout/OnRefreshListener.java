package com.oblatia.ecobase.widget.swipetoloadlayout;

/**
 * Told when a {@link SwipeToLoadLayout} starts refreshing.
 */
public interface OnRefreshListener {
    void onRefresh();
}

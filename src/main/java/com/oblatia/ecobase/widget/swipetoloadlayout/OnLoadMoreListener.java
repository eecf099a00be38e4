package com.oblatia.ecobase.widget.swipetoloadlayout;

/**
 * Told when a {@link SwipeToLoadLayout} starts loading more.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

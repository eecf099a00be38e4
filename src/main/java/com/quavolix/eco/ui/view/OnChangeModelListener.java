package com.quavolix.eco.ui.view;

/**
 * Hears a channel switch between list and grid, so that the other channels may follow.
 */
public interface OnChangeModelListener {

    /** isGridStyle: the new style; isSyncOther: whether the other channels take it over. */
    void updateChannelLoading(boolean isGridStyle, boolean isSyncOther);
}

package com.quavolix.eco.ui.view;

/**
 * A channel page whose goods show as a list or as a grid of two.
 */
public interface IChangeModeView {

    /**
     * The server's style for the channel: styleType 1 list, 2 grid; isGridStyle whether the grid
     * may be chosen; isSyncOther whether the other channels follow.
     */
    void onListStyleSwitched(int styleType, boolean isGridStyle, boolean isSyncOther);

    /** Another channel's style, to be taken over when this channel follows. */
    void syncListStyle(boolean isGridStyle, boolean fromHistory);
}

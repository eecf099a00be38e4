package com.quavolix.crsdk.view.manager;

import android.widget.ListView;

/** The host list's visible rows, counted without its header rows (as the ads adapter counts). */
final class ListRows {

    private ListRows() {
    }

    /** {first, last} visible positions, or {0, -1} without a list. */
    static int[] visible(ListView listView) {
        if (listView == null) {
            return new int[]{0, -1};
        }
        int headers = listView.getHeaderViewsCount();
        return new int[]{listView.getFirstVisiblePosition() - headers, listView.getLastVisiblePosition() - headers};
    }
}

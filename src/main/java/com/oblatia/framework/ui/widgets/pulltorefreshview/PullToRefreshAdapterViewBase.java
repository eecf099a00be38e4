/*
 * Implements PullToRefreshBase's two readiness checks for an AbsListView by comparing the first or
 * last laid-out child with the list's padded edges. A missing or empty adapter, or a list with no
 * children yet, counts as ready in both directions. setOnScrollListener passes the listener
 * straight on to the list.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * Pull-to-refresh around a list or grid (an AbsListView): ready to pull down when its first
 * row is fully in view, ready to pull up when its last row is.
 */
public abstract class PullToRefreshAdapterViewBase<T extends View> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AbsListView getList() {
        // The cast requires the refreshable view to be an AbsListView; any other view throws
        // ClassCastException here.
        return (AbsListView) getRefreshableView();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getList().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown() {
        AbsListView list = getList();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        // Ready only when row 0 is laid out and not scrolled under the top padding: with a top
        // padding of 10, a child top of 10 is ready and 4 is not.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        AbsListView list = getList();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // Ready only when the adapter's last position is on screen and its bottom sits within the
        // height minus the bottom padding.
        return list.getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}

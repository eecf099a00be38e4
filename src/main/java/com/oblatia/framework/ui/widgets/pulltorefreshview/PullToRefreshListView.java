/*
 * Wraps a ListView for the pull-to-refresh base. createRefreshableView builds an InternalListView
 * from this view's layout attributes and gives it the list id. The page can set a listener on that
 * list, and the list passes each change of its own scroll position to that listener.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView (an InternalListView, id android.R.id.list).
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's attributes go to the list itself, so list attributes written on this view
        // apply to the list; the id lets code find it as android.R.id.list.
        ListView list = new InternalListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    /** The list inside; tells its scroll-view listener each time its content scrolls. */
    public static class InternalListView extends ListView {

        /**
         * Null until the page sets it; while null, scroll changes reach no one.
         */
        private ScrollViewListener scrollViewListener;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setScrollViewListener(ScrollViewListener listener) {
            this.scrollViewListener = listener;
        }

        /**
         * The listener hears the list's own scroll values, not the header's, which moves by
         * scrolling the outer pull-to-refresh view; the list handles the scroll first.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
            }
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(InternalListView view, int x, int y, int oldx, int oldy);
    }
}

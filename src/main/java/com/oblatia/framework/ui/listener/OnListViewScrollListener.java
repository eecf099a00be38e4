package com.oblatia.framework.ui.listener;

import android.content.Context;
import android.widget.AbsListView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * A list's scroll listener that holds image loading back while the list flings and lets it go
 * on when the list rests, then passes every call on to the page's own listener. The tag names
 * the screen whose images these are.
 */
public class OnListViewScrollListener implements AbsListView.OnScrollListener {

    private final AbsListView.OnScrollListener listener;
    private Object tag;

    /**
     * @param context  the screen's context
     * @param listener the page's own listener, or null
     */
    public OnListViewScrollListener(Context context, AbsListView.OnScrollListener listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (Fresco.hasBeenInitialized()) {
            if (scrollState == SCROLL_STATE_FLING) {
                Fresco.getImagePipeline().pause();
            } else {
                Fresco.getImagePipeline().resume();
            }
        }
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

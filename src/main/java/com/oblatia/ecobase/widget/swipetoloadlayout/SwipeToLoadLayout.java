/*
 * Watches vertical drags in onInterceptTouchEvent and takes over a gesture only when the target
 * cannot scroll further in the drag's direction; onTouchEvent then measures the whole pull on
 * release. A release beyond the trigger distance calls setRefreshing or setLoadingMore, which show
 * the header or footer and notify the listener once per start. While either is running, no new
 * drag is taken; the caller ends it by passing false to the same setter.
 */
package com.oblatia.ecobase.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh and pull-up-to-load-more around one scrolling view. Its children, top to
 * bottom: the refresh header, the scrolling target and, optionally, the load-more footer (a lone
 * child is the target). Pulling the target down from its top by more than the trigger distance
 * starts a refresh, pushing it up from its end starts loading more; the header and footer show
 * while that lasts.
 */
public class SwipeToLoadLayout extends LinearLayout {

    /**
     * Converted to pixels for the screen density in the constructor; at density 3 it is 192 px.
     */
    private static final int TRIGGER_DP = 64;

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Either flag being true blocks new drags, and only the setters clear them.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private final float trigger;
    /**
     * The pointer's y at ACTION_DOWN; every later distance is measured from it, not from the last
     * move.
     */
    private float downY;
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRIGGER_DP, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // With two children there is no footer. With no children the target stays null, so touches
        // are never intercepted.
        if (count == 1) {
            target = getChildAt(0);
        } else if (count > 1) {
            header = getChildAt(0);
            target = getChildAt(1);
            footer = count > 2 ? getChildAt(2) : null;
        }
        // Header and footer start hidden; show skips whichever one is null.
        show(header, false);
        show(footer, false);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Starts (telling the listener) or ends a refresh. */
    public void setRefreshing(boolean refreshing) {
        // The listener fires only on a false-to-true change, so a repeated true does not start a
        // second refresh. Passing false just hides the header.
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        show(header, refreshing);
        if (start && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Starts (telling the listener) or ends loading more. */
    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        show(footer, loadingMore);
        if (start && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (target == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example with a 24 px touch slop: a 30 px pull down while the target is at its
                // top starts a drag, but the same pull while the target can still scroll up leaves
                // the touch to the target.
                dragging = (dy > touchSlop && !target.canScrollVertically(-1))
                        || (dy < -touchSlop && !target.canScrollVertically(1));
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent here and the
        // target receives a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that arrive without a drag, such as ones on the layout itself, get
        // LinearLayout's default handling.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            float dy = ev.getY() - downY;
            // Only a release counts. With a 192 px trigger, an 80 px pull does nothing, a 200 px
            // pull down refreshes and a 200 px push up loads more. A cancel only ends the drag.
            if (action == MotionEvent.ACTION_UP && dy > trigger) {
                setRefreshing(true);
            } else if (action == MotionEvent.ACTION_UP && dy < -trigger) {
                setLoadingMore(true);
            }
        }
        // Every event of a drag is consumed here, so the target sees none of it.
        return true;
    }
}

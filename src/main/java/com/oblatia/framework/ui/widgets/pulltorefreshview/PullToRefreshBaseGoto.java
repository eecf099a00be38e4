package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh for a page whose content reports its own position (e.g. a topic's floors,
 * which can be jumped to): the page says whether its content is at the top (setIsTop, or the
 * first visible item), and only then can a pull down start. The page also gives the floor and
 * page type it shows; the header listener hears how far the header is pulled out.
 */
public abstract class PullToRefreshBaseGoto<T extends View> extends PullToRefreshBase<T> {

    private boolean isTop = true;
    private int floor;
    private int type;
    private OnHeaderListner headerListener;

    public PullToRefreshBaseGoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    /** The content is at its top while its first visible item is 0. */
    public void setFirstVisibleItem(int firstVisibleItem) {
        setIsTop(firstVisibleItem == 0);
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOnHeaderListner(OnHeaderListner listener) {
        this.headerListener = listener;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isTop;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return false;
    }

    @Override
    protected View createFooterView(Context context) {
        return null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (headerListener != null) {
            headerListener.onHeaderPulled(Math.max(-t, 0));
        }
    }

    public interface OnHeaderListner {
        /** The header is pulled out this many pixels. */
        void onHeaderPulled(int distance);
    }
}

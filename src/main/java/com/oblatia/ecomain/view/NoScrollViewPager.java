/*
 * Provides a ViewPager whose swipe paging can be switched off with setNoScroll. While noScroll is
 * true, which is the default, both touch methods decline every event, so the pager never drags and
 * touches go to other views. scrollTo passes through unchanged, so page changes made from code
 * still move the pager.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoScrollViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True by default, so a new pager ignores swipes until setNoScroll(false) is called.
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 349)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 349);
            return;
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 350)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 350)).booleanValue();
        } else if (this.noScroll) {
            // Declining the event means the pager never tracks a drag.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 351)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 351)).booleanValue();
        } else if (this.noScroll) {
            // Not intercepting leaves every touch to the child views.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}

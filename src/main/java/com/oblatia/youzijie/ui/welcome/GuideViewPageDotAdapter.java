/*
 * Serves a fixed list of already-built page views to a ViewPager and uses each View itself as its
 * page key. instantiateItem adds the view at the given position to the pager and returns that
 * view. isViewFromObject matches pages by identity, and destroyItem removes the same view again.
 */
package com.oblatia.youzijie.ui.welcome;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GuideViewPageDotAdapter extends PagerAdapter {

    //界面列表
    private List<View> pageViews;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keeps the caller's list without copying it, so later changes to that list change getCount
     * and the pages served.
     */
    public GuideViewPageDotAdapter(List<View> views) {
        //构造方法，参数是界面资源。
        this.pageViews = views;
    }

    @Override
    public int getCount() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4979)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4979);
        } else {
            return pageViews.size();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the View itself, so a view matches a key only when both are the
        // same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 4980)) {
            return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 4980);
        } else {
            ((ViewPager) container).addView(pageViews.get(position), 0);
            // The view is inserted at child index 0 of the container, and the same object is
            // returned as the page key.
            return pageViews.get(position);
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 4983)) {
            PatchProxy.accessDispatchVoid(new Object[]{container, position, object}, this, changeQuickRedirect, false, 4983);
        } else {
            ((ViewPager) container).removeView(pageViews.get(position));
        }
    }

    @Override
    public Parcelable saveState() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4981)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4981);
        } else {
            // saveState and restoreState only pass through to the PagerAdapter defaults.
            return super.saveState();
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{state, loader}, this, changeQuickRedirect, false, 4982)) {
            PatchProxy.accessDispatchVoid(new Object[]{state, loader}, this, changeQuickRedirect, false, 4982);
        } else {
            super.restoreState(state, loader);
        }
    }
}

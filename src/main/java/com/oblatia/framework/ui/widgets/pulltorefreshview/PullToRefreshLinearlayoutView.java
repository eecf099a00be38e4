package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh around a vertical LinearLayout holding the content given in the layout
 * (e.g. a web view in a frame); ready to pull down while none of that content can scroll up.
 */
public class PullToRefreshLinearlayoutView extends PullToRefreshBase<LinearLayout> {

    public PullToRefreshLinearlayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return !canScrollUp(getRefreshableView());
    }

    /** Whether the view, or a shown view inside it (e.g. a web view in a frame), can scroll up. */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return false;
    }

    @Override
    protected View createFooterView(Context context) {
        return null;
    }
}

package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh around a vertical LinearLayout holding the content given in the layout
 * (e.g. a web view); ready to pull down while none of that content can scroll up.
 */
public class PullToRefreshLinearlayoutView extends PullToRefreshBase<LinearLayout> {

    public PullToRefreshLinearlayoutView(Context context) {
        super(context);
    }

    public PullToRefreshLinearlayoutView(Context context, int mode) {
        super(context, mode);
    }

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
        LinearLayout layout = getRefreshableView();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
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

package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * PullToRefreshBaseGoto around a ScrollView that fills the view; the content given in the
 * layout goes into it.
 */
public class PullToRefreshScrollViewGoto extends PullToRefreshBaseGoto<ScrollView> {

    public PullToRefreshScrollViewGoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }
}

package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a grid that can have header and footer rows
 * (GridViewWithHeaderAndFooter, id android.R.id.list).
 */
public class PullToRefreshGridviewSkin extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridviewSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(context, attrs);
        grid.setId(android.R.id.list);
        return grid;
    }
}

package com.oblatia.ecomain.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.oblatia.ecomain.constant.EnumStickyState;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;

/**
 * The goods grid of the category and search pages: a grid with full-width footer rows (the
 * "load more" row) that tells its host how its top stands, so a header above it (the search
 * page's drag-away top bar) can stick or follow.
 */
public class StickyGridHeadersGridView extends GridViewWithHeaderAndFooter {

    private boolean areHeadersSticky = true;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a full-width row below the items.
     */
    public void addFullWidthFooter(View footer) {
        addFooterView(footer);
    }

    /**
     * Whether the header above the grid sticks while the grid is scrolled.
     */
    public boolean areHeadersSticky() {
        return areHeadersSticky;
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
    }

    /**
     * The {@link EnumStickyState} code of the grid's top: GONE while it shows no rows, VISIBLE
     * while its first row sits at the top, STICKY once it is scrolled away from there.
     */
    public int getStickyState() {
        if (getCount() == 0 || getChildCount() == 0) {
            return EnumStickyState.GONE.getCode();
        }
        if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop()) {
            return EnumStickyState.VISIBLE.getCode();
        }
        return EnumStickyState.STICKY.getCode();
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}

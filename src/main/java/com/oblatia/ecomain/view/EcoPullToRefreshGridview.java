/*
 * Wraps a sticky-header grid in a pull-to-refresh container. The base class obtains its scrolling
 * child through createRefreshableView, which builds the grid in createGridView and also keeps it
 * in gridView. Pulling up never triggers a refresh, and pulling down does so only after
 * setPullDownToRefreshEnabled(true), and then the base class's own check decides. The context-menu
 * info is read from the inner grid, and exceptions thrown while drawing are printed rather than
 * propagated.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecomain.stickygridheaders.StickyGridHeadersGridView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAdapterViewBase;

/**
 * PullToRefreshGridView
 */
public class EcoPullToRefreshGridview extends PullToRefreshAdapterViewBase {
    /**
     * Shared by all instances. When it is non-null and PatchProxy reports a patch for a method's
     * number, that method forwards its arguments to the patch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private StickyGridHeadersGridView gridView;
    /**
     * Starts false, so pull-down refresh stays off until setPullDownToRefreshEnabled is called.
     */
    private boolean pullDownToRefreshEnabled = false;

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 344)) {
            return (ContextMenu.ContextMenuInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 344);
        } else {
            // The cast relies on createRefreshableView having supplied a
            // StickyGridHeadersGridView.
            return ((StickyGridHeadersGridView) getRefreshableView()).getContextMenuInfo();
        }
    }

    public EcoPullToRefreshGridview(Context context) {
        super(context);
        // Every constructor passes false here, so all three ways of creating the view configure
        // the base the same way.
        setDisableScrollingWhileRefreshing(false);
    }

    public EcoPullToRefreshGridview(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public EcoPullToRefreshGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected View createFooterView(Context context) {
        // Supplies no footer view.
        return null;
    }

    protected final StickyGridHeadersGridView createGridView(Context context, AttributeSet attrs) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 345)) {
            return (StickyGridHeadersGridView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 345);
        } else {
            this.gridView = new StickyGridHeadersGridView(context, attrs);
            // Gives the grid the platform list id, so lookups by android.R.id.list find it.
            this.gridView.setId(android.R.id.list);
            return this.gridView;
        }
    }

    /**
     * Only drops this field's reference; the grid stays in the view hierarchy and
     * getRefreshableView still reaches it.
     */
    public void clearGridView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 346)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 346);
        } else {
            try {
                this.gridView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createGridView(context, attrs);
    }

    @Override
    public boolean isReadyForPullUp() {
        // Returning false means a pull-up gesture never starts a refresh.
        return false;
    }

    @Override
    protected boolean isReadyForPullDown() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 347)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 347)).booleanValue();
        } else if (this.pullDownToRefreshEnabled) {
            return super.isReadyForPullDown();
        } else {
            return false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 343)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 343);
            return;
        }
        // A failure during drawing is printed and the frame is skipped instead of crashing the
        // app.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPullDownToRefreshEnabled(boolean enabled) {
        this.pullDownToRefreshEnabled = enabled;
    }
}

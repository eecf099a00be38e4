package com.oblatia.app.common.base;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oblatia.framework.biz.ui.VelmefenFragment;

/**
 * Base of the library modules' pages: a {@link VelmefenFragment} with a status view at the top,
 * above the title bar, standing behind the system status bar when the window draws under it
 * (translucent status), so that the page can colour it.
 */
public class PeriodBaseFragment extends VelmefenFragment {

    private View statusView;

    /**
     * Puts the status view in, before the page's initView sees the layout.
     */
    @Override
    protected void beforeInitView(View contentView) {
        super.beforeInitView(contentView);
        statusView = new View(contentView.getContext());
        statusView.setId(View.generateViewId());
        baseLayout.addView(statusView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleBarCommon.getLayoutParams();
        titleParams.addRule(RelativeLayout.BELOW, statusView.getId());
        titleBarCommon.setLayoutParams(titleParams);
    }

    /**
     * The view behind the status bar (0 high unless the window is translucent under it).
     */
    public View getStatusView() {
        return statusView;
    }

    private int getStatusBarHeight() {
        if (getActivity() == null || Build.VERSION.SDK_INT < 19
                || (getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return 0;
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}

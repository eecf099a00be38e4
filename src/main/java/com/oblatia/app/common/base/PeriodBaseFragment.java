package com.oblatia.app.common.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oblatia.framework.biz.ui.VelmefenFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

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
     * A page with onEvent… methods (onEventMainThread(SomeEvent)...) hears the app's events
     * (EventBus) while its views exist, from here to onDestroyView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // the page has no onEvent methods
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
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

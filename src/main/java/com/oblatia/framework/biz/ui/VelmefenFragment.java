package com.oblatia.framework.biz.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.ui.base.TitleBarCommon;

/**
 * Base of the app's pages: the page's view is baseLayout, a RelativeLayout with a title bar
 * (titleBarCommon, id getHeadCommonLayoutId) at the top and the layout of getLayout, if any,
 * below it. Once it is built, beforeInitView and then initView get it. Also gives the app's
 * switches (configSwitch).
 */
public class VelmefenFragment extends Fragment {

    protected TitleBarCommon titleBarCommon;
    /** The app's switches, there from the fragment's making (pages register for events when attached). */
    protected ConfigSwitch configSwitch = ConfigSwitch.get();
    protected RelativeLayout baseLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configSwitch = ConfigSwitch.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseLayout = (RelativeLayout) inflater.inflate(R.layout.framework_base_fragment, container, false);
        titleBarCommon = (TitleBarCommon) baseLayout.findViewById(R.id.head_common_layout);
        int layout = getLayout();
        if (layout > 0) {
            View content = inflater.inflate(layout, baseLayout, false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, getHeadCommonLayoutId());
            baseLayout.addView(content, lp);
        }
        beforeInitView(baseLayout);
        initView(baseLayout);
        return baseLayout;
    }

    /** The content layout; 0 or less for none. */
    protected int getLayout() {
        return 0;
    }

    /** Runs once the view is built, before initView. */
    protected void beforeInitView(View contentView) {
    }

    protected void initView(View contentView) {
    }

    /** The page's root view (baseLayout), null before it is built. */
    public RelativeLayout getRootView() {
        return baseLayout;
    }

    public TitleBarCommon getTitleBar() {
        return titleBarCommon;
    }

    /** The id of the title bar in baseLayout. */
    protected int getHeadCommonLayoutId() {
        return R.id.head_common_layout;
    }
}

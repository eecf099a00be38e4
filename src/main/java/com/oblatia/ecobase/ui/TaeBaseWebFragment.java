/*
 * Base for web page fragments whose display options come from a view object T that subclasses
 * supply. When the activity is created, it switches the title bar to a custom mode, caches the
 * view object and builds a statistics manager. initView finds the layout's title bar and shows it
 * only when the view object's isShowClose is false. The web view client callbacks are left empty
 * for subclasses to override.
 */
package com.oblatia.ecobase.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.nb.android.trade.uibridge.AliTradeBasePage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ecotae.EcoTaeBaseWebViewClient;
import com.oblatia.ecobase.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.statistics.EcoTaeStatisticsManager;
import com.oblatia.ecobase.view.PullToRefreshWebView;

public abstract class TaeBaseWebFragment<T extends EcoTaeWebViewBaseVO> extends EcoBaseFragment implements EcoTaeBaseWebViewClient.onWebViewClientListener {

    /**
     * This stays null until onActivityCreated runs.
     */
    EcoTaeStatisticsManager statisticsManager;//打点管理
    protected View titleBar;
    protected WebView webView;
    // refreshUi
    private PullToRefreshWebView refreshWebView;
    private TextView titleView;
    /**
     * This is cached in onActivityCreated, but updateTitleBarVisibility calls getWebViewVO()
     * itself instead of reading this field.
     */
    private T webViewVO;

    protected abstract T getWebViewVO();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 3856)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 3856);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        webViewVO = getWebViewVO();
        // The manager is built from the application context, so it holds no reference to the
        // hosting activity.
        statisticsManager = new EcoTaeStatisticsManager(getContext().getApplicationContext());
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tae_web_view;
    }

    @Override
    protected void initView(View rootView) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{rootView}, this, patchRedirect, false, 3857)) {
            PatchProxy.accessDispatchVoid(new Object[]{rootView}, this, patchRedirect, false, 3857);
            return;
        }
        super.initView(rootView);
        titleBar = rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar);
        updateTitleBarVisibility();
    }

    /**
     * 根据isShowClose切换标题栏的显示
     */
    private void updateTitleBarVisibility() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3858)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 3858);
            return;
        }
        // A layout without that id leaves titleBar null, and the visibility change is skipped.
        if (titleBar == null) return;
        // If isShowClose is true, this bar is hidden; if false, it is shown.
        if (!getWebViewVO().isShowClose()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageLoaded(String url) {

    }

    @Override
    public boolean onUrlIntercepted(String url) {
        // Returning false claims no URL here; subclasses override this to intercept URLs.
        return false;
    }

    @Override
    public void onLoadError() {

    }

    protected abstract AliTradeBasePage hideNotify();

    public static ChangeQuickRedirect patchRedirect;
}

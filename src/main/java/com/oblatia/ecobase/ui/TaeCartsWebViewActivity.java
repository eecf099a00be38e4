/*
 * Opens the trade SDK's shopping cart page in the shared web view activity. start packs the view
 * object into an intent, loadWebViewVo reads it back, and loadTitles lets a non-empty custom title
 * replace the cart title. onCreate and onDestroy wrap the base lifecycle with cart statistics.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.nb.android.trade.uibridge.AliTradeBasePage;
import com.alibaba.nb.android.trade.uibridge.AliTradeMyCartsPage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;

/**
 * 淘宝交易购物车页面
 *
 */
public class TaeCartsWebViewActivity extends TaeBaseWebViewActivity {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Web View Vo 对应的Intent Extra Key
     */
    private static final String EXTRA_WEBVIEW_VO = "webview_vo";

    /**
     * 启动页面
     */
    public static void start(Context context, EcoTaeWebViewBaseVO webViewVo) {
        // A null context or view object starts nothing; FLAG_ACTIVITY_NEW_TASK lets this work from
        // a non-Activity context such as the application.
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{context, webViewVo}, null, quickRedirect, true, 3886)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, webViewVo}, null, quickRedirect, true, 3886);
            return;
        }
        if (context == null || webViewVo == null) {
            return;
        }
        Intent intent = new Intent(context, TaeCartsWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_WEBVIEW_VO, webViewVo);
        context.startActivity(intent);
    }

    @Override
    protected AliTradeBasePage createTradePage() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3887)) {
            return (AliTradeBasePage) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3887);
        }
        AliTradeMyCartsPage page = new AliTradeMyCartsPage();
        return page;
    }

    /**
     * Reads the Parcelable stored by start under the same key; with no intent or extra it returns
     * null, and the base class then skips its view-object setup.
     */
    @Override
    protected EcoTaeWebViewBaseVO loadWebViewVo() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3888)) {
            return (EcoTaeWebViewBaseVO) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3888);
        }
        return getIntent() == null ? null : (EcoTaeWebViewBaseVO) getIntent().getParcelableExtra(EXTRA_WEBVIEW_VO);
    }

    @Override
    protected void loadTitles() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3889)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3889);
            return;
        }
        super.loadTitles();

        // The base class keeps its view object private, so it is read again from the intent here;
        // an empty custom title keeps the cart title from resources.
        EcoTaeWebViewBaseVO webViewVo = loadWebViewVo();
        if (webViewVo != null && !TextUtils.isEmpty(webViewVo.getCustomTitle())) {
            setCartTitle(webViewVo.getCustomTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 3890)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 3890);
            return;
        }
        // Statistics context and controller are set after the base onCreate has already asked the
        // SDK to show the cart page.
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().flushContext("009000000");
        EcoStatisticsManager.getInstance().selectController("009");
    }

    @Override
    protected void onDestroy() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3891)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3891);
            return;
        }
        // Recorded after the base onDestroy has restarted the statistics manager.
        super.onDestroy();
        EcoStatisticsManager.getInstance().recordAction("009");

    }
}

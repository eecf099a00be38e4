/*
 * Shows the Taobao order list in the shared trade web view container. startOrders puts an
 * EcoTaeWebViewOrderVO into the intent, and getOrderVO reads it back for loadWebViewVo,
 * createTradePage and loadTitles. The trade page is built from the VO's order status and
 * all-orders flag. The list title is replaced when the VO carries a custom title, and statistics
 * are opened in onCreate and recorded in onDestroy.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.nb.android.trade.uibridge.AliTradeBasePage;
import com.alibaba.nb.android.trade.uibridge.AliTradeMyOrdersPage;
import com.oblatia.ecobase.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewOrderVO;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;

/**
 * 淘宝订单列表页面
 */
public class TaeOrdersWebViewActivity extends TaeBaseWebViewActivity {

    /**
     * Has the same value as the other containers' keys but is private, so only startOrders and
     * getOrderVO here use it.
     */
    private static final String EXTRA_VO = "webview_vo";

    /**
     * Does nothing when either argument is null. NEW_TASK allows launching from a context that is
     * not an activity.
     */
    public static void startOrders(Context context, EcoTaeWebViewOrderVO webViewVO) {
        if (null != context && null != webViewVO) {
            Intent intent = new Intent(context, TaeOrdersWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_VO, webViewVO);
            context.startActivity(intent);
        }
    }

    @Override
    protected EcoTaeWebViewBaseVO loadWebViewVo() {
        return getOrderVO();
    }

    @Override
    protected AliTradeBasePage createTradePage() {
        AliTradeBasePage tradePage = null;
        EcoTaeWebViewOrderVO webViewOrderVO = getOrderVO();
        // Without a VO, null is returned and no page is built.
        if (null != webViewOrderVO) {
            tradePage = new AliTradeMyOrdersPage(webViewOrderVO.getOrderStatus(), webViewOrderVO.isAllOrder());
        }
        return tradePage;
    }

    protected EcoTaeWebViewOrderVO getOrderVO() {
        return getIntent() != null ? (EcoTaeWebViewOrderVO) getIntent().getParcelableExtra(EXTRA_VO) : null;
    }

    @Override
    protected void loadTitles() {
        super.loadTitles();
        EcoTaeWebViewBaseVO baseVO = getOrderVO();
        if (null != baseVO) {
            // A null or empty custom title leaves whatever title the base loadTitles set.
            if (!TextUtils.isEmpty(baseVO.getCustomTitle())) {
                setOrderListTitle(baseVO.getCustomTitle());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().flushContext("010000000");
        EcoStatisticsManager.getInstance().selectController("010");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EcoStatisticsManager.getInstance().recordAction("010");
    }

}

/*
 * Opens any Taobao URL in the generic trade web view container. startWebView stores an
 * EcoTaeWebViewVO in the intent, and getVO reads it back to serve both loadWebViewVo and
 * createTradePage.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.nb.android.trade.uibridge.AliTradeBasePage;
import com.alibaba.nb.android.trade.uibridge.AliTradePage;
import com.oblatia.ecobase.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewVO;

/**
 * 淘宝统一webview容器
 */
public class TaeWebViewActivity extends TaeBaseWebViewActivity {

    private static final String EXTRA_VO = "webview_vo";

    /**
     * Does nothing if the context or VO is null. NEW_TASK permits starting from a context that is
     * not an activity.
     */
    public static void startWebView(Context context, EcoTaeWebViewVO webViewVO) {
        if (null != context && null != webViewVO) {
            Intent intent = new Intent(context, TaeWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_VO, webViewVO);
            context.startActivity(intent);
        }
    }

    @Override
    protected EcoTaeWebViewBaseVO loadWebViewVo() {
        return getVO();
    }

    @Override
    protected AliTradeBasePage createTradePage() {
        AliTradeBasePage tradePage = null;
        EcoTaeWebViewVO webViewOrderVO = getVO();
        if (null != webViewOrderVO) {
            String url = webViewOrderVO.getUrl();
            // Returns null, building no page, when the VO is missing or its URL is null or empty.
            if (!TextUtils.isEmpty(url)) {
                tradePage = new AliTradePage(url);
            }
        }
        return tradePage;
    }

    /**
     * Returns null when there is no intent or no extra stored under EXTRA_VO. The cast assumes the
     * extra is an EcoTaeWebViewVO.
     */
    protected EcoTaeWebViewVO getVO() {
        return getIntent() != null ? (EcoTaeWebViewVO) getIntent().getParcelableExtra(EXTRA_VO) : null;
    }
}

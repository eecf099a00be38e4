/*
 * Plain stand-in for the Alibaba trade SDK (outside code that no registry serves), written for this
 * project from its callers. A trade and billing service: a page opens its URL in the web view the caller
 * gives, and a trade answers unpaid unless a test has set it paid (AliTradeSDK.setPaidResult).
 */
package com.alibaba.nb.android.trade.uibridge;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.nb.android.trade.callback.AliTradeProcessCallback;
import com.alibaba.nb.android.trade.model.AliTradeShowParams;
import com.alibaba.nb.android.trade.model.AliTradeTaokeParams;

import java.util.Map;

/**
 * The trade service (AliTradeSDK.getService(IAliTradeService.class)).
 */
public interface IAliTradeService {
    /**
     * Opens the page's URL in webView with webViewClient (when given), then answers the trade
     * through callback.
     */
    void show(Activity activity, WebView webView, WebViewClient webViewClient, AliTradeBasePage page,
              AliTradeShowParams showParams, AliTradeTaokeParams taokeParams, Map<String, String> exParams,
              AliTradeProcessCallback callback);
}

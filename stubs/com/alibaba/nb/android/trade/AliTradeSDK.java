/*
 * Plain stand-in for the Alibaba trade SDK (outside code that no registry serves), written for this
 * project from its callers. A trade and billing service: a page opens its URL in the web view the caller
 * gives (an item's page credited to the taoke pid and channel), and a trade answers unpaid unless a test
 * has set it paid (AliTradeSDK.setPaidResult).
 */
package com.alibaba.nb.android.trade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.nb.android.trade.callback.AliTradeProcessCallback;
import com.alibaba.nb.android.trade.model.AliTradeResult;
import com.alibaba.nb.android.trade.model.AliTradeShowParams;
import com.alibaba.nb.android.trade.model.AliTradeTaokeParams;
import com.alibaba.nb.android.trade.uibridge.AliTradeBasePage;
import com.alibaba.nb.android.trade.uibridge.AliTradeDetailPage;
import com.alibaba.nb.android.trade.uibridge.IAliTradeService;

import java.util.Map;

/**
 * Entry of the trade SDK: its start-up and its services.
 */
public final class AliTradeSDK {

    /** The failure code of an unpaid trade. */
    public static final int UNPAID_CODE = -1;

    /** Answers an init. */
    public interface InitCallback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    private static AliTradeResult paidResult;
    private static AliTradeTaokeParams defaultTaokeParams;
    private static String channel;

    private static final IAliTradeService TRADE_SERVICE = new IAliTradeService() {
        @Override
        public void show(Activity activity, WebView webView, WebViewClient webViewClient, AliTradeBasePage page,
                         AliTradeShowParams showParams, AliTradeTaokeParams taokeParams, Map<String, String> exParams,
                         AliTradeProcessCallback callback) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            webView.loadUrl(page instanceof AliTradeDetailPage
                    ? credit(page.getUrl(), taokeParams != null ? taokeParams : defaultTaokeParams) : page.getUrl());
            if (callback != null) {
                if (paidResult != null) {
                    callback.onTradeSuccess(paidResult);
                } else {
                    callback.onFailure(UNPAID_CODE, "unpaid");
                }
            }
        }
    };

    private AliTradeSDK() {
    }

    /**
     * An item page's URL with what its sale is credited to: the taoke pid ("pid") and the app's
     * channel ("channel"), each when known.
     */
    private static String credit(String url, AliTradeTaokeParams taokeParams) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (taokeParams != null && taokeParams.pid != null && taokeParams.pid.length() > 0) {
            builder.appendQueryParameter("pid", taokeParams.pid);
        }
        if (channel != null && channel.length() > 0) {
            builder.appendQueryParameter("channel", channel);
        }
        return builder.build().toString();
    }

    /**
     * Starts the SDK. Nothing has to be fetched, so it answers at once: success, or failure
     * when there is no context.
     */
    public static void init(Context context, InitCallback callback) {
        if (context == null) {
            callback.onFailure(-1, "no context");
        } else {
            callback.onSuccess();
        }
    }

    /**
     * The taoke params that an item page shown without its own is credited to.
     */
    public static void setTaokeParams(AliTradeTaokeParams taokeParams) {
        defaultTaokeParams = taokeParams;
    }

    /**
     * The app's channel, which item pages are credited to as well.
     */
    public static void setChannel(String channelName) {
        channel = channelName;
    }

    /**
     * The service of the given type; the trade service is the only one.
     */
    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass == IAliTradeService.class ? serviceClass.cast(TRADE_SERVICE) : null;
    }

    /**
     * Tears the SDK down; it holds nothing to release.
     */
    public static void destory() {
    }

    /**
     * Test hook (only tests call it): later trades answer paid with this result; null makes
     * them answer unpaid again.
     */
    public static void setPaidResult(AliTradeResult result) {
        paidResult = result;
    }
}

/*
 * Extends QuavolixWebViewClient to rewrite URLs before the WebView loads them: web links become
 * ebweb links, statistics links are reported and swallowed, and any other non-empty URL goes
 * through EcoWebViewClientManager.mapReactNativeUrl. An optional OnUrlLoadingListener sees the
 * rewritten URL, and then the base class decides whether loading is overridden. A Robust patch
 * redirect can replace the whole method.
 */
package com.oblatia.ecobase.base;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.manager.EcoWebViewClientManager;
import com.oblatia.framework.biz.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.tencent.smtt.sdk.WebView;

public class EcoWebViewClient extends QuavolixWebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnUrlLoadingListener urlLoadingListener;
    private static String webPrefix = "oblatia:///web?";
    private static String ebWebPrefix = "oblatia:///ebweb?";
    private static String ebMobPathPrefix = "oblatia:///ebMobPath?"; //统计链接

    /**
     * Set through setUrlLoadingListener; it receives each URL after rewriting, but never a
     * statistics link.
     */
    public interface OnUrlLoadingListener {
        void onUrlLoading(String url);
    }

    public EcoWebViewClient(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public EcoWebViewClient(Activity activity, WebView webView, WebViewParser webViewParser) {
        super(activity, webView, webViewParser);
    }

    public EcoWebViewClient(Activity activity, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView refreshLayout,
                            TextView textView, WebViewParser webViewParser) {
        super(activity, webView, loadingView, refreshLayout, textView, webViewParser);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 3304)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 3304);
        }
        // Stays true only on the statistics path, so that URL counts as handled and is not loaded;
        // otherwise the base class's answer replaces it.
        boolean retVal = true;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(webPrefix)) { //转为ebweb链接
                url = url.replace(webPrefix, ebWebPrefix);
            } else if (url.contains(ebMobPathPrefix)) { //统计链接只做统计，不再加载
                EcoWebViewClientManager.reportClickStatistics(url);
                return retVal;
            } else {
                url = EcoWebViewClientManager.mapReactNativeUrl(url);
            }
        }
        // Empty or null URLs skip rewriting but still reach the listener and the base class.
        if (urlLoadingListener != null) {
            urlLoadingListener.onUrlLoading(url);
        }
        retVal = super.shouldOverrideUrlLoading(view, url);
        return retVal;
    }

    public void setUrlLoadingListener(OnUrlLoadingListener listener) {
        urlLoadingListener = listener;
    }

}

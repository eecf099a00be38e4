package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.tencent.smtt.sdk.WebView;

/**
 * Client of the app's web pages: protocol URIs go to the {@link WebViewParser} instead of being
 * loaded; the loading view shows while a page loads; the title view, if given, gets the page's
 * title; a pull-to-refresh of the page, if given, ends when the page has loaded or failed.
 * Subclasses override {@link #shouldOverrideUrlLoading(WebView, String)}.
 */
public class QuavolixWebViewClient extends android.webkit.WebViewClient {
    protected Activity activity;
    protected WebView webView;
    protected LoadingView loadingView;
    protected PullToRefreshLinearlayoutView refreshLayout;
    protected TextView titleView;
    protected WebViewParser webViewParser;
    private boolean failed;

    public QuavolixWebViewClient(Activity activity, WebView webView) {
        this(activity, webView, null);
    }

    public QuavolixWebViewClient(Activity activity, WebView webView, WebViewParser webViewParser) {
        this(activity, webView, null, null, null, webViewParser);
    }

    /** Without a parser, one is made for this page. */
    public QuavolixWebViewClient(Activity activity, WebView webView, LoadingView loadingView,
                                 PullToRefreshLinearlayoutView refreshLayout, TextView titleView,
                                 WebViewParser webViewParser) {
        this.activity = activity;
        this.webView = webView;
        this.loadingView = loadingView;
        this.refreshLayout = refreshLayout;
        this.titleView = titleView;
        if (webViewParser == null) {
            webViewParser = new WebViewParser(activity);
            webViewParser.setWebView(activity, webView, null);
        }
        this.webViewParser = webViewParser;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            return shouldOverrideUrlLoading((WebView) view, url);
        }
        return webViewParser.parseUri(url);
    }

    /** True (not loaded) for a protocol URI that the parser carried out. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webViewParser.parseUri(url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        failed = false;
        if (loadingView != null) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingView != null && !failed) {
            loadingView.hide();
        }
        if (titleView != null && !TextUtils.isEmpty(view.getTitle())) {
            titleView.setText(view.getTitle());
        }
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        failed = true;
        if (loadingView != null) {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }
}

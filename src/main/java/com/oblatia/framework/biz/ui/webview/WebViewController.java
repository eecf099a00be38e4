package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.content.Context;

/**
 * App-wide state of the web pages: the {@link WebViewManager}, made when the first web page opens,
 * and the app's share handler, which the app registers at start.
 */
public class WebViewController {
    private static final WebViewController instance = new WebViewController();

    private WebViewManager webViewManager;
    private WebViewListener webViewListener;

    /** The app's handling of what web pages ask for. */
    public interface WebViewListener {
        void handleShare(Activity activity, WebViewDO data);
    }

    public static WebViewController getInstance() {
        return instance;
    }

    /** Called when a web page opens; makes the manager once. */
    synchronized void init(Context context) {
        if (webViewManager == null) {
            webViewManager = new WebViewManager(context);
        }
    }

    public WebViewManager getWebViewManager() {
        return webViewManager;
    }

    /** The manager's parameters for url, or "" before any web page has opened. */
    public String getWebUrlParams(String url, int userIdentify) {
        WebViewManager manager = webViewManager;
        return manager == null ? "" : manager.getWebUrlParams(url, userIdentify);
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    public WebViewListener getWebViewListener() {
        return webViewListener;
    }
}

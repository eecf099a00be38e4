package com.oblatia.youzijie.ui.main;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewPreloader {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WebViewPreloader";
    /**
     * Later calls to getInstance return this instance and ignore their context argument.
     */
    private static WebViewPreloader instance = null;
    private Context context;

    public interface PreLoaderListener {
        /**
         * 当页面请求全屏展示时回调，开始展示全屏页面
         */
        void onFullScreenShow();
    }

    private WebView webView;
    /**
     * Reset by each preload and set by markFullScreenShown. While it is false, a show link
     * triggers onFullScreenShow.
     */
    private boolean fullScreenShown;

    private WebViewPreloader(Context context) {
        this.context = context;
    }

    public static WebViewPreloader getInstance(Context context){
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,4967)){
            return (WebViewPreloader)PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,4967);
        }else {
            if (instance == null)
                instance = new WebViewPreloader(context);
            return instance;
        }
    }

    /**
     * 预加载页面
     *
     * @param url
     */
    public void preload(final String url, final PreLoaderListener listener) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] {url, listener}, this, changeQuickRedirect, false, 4968)) {
            PatchProxy.accessDispatchVoid(new Object[] {url, listener}, this,
                    changeQuickRedirect, false, 4968);
        } else {
            if (webView == null) {
                // Created once and reused by later preloads, so JavaScript stays enabled from the
                // first setup.
                webView = new WebView(context);
                webView.getSettings().setJavaScriptEnabled(true);
            }
            fullScreenShown = false;
            // The client is installed right after loadUrl. It replaces the client from any earlier
            // preload, so only the newest listener receives callbacks.
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                    if (changeQuickRedirect != null
                            && PatchProxy.isSupport(new Object[] {view, webUrl}, this, changeQuickRedirect, false, 4966)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[] {view,webUrl}, this,
                                changeQuickRedirect,false,4966);
                    }else {
                        boolean isParsed = true;
                        // A show link is reported and consumed by returning true. The listener
                        // must be non-null when one arrives. Once fullScreenShown is true, the
                        // same link goes to the default handling instead.
                        if (webUrl.startsWith("oblatia://") && webUrl.contains("/h5/fullscreen/show")
                                && !fullScreenShown) {
                            listener.onFullScreenShow();
                        } else {
                            isParsed = super.shouldOverrideUrlLoading(view, webUrl);
                        }
                        return isParsed;
                    }
                }
            });
        }
    }

    /**
     * 标记当前预加载的页面已经向用户展示
     */
    public void markFullScreenShown() {
        // Stays set until the next preload resets it.
        fullScreenShown = true;
    }

    public WebView getWebView() {
        // Null until the first preload.
        return webView;
    }
}

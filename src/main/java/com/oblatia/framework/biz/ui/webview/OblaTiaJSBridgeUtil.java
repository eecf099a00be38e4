package com.oblatia.framework.biz.ui.webview;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Sends results to the JS bridge of a web page: the page's {@code window.OblaTiaJSBridge} gets
 * {@code dispatchWait(path, data)} as the answer to a protocol call it made on path (e.g.
 * "share/do"), and {@code dispatchListener(id, data)} for a listener it set up under id (e.g. a
 * title-bar button). data is a text, usually JSON. A page without the bridge ignores both.
 */
public class OblaTiaJSBridgeUtil {
    private static final OblaTiaJSBridgeUtil instance = new OblaTiaJSBridgeUtil();

    public static OblaTiaJSBridgeUtil getInstance() {
        return instance;
    }

    /** Answers the page's call on path (a leading '/' is dropped). */
    public void dispatchWait(WebView webView, String path, String data) {
        dispatch(webView, "dispatchWait", path, data);
    }

    /** Fires the page's listener registered under id. */
    public void dispatchListener(WebView webView, String id, String data) {
        dispatch(webView, "dispatchListener", id, data);
    }

    private void dispatch(WebView webView, String method, String key, String data) {
        if (webView == null || key == null) {
            return;
        }
        String name = key.startsWith("/") ? key.substring(1) : key;
        webView.loadUrl("javascript:window.OblaTiaJSBridge&&OblaTiaJSBridge." + method + "("
                + JSONObject.quote(name) + "," + JSONObject.quote(data == null ? "" : data) + ")");
    }
}

package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.oblatia.framework.biz.ui.webview.protocol.FunctionDispatcher;
import com.oblatia.framework.uriprotocol.UriInterpreter;

/**
 * Interprets the protocol URIs of web pages: runs the function registered for the path (see
 * {@link FunctionDispatcher}) with the page it came from, if any.
 */
public class WebViewUriInterpreter extends UriInterpreter {
    private Activity activity;
    private WebView webView;
    private View titleBar;

    public WebViewUriInterpreter(Context context) {
        super(context);
    }

    /** The page on screen whose URIs this interprets, with its screen and title bar. */
    public void setWebView(Activity activity, WebView webView, View titleBar) {
        this.activity = activity;
        this.webView = webView;
        this.titleBar = titleBar;
    }

    @Override
    public boolean action(Uri uri) {
        return isAppUri(uri) && FunctionDispatcher.dispatch(uri, context, activity, webView, titleBar);
    }
}

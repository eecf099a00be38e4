package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UriExecutor;
import com.oblatia.framework.uriprotocol.UriInterpreter;

/**
 * Carries out the app's protocol URIs: first a web-page function (see
 * {@link WebViewUriInterpreter}), else the screen registered with {@link UIInterpreter}. Other URLs
 * (http, https) are left alone. A page's parser knows its web view; the shared one from
 * {@link #getInstance(Context)} serves native code.
 */
public class WebViewParser {
    private static WebViewParser instance;

    protected Context context;
    private final WebViewUriInterpreter webViewInterpreter;
    private final UriExecutor executor = new UriExecutor();

    public WebViewParser(Context context) {
        this.context = context;
        webViewInterpreter = new WebViewUriInterpreter(context);
        executor.addInterpreter(webViewInterpreter);
        executor.addInterpreter(new UIInterpreter(context));
    }

    public static synchronized WebViewParser getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewParser(context.getApplicationContext());
        }
        return instance;
    }

    /** The page whose protocol calls this parser carries out. */
    public void setWebView(Activity activity, WebView webView, View titleBar) {
        webViewInterpreter.setWebView(activity, webView, titleBar);
    }

    /** True when url is a protocol URI that was carried out. */
    public boolean parseUri(String url) {
        if (TextUtils.isEmpty(url) || !UriInterpreter.isAppUri(Uri.parse(url))) {
            return false;
        }
        return executor.execute(url);
    }

    /** Opens a protocol URI from native code; true when it was carried out. */
    public boolean jump(String url) {
        return parseUri(url);
    }
}

package com.oblatia.ecobase.ecotae;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client of the trade pages: tells its page when a url is about to load (the page
 * may take it), when a page has loaded and when loading failed.
 */
public class EcoTaeBaseWebViewClient extends WebViewClient {

    /**
     * The trade page's side of the client.
     */
    public interface onWebViewClientListener {
        void onPageLoaded(String url);

        /** @return true when the page handled the url itself (it is then not loaded) */
        boolean onUrlIntercepted(String url);

        void onLoadError();
    }

    private final Context context;
    /** Shop type of the item shown (0: not an item page). */
    private final int itemType;
    private onWebViewClientListener listener;

    public EcoTaeBaseWebViewClient(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;
    }

    public void setOnWebViewClientListener(onWebViewClientListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return listener != null && listener.onUrlIntercepted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageLoaded(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            listener.onLoadError();
        }
    }
}

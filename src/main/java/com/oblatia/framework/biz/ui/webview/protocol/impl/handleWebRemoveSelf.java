/*
 * Replaces the current page in the attached web view with the address carried by the URI. Nothing
 * happens without an address or a web view, and true is returned either way.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.StringUtils;

/**
 * Function: 网页发出的触发功能消息：在当前webview中打开新的网址
 */
public class handleWebRemoveSelf extends Function {

    public handleWebRemoveSelf() {

    }

    @Override
    public boolean call(Uri uri) {
        try {
            String url = getWebUrl(uri);
            if (!StringUtils.isNull(url)) {
                if (webView != null) {
                    // Without history, canGoBack is false and the address loads directly over the
                    // current page.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    webView.loadUrl(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}

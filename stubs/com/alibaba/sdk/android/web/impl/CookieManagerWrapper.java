/*
 * Plain stand-in for the Alibaba base SDK (outside code that no registry serves), written for this
 * project from its callers; it serves the trade SDK stand-in (com.alibaba.nb.android.trade).
 */
package com.alibaba.sdk.android.web.impl;

/**
 * Keeps the SDK's sign-in cookies in the web view. The stand-in signs nobody in, so there are no
 * cookies to refresh.
 */
public enum CookieManagerWrapper {
    INSTANCE;

    public void refreshCookie(String url) {
    }
}

/*
 * Plain stand-in for the Alibaba trade SDK (outside code that no registry serves), written for this
 * project from its callers. A trade and billing service: a page opens its URL in the web view the caller
 * gives, and a trade answers unpaid unless a test has set it paid (AliTradeSDK.setPaidResult).
 */
package com.alibaba.nb.android.trade.uibridge;

/**
 * A trade page: the URL it opens.
 */
public abstract class AliTradeBasePage {
    private final String url;

    protected AliTradeBasePage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

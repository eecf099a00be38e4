/*
 * Plain stand-in for the Alibaba trade SDK (outside code that no registry serves), written for this
 * project from its callers. A trade and billing service: a page opens its URL in the web view the caller
 * gives, and a trade answers unpaid unless a test has set it paid (AliTradeSDK.setPaidResult).
 */
package com.alibaba.nb.android.trade.uibridge;

/**
 * An item's detail page, by the item's id.
 */
public class AliTradeDetailPage extends AliTradeBasePage {
    public AliTradeDetailPage(String itemId) {
        super("https://h5.m.taobao.com/awp/core/detail.htm?id=" + itemId);
    }
}

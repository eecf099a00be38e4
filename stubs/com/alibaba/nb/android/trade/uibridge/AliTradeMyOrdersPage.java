/*
 * Plain stand-in for the Alibaba trade SDK (outside code that no registry serves), written for this
 * project from its callers. A trade and billing service: a page opens its URL in the web view the caller
 * gives, and a trade answers unpaid unless a test has set it paid (AliTradeSDK.setPaidResult).
 */
package com.alibaba.nb.android.trade.uibridge;

/**
 * The user's orders in one status, of all shops or only of this app.
 */
public class AliTradeMyOrdersPage extends AliTradeBasePage {
    public AliTradeMyOrdersPage(int status, boolean allOrders) {
        super("https://h5.m.taobao.com/mlapp/olist.html?status=" + status + "&all=" + allOrders);
    }
}

/*
 * Plain stand-in for the Alibaba trade SDK (outside code that no registry serves), written for this
 * project from its callers. A trade and billing service: a page opens its URL in the web view the caller
 * gives, and a trade answers unpaid unless a test has set it paid (AliTradeSDK.setPaidResult).
 */
package com.alibaba.nb.android.trade.model;

/**
 * Affiliate (taoke) parameters: the pid an item's sale is credited to.
 */
public class AliTradeTaokeParams {
    public final String pid;

    public AliTradeTaokeParams(String pid) {
        this.pid = pid;
    }
}

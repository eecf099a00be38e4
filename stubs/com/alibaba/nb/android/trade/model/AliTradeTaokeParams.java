/*
 * Plain stand-in for the Alibaba trade SDK (outside code that no registry serves), written for this
 * project from its callers. A trade and billing service: a page opens its URL in the web view the caller
 * gives, and a trade answers unpaid unless a test has set it paid (AliTradeSDK.setPaidResult).
 */
package com.alibaba.nb.android.trade.model;

/**
 * Affiliate parameters of a trade; billing is not done, so it holds none.
 */
public class AliTradeTaokeParams {
}

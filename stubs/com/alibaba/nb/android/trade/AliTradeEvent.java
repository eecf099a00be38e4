/*
 * Plain stand-in for the Alibaba trade SDK (outside code that no registry serves), written for this
 * project from its callers. A trade and billing service: a page opens its URL in the web view the caller
 * gives, and a trade answers unpaid unless a test has set it paid (AliTradeSDK.setPaidResult).
 */
package com.alibaba.nb.android.trade;

/**
 * Events a trade page hands to the SDK. The stand-in opens no screens of its own, so it keeps
 * none of them: a back press (4099) is answered 4100, "handle it yourself"; anything else 0.
 */
public final class AliTradeEvent {
    public static final int BACK_PRESSED = 4099;
    public static final int BACK_TO_CALLER = 4100;

    private AliTradeEvent() {
    }

    public static int postEvent(int type, Object... args) {
        return type == BACK_PRESSED ? BACK_TO_CALLER : 0;
    }
}

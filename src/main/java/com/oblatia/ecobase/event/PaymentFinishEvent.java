package com.oblatia.ecobase.event;

import com.alibaba.nb.android.trade.model.AliTradeResult;

/**
 * Posted when a trade page ends a payment: the trade's result (null on failure), its code (0 is
 * success) and the class name of the page that asked for it (empty: any page handles it).
 */
public class PaymentFinishEvent {

    public AliTradeResult tradeResult;
    public int resultCode;
    public String targetClassName;

    public PaymentFinishEvent(AliTradeResult tradeResult, int resultCode, String targetClassName) {
        this.tradeResult = tradeResult;
        this.resultCode = resultCode;
        this.targetClassName = targetClassName;
    }
}

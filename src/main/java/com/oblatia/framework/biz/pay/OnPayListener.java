package com.oblatia.framework.biz.pay;

/**
 * Told once when a payment ends, with the order and its pay_result filled.
 */
public interface OnPayListener {
    void onResult(SubmitOrderModel model);
}

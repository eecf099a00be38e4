/*
 * Gives every payment activity that extends it one shared handler for payment-finished events. An
 * event is handled only when it names no target class or names this exact runtime class. Its
 * result code selects success handling, failure handling, or an item-ID error upload. Any event
 * that carries a trade result is then saved to the order log, using the order log map held by the
 * AliTaeActivityLiftcycleListener singleton.
 */
package com.oblatia.ecobase.ui;

import android.text.TextUtils;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.ecotae.EcoTaeOrderLogMapUtil;
import com.oblatia.ecobase.event.PaymentFinishEvent;
import com.oblatia.framework.biz.ui.webview.AliTaeActivityLiftcycleListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有支付的activity都要继承，统一处理淘系支付回调
 */

public abstract class EcoBaseActivity extends PeriodBaseActivity {

    /**
     * 淘宝支付回调
     *
     * @param event
     */
    public void onEventMainThread(PaymentFinishEvent event) {
        // getClass gives the concrete subclass, so a target naming a parent class does not match
        // its subclasses; an empty target lets every receiving instance handle the event.
        if (!TextUtils.isEmpty(event.targetClassName) && !event.targetClassName.equals(this.getClass().getName())) {
            return;
        }
        // Codes not listed here get no handling in the switch, but the order-log step below still
        // runs.
        switch (event.resultCode) {
            case 0:
                //支付成功处理
                MobclickAgent.onEvent(this, "fkcg");
                AliTaeUtil.handlePaymentSuccess(this, event.tradeResult, "\u652f\u4ed8\u6210\u529f");
                break;
            //支付失败
            case 805:
            case 808:
            case 806:
            case 807:
            case 10010:
                MobclickAgent.onEvent(this, "zfsb");
                AliTaeUtil.handlePaymentFailure(this);
                break;
            // The item ID and commission type are read from the listener singleton, so they are
            // whatever it last stored.
            case 651:
                //上传商品id校验失败日志
                AliTaeActivityLiftcycleListener.getInstance().getAliTaeActivityCustomDelegate()
                        .uploadItemIDErrorLog(this, AliTaeActivityLiftcycleListener.getInstance().getItemID(),
                                AliTaeActivityLiftcycleListener.getInstance().getCommissionType());
                break;
        }

        // Orders are recorded whenever a trade result exists, including after a failure code.
        if (event.tradeResult != null) {
            EcoTaeOrderLogMapUtil.saveOrderLog(getBaseContext(),
                    AliTaeActivityLiftcycleListener.getInstance().getOrderLogMap(), event);

        }
    }
}

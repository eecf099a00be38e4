package com.oblatia.framework.biz.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.nb.android.trade.AliTradeSDK;
import com.alibaba.nb.android.trade.callback.AliTradeProcessCallback;
import com.alibaba.nb.android.trade.model.AliOpenType;
import com.alibaba.nb.android.trade.model.AliTradeResult;
import com.alibaba.nb.android.trade.model.AliTradeShowParams;
import com.alibaba.nb.android.trade.uibridge.AliTradePage;
import com.alibaba.nb.android.trade.uibridge.IAliTradeService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Pays an order with an outside billing service: type 1 through the Alibaba trade service
 * (Alipay), any other type through WeChat (with the order's WeChat pay request fields). The
 * listener gets the order back with pay_result in the Alipay form
 * "resultStatus={code};memo={text};result={}", where 9000 is paid, 6001 cancelled or impossible,
 * 4000 failed. Only the service can report a payment as made.
 */
public class PayController {

    public static final int PAY_TYPE_ALIPAY = 1;
    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";
    public static final String STATUS_FAILED = "4000";

    private static PayController instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PayController a() {
        if (instance == null) {
            instance = new PayController();
        }
        return instance;
    }

    /**
     * Starts the payment (on the main thread); the listener is told on the main thread.
     */
    public void a(Activity activity, int payType, SubmitOrderModel model, OnPayListener listener) {
        if (payType == PAY_TYPE_ALIPAY) {
            payByTrade(activity, model, listener);
        } else {
            payByWechat(model, listener);
        }
    }

    private void payByTrade(Activity activity, final SubmitOrderModel model, final OnPayListener listener) {
        @SuppressWarnings("rawtypes")
        IAliTradeService service = AliTradeSDK.getService(IAliTradeService.class);
        if (service == null) {
            answer(model, STATUS_FAILED, "支付服务不可用", listener);
            return;
        }
        AliTradeShowParams showParams = new AliTradeShowParams(AliOpenType.H5, false);
        // the service opens its page of the order in a web view of the paying activity
        service.show(activity, new WebView(activity), null, new AliTradePage(model.order_info), showParams, null, null,
                new AliTradeProcessCallback() {
                    @Override
                    public void onTradeSuccess(AliTradeResult result) {
                        answer(model, STATUS_PAID, "", listener);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        answer(model, STATUS_FAILED, message, listener);
                    }
                });
    }

    /**
     * Hands WeChat the pay request built from the order's WeChat fields; it answers paid, left
     * unpaid or not installed (cancelled), or refused (failed).
     */
    private void payByWechat(final SubmitOrderModel model, final OnPayListener listener) {
        PayReq req = new PayReq();
        req.appId = model.appId;
        req.partnerId = model.partnerId;
        req.prepayId = model.prepayId;
        req.nonceStr = model.nonceStr;
        req.timeStamp = model.timeStamp;
        req.packageValue = model.packageValue;
        req.sign = model.weixin_sign;
        WexinPayUtil wx = WexinPayUtil.getInstance();
        wx.setAppId(model.appId);
        wx.init();
        wx.pay(req, new IWXAPI.Listener() {
            @Override
            public void onComplete(Bundle answer) {
                answer(model, STATUS_PAID, "", listener);
            }

            @Override
            public void onError(int code, String message) {
                boolean cancelled = code == IWXAPI.ERR_USER_CANCEL || code == IWXAPI.ERR_NOT_INSTALLED;
                answer(model, cancelled ? STATUS_CANCELLED : STATUS_FAILED, message, listener);
            }
        });
    }

    private void answer(final SubmitOrderModel model, String status, String memo, final OnPayListener listener) {
        model.pay_result = "resultStatus={" + status + "};memo={" + (memo == null ? "" : memo) + "};result={}";
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(model);
            }
        });
    }
}

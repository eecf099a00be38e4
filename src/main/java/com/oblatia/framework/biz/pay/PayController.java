package com.oblatia.framework.biz.pay;

import android.app.Activity;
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

/**
 * Pays an order with an outside billing service: type 1 through the Alibaba trade service
 * (Alipay), any other type through WeChat. The listener gets the order back with pay_result in
 * the Alipay form "resultStatus={code};memo={text};result={}", where 9000 is paid, 6001 cancelled
 * or impossible, 4000 failed. Only the service can report a payment as made.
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
     * WeChat takes the order only when it is installed; this build has no WeChat pay request to
     * hand an installed WeChat, so the order stays unpaid either way.
     */
    private void payByWechat(SubmitOrderModel model, OnPayListener listener) {
        WexinPayUtil wx = WexinPayUtil.getInstance();
        wx.setAppId(model.appId);
        wx.init();
        if (!wx.isWXAppInstalled()) {
            answer(model, STATUS_CANCELLED, "微信未安装", listener);
        } else {
            answer(model, STATUS_FAILED, "微信支付不可用", listener);
        }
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

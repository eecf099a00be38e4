/*
 * Runs in-app recharge: an order is either created through the recharge model or handed in as
 * JSON, parsed with Gson into a ReChargeDo, then routed by pay method to Alipay, WeChat or an
 * immediate coin success. Payment outcomes reach the app as local broadcasts carrying a message
 * and a numeric status, while cancel results go back to a React Native callback as JSON strings.
 * The Alipay and WeChat paths need the presenter's own context to be an Activity, and the static
 * partner id is shared by all instances.
 */
package com.oblatia.ecobase.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.entitys.PayResultDo;
import com.oblatia.ecobase.entitys.ReChargeDo;
import com.oblatia.ecobase.model.RechargeModel;
import com.oblatia.ecobase.model.abs.IRechargeModel;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.framework.biz.pay.OnPayListener;
import com.oblatia.framework.biz.pay.PayController;
import com.oblatia.framework.biz.pay.SubmitOrderModel;
import com.oblatia.sdk.core.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Description : 充值相关的逻辑处理
 * PackageName : com.oblatia.ecobase.presenter
 */

public class RechargePresenter extends AbsPresenter
{
    //支付方式
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_COIN = 3;
    String tag = getClass().getSimpleName();//获取当前类的简写过的名字，用于打印日志；
    Gson gson = new Gson();
    /**
     * Static, so every presenter reads and overwrites the same value; onOrderResult replaces it
     * with each incoming order number.
     */
    public static String partnerId = "YOUR_ALIPAY_PARTNER_ID";//用于唯一标式自动订单号，以此校验订单；

    // 支付宝订单信息示例
    public String sampleOrderInfo = "partner=\"YOUR_ALIPAY_PARTNER_ID\"&seller_id=\"seller@shop.example\"&out_trade_no=\"1-PD-cf426c6188000000\"&subject=\"测试商品\"&body=\"测试商品秒杀\"&total_fee=\"0.01\"&notify_url=\"http://dev.paycenter.example/alipayNotify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"&sign=\"UmBKycXBd%2BBixgZaoLvKXrsdLQn9nMarD1bdo%2Fx%2Bu74ydY6Vnvkapm4KzmMOBv6jbUY%2BYjc8y6GYkKzqla%2FvgvUmHb%2FhtgmEDkMnE9jpfNkVb%2BMq8oDgobEA2QRC9HTCPYfKYSPr57SSIi7JpZ%2F9MfddlPeeSrA%2B7fUk0dE9fkk%3D\"&sign_type=\"RSA\"";
    // 支付宝支付结果示例
    public String samplePayResult = "resultStatus={9000};memo={};result={partner=\"YOUR_ALIPAY_PARTNER_ID\"&seller_id=\"seller@shop.example\"&out_trade_no=\"1-PD-d0b1ff178c000000\"&subject=\"张三话费充值\"&body=\"张三话费充值\"&total_fee=\"0.01\"&notify_url=\"http://test.paycenter.example/alipayNotify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"60m\"&success=\"true\"&sign_type=\"RSA\"&sign=\"m2l9fsgDZsPLeUbbfBPApGFhfexvRnBXhUgb1IGYSqcmTVms484P4cw2IFAE+Bi11K4XxYCIskxGI3OPz0qKgQwQOnegEh5teEywuZfv2G/6TnedNClWqj2vK+FMvT7PC16itzx+XjWVfkovlkD0P1II44OShd1OfCaA0c+dslE=\"}";

    /**
     * Turns null into an empty string, so callers never get null, even after setPartnerId(null).
     */
    public static String getPartnerId()
    {
        if (partnerId == null)
        {
            partnerId = "";
        }
        return partnerId;
    }

    public static void setPartnerId(String partnerId)
    {
        RechargePresenter.partnerId = partnerId;
    }

    public RechargePresenter(Context context, IBaseView view)
    {
        super(context, view);
    }

    /**
     * Builds a fixed demo order in which only the pay method varies, e.g. payType 2 puts
     * pay_method "2"; the TreeMap hands the parameters to the model with keys in ascending order.
     */
    public void startRecharge(Context context, int payType)
    {
        TreeMap<String, String> szParameterMap = new TreeMap<String, String>();//保持排序
        szParameterMap.put("coin_amount", "10");
        szParameterMap.put("coin_rate", "10");
        szParameterMap.put("denomination_price", "5");
        szParameterMap.put("order_amount", "4");
        szParameterMap.put("pay_method", payType + "");
        szParameterMap.put("recharge_phone", "13800000000");
        szParameterMap.put("sku_id", "20750");
        createOrderAndPay(context, payType, szParameterMap);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered there for this action in
     * this process get it; status 1 goes with success messages, 2 with failures, and 3 with the
     * 6001 result code.
     */
    private void sendPayCallback(Context context, String msg, int status)
    {
        Intent i = new Intent("com.oblatia.paycallback");
        i.setPackage(context.getPackageName());
        i.putExtra("message", msg);
        i.putExtra("status", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    public void createOrderAndPay(final Context context, final int payType, Map<String, String> parms)
    {
        // The result arrives later through LoadCallBack, and loadFail forwards the server's error
        // text with status 2.
        rechargeModel.createOrder(parms, new LoadCallBack<String>()
        {
            public void loadSyccess(String data)
            {

                ReChargeDo rcd = null;
                try
                {
                    // A Gson parse failure broadcasts a failure and returns, so no payment starts
                    // without a parsed order.
                    rcd = gson.fromJson(data, ReChargeDo.class);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    sendPayCallback(context, "支付失败", 2);
                    return;
                }
                Log.i(tag, "loadSyccess: data = " + data);
                if (payType == PAY_TYPE_ALIPAY)//支付宝支付
                {
                    payWithAlipay(context, rcd);
                } else if (payType == PAY_TYPE_WECHAT)//微信支付
                {
                    payWithWeChat(rcd);
                } else//其余方式按柚币支付处理
                {
                    // Any pay type other than 1 or 2, including PAY_TYPE_COIN, is reported as a
                    // success at once, with no further payment call.
                    sendPayCallback(context, "柚币支付成功!", 1);
                }
            }

            @Override
            public void loadFail(int code, String error)
            {
                Log.i(tag, "loadFail: code = " + code + "  msg = " + error);
                sendPayCallback(context, error, 2);
            }
        });
    }

    public void onOrderResult(Context context, String data)
    {
        try
        {
            // Expects the order wrapped in an object whose NativeMap field holds the ReChargeDo;
            // that order's number then becomes the shared partner id.
            ReChargeDo rcd = gson.fromJson(data, ReChargeDo.ReChargeDoJson.class).NativeMap;
            setPartnerId(rcd.order_sn);
            Log.i(tag, "loadSyccess: data = " + data);
            // Pay methods other than 1 and 2 fall through without sending any broadcast.
            if (rcd.pay_method == PAY_TYPE_ALIPAY)
            {
                payWithAlipay(context, rcd);
            } else if (rcd.pay_method == PAY_TYPE_WECHAT)
            {
                payWithWeChat(rcd);
            }
        } catch (Exception e)
        {
            // Any exception in this block, including one thrown by the pay calls, ends in a single
            // failure broadcast.
            e.printStackTrace();
            sendPayCallback(context, "支付失败", 2);
        }
    }

    /**
     * Each outcome invokes the React Native callback exactly once with a string from
     * buildResultJson: status true with the server data, or false with the error text.
     */
    public void cancelOrder(String orderID, final Callback responseCallback)
    {
        rechargeModel.cancelOeder(orderID, new LoadCallBack<String>()
        {
            public void loadSyccess(String data)
            {
                logCancelResponse(data);
                responseCallback.invoke(buildResultJson(data, true));
            }

            public void logCancelResponse(String data)
            {
                Log.i(tag, "loadSyccess: data = " + data);
            }

            @Override
            public void loadFail(int code, String error)
            {
                Log.i(tag, "loadFail: code = " + code + "  msg = " + error);
                responseCallback.invoke(buildResultJson(error, false));
            }
        });
    }

    /**
     * Sends the raw pay result string to the server; both outcomes are only logged and nothing is
     * broadcast.
     */
    public void submitPayResult(String orderID, String payResult)
    {
        rechargeModel.submotPayResult(orderID, payResult, new LoadCallBack<String>()
        {
            public void loadSyccess(String data)
            {
                logPayResultResponse(data);

            }

            public void logPayResultResponse(String data)
            {
                Log.i(tag, "loadSyccess: data = " + data);
            }

            @Override
            public void loadFail(int code, String error)
            {
                Log.i(tag, "loadFail: code = " + code + "  msg = " + error);
            }
        });
    }

    /**
     * Initialized when the presenter is constructed, so it is ready before any method runs, even
     * though it is declared below them.
     */
    IRechargeModel rechargeModel = new RechargeModel();

    private void handleRechargeResult(int payType, ReChargeDo rcd)
    {
        Log.i(tag, "loadSyccess: data = " + rcd);
        if (payType == PAY_TYPE_ALIPAY)
        {

        } else if (payType == PAY_TYPE_WECHAT)//微信支付跳转页面
        {
            payWithWeChat(rcd);
        }
    }

    private void payWithAlipay(Context context, ReChargeDo rcd)
    {
        SubmitOrderModel model = rcd.changeSubmitOrderModel(PAY_TYPE_ALIPAY);
        // The presenter's own context is cast here, so a presenter built with a non-Activity
        // context throws ClassCastException; the context argument is used only for the broadcasts.
        Activity activity = (Activity) getContext();
        final Context finalContext = context;
        PayController.a().a(activity, PAY_TYPE_ALIPAY, model, new OnPayListener()
        {
            public void onResult(SubmitOrderModel model)
            {
                // The raw result goes to the server before its status is classified, whatever that
                // status turns out to be.
                submitPayResult(model.order_sn, model.pay_result);
                PayResultDo prd = new PayResultDo(model.pay_result);
                if (prd != null)
                {
                    if (!TextUtils.isEmpty(prd.resultStatus))
                    {
                        // Worked example: resultStatus "9000" gives status 1 and "6001" gives
                        // status 3, while "4000" or an empty status falls through to status 2;
                        // each path sends exactly one broadcast, carrying the memo text.
                        int jj = Integer.valueOf(prd.resultStatus);
                        if (jj == 9000)
                        {
                            sendPayCallback(finalContext, prd.memo, 1);
                            return;
                        } else if (jj == 6001)
                        {
                            sendPayCallback(finalContext, prd.memo, 3);
                            return;
                        }
                    }
                    sendPayCallback(finalContext, prd.memo, 2);
                } else
                {
                    sendPayCallback(finalContext, "支付失败", 2);
                }
            }
        });
    }

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context that was passed in.
     */
    IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), BeanManager.getInstance().getWX_APP_ID(), false);

    private void payWithWeChat(ReChargeDo rcd)
    {
        SubmitOrderModel model = rcd.changeSubmitOrderModel(PAY_TYPE_WECHAT);
        if (wxApi == null)
        {
            wxApi = WXAPIFactory.createWXAPI(getContext(), model.appId);
        }
        // Without WeChat installed, only a toast is shown and no pay broadcast is sent, so
        // broadcast listeners hear nothing for this attempt.
        if (wxApi.isWXAppInstalled())
        {
            Activity activity = (Activity) getContext();
            PayController.a().a(activity, PAY_TYPE_WECHAT, model, new OnPayListener()
            {
                @Override
                public void onResult(SubmitOrderModel model)
                {
                }
            });
        } else
        {
            ToastUtils.showRes(getContext(), R.string.unInstall_weichat_pay);
        }
    }


    /**
     * 构造交易结果返回给 h5JSON 接口
     */
    public String buildResultJson(String msg, boolean status)
    {
        String returnJson;
        try
        {
            // JSONObject.put can throw JSONException, in which case the fixed fallback is
            // returned, and its status is the string "false" rather than a boolean; e.g. ("ok",
            // true) normally yields status true and msg "ok".
            JSONObject rj = new JSONObject();
            rj.put("status", status);
            rj.put("msg", msg);
            returnJson = rj.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
            returnJson = "{\"status\":\"false\",\"msg\":\"支付失败!\"}";
        }
        return returnJson;
    }

    /**
     * @return 返回给 H5 的 uri
     */
    public String getPayUri(int payType, ReChargeDo rcd)
    {
        StringBuffer s = new StringBuffer("oblatia:///pay");
        return s.toString();
    }
}

/*
 * Creates recharge orders through IRechargeModel and parses the order JSON with Gson into a
 * ReChargeDo. It then hands the order to PayController for Alipay (method 1) or WeChat (method 2);
 * any other method reports success with a coin-payment message. Outcomes go back to a React Native
 * Callback as JSON strings from buildResultJson, with the fields status and msg. After an Alipay
 * payment, the raw result is sent to the server through submitPayResult before the callback fires.
 */
package com.quavolix.ecoucoin.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.ecoucoin.entitys.PayResultDo;
import com.quavolix.ecoucoin.entitys.ReChargeDo;
import com.quavolix.ecoucoin.model.RechargeModel;
import com.quavolix.ecoucoin.model.abs.IRechargeModel;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.framework.biz.pay.OnPayListener;
import com.oblatia.framework.biz.pay.PayController;
import com.oblatia.framework.biz.pay.SubmitOrderModel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class RechargePresenter extends AbsPresenter {
    String tag = getClass().getSimpleName();

    Gson gson = new Gson();

    IRechargeModel rechargeModel = new RechargeModel();

    public RechargePresenter(Activity activity, IBaseView view) {
        super(activity, view);
    }

    /**
     * Builds a fixed set of order parameters in a TreeMap, so keys are kept in sorted order. It
     * creates the order with a null callback, so no caller receives the outcome.
     */
    public void submitRecharge(int payMethod) {
        Map<String,String> params = new TreeMap<>();
        params.put("coin_amount", "10");
        params.put("coin_rate","10");
        params.put("denomination_price", "5");
        params.put("order_amount", "4");
        params.put("pay_method", payMethod+"");
        params.put("recharge_phone", "13800000000");
        params.put("sku_id", "20750");
        createRechargeOrder(payMethod,params,null);
    }

    /**
     * The model replies with a JSON string. A parse exception, or a null parse for methods 1 and
     * 2, invokes the callback with a failure message. loadFail forwards the server message with
     * status false. Every invoke here is guarded, so callback may be null.
     */
    public void createRechargeOrder(final int payMethod,Map<String,String> params, final Callback callback) {
        rechargeModel.createOrder(params, new LoadCallBack() {
            @Override
            public void loadSyccess(Serializable data) {
                handleResult((String) data);
            }

            public void handleResult(String data) {
                ReChargeDo rcd = null;
                try {
                    // Gson returns null for null or empty input instead of throwing, which is why
                    // rcd is checked for null below.
                    rcd = gson.fromJson(data, ReChargeDo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.invoke(buildResultJson("支付失败",false));
                    }
                    return;
                }
                Log.i(tag, "loadSyccess: data = " + data);
                // For methods other than 1 and 2, rcd is never used, so a null parse still reaches
                // the success branch.
                if((payMethod == 1 || payMethod == 2) && rcd == null){
                    if(callback != null){
                        callback.invoke(buildResultJson("支付失败",false));
                    }
                    return;
                }
                if(payMethod == 1){//支付宝
                    payByAlipay(rcd, callback);
                }else if(payMethod == 2){//微信
                    payByWechat(rcd);
                }else{
                    if(callback != null){
                        callback.invoke(buildResultJson("柚币支付成功!",true));
                    }
                }
            }

            @Override
            public void loadFail(int code, String msg) {
                Log.i(tag, "loadFail: code = " + code + "  msg = " + msg);
                if(callback != null){
                    callback.invoke(buildResultJson(msg,false));
                }
            }
        });
    }

    /**
     * Unlike createRechargeOrder, this invokes callback without a null check, so callers must pass
     * one. On success, msg carries the server's raw reply string.
     */
    public void cancelOrder(String orderId, final Callback callback) {
        rechargeModel.cancelOeder(orderId, new LoadCallBack() {

            @Override
            public void loadSyccess(Serializable data) {
                handleResult((String) data);
                callback.invoke(buildResultJson((String) data, true));
            }

            public void handleResult(String data) {
                Log.i(tag, "loadSyccess: data = " + data);
            }

            @Override
            public void loadFail(int code, String msg) {
                Log.i(tag, "loadFail: code = " + code + "  msg = " + msg);
                callback.invoke(buildResultJson(msg, false));
            }
        });
    }
    /**
     * Reports a payment outcome for an order to the server; both success and failure are only
     * logged.
     */
    public void submitPayResult(String orderSn, String payResult) {
        rechargeModel.submotPayResult(orderSn, payResult,new LoadCallBack(){

            @Override
            public void loadSyccess(Serializable data) {
                handleResult((String) data);
            }

            public void handleResult(String data) {
                Log.i(tag, "loadSyccess: data = " + data);
            }

            @Override
            public void loadFail(int code, String msg) {
                Log.i(tag, "loadFail: code = " + code + "  msg = " + msg);
            }
        });
    }

    private void dispatchPayResult(int payMethod, ReChargeDo rcd) {
        Log.i(tag, "loadSyccess: data = " + rcd);
        if(payMethod == 1){//支付宝
            payByAlipay(rcd, null);
        }else if(payMethod == 2){//微信
            payByWechat(rcd);
        }
    }

    /**
     * Converts the order with type 1 and launches Alipay from the current activity. On the result,
     * it first reports order_sn and pay_result to the server, even with a null callback. Only then
     * does it parse pay_result into a PayResultDo for the caller.
     */
    private void payByAlipay(ReChargeDo rcd, final Callback callback) {
        SubmitOrderModel model = rcd.changeSubmitOrderModel(1);
        // getContext() must return an Activity here, or the cast throws ClassCastException.
        Activity activity = (Activity) getContext();
        PayController.a().a(activity, 1, model, new OnPayListener() {
            @Override
            public void onResult(SubmitOrderModel model) {
                submitPayResult(model.order_sn, model.pay_result);
                if(callback != null){
                    PayResultDo prd = new PayResultDo(model.pay_result);//支付宝结果需解析
                    if(prd != null){
                        // A resultStatus of exactly 9000 maps to status true; an empty or any
                        // other status gives false. In both cases memo is the message.
                        if(!TextUtils.isEmpty(prd.resultStatus) && prd.resultStatus.equals("9000")){
                            callback.invoke(buildResultJson(prd.memo,true));
                        }else{
                            callback.invoke(buildResultJson(prd.memo,false));
                        }
                    }
                }
            }
        });
    }

    /**
     * Field initializers run after super(activity, view) returns, so getContext() is called on a
     * base class that has already been constructed.
     */
    IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), BeanManager.getInstance().getWX_APP_ID(), false);

    /**
     * Converts the order with type 2 and launches WeChat payment. The listener ignores the result,
     * so no server report or callback follows from this path.
     */
    private void payByWechat(ReChargeDo rcd) {
        SubmitOrderModel model = rcd.changeSubmitOrderModel(2);
        Activity activity = (Activity) getContext();
        PayController.a().a(activity, 2, model, new OnPayListener() {
            @Override
            public void onResult(SubmitOrderModel model) {
                //此处不处理结果
            }
        });
    }
    /**
     *方便 rn层接受
     */
    public String buildResultJson(String msg,boolean status) {
        // Produces, for example, {"status":true,"msg":"ok"} with a real boolean. If building the
        // JSONObject throws, the fixed string below is returned instead, and there status is the
        // string "false".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status",status);
            jsonObject.put("msg",msg);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{\"status\":\"false\",\"msg\":\"支付失败!\"}";
    }

    public String payInfo = "partner=\"YOUR_PARTNER_ID\"&seller_id=\"seller@shop.example\"&out_trade_no=\"1-PD-cf426c6188000000\"&subject=\"测试商品\"&body=\"测试商品秒杀\"&total_fee=\"0.01\"&notify_url=\"http://dev.paycenter.example/alipayNotify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"&sign=\"YOUR_SIGN\"&sign_type=\"RSA\"";

}

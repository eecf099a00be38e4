package com.oblatia.framework.biz.pay;

import com.oblatia.framework.biz.VelmefenApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The app's link to WeChat, used for payment.
 */
public class WexinPayUtil {

    private static WexinPayUtil instance;

    private String appId;
    private IWXAPI api;

    public static synchronized WexinPayUtil getInstance() {
        if (instance == null) {
            instance = new WexinPayUtil();
        }
        return instance;
    }

    /**
     * Opens the link to WeChat, under the app id of the order being paid (if any).
     */
    public void init() {
        api = WXAPIFactory.createWXAPI(VelmefenApplication.getContext(), appId, false);
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Hands WeChat a pay request; the listener hears its answer.
     */
    void pay(PayReq req, IWXAPI.Listener listener) {
        if (api == null) {
            init();
        }
        api.pay(req, listener);
    }
}

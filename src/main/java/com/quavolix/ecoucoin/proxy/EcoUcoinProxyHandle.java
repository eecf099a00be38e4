package com.quavolix.ecoucoin.proxy;

import android.app.Activity;
import android.content.Context;

import com.quavolix.ecoucoin.ui.CoinMallActivity;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.quavolix.ecoucoin.ui.recharge.OrderConfirmActivity;
import com.quavolix.ecoucoin.ui.recharge.PayResultActivity;
import com.quavolix.ecoucoin.ui.recharge.UcoinRechargeActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.constants.EcoConstants;
import com.oblatia.ecobase.proxy.AbsHandle;
import com.oblatia.ecobase.statistics.UrlToLinkType;
import com.oblatia.framework.uriprotocol.UIInterpreter;

import java.util.Map;

import org.json.JSONObject;

/**
 * The coin pages' routes: "/youbi" opens the U-coin mall ({@link CoinMallActivity}; its parameter
 * "come_from" tells from where), "/youbi/session" a brand area, "/youbi/recharge",
 * "/recharge/orderConfirm" and "/recharge/payResult" the recharge screens; the screen gets the path
 * and the URI's parameters as the URI router gives them ("uri-call-path", "uri-call-param").
 * Registered by the shop's route entry (EcoProxyStubImp).
 */
public class EcoUcoinProxyHandle extends AbsHandle {
    public static ChangeQuickRedirect quickRedirect;

    public EcoUcoinProxyHandle() {
        setPath(0, UrlToLinkType.youbiPath);
        setPath(1, UrlToLinkType.youbiSessionPath);
        setPath(2, EcoConstants.RECHARGE_PATH);
        setPath(3, EcoConstants.RECHARGE_ORDER_CONFIRM_PATH);
        setPath(4, EcoConstants.RECHARGE_PAY_RESULT_PATH);
    }

    @Override
    public String getName() {
        // Unless a Robust patch claims this method, the name is the simple class name,
        // "EcoUcoinProxyHandle".
        return (quickRedirect == null || !PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 643)) ? getClass().getSimpleName() : (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 643);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void handle(Context context, String type, Map<String, String> map, JSONObject json) {
        // type is the URI's path; other paths are ignored.
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{context, type, map, json}, this, quickRedirect, false, 644)) {
            switch (type) {
                case UrlToLinkType.youbiPath:
                    open(context, CoinMallActivity.class, type, map);
                    break;
                case UrlToLinkType.youbiSessionPath:
                    open(context, SpecialConcertActivity.class, type, map);
                    break;
                case EcoConstants.RECHARGE_PATH:
                    open(context, UcoinRechargeActivity.class, type, map);
                    break;
                case EcoConstants.RECHARGE_ORDER_CONFIRM_PATH:
                    open(context, OrderConfirmActivity.class, type, map);
                    break;
                case EcoConstants.RECHARGE_PAY_RESULT_PATH:
                    open(context, PayResultActivity.class, type, map);
                    break;
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, type, map, json}, this, quickRedirect, false, 644);
        }
    }

    private static void open(Context context, Class<? extends Activity> screen, String path, Map<String, String> map) {
        UIInterpreter.startScreen(context, screen, path, new JSONObject(map).toString());
    }
}

package com.oblatia.ecobase.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.proxy.model.BaseProxyDo;
import com.oblatia.ecobase.proxy.model.SaleChannelProxyDo;
import com.oblatia.framework.biz.ui.webview.ShowAliTaeCustomTitleInfo;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.umeng.analytics.MobclickAgent;

public class EcoActivityCtrl {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int defaultMode = 3;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static EcoActivityCtrl instance;
    private Gson gson;

    private EcoActivityCtrl() {
        initGson();
    }

    public static EcoActivityCtrl getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3951)) {
            return (EcoActivityCtrl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3951);
        } else if (instance == null) {
            instance = new EcoActivityCtrl();
        }
        return instance;
    }

    /**
     * Returns the cached Gson, building it through initGson when the field is null.
     */
    public Gson getGson() {
        return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3952)) ? this.gson == null ? initGson() : this.gson : (Gson) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3952);
    }

    private Gson initGson() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3953)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3953);
        }
        // Passing explicit modifiers replaces Gson's default exclusion list, so transient and
        // static have to be listed again next to final.
        GsonBuilder gsonBuilder = new GsonBuilder();
        // skip final, transient and static fields
        gsonBuilder.excludeFieldsWithModifiers(16, 128, 8);
        this.gson = gsonBuilder.create();
        return this.gson;
    }

    public void openSaleHome(Context context) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3954)) {
            // Only the application context is passed on, and this path carries no params suffix.
            EcoUcoinGlobalListener.getInstance().openUri(context.getApplicationContext(), "oblatia:///sale/home");
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 3954);
        }
    }

    public void openSaleSign(Context context) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3955)) {
            // The params value is a fixed precomputed string.

            EcoUcoinGlobalListener.getInstance().openUri(context.getApplicationContext(), "oblatia:///sale/sign?params=eyJjaGFubmVsX2lkIjoxLCJjaGFubmVsX3R5cGUiOjEsImNoYW5uZWxfbmFtZSI6IuafmuWtkOihlyJ9");
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 3955);
        }
    }

    public void openBrand(Context context) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3956)) {
            EcoUcoinGlobalListener.getInstance().openUri(context.getApplicationContext(), "oblatia:///brand?params=eyJpc191c2VfcHJvdG9jb2wiOnRydWUsImlteV9zaGFyZSI6MSwidHlwZSI6Mn0");
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 3956);
        }
    }

    public void openYoubi(Context context) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3957)) {
            // The params value is empty, so the page receives the query key with no encoded data.
            EcoUcoinGlobalListener.getInstance().openUri(context.getApplicationContext(), "oblatia:///youbi?params=");
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 3957);
        }
    }

    public void openEcoClassify(Context context) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3958)) {
            EcoUcoinGlobalListener.getInstance().openUri(context.getApplicationContext(), "oblatia:///sale/ecoClassify");
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 3958);
        }
    }

    public void openSaleChannel(Context context, String channel_name, int channel_id, int channel_type) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, channel_name, Integer.valueOf(channel_id), Integer.valueOf(channel_type)}, this, changeQuickRedirect, false, 3959)) {
            SaleChannelProxyDo channelProxyDo = new SaleChannelProxyDo();
            channelProxyDo.channel_name = channel_name;
            channelProxyDo.channel_id = channel_id;
            channelProxyDo.channel_type = channel_type;
            openUrlWithParams(context, "/sale/channel", channelProxyDo);

            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{context, channel_name, Integer.valueOf(channel_id), Integer.valueOf(channel_type)}, this, changeQuickRedirect, false, 3959);
    }

    /**
     * Unlike the sale pages, the activity itself is passed to openUri, and the title is always
     * turned into a params suffix by buildTitleParams.
     */
    public void openCart(Activity context, String tltle) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, tltle}, this, changeQuickRedirect, false, 3960)) {
            EcoUcoinGlobalListener.getInstance().openUri(context, "oblatia:///my/cart" + buildTitleParams(tltle));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, tltle}, this, changeQuickRedirect, false, 3960);
        }
    }

    public void openOrder(Activity context, String tltle) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, tltle}, this, changeQuickRedirect, false, 3961)) {
            EcoUcoinGlobalListener.getInstance().openUri(context, "oblatia:///my/order" + buildTitleParams(tltle));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, tltle}, this, changeQuickRedirect, false, 3961);
        }
    }

    public void openUrlWithParams(Context context, String url, BaseProxyDo mBaseProxyDo) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, url, mBaseProxyDo}, this, changeQuickRedirect, false, 3962)) {
            String openUri = "oblatia://" + url + encodeParams(mBaseProxyDo);
            EcoUcoinGlobalListener.getInstance().openUri(context, openUri);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{context, url, mBaseProxyDo}, this, changeQuickRedirect, false, 3962);
    }

    /**
     * Gson writes the object's fields that are not static, transient or final, and Base64Encoder
     * encodes that JSON. Any exception is printed and yields "", so the caller still opens the
     * URI, just without params.
     */
    public String encodeParams(BaseProxyDo mBaseProxyDo) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mBaseProxyDo}, this, changeQuickRedirect, false, 3963)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mBaseProxyDo}, this, changeQuickRedirect, false, 3963);
        }
        String params = "";
        if (mBaseProxyDo == null) {
            return params;
        }
        try {
            return "?params=" + Base64Encoder.encode(getGson().toJson(mBaseProxyDo));
        } catch (Exception e) {
            e.printStackTrace();
            return params;
        }
    }

    public String buildTitleParams(String tltle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{tltle}, this, changeQuickRedirect, false, 3964)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tltle}, this, changeQuickRedirect, false, 3964);
        }
        // A null title becomes "" so the JSON carries an empty tltle field; Gson leaves null
        // fields out by default.
        if (TextUtils.isEmpty(tltle)) {
            tltle = "";
        }
        String params = "";
        try {
            // Unlike encodeParams, a suffix is built even for an empty title, so openCart and
            // openOrder pass params unless encoding throws.
            BaseProxyDo mBaseProxyDo = new BaseProxyDo();
            mBaseProxyDo.tltle = tltle;
            return "?params=" + Base64Encoder.encode(getGson().toJson(mBaseProxyDo));
        } catch (Exception e) {
            e.printStackTrace();
            return params;
        }
    }

    public void openCartPage(Activity activity, int statType, int tae_inside) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{activity, Integer.valueOf(statType), Integer.valueOf(tae_inside)}, this, changeQuickRedirect, false, 3965)) {
            // A statType of 0 logs one event name, and any other value logs the other.
            MobclickAgent.onEvent(activity, statType == 0 ? "zxtm-gwc" : "zxtm-wdgwc");
            // A tae_inside of 2 opens the cart URL from BeanManager through
            // EcoController.jumpActivity; any other value opens the cart through AliTaeUtil.
            if (tae_inside == 2) {
                EcoController.getInstance(activity).jumpActivity(activity, 10018, BeanManager.getInstance().getEBMyCartUrl(activity), "", 0, "", 0);
            } else {
                AliTaeUtil.openMyCart(activity, null);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{activity, Integer.valueOf(statType), Integer.valueOf(tae_inside)}, this, changeQuickRedirect, false, 3965);
        }
    }

    public void openOrderList(Activity activity) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3966)) {
            MobclickAgent.onEvent(activity, "zxtm-wddd");
            // The event is logged before the order page opens, and the title-info flag is set only
            // after openMyOrders returns.
            AliTaeUtil.openMyOrders(activity, 0, true, null);
            ShowAliTaeCustomTitleInfo.getInstance().setIsShowEcoTaeOderButtom(true);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{activity}, this, changeQuickRedirect, false, 3966);
    }
}

/*
 * Sends an in-app link to the matching screen based on its path. "/reactnative" links are mapped
 * to native routes by module name, order and item-detail links go to AliTaeUtil, and "/ebweb"
 * links first report their sourceID. parseReactModel decodes the link's parameters into a
 * ReactModel with Gson, trying the URL-safe Base64 form first and the plain parameter form second.
 * EcoWebViewClientManager uses it as well. Both methods consult the static patchRedirect before
 * their own logic.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.model.ReactModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面跳转逻辑辅助类
 *
 */
public class JumpManager {
    /**
     * 电商拉起跳转
     *
     * @param context
     * @param url
     */
    public static void openUrl(final Context context, String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, url}, null, patchRedirect, true, 3607)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, url}, null, patchRedirect, true, 3607);
            return;
        }
        // Each known path is handled on its own branch. Anything unmatched goes to openUri
        // unchanged.
        String path = ParseUtils.getPath(url);
        if ("/reactnative".equals(path)) {
            ReactModel model = parseReactModel(url);
            // If no model can be parsed, this branch opens nothing, unlike unmatched paths.
            if (model != null) {
                if ("Search".equals(model.moduleName)) {
                    // 搜索
                    url = url.replace("/reactnative", "/search");
                } else if ("OrderConfirm".equals(model.moduleName)) {
                    // 立即充值
                    url = url.replace("/reactnative", "/recharge/orderConfirm");
                } else if ("PayResult".equals(model.moduleName)) {
                    // 支付结果
                    url = url.replace("/reactnative", "/recharge/payResult");
                } else if ("NewMember".equals(model.moduleName)) {
                    // 新人优选
                    url = url.replace("/reactnative", "/sale/newMember");
                }
                // Known module names open their native path; any other module name still opens the
                // original "/reactnative" URL.
                EcoUcoinGlobalListener.getInstance().openUri(context, url);
            }
        } else if ("/myOrder".equals(path)) {
            // 订单页面
            // 淘宝订单
            EcoStatisticsManager.getInstance().flushContext("033000000");
            AliTaeUtil.openMyOrders(context, 0, true, null);
        } else if ("/ebweb".equals(path)) {
            // 带入sourceID
            JSONObject jsonParams = EcoStringUtils.parseParamsJson(url);
            // sourceID keeps its initial value when the key is missing, so the catch branch still
            // sends a statistics call before the page opens.
            String sourceID = "";
            try {
                sourceID = jsonParams.getString("sourceID");
                EcoStatisticsManager.getInstance().sendStatisticsById(context, sourceID);
            } catch (JSONException e) {
                e.printStackTrace();
                EcoStatisticsManager.getInstance().sendStatisticsById(context, sourceID);
            }
            // 内嵌h5
            EcoUcoinGlobalListener.getInstance().openUri(context, url);
        } else if ("/tae/item/detail".equals(path)) {
            JSONObject jsonParams = EcoStringUtils.parseParamsJson(url);
            String itemId = EcoStringUtils.getJsonString(jsonParams, "item_id");
            boolean is_novice_only = EcoStringUtils.getJsonBoolean(jsonParams, "is_novice_only");
            int shop_type = EcoStringUtils.getJsonInt(jsonParams, "shop_type");
            // The numeric shop_type from the link is turned into a display name that is passed
            // along to both detail openers.
            String shopTypeName = AliTaeUtil.getShopTypeName(shop_type);
            // is_novice_only selects the novice detail page, which also receives the link's
            // "module_name"; the other arguments are the same on both branches.
            if (is_novice_only) {
                AliTaeUtil.openNoviceItemDetail(context, itemId, shop_type, 2, shopTypeName, "", EcoStringUtils.getJsonString(jsonParams,"module_name"), true);
            } else {
                AliTaeUtil.openItemDetail(context, itemId, shop_type, 2, shopTypeName, "", true);
            }
        } else {
            EcoUcoinGlobalListener.getInstance().openUri(context, url);
        }
    }

    /**
     * 解析url为ReactModel对象
     *
     * @param url
     * @return
     */
    public static ReactModel parseReactModel(String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, 3608)) {
            return (ReactModel) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, 3608);
        }
        Gson gson = new Gson();
        ReactModel reactModel = null;
        try {
            // Gson.fromJson returns null for null or empty input, so a non-null model here means
            // the Base64 form decoded and parsed.
            reactModel = gson.fromJson(ParseUtils.decodeUrlBase64Params(url), ReactModel.class);
            if (reactModel != null) {
                return reactModel;
            }
        } catch (Exception e) {
            // If this second parse also fails, the link is ignored and null is returned.
            try {
                reactModel = gson.fromJson(ParseUtils.decodeParams(url), ReactModel.class);
            } catch (Exception e2) {
                reactModel = null;
            }
            return reactModel;
        }
        // Reached when the Base64 attempt returned null without throwing; it runs the same
        // plain-parameter retry as the catch branch above.
        try {
            reactModel = gson.fromJson(ParseUtils.decodeParams(url), ReactModel.class);
        } catch (Exception e) {
            reactModel = null;
        }
        return reactModel;
    }


    /**
     * Static hook that is set from outside this class; while it is null, both methods run their
     * own bodies.
     */
    public static ChangeQuickRedirect patchRedirect;
}

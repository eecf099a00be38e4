/*
 * Rewrites "/reactnative" hybrid links into native route paths and turns statistics links into
 * coded click or exposure events. mapReactNativeUrl reads the path through ParseUtils and the
 * module name through JumpManager.parseReactModel. The two report methods decode the URL's
 * parameters into JSON, read three integer ids and a flat string map from the "param" object, and
 * pass them to the shared EcoStatisticsManager singleton. Each public method first checks the
 * static patchRedirect and, if a patch claims the call, returns the patch's result instead of
 * running its own body.
 */
package com.oblatia.ecobase.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.model.ReactModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.ParseUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电商雷达WebViewClient辅助类
 *
 */
public class EcoWebViewClientManager {
    /**
     * 混合部分接口转换
     *
     * @param url
     * @return
     */
    public static String mapReactNativeUrl(String url) {
        // When patchRedirect is set and PatchProxy supports call id 3604, the patched
        // implementation replaces this whole body.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, 3604)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, 3604);
        }
        // Only a path exactly equal to "/reactnative" is rewritten; any other URL is returned as
        // given.
        if ("/reactnative".equals(ParseUtils.getPath(url))) {
            ReactModel model = JumpManager.parseReactModel(url);
            if (model != null) {
                if ("Search".equals(model.moduleName)) {// 搜索
                    url = url.replace("/reactnative", "/search");
                } else if ("OrderConfirm".equals(model.moduleName)) {// 立即充值
                    url = url.replace("/reactnative", "/recharge/orderConfirm");
                } else if ("PayResult".equals(model.moduleName)) {// 支付结果
                    url = url.replace("/reactnative", "/recharge/payResult");
                }
            }
        }
        return url;
    }

    /**
     * 上报点击统计事件
     *
     * @param urlString
     */
    public static void reportClickStatistics(final String urlString) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{urlString}, null, patchRedirect, true, 3605)) {
            PatchProxy.accessDispatchVoid(new Object[]{urlString}, null, patchRedirect, true, 3605);
            return;
        }
        // A parse or lookup failure raises JSONException, which is caught below, so no event is
        // sent.
        String params = ParseUtils.decodeParams(urlString);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            int source_id = StringUtils.getJsonInt(jsonObject, "source_id");
            int model_id = StringUtils.getJsonInt(jsonObject, "model_id");
            int position_id = StringUtils.getJsonInt(jsonObject, "position_id");
            JSONObject p = StringUtils.getJsonObject(jsonObject, "param");
            Map<String, String> param = new HashMap<>();
            if (p != null) {
                Iterator<String> it = p.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Each value under "param" is flattened with toString, so numbers and nested
                    // objects arrive as their string form under their original key.
                    param.put(key, p.get(key).toString());
                }
            }
            EcoStatisticsManager.getInstance().sendCodedStatisticsNow(source_id, model_id, position_id, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报曝光统计事件
     *
     * @param urlString
     */
    public static void reportExposureStatistics(final String urlString) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{urlString}, null, patchRedirect, true, 3606)) {
            PatchProxy.accessDispatchVoid(new Object[]{urlString}, null, patchRedirect, true, 3606);
            return;
        }
        String params = ParseUtils.decodeParams(urlString);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            int source_id = StringUtils.getJsonInt(jsonObject, "source_id");
            int model_id = StringUtils.getJsonInt(jsonObject, "model_id");
            int position_id = StringUtils.getJsonInt(jsonObject, "position_id");
            JSONObject p = StringUtils.getJsonObject(jsonObject, "param");
            Map<String, String> param = new HashMap<>();
            if (p != null) {
                Iterator<String> it = p.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    param.put(key, p.get(key).toString());
                }
            }
            // This method differs from reportClickStatistics only here, by calling
            // sendCodedStatisticsNoFlag instead of sendCodedStatisticsNow.
            EcoStatisticsManager.getInstance().sendCodedStatisticsNoFlag(source_id, model_id, position_id, param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static hook that is set from outside this class; while it is null, the method bodies above
     * run normally.
     */
    public static ChangeQuickRedirect patchRedirect;
}

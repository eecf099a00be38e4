/*
 * Fetches remote switch and text configuration in the background and writes each entry into Pref,
 * where other code reads it. loadTaeConfig queues a ThreadUtil task that requests the config
 * through EcoHttpManager and records on the singleton whether the request succeeded. On success,
 * the task passes the JSON text to parseTaeConfig on the same worker thread. parseTaeConfig walks
 * a JSON array of objects keyed by "type", storing a boolean "status" or values from a nested
 * "data" object under fixed preference keys, and calls downloadRnBundles when that type is
 * enabled. Static flags survive between calls and shape later parses.
 */
package com.oblatia.ecobase.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.utils.DownLoadUtils;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TeaConfig配置请求
 */


public class EcoTeaConfigHelper {
    /**
     * Non-null only when a Robust patch is loaded; then each method here forwards its arguments to
     * PatchProxy instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static EcoTeaConfigHelper instance;
    /**
     * While true, every typed entry that is not more_item_switch writes false to that preference.
     * It turns false once the type is seen, and nothing here sets it back, so later parses in the
     * same process stop writing that default.
     */
    private static boolean moreItemSwitchPending = true;
    private static boolean tabSwitchPending = true;
    /**
     * Same scheme as moreItemSwitchPending, applied to the second switch key handled at the top of
     * the loop.
     */
    private static boolean keplerSwitchPending = true;
    /**
     * Combined with brandSpecialDotReady only at the end of parseTaeConfig; neither value alone is
     * written to Pref.
     */
    public static boolean brandSpecialDotStatus = false;//tea控制返回的品牌特秒开关
    /**
     * Read but never assigned in this class, so its false default keeps the stored
     * brand_special_dot_config false until other code sets it.
     */
    public static boolean brandSpecialDotReady = false;//当前是满足品牌特秒

    /**
     * Held in memory only; saveBottomTab also writes the same values to Pref, which outlive the
     * process.
     */
    private String bottomTabTitle;
    private String bottomTabImage;
    /**
     * Overwritten by every config request with that result's success flag, so it reflects only the
     * latest attempt.
     */
    private boolean taeConfigSuccess = false;             //taeConfig请求是否成功

    public static EcoTeaConfigHelper getInstance() {

        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3560)) {
            return (EcoTeaConfigHelper) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3560);
        } else {
            // Created on the first call; later calls return the same object.
            if (instance == null) {
                instance = new EcoTeaConfigHelper();
            }

            return instance;
        }


    }


    public String getBottomTabImage() {
        return bottomTabImage;
    }

    public void setBottomTabImage(String bottomTabImage) {
        this.bottomTabImage = bottomTabImage;
    }

    public String getBottomTabTitle() {
        return bottomTabTitle;
    }

    public void setBottomTabTitle(String bottomTabTitle) {
        this.bottomTabTitle = bottomTabTitle;
    }


    /**
     * 获取各种开关 /文案配置
     */
    public static void loadTaeConfig(final Context context) {


        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 3561)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, patchRedirect, true, 3561);
        } else {
            // Error-level logs with millisecond timestamps mark when the request is queued, starts
            // and ends.
            Log.e("EcoTeaConfigHelper", "getTaeConfig: TaeConfig start " + System.currentTimeMillis());

            // The task captures the caller's context and keeps it until the request and parse
            // finish.
            ThreadUtil.addTask(context, false, null, new ThreadUtil.ITasker() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object onExcute() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3559)) {
                        return PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3559);
                    } else {
                        Log.e("EcoTeaConfigHelper", "getTaeConfig: onExcute start " + System.currentTimeMillis());
                        // The third argument is null here, and the reply comes back directly on
                        // this worker thread.
                        HttpResult result = EcoHttpManager.getInstance().getRecommendItems(new HttpHelper(), context, null);
                        // Recorded before parsing, so isTaeConfigSuccess can report true while the
                        // preferences are still being written.
                        EcoTeaConfigHelper.getInstance().setTaeConfigSuccess(result.isSuccess());
                        Log.e("EcoTeaConfigHelper", "getTaeConfig: onExcute end " + System.currentTimeMillis() + "  result = " + result.toString());
                        if (result.isSuccess()) {
                            Object object = result.getResult();
                            // A successful result that is not a String is dropped without a log
                            // line.
                            if(object instanceof String) {
                                String json = (String) object;
                                Log.e("EcoTeaConfigHelper", "success--" + json);
                                parseTaeConfig(json, context);
                            }
                        } else {
                            Log.e("EcoTeaConfigHelper", "taeconfig fail");
                        }

                        return null;
                    }
                }

                @Override
                public void onFinish(Object o) {

                }
            });
        }



    }

    private static void parseTaeConfig(String json, Context context) {

        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{json, context}, null, patchRedirect, true, 3562)) {
            PatchProxy.accessDispatchVoid(new Object[]{json, context}, null, patchRedirect, true, 3562);
        } else {
            // A null or empty reply writes nothing, not even the combined brand flag at the end.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                // Text that is not a JSON array throws here, and the outer handler catches it, so
                // no preference is touched.
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray == null) {
                    return;
                }
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // Each entry has its own try, so one malformed entry is skipped while the rest
                    // are still applied; keys already written for that entry stay written.
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String type = StringUtils.getJsonString(jsonObject, "type");
                        boolean status = StringUtils.getJsonBoolean(jsonObject, "status");
                        // Entries without a type are skipped before the pending-default logic, so
                        // they never write defaults.
                        if (StringUtils.isNull(type)) {
                            continue;
                        }

                        // Example: on the first run,
                        // [{"type":"share_switch"},{"type":"more_item_switch","status":true}]
                        // makes the first entry store false and the second then store true. If the
                        // type never appears but other typed entries do, the value ends false.
                        if (type.equals("more_item_switch")) {
                            Pref.saveBoolean(context, "more_item_switch", status);
                            moreItemSwitchPending = false;
                        } else {
                            if (moreItemSwitchPending) {
                                Pref.saveBoolean(context, "more_item_switch", false);
                            }
                        }
                        if (type.equals("kepler_switch")) {
                            Pref.saveBoolean(context, "kepler_switch", status);
                            keplerSwitchPending = false;
                        } else {
                            if (keplerSwitchPending) {
                                Pref.saveBoolean(context, "kepler_switch", false);
                            }
                        }
                        // This check sits outside the else-if chain below. It updates
                        // brandSpecialDotStatus and the stored display time, while the combined
                        // flag is written only after the loop.
                        if ("brand_special_dot_config".equals(type)) {
                            brandSpecialDotStatus = status;
                            if (jsonObject.has("data")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // Example: ["10:00","22:00"] is stored as "10:00_22:00". A
                                // separator follows each non-empty value that is not last by
                                // index, so ["a","b",""] gives "a_b_" and ["a","","c"] gives
                                // "a_c". An absent or empty array leaves the stored value
                                // unchanged.
                                JSONArray dataArray = StringUtils.getJsonArray(dataObject, "display_time");
                                if (dataArray != null && dataArray.length() > 0) {
                                    int dLength = dataArray.length();
                                    StringBuilder sb = new StringBuilder();
                                    for (int j = 0; j < dLength; j++) {
                                        String time = dataArray.getString(j);
                                        if (!TextUtils.isEmpty(time)) {
                                            sb.append(time);
                                            if (j < dLength - 1) {
                                                sb.append("_");
                                            }
                                        }
                                    }
                                    Pref.saveString("display_time", sb.toString(), context);
                                }
                            }
                        }
                        if (type.equals("category_switch")) {//type=分类开关
                            Pref.saveBoolean(context, "eco_category_switch", status);

                        } else if (type.equals("share_switch")) {//type=分享开关
                            Pref.saveBoolean(context, "eco_share_switch", status);
                        } else if (type.equals("coin_order_list_h5_switch")) {//type= coin_order_list_h5_switch
                            try {
                                // A disabled switch or missing data clears the stored URL to an
                                // empty string, and so does any failure while reading data.
                                if (status && jsonObject.has("data")) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    Pref.saveString("coin_exchange_h5_url", StringUtils.getJsonString(dataObject, "url"), context);
                                } else {
                                    Pref.saveString("coin_exchange_h5_url", "", context);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Pref.saveString("coin_exchange_h5_url", "", context);
                            }
                        } else if (type.equals("shipping_address")) {
                            try {
                                // Unlike the other text entries, missing data leaves the stored
                                // URL untouched; only an exception clears it.
                                if (jsonObject.has("data")) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    Pref.saveString("shipping_address_url", StringUtils.getJsonString(dataObject, "shipping_address_url"), context);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Pref.saveString("shipping_address_url", "", context);
                            }
                        } else if (type.equals("brand_top_title")) {  //type=品牌特秒
                            try {
                                // Same rule as the URL entry above: a disabled switch, missing
                                // data or a failure stores an empty title.
                                if (status && jsonObject.has("data")) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    Pref.saveString("top_title", StringUtils.getJsonString(dataObject, "top_title"), context);
                                } else {
                                    Pref.saveString("top_title", "", context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Pref.saveString("top_title", "", context);
                            }
                        } else if (type.equals("coupon_switch")) {//type=coupon_switch
                            try {
                                // Both coupon texts are written or cleared together; on failure
                                // both are cleared, even one already written.
                                if (status && jsonObject.has("data")) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    Pref.saveString("coupons_top_title", StringUtils.getJsonString(dataObject, "top_title"), context);
                                    Pref.saveString("coupons_bottom_tab_title", StringUtils.getJsonString(dataObject, "bottom_tab_title"), context);
                                } else {
                                    Pref.saveString("coupons_top_title", "", context);
                                    Pref.saveString("coupons_bottom_tab_title", "", context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Pref.saveString("coupons_top_title", "", context);
                                Pref.saveString("coupons_bottom_tab_title", "", context);
                            }
                        } else if (type.equals("taokepid")) {//type=taokepid
                            // optString yields an empty string when id is missing. If data is
                            // present but is not an object, getJSONObject throws and the per-entry
                            // handler skips the entry, leaving the preference unchanged.
                            if (jsonObject.has("data")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                Pref.saveString("taokepid", dataObject.optString("id"), context);
                            } else {
                                Pref.saveString("taokepid", "", context);
                            }
                        } else if (type.equals("category_cart_switch")) {//type=购物车开关
                            Pref.saveBoolean(context, "category_cart_switch", status);
                        } else if (type.equals("index_category_switch")) {//type=首页分类开关
                            Pref.saveBoolean(context, "index_category_switch", status);
                        } else if (type.equals("category_search_switch")) {  //type=分类列表搜索开关
                            Pref.saveBoolean(context, "category_search_switch", status);
                        } else if (type.equals("sub_category_search_switch")) {  //type=搜索结果列表搜索开关
                            Pref.saveBoolean(context, "sub_category_search_switch", status);
                        } else if (type.equals("taobao_related_item_search_switch")) {  //type=淘宝相似商品推荐开关
                            Pref.saveBoolean(context, "taobao_related_item_search_switch", status);
                        } else if (type.equals("IMYRNView")) {  //type=RN相关

                            // The switch is stored first, so a failure in the download step still
                            // leaves it saved; bundles are fetched only when the switch is on and
                            // data exists.
                            Pref.saveBoolean(context, "rn_bundle_switch", status);
                            if (jsonObject.has("data")) {
                                if (status) {
                                    downloadRnBundles(context, jsonObject.getJSONObject("data"));
                                }

                            }
                        } else if (type.equals("banner_switch")) {
                            Pref.saveBoolean(context, "banner_switch", status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs once after the loop, even for an empty array. Both flags are static, so a
                // config without the brand entry reuses the status from an earlier parse.
                Pref.saveBoolean(context, "brand_special_dot_config", brandSpecialDotReady && brandSpecialDotStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private static void downloadRnBundles(Context context, JSONObject dataObject) {


        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, dataObject}, null, patchRedirect, true, 3563)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, dataObject}, null, patchRedirect, true, 3563);
        } else {
            if (dataObject == null) {
                return;
            }
            JSONArray listjsonArray = null;
            try {

                // Throws JSONException when "list" is missing or is not an array, and the catch
                // below then skips every download.
                listjsonArray = dataObject.getJSONArray("list");

                if (listjsonArray != null) {
                    for (int i = 0; i < listjsonArray.length(); i++) {
                        // An item that is not an object throws ClassCastException, which is not
                        // caught here. It reaches the per-entry handler in parseTaeConfig after
                        // earlier items have already gone to DownLoadUtils.
                        JSONObject obj = (JSONObject) listjsonArray.get(i);
                        String rnname = StringUtils.getJsonString(obj, "rnname");
                        String rnversion = StringUtils.getJsonString(obj, "rnversion");
                        String rnurl = StringUtils.getJsonString(obj, "rnurl");
                        // Called once per item in list order; note the version is passed before
                        // the name.
                        DownLoadUtils.download(context, rnversion, rnname, rnurl);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (listjsonArray != null && listjsonArray.length() > 0) {
            }
        }



    }

    /**
     * Copies the bottom tab title and image from data to three places: BeanManager (title only),
     * the singleton's fields, and Pref under bottom_tab_home_title and eco_paopao_url. A missing
     * key passes whatever StringUtils.getJsonString returns to all of them.
     */
    private static void saveBottomTab(JSONObject dataObject, Context context) {

        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{dataObject, context}, null, patchRedirect, true, 3564)) {
            PatchProxy.accessDispatchVoid(new Object[]{dataObject, context}, null, patchRedirect, true, 3564);
        } else {
            String title = StringUtils.getJsonString(dataObject, "bottom_tab_title");
            String img = StringUtils.getJsonString(dataObject, "bottom_tab_img");
            BeanManager.getInstance().setEBTabName(context, title);
            EcoTeaConfigHelper.getInstance().setBottomTabTitle(title);
            EcoTeaConfigHelper.getInstance().setBottomTabImage(img);
            Pref.saveString("bottom_tab_home_title", title, context);
            Pref.saveString("eco_paopao_url", img, context);
        }



    }

    public boolean isTaeConfigSuccess() {
        return taeConfigSuccess;
    }

    public void setTaeConfigSuccess(boolean taeConfigSuccess) {
        this.taeConfigSuccess = taeConfigSuccess;
    }
}

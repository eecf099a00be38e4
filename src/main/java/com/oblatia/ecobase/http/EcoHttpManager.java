/*
 * Builds and sends the app's commerce HTTP requests through one shared EcoHttpManager instance.
 * Most public methods put their arguments into a TreeMap, turn it into a key-sorted query string
 * with buildQueryString, and hand it with a URL from EcoHttpConfigures to a sender. requestEcoGet
 * and requestEcoPost append the web-view URL parameters and then the query, while sendEcoRequest
 * appends the common device and user parameters from buildCommonParams and sends the query as a
 * POST body. Each sender passes the final URL to SeeyouManager.request and returns an empty
 * HttpResult when an exception is thrown. Every method first consults the static patchRedirect
 * hook and returns a patched result when PatchProxy supports it.
 */
package com.oblatia.ecobase.http;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.app.common.util.HttpConfigures;
import com.oblatia.framework.biz.ui.webview.WebViewController;
import com.oblatia.framework.biz.ui.webview.WebViewManager;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class EcoHttpManager {
    /**
     * Static hook read at the top of every method; while it is null, each method runs its own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared instance, created lazily by getInstance and kept for the life of the class.
     */
    private static EcoHttpManager instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EcoHttpManager getInstance() {
        // When PatchProxy.isSupport accepts the arguments, the static flag and this method's own
        // number, accessDispatch runs the patched code and its cast result is returned, so nothing
        // below runs. Every method in this class begins with the same check, each with a different
        // number.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3509)) {
            return (EcoHttpManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3509);
        }
        if (instance == null) {
            instance = new EcoHttpManager();
        }
        return instance;
    }

    /**
     * Sends the id as the only query pair through requestEcoGet. There is no try block here, but
     * requestEcoGet catches its own failures and returns an empty HttpResult.
     */
    public HttpResult queryByTaobaoId(HttpHelper httpHelper, Context context, String taoBaoId) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, taoBaoId}, this, patchRedirect, false, 3510)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, taoBaoId}, this, patchRedirect, false, 3510);
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("taobao_id", taoBaoId);
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.userTaobaoUrl, buildQueryString(treeMap));
    }

    /**
     * GET to taeMyLikeUrl with the ids and is_del=1. Because the TreeMap sorts its keys, ids "4,5"
     * give the query "is_del=1&item_ids=4,5"; values are not URL-encoded, so the comma is sent
     * raw.
     */
    public HttpResult deleteItems(HttpHelper httpHelper, Context context, String itemIds) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, itemIds}, this, patchRedirect, false, 3511)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, itemIds}, this, patchRedirect, false, 3511);
        }
        try {
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("item_ids", itemIds);
            treeMap.put("is_del", "1");
            return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeMyLikeUrl, buildQueryString(treeMap));
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * Unlike the GET methods, this goes through sendEcoRequest: the URL carries only the common
     * parameters, and the text "item_ids=..." is sent as the POST body.
     */
    public HttpResult getItemsByIds(HttpHelper httpHelper, Context context, String itemIds) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, itemIds}, this, patchRedirect, false, 3512)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, itemIds}, this, patchRedirect, false, 3512);
        }
        try {
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("item_ids", itemIds);
            return sendEcoRequest(httpHelper, context, EcoHttpConfigures.taeMyLikeUrl, buildQueryString(treeMap));
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * The page number becomes text, so page 3 gives the query "page=3".
     */
    public HttpResult getPageData(HttpHelper httpHelper, Context context, int page) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, new Integer(page)}, this, patchRedirect, false, 3513)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, new Integer(page)}, this, patchRedirect, false, 3513);
        }
        try {
            TreeMap treeMap = new TreeMap();
            treeMap.put("page", page + "");
            return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeMyLikeUrl, buildQueryString(treeMap));
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * Single-pair GET to taeItemLikedUrl; the id is passed unencoded.
     */
    public HttpResult getItemById(HttpHelper httpHelper, Context context, String itemId) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, itemId}, this, patchRedirect, false, 3514)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, itemId}, this, patchRedirect, false, 3514);
        }
        try {
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("item_id", itemId);
            return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeItemLikedUrl, buildQueryString(treeMap));
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * The arguments go under fixed keys: brandAreaId to brand_area_id, token to activity_id,
     * timestamp to item_id, activity_ids to source, group_size to tab. With brandAreaId 7, token
     * 3, timestamp 9, page 1, is_coin 0, activity_ids "s" and group_size "t", the sorted query is
     * "activity_id=3&brand_area_id=7&is_coin=0&item_id=9&page=1&source=s&tab=t".
     */
    public HttpResult getBrandAreaItems(HttpHelper httpHelper, Context context, long brandAreaId, long token, long timestamp, int page, int is_coin, String activity_ids, String group_size, String red_packet_ids) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, new Long(brandAreaId), new Long(token), new Long(timestamp), new Integer(page), new Integer(is_coin), activity_ids, group_size, red_packet_ids}, this, patchRedirect, false, 3515)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, new Long(brandAreaId), new Long(token), new Long(timestamp), new Integer(page), new Integer(is_coin), activity_ids, group_size, red_packet_ids}, this, patchRedirect, false, 3515);
        }
        try {
            TreeMap treeMap = new TreeMap();
            treeMap.put("brand_area_id", brandAreaId + "");
            treeMap.put("activity_id", token + "");
            treeMap.put("item_id", timestamp + "");
            treeMap.put("source", activity_ids);
            treeMap.put("page", page + "");
            treeMap.put("tab", group_size + "");
            treeMap.put("is_coin", is_coin + "");
            String extParams = null;
            // red_packet_ids is read as a JSON object whose keys become extra pairs; for example
            // {"a":"1"} adds "a=1". JSON that cannot be parsed yields an empty map.
            if (!StringUtils.isNull(red_packet_ids)) {
                extParams = buildQueryString(parseJsonToMap(red_packet_ids));
            }
            StringBuffer sbf = new StringBuffer(buildQueryString(treeMap));
            // The extra pairs are appended only when StringUtils.isNull returns false for them. A
            // separator is added unless the base query already ends in "&", which happens only
            // when the last sorted value, tab, ends in "&".
            if (!StringUtils.isNull(extParams)) {
                if (sbf.toString().endsWith("&")) {
                    sbf.append(extParams);
                } else {
                    sbf.append("&");
                    sbf.append(extParams);
                }
            }
            // The combined string is passed as params, so requestEcoGet joins it to the URL with
            // "?" or "&".
            return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeItemListUrl, sbf.toString());
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * GET to checkInUrl with no query of its own; only the web-view parameters are appended.
     */
    public HttpResult getHomeData(HttpHelper httpHelper, Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context}, this, patchRedirect, false, 3516)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context}, this, patchRedirect, false, 3516);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.checkInUrl, null);
    }

    /**
     * With group_id 1, catalog_id 2, size 20 and page 1, the sorted query is
     * "catalog_id=2&group_id=1&page=1&size=20".
     */
    public HttpResult getCatalogItems(HttpHelper httpHelper, Context context, long group_id, long catalog_id, int size, int page) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, new Long(group_id), new Long(catalog_id), new Integer(size), new Integer(page)}, this, patchRedirect, false, 3517)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, new Long(group_id), new Long(catalog_id), new Integer(size), new Integer(page)}, this, patchRedirect, false, 3517);
        }
        try {
            TreeMap treeMap = new TreeMap();
            treeMap.put("group_id", group_id + "");
            treeMap.put("catalog_id", catalog_id + "");
            treeMap.put("page", page + "");
            treeMap.put("size", size + "");
            return requestEcoGet(httpHelper, context, EcoHttpConfigures.brandAreaItemListUrl, buildQueryString(treeMap));
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * Passes an empty string as params, so only the web-view parameters follow the URL.
     */
    public HttpResult getSimpleList(HttpHelper httpHelper, Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context}, this, patchRedirect, false, 3518)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context}, this, patchRedirect, false, 3518);
        }
        try {
            return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeTipsListUrl, "");
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * The timestamp comes from the stored preference "today_sale_timestamp_str". The entries of
     * map are added last, so a timestamp or path key in map replaces the values set here. Values
     * are not encoded.
     */
    public HttpResult getPathWithParams(HttpHelper httpHelper, Context context, String path, Map<String, String> map) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, path, map}, this, patchRedirect, false, 3519)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, path, map}, this, patchRedirect, false, 3519);
        }
        // Read from preferences on each call, so the value the preference holds at that moment is
        // what gets sent.
        String today_sale_timestamp_str = Pref.getString("today_sale_timestamp_str", context);
        TreeMap treeMap = new TreeMap();
        treeMap.put("timestamp", today_sale_timestamp_str);
        treeMap.put("path", path);
        treeMap.putAll(map);
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeBrandListUrl, buildQueryString(treeMap));
    }

    /**
     * Sends the id as activity_id, cursor as page and sort as source. Extra pairs from the
     * red_packet_ids JSON are appended in the same way as in getBrandAreaItems.
     */
    public HttpResult getActivityItems(HttpHelper httpHelper, Context context, long activityId, int cursor, String sort, String red_packet_ids) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, new Long(activityId), new Integer(cursor), sort, red_packet_ids}, this, patchRedirect, false, 3520)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, new Long(activityId), new Integer(cursor), sort, red_packet_ids}, this, patchRedirect, false, 3520);
        }
        try {
            TreeMap treeMap = new TreeMap();
            treeMap.put("activity_id", activityId + "");
            treeMap.put("page", cursor + "");
            treeMap.put("source", sort);
            String extParams = null;
            if (!StringUtils.isNull(red_packet_ids)) {
                extParams = buildQueryString(parseJsonToMap(red_packet_ids));
            }
            StringBuffer sbf = new StringBuffer(buildQueryString(treeMap));
            if (!StringUtils.isNull(extParams)) {
                if (sbf.toString().endsWith("&")) {
                    sbf.append(extParams);
                } else {
                    sbf.append("&");
                    sbf.append(extParams);
                }
            }
            // GET to taeActivityListUrl with the base query followed by any extra pairs.
            return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeActivityListUrl, sbf.toString());
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * The id is sent under category_id; with id 12, cursor 2 and sort "s" the query is
     * "category_id=12&page=2&source=s".
     */
    public HttpResult getCategoryItems(HttpHelper httpHelper, Context context, long taoBaoId, int cursor, String sort) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, new Long(taoBaoId), new Integer(cursor), sort}, this, patchRedirect, false, 3521)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, new Long(taoBaoId), new Integer(cursor), sort}, this, patchRedirect, false, 3521);
        }
        try {
            TreeMap treeMap = new TreeMap();
            treeMap.put("category_id", taoBaoId + "");
            treeMap.put("page", cursor + "");
            treeMap.put("source", sort);
            return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeCategoryItemListUrl, buildQueryString(treeMap));
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * Same request as getItemsByIds: the pair goes in the POST body to taeMyLikeUrl, and the
     * common parameters go on the URL.
     */
    public HttpResult fetchItemsByIds(HttpHelper httpHelper, Context context, String items_params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, items_params}, this, patchRedirect, false, 3522)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, items_params}, this, patchRedirect, false, 3522);
        }
        try {
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("item_ids", items_params);
            return sendEcoRequest(httpHelper, context, EcoHttpConfigures.taeMyLikeUrl, buildQueryString(treeMap));
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * GET to taeTopNotifyUrl with no query of its own.
     */
    public HttpResult getConfigList(HttpHelper httpHelper, Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context}, this, patchRedirect, false, 3523)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context}, this, patchRedirect, false, 3523);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeTopNotifyUrl, null);
    }

    /**
     * Builds the URL by hand: the path is URL-encoded with the single-argument URLEncoder.encode,
     * a fixed action pair follows, and sendEcoRequest then adds the common parameters with "&"
     * because the URL already has "?". The POST body is empty.
     */
    public HttpResult getBrandListByPath(HttpHelper httpHelper, Context context, String path) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, path}, this, patchRedirect, false, 3524)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, path}, this, patchRedirect, false, 3524);
        }
        return sendEcoRequest(httpHelper, context, EcoHttpConfigures.taeClickStatsUrl + "?" + ("path=" + URLEncoder.encode(path)) + "&action=tae_brand_list_click", "");
    }

    /**
     * Same as getBrandListByPath, but reportParams is appended after "&" exactly as given, so it
     * must already be a formatted query such as "a=1&b=2".
     */
    public HttpResult getBrandListByPathAndParams(HttpHelper httpHelper, Context context, String path, String reportParams) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, path, reportParams}, this, patchRedirect, false, 3525)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, path, reportParams}, this, patchRedirect, false, 3525);
        }
        return sendEcoRequest(httpHelper, context, EcoHttpConfigures.taeClickStatsUrl + "?" + ("path=" + URLEncoder.encode(path)) + "&action=tae_brand_list_click&" + reportParams, "");
    }

    /**
     * tabCode is encoded and sent as path, while key is appended unencoded as tab.
     */
    public HttpResult getBrandListByTab(HttpHelper httpHelper, Context context, String key, String tabCode) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, key, tabCode}, this, patchRedirect, false, 3526)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, key, tabCode}, this, patchRedirect, false, 3526);
        }
        String queryString = "&action=tae_brand_list_click&tab=" + key;
        return sendEcoRequest(httpHelper, context, EcoHttpConfigures.taeClickStatsUrl + "?" + "path=" + URLEncoder.encode(tabCode) + queryString, "");
    }

    /**
     * The sorted pairs come out as "action=item_click&item_id=...&source=..." and are placed after
     * "?" in the URL rather than in the body; the values are not encoded.
     */
    public HttpResult reportItemClick(HttpHelper httpHelper, Context context, String itemId, String source) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, itemId, source}, this, patchRedirect, false, 3527)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, itemId, source}, this, patchRedirect, false, 3527);
        }
        TreeMap treeMap = new TreeMap();
        treeMap.put("action", "item_click");
        treeMap.put("item_id", itemId);
        treeMap.put("source", source);
        return sendEcoRequest(httpHelper, context, EcoHttpConfigures.taeClickStatsUrl + "?" + buildQueryString(treeMap), "");
    }

    /**
     * Encodes the JSON text and sends it as params on a GET to shareDoUrl.
     */
    public HttpResult getBase64Request(HttpHelper httpHelper, Context context, String json) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, json}, this, patchRedirect, false, 3528)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, json}, this, patchRedirect, false, 3528);
        }
        String params;
        // The platform Base64 call uses flag 8 together with NO_WRAP, so the output has no line
        // breaks; this branch also prefixes the value with "&params=".
        if (Build.VERSION.SDK_INT >= 8) {
            params = "&params=" + new String(Base64.encode(json.getBytes(), 8 | Base64.NO_WRAP));
        } else {
            // Make the encoded text URL-safe by hand
            params = Base64Encoder.encode(json);
            // String.replace swaps every occurrence at once, so each loop stops after at most one
            // pass.
            while (true) {
                int number = params.indexOf('+');
                if (number == -1) {
                    break;
                }
                params = params.replace('+', '-');
            }
            while (true) {
                int number2 = params.indexOf('/');
                if (number2 == -1) {
                    break;
                }
                params = params.replace('/', '_');
            }
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.shareDoUrl, params);
    }

    /**
     * GET to userFirstBuyUrl with no query of its own.
     */
    public HttpResult getNewList(HttpHelper httpHelper, Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context}, this, patchRedirect, false, 3529)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context}, this, patchRedirect, false, 3529);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.userFirstBuyUrl, null);
    }

    /**
     * POST to payLogUrl: the URL gets no query pairs, and params becomes the request body.
     */
    public HttpResult getTabList(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3530)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3530);
        }
        return requestEcoPost(httpHelper, context, EcoHttpConfigures.payLogUrl, "", params);
    }

    /**
     * POST to clientErrorLogUrl with params as the body and no added query pairs.
     */
    public HttpResult getCategoryTree(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3531)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3531);
        }
        return requestEcoPost(httpHelper, context, EcoHttpConfigures.clientErrorLogUrl, "", params);
    }

    /**
     * The passthrough GET methods from here onward append params exactly as given, so callers must
     * supply an already formatted and encoded query string.
     */
    public HttpResult getRelatedItems(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3532)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3532);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeCatalogListUrl, params);
    }

    /**
     * Passthrough GET to taeConfigUrl.
     */
    public HttpResult getRecommendItems(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3533)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3533);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeConfigUrl, params);
    }

    /**
     * Passthrough GET to bottomTabUrl.
     */
    public HttpResult getNearbyItems(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3534)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3534);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.bottomTabUrl, params);
    }

    /**
     * Passthrough GET to advertiseUrl.
     */
    public HttpResult getSearchItems(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3535)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3535);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.advertiseUrl, params);
    }

    /**
     * Passthrough GET to taeItemExtendsUrl.
     */
    public HttpResult getFavoriteItems(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3536)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3536);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeItemExtendsUrl, params);
    }

    /**
     * Only the keyword is URL-encoded. With cursor 2, categoryId "5", sort 1 and type "a b", the
     * query is "category_ids=5&keyword=a+b&page=2&sort_type=1". A null type stores a null value,
     * which buildQueryString writes as the text "null".
     */
    public HttpResult searchItems(HttpHelper httpHelper, Context context, int cursor, String categoryId, int sort, String type) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, new Integer(cursor), categoryId, new Integer(sort), type}, this, patchRedirect, false, 3537)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, new Integer(cursor), categoryId, new Integer(sort), type}, this, patchRedirect, false, 3537);
        }
        TreeMap treeMap = new TreeMap();
        treeMap.put("page", cursor + "");
        treeMap.put("category_ids", categoryId);
        treeMap.put("sort_type", sort + "");
        treeMap.put("keyword", type == null ? null : URLEncoder.encode(type));
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeSearchItemListUrl, buildQueryString(treeMap));
    }

    /**
     * Passthrough GET to taeSearchTbItemListUrl.
     */
    public HttpResult getHotItems(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3538)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3538);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeSearchTbItemListUrl, params);
    }

    /**
     * Passthrough GET to taeCategoryClientItemListUrl.
     */
    public HttpResult getBannerItems(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3539)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3539);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeCategoryClientItemListUrl, params);
    }

    /**
     * An empty map gives an empty query string, so only the web-view parameters are sent.
     */
    public HttpResult getChannelList(HttpHelper httpHelper, Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context}, this, patchRedirect, false, 3540)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context}, this, patchRedirect, false, 3540);
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeChannelListUrl, buildQueryString(treeMap));
    }

    /**
     * A type greater than 1 is sent as channel_type and the id is ignored. Otherwise, for example
     * with type 1 or 0, the id is sent as channel_id.
     */
    public HttpResult getChannelItems(HttpHelper httpHelper, Context context, long id, long type) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, new Long(id), new Long(type)}, this, patchRedirect, false, 3541)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, new Long(id), new Long(type)}, this, patchRedirect, false, 3541);
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        if (type > 1) {
            treeMap.put("channel_type", String.valueOf(type));
        } else {
            treeMap.put("channel_id", String.valueOf(id));
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeChannelMarketUrl, buildQueryString(treeMap));
    }

    /**
     * Uses the same type/id choice as getChannelItems plus the page. With cursor 2, id 9 and type
     * 0, the query is "channel_id=9&page=2".
     */
    public HttpResult getChannelPage(HttpHelper httpHelper, Context context, int cursor, long id, long type) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, new Integer(cursor), new Long(id), new Long(type)}, this, patchRedirect, false, 3542)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, new Integer(cursor), new Long(id), new Long(type)}, this, patchRedirect, false, 3542);
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("page", String.valueOf(cursor));
        if (type > 1) {
            treeMap.put("channel_type", String.valueOf(type));
        } else {
            treeMap.put("channel_id", String.valueOf(id));
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeChannelBrandUrl, buildQueryString(treeMap));
    }

    /**
     * Empty-map GET to taeChannelCommonUrl, the same pattern as getChannelList.
     */
    public HttpResult getAllChannels(HttpHelper httpHelper, Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context}, this, patchRedirect, false, 3543)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context}, this, patchRedirect, false, 3543);
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeChannelCommonUrl, buildQueryString(treeMap));
    }

    /**
     * Passthrough GET to taeBrandListUpdateUrl.
     */
    public HttpResult getTopItems(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3544)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3544);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeBrandListUpdateUrl, params);
    }

    /**
     * Passthrough GET to taeBrandSpecialUrl.
     */
    public HttpResult getFeedItems(HttpHelper httpHelper, Context context, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3545)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, params}, this, patchRedirect, false, 3545);
        }
        return requestEcoGet(httpHelper, context, EcoHttpConfigures.taeBrandSpecialUrl, params);
    }

    /**
     * The map becomes query pairs on the URL, and extParams becomes the POST body. A null
     * extParams is replaced by an empty string before it is wrapped in JsonRequestParams.
     */
    public HttpResult getRequestWithMap(HttpHelper httpHelper, Context context, TreeMap<String, String> map, String extParams) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, map, extParams}, this, patchRedirect, false, 3546)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, map, extParams}, this, patchRedirect, false, 3546);
        }
        if (extParams == null) {
            extParams = "";
        }
        return requestEcoPost(httpHelper, context, EcoHttpConfigures.taeClickStatsUrl, buildQueryString(map), extParams);
    }

    /**
     * Starts from the URL, appends the web-view parameters, then joins params with "&" when the
     * text so far already contains "?" and with "?" otherwise. The request goes out with method
     * code 0 and no body.
     */
    public HttpResult requestEcoGet(HttpHelper httpHelper, Context context, String url, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, url, params}, this, patchRedirect, false, 3547)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, url, params}, this, patchRedirect, false, 3547);
        }
        try {
            StringBuffer sbf = new StringBuffer(url);
            // When the WebViewController has no WebViewManager, a new WebViewManager built from
            // the context supplies the parameters. Both paths are given the URL and the user
            // identity from BeanManager.
            sbf.append(WebViewController.getInstance().getWebViewManager() == null ? new WebViewManager(context).getWebUrlParams(url, BeanManager.getInstance().getUserIdentify(context)) : WebViewController.getInstance().getWebUrlParams(url, BeanManager.getInstance().getUserIdentify(context)));
            if (!StringUtils.isNull(params)) {
                // The check covers the web-view parameters appended just before it, so a "?" that
                // they introduce makes params join with "&".
                if (sbf.toString().contains("?")) {
                    sbf.append("&");
                    sbf.append(params);
                } else {
                    sbf.append("?");
                    sbf.append(params);
                }
            }
            String httpUrl = sbf.toString();
            // The complete URL, including the user-identity parameters, is written to the debug
            // log.
            LogUtils.debug(EcoHttpManager.class.getSimpleName(), "httpGetForEco  url = " + httpUrl);
            // A new SeeyouManager is built for each call; any exception along the way produces an
            // empty HttpResult.
            return new SeeyouManager(context).request(httpHelper, httpUrl, 0, null);
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * Builds the URL the same way as requestEcoGet, but always through WebViewController, and
     * sends postBody with method code 1.
     */
    public HttpResult requestEcoPost(HttpHelper httpHelper, Context context, String url, String params, String postBody) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, url, params, postBody}, this, patchRedirect, false, 3548)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, url, params, postBody}, this, patchRedirect, false, 3548);
        }
        try {
            StringBuffer sbf = new StringBuffer(url);
            sbf.append(WebViewController.getInstance().getWebUrlParams(url, BeanManager.getInstance().getUserIdentify(context)));
            if (!StringUtils.isNull(params)) {
                if (sbf.toString().contains("?")) {
                    sbf.append("&");
                    sbf.append(params);
                } else {
                    sbf.append("?");
                    sbf.append(params);
                }
            }
            // The body is wrapped with a null second argument, the same form that sendEcoRequest
            // uses.
            JsonRequestParams postParams = new JsonRequestParams(postBody, null);
            return new SeeyouManager(context).request(httpHelper, sbf.toString(), 1, postParams);
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * Same URL building as requestEcoPost; the only difference is that the body is wrapped with
     * the one-argument JsonRequestParams constructor.
     */
    public HttpResult requestEcoPostJson(HttpHelper httpHelper, Context context, String url, String params, String postBody) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, url, params, postBody}, this, patchRedirect, false, 3549)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, url, params, postBody}, this, patchRedirect, false, 3549);
        }
        try {
            StringBuffer sbf = new StringBuffer(url);
            sbf.append(WebViewController.getInstance().getWebUrlParams(url, BeanManager.getInstance().getUserIdentify(context)));
            if (!StringUtils.isNull(params)) {
                if (sbf.toString().contains("?")) {
                    sbf.append("&");
                    sbf.append(params);
                } else {
                    sbf.append("?");
                    sbf.append(params);
                }
            }
            JsonRequestParams postParams = new JsonRequestParams(postBody);
            return new SeeyouManager(context).request(httpHelper, sbf.toString(), 1, postParams);
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    /**
     * Joins the entries as key=value pairs separated by "&", in the TreeMap's ascending key order,
     * without encoding. An empty map gives "", and {page=2, item_id=5} gives "item_id=5&page=2".
     */
    private String buildQueryString(TreeMap<String, String> map) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{map}, this, patchRedirect, false, 3550)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map}, this, patchRedirect, false, 3550);
        }
        String result = "";
        boolean isFirst = true;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Skipping the separator on the first entry leaves no leading or trailing "&".
            if (isFirst) {
                isFirst = false;
            } else {
                result = result + "&";
            }
            // String concatenation writes a null value as "null", and each pass copies the whole
            // string built so far.
            result = result + ((String) entry.getKey()) + "=" + ((String) entry.getValue());
        }
        return result;
    }

    /**
     * Appends the common parameters to the URL and sends params as the POST body with method code
     * 1. Any exception from the request is turned into an empty HttpResult.
     */
    private HttpResult sendEcoRequest(HttpHelper httpHelper, Context context, String url, String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpHelper, context, url, params}, this, patchRedirect, false, 3551)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{httpHelper, context, url, params}, this, patchRedirect, false, 3551);
        }
        // Computed before the try, but buildCommonParams catches its own failures and then returns
        // "", leaving the URL unchanged.
        String httpUrl = url + buildCommonParams(context, url);
        try {
            JsonRequestParams postParams = new JsonRequestParams(params, null);
            return new SeeyouManager(context).request(httpHelper, httpUrl, 1, postParams);
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    // Common query parameters; user ids are only added for the eco host
    private String buildCommonParams(Context context, String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, url}, this, patchRedirect, false, 3552)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, url}, this, patchRedirect, false, 3552);
        }
        // Any exception while gathering the values makes the whole result "", so no partial
        // parameter string is returned.
        try {
            String sb;
            int myUid;
            // A positive user id is used; otherwise, for example when the id is 0, the virtual id
            // is used instead.
            if (BeanManager.getInstance().getUserId(context) > 0) {
                myUid = BeanManager.getInstance().getUserId(context);
            } else {
                myUid = BeanManager.getInstance().getUserVirtualId(context);
            }
            String bundleid = ChannelUtil.getChannel(context);
            // Base pairs: app version name, platform, device id, channel as bundleid, and the user
            // identity as mode.
            sb = "v=" + PackageUtil.getPackageInfo(context).versionName + "&platform=android&device_id=" + DeviceUtils.getDeviceId(context) + "&bundleid=" + bundleid + "&mode=" + BeanManager.getInstance().getUserIdentify(context);
            // The two listed hosts get only the base pairs. They are checked first, so a URL
            // containing one of them never receives the id pairs, even if it also contains
            // PLATFORM_HOST.
            if (url.contains("primary-host.example") || url.contains("secondary-host.example")) {
                if (!url.contains("?")) {
                    sb = "?" + sb;
                } else {
                    sb = "&" + sb;
                }
            } else if (url.contains(HttpConfigures.PLATFORM_HOST)) {
                if (!url.contains("?")) {
                    sb = "?" + sb + "&myuid=" + myUid + "&tbuid=" + BeanManager.getInstance().getTbUserId(context) + "&app_id=" + BeanManager.getInstance().getPlatFormAppId() + "&bundleid=" + bundleid;
                } else {
                    sb = "&" + sb + "&myuid=" + myUid + "&tbuid=" + BeanManager.getInstance().getTbUserId(context) + "&app_id=" + BeanManager.getInstance().getPlatFormAppId() + "&bundleid=" + bundleid;
                }
            } else {
                // Any other URL gets the base pairs, led by "&" when it already has "?" and by "?"
                // otherwise.
                sb = (url.contains("?") ? "&" : "?") + sb;
            }
            return sb;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns a flat JSON object into a sorted map of its keys and their StringUtils.getJsonString
     * values.
     */
    private TreeMap<String, String> parseJsonToMap(String json) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{json}, this, patchRedirect, false, 3553)) {
            return (TreeMap) PatchProxy.accessDispatch(new Object[]{json}, this, patchRedirect, false, 3553);
        }
        TreeMap<String, String> map = new TreeMap();
        // Parse and read errors are swallowed: a malformed string gives an empty map, and a
        // failure partway through keeps the pairs read up to that point.
        try {
            JSONObject jsonData = new JSONObject(json);
            Iterator it = jsonData.keys();
            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                map.put(key, StringUtils.getJsonString(jsonData, key));
            }
        } catch (Exception e) {
        }
        // The map is never null, so callers can pass it straight to buildQueryString.
        return map;
    }
}

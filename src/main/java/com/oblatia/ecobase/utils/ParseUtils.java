/*
 * Pulls parameters out of URI strings and React Native maps. parseQuery splits a URI's query into
 * an ordered map. decodeParams and decodeUrlBase64Params use it to read the Base64 'params' value,
 * and parseCategoryJson parses that decoded text as JSON and keeps three fields. getDecodedParams
 * instead reads 'params' through the interpreter's param map and URL-decodes it. getScheme,
 * getPath and toQueryString are standalone helpers over Uri and ReadableMap.
 */
package com.oblatia.ecobase.utils;

import android.net.Uri;
import android.util.Base64;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtils {
    /**
     * While null, every method runs its own body; once set, a method first asks PatchProxy whether
     * it takes that call's id and, if so, returns the proxy's result instead.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static String getDecodedParams(UIInterpreter interpreter, String uri) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{interpreter, uri}, null, patchRedirect, true, 4016)) {
            return (String) PatchProxy.accessDispatch(new Object[]{interpreter, uri}, null, patchRedirect, true, 4016);
        }
        Map<String, String> params = UIInterpreter.getParamMap(Uri.parse(uri));
        // A null map returns null, and a map lacking 'params' makes decode fail inside the try,
        // which also leaves null.
        if (params == null) {
            return null;
        }
        String decoded = null;
        String paramsValue = params.get("params");
        try {
            decoded = URLDecoder.decode(paramsValue, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * Splits the raw query on '&' into insertion-ordered pairs, without URL-decoding. A pair
     * lacking '=' is skipped, so the pairs after it are still returned. No query gives
     * an empty map.
     */
    public static Map<String, String> parseQuery(Uri data) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{data}, null, patchRedirect, true, 4017)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{data}, null, patchRedirect, true, 4017);
        }
        Map<String, String> params = new LinkedHashMap<>();
        try {
            String query = data.getQuery();
            if (!StringUtils.isEmpty(query)) {
                // 解析data中所有参数
                String[] qureys = query.split("&");
                for (String key : qureys) {
                    // Splits at the first '=', so "a=b=c" gives key a and value "b=c", and "=x"
                    // gives an empty key. A repeated key overwrites the earlier value but keeps
                    // its first position in the map.
                    int index = key.indexOf("=");
                    if (index < 0) {
                        continue;
                    }
                    String left = key.substring(0, index);
                    String right = key.substring(index + 1);
                    params.put(left, right);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null Uri, is logged and the pairs collected so far are
            // returned.
            e.printStackTrace();
        }
        return params;
    }

    public static Map<String, String> parseCategoryJson(String params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{params}, null, patchRedirect, true, 4018)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{params}, null, patchRedirect, true, 4018);
        }
        // Empty or undecodable input comes back as "", which makes the JSONObject constructor
        // throw, so the map comes back empty.
        String json = decodeParams(params);
        Map<String, String> hashMap = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String categoryId = StringUtils.getJsonString(jsonObject, "category_id");
            String title = StringUtils.getJsonString(jsonObject, "title");
            String keyword = StringUtils.getJsonString(jsonObject, "keyword");
            // Keys go in title, category_id, keyword order, which is the map's iteration order.
            hashMap.put("title", title);
            hashMap.put("category_id", categoryId);
            hashMap.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }


    public static String decodeParams(String dataString) {
        // Stays "" when the input is empty, when 'params' is missing or empty, or when both
        // decodes fail.
        String result = "";
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{dataString}, null, patchRedirect, true, 4019)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dataString}, null, patchRedirect, true, 4019);
        }
        if (StringUtils.isEmpty(dataString)) {
            return result;
        }
        Map<String, String> parameters = parseQuery(Uri.parse(dataString));
        String deEncodeValue = parameters.get("params");
        if (parameters != null && !StringUtils.isEmpty(deEncodeValue)) {
            try {
                // The standard decoder silently skips '-' and '_', so a value holding them is
                // sent to URL_SAFE instead, read as UTF-8.
                if (deEncodeValue.indexOf('-') >= 0 || deEncodeValue.indexOf('_') >= 0) {
                    throw new IllegalArgumentException();
                }
                // Bytes from the standard alphabet become a String in the platform default
                // charset, unlike the UTF-8 fallback. A decode failure here also drops to the
                // URL_SAFE attempt.
                byte[] decoded2 = Base64.decode(deEncodeValue, Base64.DEFAULT);
                result = new String(decoded2);
            } catch (Exception e) {
                try {
                    byte[] decoded = Base64.decode(deEncodeValue, Base64.URL_SAFE);
                    result = new String(decoded, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }


    public static String decodeUrlBase64Params(String dataString) {
        String result = "";
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{dataString}, null, patchRedirect, true, 4020)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dataString}, null, patchRedirect, true, 4020);
        }
        if (StringUtils.isEmpty(dataString)) {
            return result;
        }
        Map<String, String> parameters = parseQuery(Uri.parse(dataString));
        String deEncodeValue = parameters.get("params");
        // Unlike decodeParams, only the URL-safe alphabet is tried, and any failure leaves "".
        if (parameters != null && !StringUtils.isEmpty(deEncodeValue)) {
            try {
                byte[] decoded = Base64.decode(deEncodeValue, Base64.URL_SAFE);
                result = new String(decoded, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getScheme(String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, 4021)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, 4021);
        }
        // Empty input gives "", otherwise Uri's scheme, which is null for a relative reference
        // such as "path/x".
        return StringUtils.isEmpty(url) ? "" : Uri.parse(url).getScheme();
    }

    public static String getPath(String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, 4022)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, 4022);
        }
        // Empty input gives "", otherwise the decoded path from Uri, which can be null.
        return StringUtils.isEmpty(url) ? "" : Uri.parse(url).getPath();
    }


    public static String toQueryString(ReadableMap map) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{map}, null, patchRedirect, true, 4023)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map}, null, patchRedirect, true, 4023);
        }
        String query = "";
        // The cast means only a ReadableNativeMap is accepted; any other ReadableMap
        // implementation throws ClassCastException.
        Map<String, Object> hashMap = ((ReadableNativeMap) map).toHashMap();
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            // Keys and values are joined without URL encoding, each value through its toString,
            // and every pair ends in '&', so {a:"x"} gives "a=x&" and an empty map gives "".
            query += entry.getKey() + "=" + entry.getValue() + "&";
        }
        return query;
    }


}

/*
 * Static helpers, added on top of the inherited StringUtils, that turn strings into arrays,
 * numbers, URIs, JSON objects, maps and Bundles. Most URI lookups go through parseParamsJson,
 * which takes the "params" entry that UriInterpreter extracts from a URI and parses it as a JSON
 * object. getParamString, getParamInt and parseParamsSorted read from that object, while
 * getCallParam unwraps the same kind of nested "params" text from a Bundle. Most methods catch
 * their own failures and return a default such as null, 0, "" or an empty map. Every method except
 * getBundleString first offers the call to patchRedirect through PatchProxy.
 */
package com.oblatia.ecobase.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.uriprotocol.UriInterpreter;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义一些己用的工具类
 */
public class EcoStringUtils extends StringUtils {
    public static final String EMPTY = "";
    /**
     * HTTPS and HTTP are the two prefixes normalizeHttp swaps, and the match is case-sensitive.
     */
    public static final String HTTPS = "https";
    public static final String HTTP = "http";
    /**
     * Robust patch hook shared by the static methods here. While it is null, each method runs its
     * own body. Once it is set, a call that PatchProxy.isSupport accepts returns
     * PatchProxy.accessDispatch's result instead, and the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Inserts a space after every delimiter and then splits there, so the delimiters are dropped
     * and each piece after the first starts with a space: "a,b," with "," becomes "a, b, " and
     * then ["a", " b", " "]. split reads the delimiter as a regular expression, while replace
     * reads it as plain text. Returns null for a null origin, or when either step throws, as on a
     * null delimiter.
     */
    public static String[] splitKeepingDelimiter(String origin, String delimiter) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{origin, delimiter}, null, patchRedirect, true, 3976)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{origin, delimiter}, null, patchRedirect, true, 3976);
        }
        String[] strArray = null;
        if (origin != null) {
            try {
                origin = origin.replace(delimiter, delimiter + " ");
                strArray = origin.split(delimiter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strArray;
    }

    /**
     * 获取json中的long型值
     */
    public static long getJsonLong(JSONObject json, String key) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{json, key}, null, patchRedirect, true, 3977)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{json, key}, null, patchRedirect, true, 3977)).longValue();
        }
        // Stays 0 when the key is absent, when json is null, or when getLong cannot convert the
        // value, because the exception is only printed; a stored 0 and a missing key look the
        // same.
        long fReturn = 0;
        try {
            if (json.has(key)) {
                fReturn = json.getLong(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fReturn;
    }

    /**
     * 将url转为http协议头
     */
    public static String normalizeHttp(String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, 3978)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, 3978);
        }
        try {
            if (url.startsWith(HTTPS)) {
                url = HTTP + url.substring(HTTPS.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * 解析一个uri，提取出query参数为Map
     *
     * @param original uri原始字符串
     * @return map
     */
    public static Map<String, String> parseQueryParams(String original) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{original}, null, patchRedirect, true, 3979)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{original}, null, patchRedirect, true, 3979);
        }
        if (original == null) {
            return null;
        }
        Uri uri = parseUri(original);
        // The LinkedHashMap keeps keys in the order they first appear; a repeated key keeps its
        // first position but takes the last value.
        LinkedHashMap<String, String> builder = new LinkedHashMap<>();
        try {
            String query = uri.getQuery();
            if (!isNull(query)) {
                for (String piece : query.split("&")) {
                    // A piece without "=" gives -1 here and is skipped, so the pieces after it
                    // still reach the map.
                    int splitPos = piece.indexOf("=");
                    if (splitPos < 0) {
                        continue;
                    }
                    // Only the first "=" splits, so "a=b=c" gives key "a" and value "b=c". The key
                    // is URL-decoded as UTF-8, but the value is stored as it is.
                    String key = piece.substring(0, splitPos);
                    key = URLDecoder.decode(key, "UTF-8");
                    String value = piece.substring(splitPos + 1);
                    builder.put(key, value);
                }
            }
        } catch (Exception e) {
            // An exception part-way through only logs its message, and the entries added before it
            // are still returned.
            LogUtils.log(e.getLocalizedMessage());
        }
        return builder;
    }

    /**
     * 将字符串转换往Uri
     */
    public static Uri parseUri(String uri) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{uri}, null, patchRedirect, true, 3980)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uri}, null, patchRedirect, true, 3980);
        }
        return Uri.parse(uri);
    }


    /**
     * 把uri解析成uri-call-param内部的params
     */
    public static JSONObject parseParamsJson(String uri) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{uri}, null, patchRedirect, true, 3981)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{uri}, null, patchRedirect, true, 3981);
        }
        if (uri == null) {
            return null;
        }
        JSONObject paramJson = null;
        try {
            Uri uriObj = parseUri(uri);
            // A missing or empty "params" entry leaves the result null. A non-string value or
            // malformed JSON throws, is caught, and also gives null.
            Map<?, ?> paramMap = UriInterpreter.getParamMap(uriObj);
            String params = (String) paramMap.get("params");
            if (!TextUtils.isEmpty(params)) {
                paramJson = new JSONObject(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramJson;
    }

    /**
     * 获取参数值
     */
    public static String getParamString(String key, String uri) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{key, uri}, null, patchRedirect, true, 3982)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, uri}, null, patchRedirect, true, 3982);
        }
        // A blank key or uri returns "" without parsing; the result is also "" when the URI has no
        // params object.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(uri)) {
            return "";
        }
        String param = "";
        try {
            JSONObject paramJson = parseParamsJson(uri);
            if (paramJson != null) {
                param = getJsonString(paramJson, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 获取排序后的参数
     */
    @SuppressWarnings("unchecked")
    public static TreeMap<String, String> parseParamsSorted(String uri) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{uri}, null, patchRedirect, true, 3983)) {
            return (TreeMap<String, String>) PatchProxy.accessDispatch(new Object[]{uri}, null, patchRedirect, true, 3983);
        }
        // TreeMap sorts keys in natural String order, e.g. params {"b":2,"a":"x"} give {a=x, b=2}.
        // An empty or unparsable uri gives an empty map, never null.
        TreeMap<String, String> paramShortMap = new TreeMap<>();
        if (!TextUtils.isEmpty(uri)) {
            try {
                JSONObject paramJson = parseParamsJson(uri);
                if (paramJson != null) {
                    Iterator<String> it = paramJson.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        Object valueObj = paramJson.get(key);
                        // toString turns numbers and booleans into their text, and nested objects
                        // or arrays into their JSON text. An exception part-way keeps the entries
                        // already put.
                        String value = valueObj.toString();
                        paramShortMap.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramShortMap;
    }

    public static int getParamInt(String key, String uri) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{key, uri}, null, patchRedirect, true, 3984)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, uri}, null, patchRedirect, true, 3984)).intValue();
        }
        String strNum = getParamString(key, uri);
        // isDigitsOnly rejects signs and decimal points, so "-3" or "2.5" give 0 just like a
        // missing value, while "42" gives 42.
        if (!TextUtils.isEmpty(strNum) && TextUtils.isDigitsOnly(strNum)) {
            return Integer.valueOf(strNum);
        }
        return 0;
    }

    /**
     * 把json解析为bundle内部的params
     */
    public static Bundle toBundle(String json, String page) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{json, page}, null, patchRedirect, true, 3985)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{json, page}, null, patchRedirect, true, 3985);
        }
        // page and env are put before the JSON keys, so a JSON key named "page" or "env" replaces
        // them. Malformed JSON throws before the loop and leaves only these two entries.
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        bundle.putString("env", BuildTypeUtils.getBuildType());
        try {
            if (!StringUtils.isNull(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object obj = jsonObject.get(key);
                    // Each value is stored under the Bundle type matching its Java type, e.g.
                    // {"id":7,"ok":true} gives putInt("id", 7) and putBoolean("ok", true). A Float
                    // is widened and stored as a double. Nested objects, arrays and JSON null
                    // match no branch and are left out.
                    if (obj instanceof String) {
                        String value = (String) obj;
                        bundle.putString(key, value);
                    } else if (obj instanceof Integer) {
                        int value = (int) obj;
                        bundle.putInt(key, value);
                    } else if (obj instanceof Boolean) {
                        boolean value = (boolean) obj;
                        bundle.putBoolean(key, value);
                    } else if (obj instanceof Double) {
                        double value = (double) obj;
                        bundle.putDouble(key, value);
                    } else if (obj instanceof Float) {
                        float value = (float) obj;
                        bundle.putDouble(key, value);
                    } else if (obj instanceof Long) {
                        long value = (long) obj;
                        bundle.putLong(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * 获取参数
     */
    public static String getCallParam(String key, Bundle bundle) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{key, bundle}, null, patchRedirect, true, 3986)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, bundle}, null, patchRedirect, true, 3986);
        }
        String param = "";
        try {
            // The value is unwrapped twice. "uri-call-param" must hold JSON whose "params" entry
            // is itself JSON text, e.g. {"params":"{\"id\":5}"} with key "id" yields "5".
            String callParamStr = bundle.getString("uri-call-param");
            if (!StringUtils.isNull(callParamStr)) {
                callParamStr = new JSONObject(callParamStr)
                        .getString("params");
                if (!StringUtils.isNull(callParamStr)) {
                    JSONObject callParamJsonObject = new JSONObject(callParamStr);
                    // get throws for a missing key, and a null bundle or a parse failure also
                    // throws; each of these is caught and leaves "".
                    Object obj = callParamJsonObject.get(key);
                    if (obj != null) {
                        if (obj instanceof Integer) {
                            param = obj + "";
                        } else {
                            param = obj.toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 给数字左侧补0至指定长度，参数不合法时返回"000"
     */
    public static String padNumber(int number, int maxlength) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(number), new Integer(maxlength)}, null, patchRedirect, true, 3987)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(number), new Integer(maxlength)}, null, patchRedirect, true, 3987);
        }
        // A non-positive number or length returns "000". Otherwise zeros are prefixed until the
        // length is reached, so (7, 3) gives "007", and a longer number such as (1234, 3) is
        // returned unchanged.
        if (number <= 0 || maxlength <= 0) {
            return "000";
        }
        String num = String.valueOf(number);
        while (num.length() < maxlength) {
            num = "0" + num;
        }
        return num;
    }

    /**
     * The bundle's value under key as text; "" without a bundle or such a value.
     */
    public static String getBundleString(String key, Bundle bundle) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getStringRes(int rid) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(rid)}, null, patchRedirect, true, 3988)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(rid)}, null, patchRedirect, true, 3988);
        }
        // Resolves the text through the context held by BeanManager's singleton. An unknown id
        // makes Resources.getString throw to the caller.
        return BeanManager.getInstance().getContext().getResources().getString(rid);
    }

    /**
     * null或空字符串转为空串
     */
    public static String nullToEmpty(String str) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{str}, null, patchRedirect, true, 3989)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, patchRedirect, true, 3989);
        }
        if (TextUtils.isEmpty(str)) {
            return EMPTY;
        }
        return str;
    }
}

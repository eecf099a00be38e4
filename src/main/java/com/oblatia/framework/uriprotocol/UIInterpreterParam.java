package com.oblatia.framework.uriprotocol;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the app's URIs and reads, in a screen opened by {@link UIInterpreter}, the extras it got:
 * "uri-call-path" (the URI's path) and "uri-call-param" (the URI's query as JSON, whose "params"
 * member holds the decoded JSON parameters).
 */
public final class UIInterpreterParam {
    public static final String PATH_KEY = "uri-call-path";
    public static final String PARAM_KEY = "uri-call-param";

    /** Path of each {@link UIPath}. */
    public static final Map<UIPath, String> pathMap;

    static {
        Map<UIPath, String> map = new EnumMap<UIPath, String>(UIPath.class);
        map.put(UIPath.LOGIN, "/login");
        map.put(UIPath.UCOIN_TASK, "/youbi/task");
        map.put(UIPath.CHECK_IN, "/sale/sign");
        map.put(UIPath.TAE_ITEM_DETAIL, "/tae/item/detail");
        map.put(UIPath.TAE_WEB, "/tae/web");
        map.put(UIPath.COMMUNITY_SPECIAL_TOPIC, "/circles/specialTopic");
        pathMap = Collections.unmodifiableMap(map);
    }

    private UIInterpreterParam() {
    }

    /** The URI of the screen with the given JSON parameters. */
    public static String buildUri(UIPath path, JSONObject params) {
        return buildProtocol(pathMap.get(path), params == null ? "" : params.toString());
    }

    /**
     * {@code oblatia:///<path>?params=<URL-safe Base64 of params>}; without params the query is
     * left out, e.g. ("identify", "") gives "oblatia:///identify".
     */
    public static String buildProtocol(String path, String params) {
        String cleanPath = path.startsWith("/") ? path.substring(1) : path;
        StringBuilder uri = new StringBuilder(UriInterpreter.SCHEME).append(":///").append(cleanPath);
        if (params != null && params.length() > 0) {
            try {
                uri.append('?').append(UriInterpreter.PARAMS).append('=').append(Base64.encodeToString(
                        params.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri.toString();
    }

    /** The parameter's key in the JSON parameters: its lower-case name, e.g. "brand_area_id". */
    public static String getParamKey(UIParam param) {
        return param.name().toLowerCase(Locale.US);
    }

    /** True when the screen was opened from a URI. */
    public static boolean isFromUri(Intent intent) {
        return intent != null && isFromUri(intent.getExtras());
    }

    public static boolean isFromUri(Bundle bundle) {
        return bundle != null && bundle.containsKey(PARAM_KEY);
    }

    /** The parameter's value as text; "" when absent. */
    public static String getParam(UIParam param, Intent intent) {
        return intent == null ? "" : getParam(param, intent.getExtras());
    }

    public static String getParam(UIParam param, Bundle bundle) {
        try {
            String params = getParams(bundle);
            if (params.length() > 0) {
                return new JSONObject(params).optString(getParamKey(param), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The JSON parameters of the URI as text; "" when there are none. */
    public static String getParams(Bundle bundle) {
        if (!isFromUri(bundle)) {
            return "";
        }
        try {
            return new JSONObject(bundle.getString(PARAM_KEY)).optString(UriInterpreter.PARAMS, "");
        } catch (Exception e) {
            return "";
        }
    }
}

package com.oblatia.framework.uriprotocol;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the interpreters of the app's own URIs, such as {@code oblatia:///path?params=<Base64
 * JSON>}. {@link #action(Uri)} handles a URI and tells whether it did.
 */
public abstract class UriInterpreter {
    /** Scheme of the URIs the app builds. */
    public static final String SCHEME = "oblatia";
    /** Query key of the Base64 JSON parameters. */
    public static final String PARAMS = "params";

    protected Context context;

    public UriInterpreter(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract boolean action(Uri uri);

    /** True for a URI of one of the app's schemes (anything but http and https). */
    public static boolean isAppUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /**
     * The query parameters in their order, percent-decoded (a '+' stays a '+'); the "params" value
     * is also Base64-decoded when it is Base64. A URI without query gives an empty map.
     */
    public static Map<String, String> getParamMap(Uri uri) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        String query = uri == null ? null : uri.getEncodedQuery();
        if (query == null || query.length() == 0) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int index = pair.indexOf('=');
            String key = Uri.decode(index < 0 ? pair : pair.substring(0, index));
            String value = index < 0 ? "" : Uri.decode(pair.substring(index + 1));
            if (PARAMS.equals(key)) {
                String decoded = base64UrlDecode(value);
                if (decoded.length() > 0) {
                    value = decoded;
                }
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Decodes Base64 in either alphabet (standard or URL-safe), padded or not, as UTF-8 text.
     * Empty or invalid input gives "".
     */
    public static String base64UrlDecode(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        try {
            byte[] bytes = Base64.decode(value.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

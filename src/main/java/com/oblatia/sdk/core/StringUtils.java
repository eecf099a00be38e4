package com.oblatia.sdk.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * String, number and JSON helpers. The JSON getters never throw: a missing key, a JSON null or a
 * null object gives the type's empty value ("" , 0, false or null for objects and arrays).
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+$");

    protected StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True for null, or a string of only whitespace. */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Null-safe equality; two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    /** True when the string holds a space, tab or line break. */
    public static boolean containsBlank(String s) {
        return s != null && Pattern.compile("\\s").matcher(s).find();
    }

    /** "" for null, otherwise the string itself. */
    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    /** The integer in s, or 0 when s is empty or not an integer. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /** "true" (any case) or "1" give true; anything else, null included, false. */
    public static boolean toBoolean(String s) {
        return s != null && ("1".equals(s.trim()) || Boolean.parseBoolean(s.trim()));
    }

    /** An optional minus sign and digits only. */
    /** Whether the address is one of the shop's share pages ("meiyouecoshare:" scheme). */
    public static boolean isEcoShareUrl(String url) {
        return url != null && url.startsWith("meiyouecoshare:");
    }

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    /** Digits only, at least 6 of them: an account name that may be a phone number. */
    public static boolean isPhoneLike(String s) {
        return s != null && s.trim().matches("^\\+?\\d{6,}$");
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isQQ(String s) {
        return s != null && QQ.matcher(s.trim()).matches();
    }

    /** 6 to 16 characters with no whitespace. */
    public static boolean isValidPassword(String s) {
        return s != null && s.length() >= 6 && s.length() <= 16 && !containsBlank(s);
    }

    /** 4 to 6 digits. */
    public static boolean isVerifyCode(String s) {
        return s != null && s.trim().matches("^\\d{4,6}$");
    }

    /** A price with two decimals, half up: "12.5" gives "12.50"; text that is no number is returned as is. */
    public static String formatPrice(String price) {
        try {
            return new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return price;
        }
    }

    /** Length where a character outside ASCII counts twice. */
    public static int getDisplayLength(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /** The first maxLength characters of s, or s when it is shorter. */
    public static String cutString(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength);
    }

    /** The part after the last '/', without a query; "" for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A query parameter of url, or null when url has none by that name. */
    public static String getUriParam(String url, String name) {
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The value of name in a "key=value&key2=value2" string (a push payload, a query without its
     * URI); "" when there is none.
     */
    public static String getParam(String data, String name) {
        if (data == null || name == null) {
            return "";
        }
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }

    /** Width in pixels of text drawn at textSize. */
    public static float measureTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return text == null ? 0 : paint.measureText(text);
    }

    /** Puts text on the clipboard; false when there is no clipboard service. */
    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    private static boolean missing(JSONObject json, String key) {
        return json == null || key == null || !json.has(key) || json.isNull(key);
    }

    public static String getJsonString(JSONObject json, String key) {
        return missing(json, key) ? "" : json.optString(key, "");
    }

    public static int getJsonInt(JSONObject json, String key) {
        return missing(json, key) ? 0 : json.optInt(key, 0);
    }

    public static long getJsonLong(JSONObject json, String key) {
        return missing(json, key) ? 0L : json.optLong(key, 0L);
    }

    public static double getJsonDouble(JSONObject json, String key) {
        return missing(json, key) ? 0d : json.optDouble(key, 0d);
    }

    public static boolean getJsonBoolean(JSONObject json, String key) {
        return !missing(json, key) && json.optBoolean(key, false);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return missing(json, key) ? null : json.optJSONArray(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return missing(json, key) ? null : json.optJSONObject(key);
    }
}

package com.oblatia.sdk.core;

import java.net.URLEncoder;

/**
 * Encodes a URL's path and query characters while keeping its structure (":/?&=#%" stay).
 */
public class URLEncoderUtils {

    private static final String KEEP = ":/?&=#%@+;,";

    private URLEncoderUtils() {
    }

    /** Encodes every character of url except letters, digits and the URL separators. */
    public static String encode(String url, String charset) {
        if (url == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < url.length(); i++) {
                char c = url.charAt(i);
                if (c < 128 && (Character.isLetterOrDigit(c) || KEEP.indexOf(c) >= 0 || "-_.!~*'()".indexOf(c) >= 0)) {
                    sb.append(c);
                } else {
                    int end = (Character.isHighSurrogate(c) && i + 1 < url.length()
                            && Character.isLowSurrogate(url.charAt(i + 1))) ? i + 2 : i + 1;
                    sb.append(URLEncoder.encode(url.substring(i, end), charset).replace("+", "%20"));
                    i = end - 1;
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return url;
        }
    }
}

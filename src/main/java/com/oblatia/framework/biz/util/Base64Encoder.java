package com.oblatia.framework.biz.util;

/**
 * Base64 of a text's UTF-8 bytes, as the page parameters carry it.
 */
public class Base64Encoder {

    public static String encode(String text) {
        try {
            return new String(Base64Str.encode(text.getBytes("UTF-8")), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

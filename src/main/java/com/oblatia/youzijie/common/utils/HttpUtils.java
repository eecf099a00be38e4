package com.oblatia.youzijie.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The servers' encoded answers (EncryptDO mode 1): Base64 of the UTF-8 JSON.
 */
public class HttpUtils {

    /** The JSON text of an encoded answer's data; null when it is no Base64. */
    public static String decrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

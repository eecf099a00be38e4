package com.oblatia.framework.biz.util;

import android.util.Base64;

/**
 * Standard Base64 (no line breaks) on bytes, as the request and push protocols carry it.
 */
public class Base64Str {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}

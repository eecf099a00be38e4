package com.oblatia.framework.biz.util;

import java.security.MessageDigest;

/**
 * MD5 of a text (UTF-8), as 32 lower-case hex digits; used as a short key for long texts (a notice,
 * a download's or a video's URL).
 */
public class MD5FontUtil {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

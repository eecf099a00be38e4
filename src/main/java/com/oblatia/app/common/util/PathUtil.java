package com.oblatia.app.common.util;

/**
 * Path codes of the page statistics: each level of a path is a three-digit code.
 */
public class PathUtil {

    /**
     * The code of a numeric source, zero-padded to three digits (17 gives "017").
     */
    public static String toPath(int code) {
        return String.format(java.util.Locale.ROOT, "%03d", code);
    }
}

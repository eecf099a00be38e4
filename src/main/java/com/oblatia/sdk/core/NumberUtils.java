package com.oblatia.sdk.core;

/**
 * Number checks.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /** True when s is a whole number, e.g. a numeric account such as "13800138000". */
    public static boolean isNumber(String s) {
        return StringUtils.isNumber(s);
    }
}

package com.oblatia.app.common.util;

/**
 * Checks on image addresses.
 */
public class ImageLoaderUtils {

    /**
     * Whether the address can be loaded over the network: an http or https URL.
     */
    public static boolean isAvailable(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}

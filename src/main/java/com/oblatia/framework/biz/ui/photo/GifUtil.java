package com.oblatia.framework.biz.ui.photo;

import java.util.Locale;

/**
 * Tells GIF images by their address.
 */
public class GifUtil {

    /** Whether the address (query and fragment left out) ends in ".gif". */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }
}

package com.oblatia.youzijie.common.utils;

/**
 * Picture addresses of the image server.
 */
public class BitmapUtils {

    /**
     * The address of the picture's thumbnail: scaled and cropped to width x height, at that JPEG
     * quality (the image server's "imageView2" processing).
     */
    public static String getThumbUrl(String url, int width, int height, int quality) {
        if (url == null || url.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "imageView2/1/w/" + width + "/h/" + height + "/q/" + quality;
    }
}

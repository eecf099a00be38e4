package com.quavolix.crsdk.util;

import com.oblatia.sdk.common.image.beans.ImageSize;

/**
 * Image addresses as the ad cells read them.
 */
public class UrlUtil {

    /** The size written in an image's address ("..._640x200.jpg"), or null when it has none. */
    public static ImageSize getImageSize(String url) {
        int[] size = com.oblatia.ecobase.utils.UrlUtil.getImageSize(url);
        return size == null ? null : new ImageSize(size[0], size[1]);
    }
}

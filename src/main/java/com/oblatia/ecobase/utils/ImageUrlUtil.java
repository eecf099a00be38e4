/*
 * Builds sized, webp-formatted image URLs. URLs containing either of two fixed host markers get
 * processing query text appended here, and every other URL is handed to UrlUtil.getImageUrl.
 * buildImageUrl picks between buildThumbUrl, buildWebpUrl and buildWebpUrlWithQuality. Each of
 * these appends its own query when width or height is 0, and leaves sized output to UrlUtil.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.core.StringUtils;

public class ImageUrlUtil {
    public static ChangeQuickRedirect patchRedirect;

    public static String buildImageUrl(Context context, String imgUrl, int width, int height, boolean webpFormat, int imgQuality, boolean isThumb) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, imgUrl, new Integer(width), new Integer(height), new Boolean(webpFormat), new Integer(imgQuality), new Boolean(isThumb)}, null, patchRedirect, true, 3995)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, imgUrl, new Integer(width), new Integer(height), new Boolean(webpFormat), new Integer(imgQuality), new Boolean(isThumb)}, null, patchRedirect, true, 3995);
        }
        // A null or non-http URL goes to UrlUtil. A marked URL that already carries an imageView,
        // imageView2 or imageMogr2 query is returned unchanged, so no second processing query is
        // added.
        if (!StringUtils.isNull(imgUrl) && imgUrl.startsWith("http")) {
            if (imgUrl.contains("youzijie") || imgUrl.contains("youzibuy")) {
                if (!(imgUrl.contains("?imageView2") || imgUrl.contains("?imageView"))) {
                    if (!imgUrl.contains("?imageMogr2")) {
                        // isThumb takes precedence over webpFormat. With webpFormat false the URL
                        // still goes through buildWebpUrl, and imgQuality is used only when
                        // webpFormat is true and isThumb is false.
                        if (!webpFormat || isThumb) {
                            if (isThumb) {
                                imgUrl = buildThumbUrl(imgUrl, width, height);
                            } else {
                                imgUrl = buildWebpUrl(imgUrl, width, height);
                            }
                        } else {
                            imgUrl = buildWebpUrlWithQuality(imgUrl, width, height, imgQuality);
                        }
                        return imgUrl;
                    }
                }
                return imgUrl;
            }
        }
        return UrlUtil.getImageUrl(context, imgUrl, width, height, webpFormat, imgQuality, isThumb);
    }

    public static String buildWebpUrlWithQuality(String imgUrl, int width, int height, int q) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{imgUrl, new Integer(width), new Integer(height), new Integer(q)}, null, patchRedirect, true, 3996)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imgUrl, new Integer(width), new Integer(height), new Integer(q)}, null, patchRedirect, true, 3996);
        }
        String joinText = imgUrl.contains("?") ? "&" : "?";
        if (width == 0 || height == 0) {
            return imgUrl + joinText + "imageView2/1/q/" + q + "/format/webp";
        }
        return UrlUtil.getQualityWebpUrl(imgUrl, width, height, q);
    }

    public static String buildThumbUrl(String imgUrl, int width, int height) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{imgUrl, new Integer(width), new Integer(height)}, null, patchRedirect, true, 3997)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imgUrl, new Integer(width), new Integer(height)}, null, patchRedirect, true, 3997);
        }
        // Gives exactly what buildWebpUrl gives for the same arguments.
        return buildWebpUrl(imgUrl, width, height);
    }

    public static String buildWebpUrl(String imgUrl, int width, int height) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{imgUrl, new Integer(width), new Integer(height)}, null, patchRedirect, true, 3998)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imgUrl, new Integer(width), new Integer(height)}, null, patchRedirect, true, 3998);
        }
        String joinText = imgUrl.contains("?") ? "&" : "?";
        if (width == 0 || height == 0) {
            return imgUrl + joinText + "imageView2/1/format/webp";
        }
        return UrlUtil.getWebpUrl(imgUrl, width, height);
    }
}

/*
 * Classifies URL strings by looking for host or path fragments, and builds resized or re-encoded
 * image addresses by appending processing parameters. Most classifiers cut the string at the first
 * '?' and search only the text before it. Some fall back to '#' when there is no '?'. Null or
 * empty input, or input with no cut point, returns false. The combined checks OR two narrower
 * checks. The image builders share join, which picks the separator, and size, which renders the
 * dimension segment. Several of them return "" when a needed size or quality is missing. All
 * members are static and no state is kept.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL工具类
 */
public class UrlUtil {

    /**
     * Scheme prefixes matched with startsWith, so a match is case-sensitive and must include the
     * colon.
     */
    private static final String[] schemePrefixes = {
            "http:",
            "https:",
            "oblatia:",
            "file:"
    };

    /**
     * 是否为url
     */
    private static boolean hasUrlScheme(String urlString) {

        if (null == urlString) {
            return false;
        }

        for (int i = 0; i < schemePrefixes.length; i++) {
            if (urlString.startsWith(schemePrefixes[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为淘宝详情
     */
    public static boolean isTaobaoDetailUrl(String url) {
        // Both narrower checks need a '?' in the URL, so a detail address with no query string is
        // never recognised.
        return isTmallMobileDetailUrl(url) || isTaobaoDetailPage(url);
    }

    /**
     * 是否为天猫详情
     */
    public static boolean isTmallMobileDetailUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        // Only text before the first '?' is searched, so a host that appears inside a query value
        // does not count. No '?' (indexOf gives -1) or a leading '?' (index 0) returns false.
        int appendUrlFlag = url.indexOf('?');
        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;
        return url.substring(0, appendUrlFlag).contains("detail.m.tmall.com");
    }

    /**
     * 是否为淘宝详情
     */
    public static boolean isTaobaoDetailPage(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        int appendUrlFlag = url.indexOf('?');
        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        String expectedDomain = url.substring(0, appendUrlFlag);
        return expectedDomain.contains(".taobao.com") && expectedDomain.contains("/detail.");
    }

    /**
     * 是否为淘宝链接和天猫链接
     */
    public static boolean isTaobaoOrTmallUrl(String url) {
        return isTaobaoUrl(url) || isTmallUrl(url);
    }

    /**
     * 是否为淘宝页面
     */
    public static boolean isTaobaoUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');
        if (!(appendUrlFlag > 0))
            appendUrlFlag = url.indexOf('#');

        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        return url.substring(0, appendUrlFlag).contains(".taobao.com");
    }

    /**
     * 是否为天猫页面
     */
    public static boolean isTmallUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');
        // Same cut as isTaobaoUrl: '?' first, then '#' when no '?' is found at a positive index.
        if (!(appendUrlFlag > 0))
            appendUrlFlag = url.indexOf('#');

        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        return url.substring(0, appendUrlFlag).contains(".tmall.com");
    }

    /**
     * 是否为支付宝页面
     */
    public static boolean isAlipayUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');
        // Same '?'-then-'#' cut, with ".alipay.com" searched in the prefix.
        if (!(appendUrlFlag > 0))
            appendUrlFlag = url.indexOf('#');

        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        return url.substring(0, appendUrlFlag).contains(".alipay.com");
    }

    /**
     * 是否为淘宝登录Url
     */
    public static boolean isTaobaoLoginUrl(String url) {
        return isTaobaoMobileLoginUrl(url) || isTmallLoginUrl(url);
    }

    /**
     * 是否为淘宝手机登录
     */
    public static boolean isTaobaoMobileLoginUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        // The login host is searched only before the first '?', so a login address with no query
        // string returns false.
        int appendUrlFlag = url.indexOf('?');
        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        return url.substring(0, appendUrlFlag).contains("login.m.taobao.com");
    }

    /**
     * 是否为天猫登录
     */
    public static boolean isTmallLoginUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');
        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        return url.substring(0, appendUrlFlag).contains("login.tmall.com");
    }

    /**
     * url携带精准跟踪id
     */
    public static boolean hasAliTrackId(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        // The parameter name is searched in the whole URL, query included, while
        // isTaobaoOrTmallUrl checks only the part before '?' or '#'. Both must hold.
        return url.contains("ali_trackid=") && isTaobaoOrTmallUrl(url);
    }

    /**
     * 是否是s.click链接
     */
    public static boolean isClickTrackingUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');
        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        // "s.click" may appear anywhere before the query, in the host or in the path.
        return url.substring(0, appendUrlFlag).contains("s.click");
    }

    /**
     * 判断京东是否已经做过转链
     */
    public static boolean isJdTrackedUrl(String url) {
        return isJdItemUrl(url) || isJdUnionClickUrl(url);
    }

    /**
     * 判断京东是否已经做过转链
     */
    public static boolean isJdItemUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');

        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        String expectedDomain = url.substring(0, appendUrlFlag);
        return expectedDomain.contains("kepler.jd.com") && expectedDomain.contains("/item");
    }

    /**
     * 判断京东是否已经做过转链
     */
    public static boolean isJdUnionClickUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');

        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        String expectedDomain = url.substring(0, appendUrlFlag);
        // Needs both "union-click.jd.com" and "/jdc" in the text before the '?'.
        return expectedDomain.contains("union-click.jd.com") && expectedDomain.contains("/jdc");
    }

    /**
     * 是否是京东链接
     */
    public static boolean isJdUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');
        // Same '?'-then-'#' cut as isTaobaoUrl, with ".jd.com" searched in the prefix.
        if (!(appendUrlFlag > 0))
            appendUrlFlag = url.indexOf('#');

        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        return url.substring(0, appendUrlFlag).contains(".jd.com");
    }

    /**
     * 是否是图片链接
     */
    public static boolean isImageUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        // Extensions are searched anywhere in the URL, query included, and case-sensitively.
        // ".JPG" does not match, while "a.jpgx" and "?f=.png" both do.
        return (url.contains(".jpg")
                || url.contains(".png")
                || url.contains(".gif")
                || url.contains(".jpeg")
                || url.contains(".ico")
                || url.contains(".webp")
                || url.contains(".bmp"));
    }

    /**
     * 是否是（淘宝/天猫）Scheme链接
     */
    public static boolean isTaobaoSchemeUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        // Prefix test only, case-sensitive; the rest of the address is not examined.
        return url.startsWith("taobao:")
                || url.startsWith("tbopen:");
    }


    /**
     * Separator before appended parameters: "a.jpg" gets "?", while "a.jpg?v=1" gets "&" because
     * it already holds a '?'.
     */
    private static String join(String url) {
        return url.contains("?") ? "&" : "?";
    }

    private static String size(int width, int height) {
        // A side of zero or less is left out: size(200, 0) is "/w/200" and size(0, 0) is "".
        return (width > 0 ? "/w/" + width : "") + (height > 0 ? "/h/" + height : "");
    }

    /**
     * The image cut to width x height (image service mode 1); "" without both sizes.
     */
    public static String getThumbnailUrl(String url, int width, int height) {
        if (url == null || width <= 0 || height <= 0) {
            return "";
        }
        // Example: ("a.jpg", 200, 100) gives "a.jpg?imageView2/1/w/200/h/100".
        return url + join(url) + "imageView2/1" + size(width, height);
    }

    /**
     * The image scaled to fit width and/or height (mode 2); "" without either size.
     */
    public static String getScaledUrl(String url, int width, int height) {
        // Unlike getThumbnailUrl, one side alone is enough here: ("a.jpg", 0, 300) gives
        // "a.jpg?imageView2/2/h/300".
        if (url == null || (width <= 0 && height <= 0)) {
            return "";
        }
        return url + join(url) + "imageView2/2" + size(width, height);
    }

    /**
     * The image at the given quality, cut to the sizes that are given; "" without a quality.
     */
    public static String getQualityUrl(String url, int width, int height, int quality) {
        if (url == null || quality <= 0) {
            return "";
        }
        // Sizes are optional here: ("a.jpg", 0, 0, 75) gives "a.jpg?imageView2/1/q/75".
        return url + join(url) + "imageView2/1" + size(width, height) + "/q/" + quality;
    }

    /**
     * The cut image in WebP.
     */
    public static String getWebpUrl(String url, int width, int height) {
        // Sizes of zero or less are dropped by size, and the format segment always ends the
        // string.
        return url + join(url) + "imageView2/1" + size(width, height) + "/format/webp";
    }

    /**
     * The cut image in WebP at the given quality.
     */
    public static String getQualityWebpUrl(String url, int width, int height, int quality) {
        // Quality comes before the format segment: (url, 100, 0, 80) ends in
        // "/w/100/q/80/format/webp".
        return url + join(url) + "imageView2/1" + size(width, height) + "/q/" + quality + "/format/webp";
    }

    /**
     * A CDN image cut to width x height ("@&lt;w&gt;w_&lt;h&gt;h_1e_1c"); "" without both sizes.
     */
    public static String getCdnThumbnailUrl(String url, int width, int height) {
        if (url == null || width <= 0 || height <= 0) {
            return "";
        }
        // Example: ("b.png", 120, 80) gives "b.png@120w_80h_1e_1c".
        return url + "@" + width + "w_" + height + "h_1e_1c";
    }

    /**
     * A CDN image at the given quality ("@&lt;q&gt;Q", after the sizes that are given); "" without
     * a quality.
     */
    public static String getCdnQualityUrl(String url, int width, int height, int quality) {
        if (url == null || quality <= 0) {
            return "";
        }
        // Each side appears only when positive: ("b.png", 200, 0, 80) gives "b.png@200w_80Q".
        return url + "@" + (width > 0 ? width + "w_" : "") + (height > 0 ? height + "h_" : "") + quality + "Q";
    }

    /**
     * The image for a view of width x height on a host without its own image service: CDN images
     * get the CDN's cut (thumb) or quality, others stay as they are.
     */
    public static String getImageUrl(Context context, String url, int width, int height, boolean webpFormat, int quality, boolean isThumb) {
        // An '@' is taken to mean the address is already processed, so parameters are not appended
        // a second time. A null url, or any other host, is returned unchanged.
        if (url != null && url.contains("img.jaecdn.com") && !url.contains("@")) {
            String processed = isThumb ? getCdnThumbnailUrl(url, width, height) : getCdnQualityUrl(url, width, height, quality);
            // The CDN builders return "" when a needed size or quality is missing, and the
            // original url is used instead.
            if (processed.length() > 0) {
                return processed;
            }
        }
        return url;
    }

    /**
     * The image sized for a view of width x height, on any host.
     */
    public static String getThumbnailUrl(Context context, String url, int width, int height) {
        // Delegates to ImageUrlUtil.buildImageUrl with WebP off, quality 0 and the thumb flag set.
        // This is separate from the three-argument getThumbnailUrl above.
        return ImageUrlUtil.buildImageUrl(context, url, width, height, false, 0, true);
    }

    /**
     * The size written in the image's address ("..._750x375.jpg"): {width, height}, or null when
     * the address has none.
     */
    public static int[] getImageSize(String url) {
        if (url == null) {
            return null;
        }
        // Every "digits x digits" run is scanned; the pattern is compiled again on each call.
        Matcher m = Pattern.compile("(\\d+)x(\\d+)").matcher(url);
        int[] size = null;
        // Later matches overwrite earlier ones, so the last positive pair wins:
        // "a_10x20_750x375.jpg" gives {750, 375}. A pair with a zero side is skipped, and a run
        // beyond int range throws NumberFormatException, which is caught so scanning continues.
        while (m.find()) {
            try {
                int w = Integer.parseInt(m.group(1));
                int h = Integer.parseInt(m.group(2));
                if (w > 0 && h > 0) {
                    size = new int[]{w, h};
                }
            } catch (NumberFormatException e) {
                // too large to be a size: not one
            }
        }
        return size;
    }
}

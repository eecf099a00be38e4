package com.oblatia.ecobase.utils;

import android.text.TextUtils;

/**
 * URL工具类
 */
public class UrlUtil {

    /**
     * Matched with case-sensitive startsWith, so an upper-case scheme such as "HTTP:" is not
     * recognised.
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

        // A null string has no scheme; an empty string fails every prefix test and also returns
        // false.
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
        return isTmallMobileDetailUrl(url) || isTaobaoDetailPage(url);
    }

    /**
     * 是否为天猫详情
     */
    public static boolean isTmallMobileDetailUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');
        // Returns false when there is no '?' or it is the first character, so a detail address
        // without a query string never matches.
        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;
        // Only the part before '?' is searched, so a host that appears only inside query
        // parameters does not count.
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
        // Both markers must appear before '?': the host must contain ".taobao.com" and the path
        // "/detail.".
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
        // Falls back to '#' only when '?' is missing or at index 0; a '?' wins even if a '#' comes
        // earlier.
        if (!(appendUrlFlag > 0))
            appendUrlFlag = url.indexOf('#');

        // With neither delimiter after the first character, the URL is rejected even if its host
        // matches.
        if (!(appendUrlFlag > 0 && appendUrlFlag < url.length()))
            return false;

        // The leading dot means a host of exactly "taobao.com", without a subdomain, does not
        // match.
        return url.substring(0, appendUrlFlag).contains(".taobao.com");
    }

    /**
     * 是否为天猫页面
     */
    public static boolean isTmallUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');
        // Same '?'-then-'#' rule as isTaobaoUrl.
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
        // Same '?'-then-'#' rule as isTaobaoUrl.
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
        // The marker may sit anywhere, including the query; the host must still pass
        // isTaobaoOrTmallUrl.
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

        // Plain substring test, so any host or path before '?' containing "s.click" matches.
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
        // Only '?' is accepted here, unlike isJdUrl, which also falls back to '#'.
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
        return expectedDomain.contains("union-click.jd.com") && expectedDomain.contains("/jdc");
    }

    /**
     * 是否是京东链接
     */
    public static boolean isJdUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        int appendUrlFlag = url.indexOf('?');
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
        // Substring test over the whole URL, query included, and case-sensitive, so ".JPG" does
        // not match.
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
        // Case-sensitive prefix test on the raw string; no whitespace is trimmed.
        return url.startsWith("taobao:")
                || url.startsWith("tbopen:");
    }

}

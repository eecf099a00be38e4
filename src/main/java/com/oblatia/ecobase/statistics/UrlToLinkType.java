/*
 * Maps a link or item record to a statistics link-type code string. resolveLinkType chooses which
 * input to classify. resolveLinkTypeFromUrl then runs an ordered chain of substring tests over
 * "oblatia" urls. http(s) urls and decoded ebweb payloads go to resolveTaobaoLinkType. All methods
 * are static and keep no state. Because every test uses contains, a match anywhere in the url,
 * query included, counts, and the first matching branch decides the code.
 */
package com.oblatia.ecobase.statistics;

import android.text.TextUtils;

import com.oblatia.framework.uriprotocol.UriInterpreter;

/**
 * 根据url解析linktype
 */
public class UrlToLinkType {
    /**
     * Scheme checks use startsWith and are case-sensitive; "https" also starts with "http", so it
     * takes the http branch.
     */
    public static final String oblatiaScheme = "oblatia";
    public static final String httpScheme = "http";
    /**
     * 生活购活动页
     */
    public static final String saleActivityPath = "/sale/activity";
    /**
     * 生活购首页
     */
    public static final String saleHomePath = "/sale/home";
    /**
     * 生活购签到页
     */
    public static final String saleSignPath = "/sale/sign";
    public static final String saleSessionPath = "/sale/session";
    /**
     * 大有币相关
     */
    public static final String youbiPath = "/youbi";
    public static final String youbiSessionPath = "/youbi/session";
    public static final String youbiDetailPath = "/youbi/detail";
    public static final String youbiDetailTaskPath = "/youbi/detail/task";

    /**
     * 打开网页的处理页面
     */
    public static final String webviewPath = "/webview";
    public static final String openPath = "/open";
    public static final String ebwebPath = "/ebweb";

    /**
     * 淘系关键字
     */
    public static final String taeItemDetailPath = "/tae/item/detail";
    public static final String taeTaokeDetailPath = "/tae/taoke/detail";
    public static final String taeWebPath = "/tae/web";
    public static final String detailKeyword = "detail";

    /**
     * Precedence is link, then item_data, then item_type. item_data is used only if it starts with
     * "oblatia" or "http"; otherwise the numeric item_type is returned as text.
     */
    public static String resolveLinkType(String link, String item_data, int item_type) {
        // A non-empty link wins even without a known scheme, and resolveLinkTypeFromUrl then
        // returns it unchanged, e.g. link "abc" gives "abc" whatever item_data holds.
        if (!TextUtils.isEmpty(link)) {
            return resolveLinkTypeFromUrl(link);
        } else if (!TextUtils.isEmpty(item_data) && (item_data.startsWith(oblatiaScheme) || item_data.startsWith(httpScheme))) {
            return resolveLinkTypeFromUrl(item_data);
        } else {
            return String.valueOf(item_type);
        }
    }

    public static String resolveLinkTypeFromUrl(String url) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            result = "";
        } else if (url.startsWith(oblatiaScheme) || url.startsWith(httpScheme)) {
            // Branches are first-match-wins, so a url containing both "/sale/home" and "/ebweb"
            // gets 71 and never reaches the ebweb decoding.
            if (url.startsWith(oblatiaScheme)) {
                //活动页
                if (url.contains(saleActivityPath)) {
                    result = "20001";
                }
                //生活购首页
                else if (url.contains(saleHomePath)) {
                    result = "71";
                }
                //生活购签到
                else if (url.contains(saleSignPath)) {
                    result = "72";
                }
                else if (url.contains(saleSessionPath) || url.contains(youbiSessionPath)) {
                    result = "10007";
                }
                //大有币
                else if (url.contains(youbiPath)) {
                    result = "10017";
                }
                //ebweb链接中"="后为base64编码的真实url
                else if (url.contains(ebwebPath)) {
                    String[] split = url.split("=");
                    if (split != null && split.length > 1) {
                        String realUrl = UriInterpreter.base64UrlDecode(split[1]);
                        if (TextUtils.isEmpty(realUrl)) {
                            // An ebweb link with no payload gets the same 10018 as an unmatched
                            // oblatia url.
                            result = "10018";
                        } else {
                            // The decoded url goes straight to the Taobao classifier, never back
                            // through the oblatia rules.
                            result = resolveTaobaoLinkType(realUrl);
                        }
                    } else {
                        // A url without "=" splits into one element and gets the unmatched code.
                        result = "10018";
                    }
                }
                //打开网页
                else if (url.contains(openPath) || url.contains(webviewPath)) {
                    // Checked after ebweb, so an ebweb url that also contains "/open" is still
                    // decoded rather than getting 10019.
                    result = "10019";
                } else if (url.contains(taeItemDetailPath) || url.contains(taeTaokeDetailPath) || url.contains(taeWebPath)) {
                    result = "10008";
                } else if (url.contains("circles/group")) {
                    result = "10002";
                } else if (url.contains("sale/home") || url.contains("sale/sign")) {
                    result = "002000000";
                } else if (url.contains("sale/session") || url.contains("youbi/session")) {
                    result = "003000000";
                } else if (url.contains("sale/activity")) {
                    result = "004000000";
                } else if (url.contains("sale/classify")) {
                    result = "024000000";
                } else if (url.contains("sale/searchResults")) {
                    result = "026000000";
                } else if (url.contains("sale/ecoClassify")) {
                    result = "005000000";
                } else if (url.contains("search")) {
                    // Tested after "sale/searchResults", so that path keeps 026000000, while any
                    // other oblatia url containing "search" gets 025000000.
                    result = "025000000";
                } else if (url.contains("youbi")) {
                    result = "017000000";
                } else if (url.contains("my/order")) {
                    result = "010000000";
                } else if (url.contains("my/cart")) {
                    result = "009000000";
                } else {
                    // Unmatched oblatia urls get 10018, the same code as an ebweb link whose
                    // payload is missing.
                    result = "10018";
                }
            } else if (url.startsWith(httpScheme)) {
                // http and https urls skip the oblatia rules entirely.
                result = resolveTaobaoLinkType(url);
            }
        } else {
            // A non-empty url with neither scheme is returned unchanged as its own link type.
            result = url;
        }

        return result;
    }

    /**
     * 只打到二级
     * <p>
     * 004 活动页
     * 005 分类
     * 007 商品
     * 013 专题
     *
     * @param url
     * @return
     */
    public static String resolveTaobaoLinkType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if ((url.contains(".taobao.com") || url.contains(".tmail.com")) && url.contains(detailKeyword)) {
            return "007000000";
        } else if (url.contains(detailKeyword)) {
            return "007000000";
        } else if (url.contains("activity_list")) {
            return "004000000";
        } else if (url.contains("category_item_list")) {
            return "005000000";
        } else if (url.contains("topic_info")) {
            return "013000000";
        }
        //url不兼容就按照商品
        return "007000000";
    }

}

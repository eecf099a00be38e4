/*
 * Shared constants for shopping link handling: host names, path fragments and URL prefixes for
 * Taobao, Tmall, Alipay and JD pages, script addresses, and pid strings. Two lookup methods pick a
 * pid from the platform app id that BeanManager reports. Each lookup first lets an installed patch
 * redirect supply the result. Otherwise it compares the app id against fixed strings in order and
 * falls back to a default pid when nothing matches. The only mutable state is patchRedirect, which
 * both lookups read.
 */
package com.oblatia.ecobase.constants;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 联盟常量类
 */
public class EcoConstant {
    /**
     * Hook read by both pid lookups; while it is null, each lookup skips PatchProxy and goes
     * straight to the app id checks.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 淘宝唤起App跳转链接
     */
    public static final String TAOBAO_SCHEME_PREFIX = "taobao:";

    /**
     * 京东链接通用域名
     */
    public static final String JD_DOMAIN_SUFFIX = ".jd.com";

    /**
     * 京东联盟域名
     */
    public static final String JD_UNION_CLICK_HOST = "union-click.jd.com";

    /**
     * 京东联盟路径
     */
    public static final String JD_UNION_PATH = "/jdc";

    /**
     * 京东开普勒域名
     */
    public static final String JD_KEPLER_HOST = "kepler.jd.com";

    /**
     * 京东商品详情路径
     */
    public static final String JD_ITEM_PATH = "/item";

    /**
     * 京东官方域名
     */
    public static final String JD_ITEM_HOST = "item.jd.com";

    /**
     * 来源参数key
     */
    public static final String COME_FROM_PARAM = "come_from";

    /**
     * 参数值1
     */
    public static final String PARAM_VALUE_ONE = "1";

    /**
     * 参数值0
     */
    public static final String PARAM_VALUE_ZERO = "0";

    /**
     * debug 标示符
     */
    private static final boolean DEBUG_ENABLED = false;

    /**
     * 功能开关默认关闭
     */
    public static boolean isFeatureEnabled() {
        // Always returns false, so any caller that gates on this takes the disabled path.
        return false;
    }

    /**
     * 常量
     */
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;

    /**
     * 默认淘客 pid
     */
    public static final String DEFAULT_PID_A = "mm_placeholder_pid_1";
    /**
     * 默认备用淘客 pid
     */
    public static final String DEFAULT_PID_B = "mm_placeholder_pid_2";

    /**
     * 平台7 默认淘客 pid
     */
    public static final String PID_PLATFORM_SEVEN = "mm_placeholder_pid_3";

    /**
     * 平台7、18 备用淘客 pid
     */
    public static final String PID_PLATFORM_SEVEN_ALT = "mm_placeholder_pid_4";

    /**
     * 平台2 默认淘客 pid
     */
    public static final String PID_PLATFORM_TWO = "mm_placeholder_pid_5";

    /**
     * 平台2 备用淘客 pid
     */
    public static final String PID_PLATFORM_TWO_ALT = "mm_placeholder_pid_6";

    /**
     * 按平台获取淘客 pid
     */
    public static String getPlatformPid() {

        // When a redirect is installed and PatchProxy reports support, the next line returns the
        // dispatched value instead of running the app id checks. The arguments, including 3341,
        // are the same on both lines and must stay that way.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3341)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3341);
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("0") || BeanManager.getInstance().getPlatFormAppId().equals("1")) {
            // App ids "0" and "1" share the default pid.
            return EcoConstant.DEFAULT_PID_A;
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("2")) {
            return EcoConstant.PID_PLATFORM_TWO;
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
            // Platform 5 gets an empty string rather than null, so callers receive a value they
            // can test for emptiness.
            return "";//平台5 不使用淘客 pid
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("7")) {
            return EcoConstant.PID_PLATFORM_SEVEN;
        } else {
            // Any other id falls through to here, including "18", which only the secondary lookup
            // treats specially; for example, id "9" returns DEFAULT_PID_A.
            return EcoConstant.DEFAULT_PID_A;
        }

    }

    /**
     * 按平台获取备用淘客 pid
     */
    public static String getPlatformSecondaryPid() {
        // Same patch check as the primary lookup, but with 3342 on both lines.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3342)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3342);
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("0") || BeanManager.getInstance().getPlatFormAppId().equals("1")) {
            return EcoConstant.DEFAULT_PID_B;
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("2")) {
            // This literal has the same value as PID_PLATFORM_TWO_ALT.
            return "mm_placeholder_pid_6";
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
            return "";//平台5 不使用淘客 pid
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("7") || BeanManager.getInstance().getPlatFormAppId().equals("18")) {
            // Ids "7" and "18" both get this literal, which equals PID_PLATFORM_SEVEN_ALT; so "18"
            // gets a platform-specific secondary pid but the default primary pid.
            return "mm_placeholder_pid_4";
        } else {
            // Unmatched ids get the default secondary pid, mirroring the primary lookup's
            // fallback.
            return EcoConstant.DEFAULT_PID_B;
        }
    }

    /**
     * 标题背景在线配置key
     */
    public static final String NEW_BG_KEY = "KEY_ECO_NEW_BG";
    /**
     * 删除优惠券的按钮 按钮脚本地址
     */
    public static final String DELETE_BTN_SCRIPT_URL = "https://static.shop.example/h5/coupon/delete-btn.js";
    /**
     * 万能优惠券脚本地址
     */
    public static final String COUPON_SCRIPT_URL = "https://static.shop.example/hzfe/coupon/coupon.js";

    /**
     * 分享淘宝和天猫的脚本
     */
    public static final String COUPON_FS_SCRIPT_URL = "https://static.shop.example/hzfe/coupon/couponfs.js";

    /**
     * 淘宝和天猫商详
     */
    public static final String DETAIL_PATH_MARKER = "/detail.";// 淘宝和天猫
    /**
     * The leading dot means a suffix comparison matches subdomains such as "m.taobao.com" but not
     * the bare "taobao.com" host.
     */
    public static final String TAOBAO_DOMAIN = ".taobao.com";
    public static final String TMALL_DOMAIN = ".tmall.com";
    public static final String ALIPAY_DOMAIN = ".alipay.com";

    /**
     * Like the other path markers, this includes the slash before and the dot after the page name,
     * so it only matches that exact path segment start.
     */
    public static final String CART_PATH_MARKER = "/cart.";// 购物车
    public static final String ORDER_LIST_PATH_MARKER = "/olist.";// 订单列表
    public static final String ORDER_DETAIL_PATH_MARKER = "/odetail.";// 订单详情

    /**
     * Includes the "=" so a substring search finds the parameter together with its value
     * separator.
     */
    public static final String ALI_TRACK_ID_PARAM = "ali_trackid=";

    public static final String TMALL_DETAIL_HOST = "detail.m.tmall.com";
    public static final String TAOBAO_LOGIN_HOST = "login.m.taobao.com";
    public static final String TMALL_LOGIN_HOST = "login.tmall.com";

    /**
     * Has no scheme or slashes, so it can only be used as a fragment to search for within a URL.
     */
    public static final String CLICK_PATH_SEGMENT = "s.click";

    public static final String TBOPEN_SCHEME_PREFIX = "tbopen:";

}

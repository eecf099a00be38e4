/*
 * Route paths, response code numbers and shared-preference key names for the shopping module. All
 * of them are compile-time constants with no behaviour.
 */
package com.oblatia.ecobase.constants;

/**
 * 常量
 */
public class EcoConstants {
    //路径
    public static final String RECHARGE_PATH = "/youbi/recharge";
    public static final String EB_WEB_PATH = "/ebweb";
    public static final String BRAND_PATH = "/brand";

    // 首页专场商品key
    public static final String MAIN_SPECIAL_CONCERT_KEY = "main_special_concert";
    //code状态码
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    /**
     * The 10000 to 10003 codes form a separate range from the single-digit codes 0 to 7, and 8 and
     * 9 have no constant.
     */
    public static final int CODE_10000 = 10000;
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;

    /**
     * Holds 1, the same as CODE_1, so a comparison against either matches the same value.
     */
    public static final int CODE_1_ALT = 1;
    //SP 标识
    public static final String SALE_DEFAULT_CACHE_KEY = "sale_default_cache_save";
    /**
     * An int code placed among the preference key strings; it does not belong to the key group
     * around it.
     */
    public static final int CODE_5000 = 5000;
    public static final String SALE_USER_LIST_STYLE_KEY = "sale_user_list_style";
    public static final String SALE_SYS_LIST_STYLE_KEY = "sale_sys_list_style";
    public static final String SALE_LIST_STYLE_SAVE_KEY = "sale_list_style_save";
    public static final String UCOIN_CHARGE_LOGIN_KEY = "ucoin_charge_login";
    //路由标识
    public static final String MY_ORDER_PATH = "/myOrder";
    /**
     * Like the other route paths here, it starts with "/" and carries no scheme.
     */
    public static final String LOGIN_PATH = "/login";
    public static final String REACT_NATIVE_PATH = "/reactnative";
    public static final String SEARCH_PATH = "/search";
    /**
     * 订单确定
     */
    public static final String RECHARGE_ORDER_CONFIRM_PATH = "/recharge/orderConfirm";
    /**
     * 支付结果页
     */
    public static final String RECHARGE_PAY_RESULT_PATH = "/recharge/payResult";
    /**
     * 新人页
     */
    public static final String SALE_NEW_MEMBER_PATH = "/sale/newMember";

}

/*
 * Key names for online configuration switches and texts: search and category switches, bottom tab,
 * brand special, coupon, shipping address and titles. It also holds one view name and a shared
 * false default.
 */
package com.oblatia.ecobase.constants;

/**
 * 在线配置开关key
 */
public class EcoDoorConst {
    /**
     * 分类搜索开关 在线配置key
     */
    public static final String CATEGORY_SEARCH_SWITCH_KEY = "category_search_switch";


    /**
     * 子分类搜索开关 在线配置key
     */

    public static final String SUB_CATEGORY_SEARCH_SWITCH_KEY = "sub_category_search_switch";


    /**
     * RN View 名称
     */
    public static final String RN_VIEW_NAME = "IMYRNView";

    /**
     * RN bundle开关 在线配置key
     */
    public static final String RN_BUNDLE_SWITCH_KEY = "rn_bundle_switch";

    /**
     * 分类开关
     */
    public static final String ECO_CATEGORY_SWITCH_KEY = "eco_category_switch";


    /**
     * 淘宝相关商品搜索开关
     */
    public static final String TAOBAO_RELATED_ITEM_SEARCH_SWITCH_KEY = "taobao_related_item_search_switch";


    /**
     * 分享开关
     */
    public static final String ECO_SHARE_SWITCH_KEY = "eco_share_switch";

    /**
     *  底部tab配置
     */
    public static final String ECO_BOTTOM_TAB_KEY = "eco_bottom_tab";

    /**
     * 更多信息
     *
     */
    public static final String MORE_ITEM_SWITCH_KEY="more_item_switch";

    /**
     * 品牌专场开关
     */
    public static final String BRAND_SPECIAL_SWITCH_KEY="brand_special_switch";

    /**
     * 品牌专场点配置
     */
    public static final String BRAND_SPECIAL_DOT_CONFIG_KEY = "brand_special_dot_config";
    /**
     * Plain key without an eco or brand prefix, so it reads whatever entry is stored under
     * "display_time".
     */
    public static final String DISPLAY_TIME_KEY = "display_time";
    public static final String BOTTOM_TAB_TITLE_KEY = "bottom_tab_title";

    /**
     *  开普勒开关
     */
    public static final String KEPLER_SWITCH_KEY = "kepler_switch";
    /**
     * Generic key "name", with no prefix tying it to one feature.
     */
    public static final String NAME_KEY = "name";
    /**
     * Shared false value, so any switch that uses it as its default starts off.
     */
    public static final boolean SWITCH_DEFAULT = false;

    /**
     * 币兑换地址
     */
    public static final String COIN_EXCHANGE_H5_URL_KEY = "coin_exchange_h5_url";

    /**
     *  banner开关
     */
    public static final String BANNER_SWITCH_KEY = "banner_switch";

    /**
     * Separate from BOTTOM_TAB_TITLE_KEY; the home tab title uses its own key.
     */
    public static final String BOTTOM_TAB_HOME_TITLE_KEY = "bottom_tab_home_title";

    /**
     *  我的收货地址模块开关
     */
    public static final String SHIPPING_ADDRESS_KEY = "shipping_address";
    /**
     * Paired with SHIPPING_ADDRESS_KEY: that key is the module switch and this one holds the
     * address.
     */
    public static final String SHIPPING_ADDRESS_URL_KEY = "shipping_address_url";

    /**
     *  品牌专场标题
     */
    public static final String BRAND_TOP_TITLE_KEY = "brand_top_title";

    /**
     *  标题
     */
    public static final String TOP_TITLE_KEY = "top_title";
    /**
     * Spelled "taokepid" with no underscore, unlike most keys here; any lookup must use this exact
     * spelling.
     */
    public static final String TAOKE_PID_KEY = "taokepid";
    /**
     * Same string as TOP_TITLE_KEY, so both constants read and write the same configuration entry.
     */
    public static final String TOP_TITLE_ALT_KEY = "top_title";
    /**
     * Same string as BOTTOM_TAB_TITLE_KEY, so it refers to the same entry.
     */
    public static final String BOTTOM_TAB_TITLE_ALT_KEY = "bottom_tab_title";
    public static final String COUPON_SWITCH_KEY = "coupon_switch";
    public static final String COUPONS_TOP_TITLE_KEY = "coupons_top_title";
    public static final String COUPONS_BOTTOM_TAB_TITLE_KEY = "coupons_bottom_tab_title";
    /**
     *  首页分类开关
     */
    public static final String INDEX_CATEGORY_SWITCH_KEY = "index_category_switch";
    /**
     * Category cart switch, kept apart from INDEX_CATEGORY_SWITCH_KEY, so the two can be turned on
     * and off independently.
     */
    public static final String CATEGORY_CART_SWITCH_KEY = "category_cart_switch";

}

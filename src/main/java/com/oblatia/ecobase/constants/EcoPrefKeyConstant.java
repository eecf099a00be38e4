/*
 * String keys under which the shopping module stores small local values such as flags, page URLs,
 * coin counts, come-from markers and debug server addresses. Two int values mark the list display
 * modes.
 */
package com.oblatia.ecobase.constants;

/**
 * 电商Key
 */
public class EcoPrefKeyConstant {
    /**
     * 记录泡泡是否显示
     */
    public static final String PAOPAO_HAS_SHOW_KEY = "eco_paopao_has_show";
    /**
     * 存储泡泡h5页面
     */
    public static final String PAOPAO_URL_KEY = "eco_paopao_url";
    /**
     * 用户币数
     */
    public static final String UCOIN_USER_COIN_NUMBER_KEY = "eco_ucoin_user_coin_number";
    /**
     * 猜你喜欢
     */
    public static final String GOOD_RECOMMEND_NEXT_PAGE_KEY = "good_recommend_next_page";
    /**
     * Stored together with GOOD_RECOMMEND_NEXT_PAGE_KEY for the recommendation paging state.
     */
    public static final String GOOD_RECOMMEND_OFF_TIME_KEY = "good_recommend_off_time";
    /**
     * The key is spelled "is_goodrecommend_end" with no underscore inside "goodrecommend"; a
     * different spelling would create a separate entry.
     */
    public static final String IS_GOOD_RECOMMEND_END_KEY = "is_goodrecommend_end";
    /**
     * 最后一条消息
     */
    public static final String LAST_MESSAGE_KEY = "last_message";
    /**
     * 新人超时配置
     */
    public static final String NEW_MEMBER_TIME_OUT_KEY = "new_member_time_out";
    /**
     * 记录品牌从哪里进入
     */
    public static final String BRAND_COME_FROM_KEY = "brand_come_from";
    /**
     * 记录优惠券从哪里进入
     */
    public static final String COUPONS_COME_FROM_KEY = "coupons_come_from";
    /**
     * 保存调试服务器地址
     */
    public static final String SERVER_DEBUG_ADDRESS_KEY = "server_debug_address";
    /**
     * 保存调试服务器地址(云栖)
     */
    public static final String SERVER_DEBUG_ADDRESS_YUNQI_KEY = "server_debug_address_yunqi";
    /**
     * 版本弹框显示标识
     */
    public static final String VERSION_DIALOG_SHOW_KEY = "version_dialog_show";

    // 商品id
    public static final String ITEM_ID_KEY = "item_id";


    /***
     * 列表样式标记
     */
    public static final String LIST_STYLE_KEY = "list_style";

    /**
     * 首页签到标识的key
     */
    public static final String IS_USER_SIGN_KEY = "isUserSign";
    /**
     * 首页签到金币数的key
     */
    public static final String COIN_NUMBER_KEY = "coin_number";

    /**
     * 列表模式
     */
    public static final int VALUE_ONE = 1;
    /**
     * 瀑布流模式
     */
    public static final int VALUE_TWO = 2;
}

package com.oblatia.ecobase.constants;

/**
 * 模块常量
 */
public class BaseConstants {

    /**
     * 优品default url
     */
    public static final String YOUZIBUY_BUNDLE_URL = "assets://youzibuy.bundle";
    /**
     * Y币充值 default url
     */
    public static final String YBCHARGE_BUNDLE_URL = "assets://ybcharge.bundle";
    /**
     * tae优惠券Tips的本地存储文件名
     */
    public static final String TAE_TIPS_CACHE_FILE_NAME = "tae_tips_cache_file";
    /**
     * 优品签到本地存储文件名
     */
    public static final String ECO_SIGN_CACHE_FILE_NAME = "eco_sign_cache_file";
}

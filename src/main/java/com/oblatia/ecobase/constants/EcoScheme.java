/*
 * In-app URIs for the "oblatia" scheme that point at shopping screens. Some of these URIs already
 * carry a params value; others end with an open "params=" for the caller to fill.
 */
package com.oblatia.ecobase.constants;

/**
 * Some constants here are static but not final, so they can be reassigned at runtime.
 */
public class EcoScheme {

    //=========Eco Address========
    public static final String SALE_CLASSIFY_URI = "oblatia:///sale/ecoClassify";
    /**
     * Has no query string, unlike the URIs below that carry or expect params.
     */
    public static final String SALE_HOME_URI = "oblatia:///sale/home";
    //品牌uri
    public static final String BRAND_URI = "oblatia:///brand?params=eyJpc191c2VfcHJvdG9jb2wiOnRydWUsImlteV9zaGFyZSI6MSwidHlwZSI6Mn0";
    /**
     * The params value is already fixed in the constant, so the URI is used as is.
     */
    public static final String SALE_SIGN_URI = "oblatia:///sale/sign?params=eyJjaGFubmVsX2lkIjoxLCJjaGFubmVsX3R5cGUiOjEsImNoYW5uZWxfbmFtZSI6IuafmuWtkOihlyJ9";
    /**
     * Ends with "params=", so callers append the parameter value themselves.
     */
    public static final String SALE_SESSION_URI = "oblatia:///sale/session?params=";
    //Y币地址
    public static final String YOUBI_URI = "oblatia:///youbi?params=";
    //电商首页
    public static String SALE_SCHEME = "oblatia:///sale";
    //eb mob
    public static String EB_MOB_PATH_URI = "oblatia:///ebMobPath?";
    //TAE优惠券
    public static String TAE_COUPON_DETAIL_URI = "oblatia:///tae/coupon/gotodetail";
}

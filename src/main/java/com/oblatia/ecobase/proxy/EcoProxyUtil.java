/*
 * Holds the URI scheme and the path strings that handles register with setPath. ProxyHandleManager
 * compares these paths with equals against uri.getPath().
 */
package com.oblatia.ecobase.proxy;

/**
 * 地址
 */

public class EcoProxyUtil {

    /**
     * The scheme prefix is not part of the uri path, so it never takes part in handle matching.
     */
    public final static String SCHEME = "oblatia://";
    /**
     * Paths match only exactly: each begins with "/" and has no trailing slash, as uri.getPath()
     * returns it, so "/my/cart/" would not match MY_CART.
     */
    public final static String BRAND = "/brand";
    public final static String SALE_HOME = "/sale/home";
    public final static String SALE_CHANNEL = "/sale/channel";
    public final static String SALE_SIGN = "/sale/sign";
    public final static String SALE_SESSION = "/sale/session";
    public final static String SALE_ACTIVITY = "/sale/activity";
    public final static String WEBVIEW = "/webview";
    public final static String YOUBI_SESSION = "/youbi/session";
    public final static String EBWEB = "/ebweb";
    public final static String WEB = "/web";
    public final static String MY_ORDER = "/my/order";
    public final static String MY_CART = "/my/cart";

    public final static String TAE_ITEM_DETAIL = "/tae/item/detail";
    public final static String TAE_MY_ORDER = "/tae/my/order";
    public final static String TAE_MY_CART = "/tae/my/cart";

    public final static String KEPLER_ITEM_DETAIL = "/kepler/item/detail";
    public final static String KEPLER_MY_ORDER = "/kepler/my/order";
    public final static String KEPLER_MY_CART = "/kepler/my/cart";

    public final static String TAE_COUPON = "/tae/coupon";


}

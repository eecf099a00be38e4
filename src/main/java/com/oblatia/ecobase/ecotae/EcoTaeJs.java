package com.oblatia.ecobase.ecotae;

import org.json.JSONObject;

/**
 * Scripts the shop runs in Taobao pages.
 */
public class EcoTaeJs {

    /**
     * Hands the item and coupon ids to the coupon page, for the coupon script loaded after it.
     */
    public static String buildCouponParamsJs(String itemId, String couponId) {
        return "javascript:window.ecoCouponItemId=" + JSONObject.quote(itemId)
                + ";window.ecoCouponId=" + JSONObject.quote(couponId) + ";";
    }
}

/*
 * Holds one promotional item decoded from a JSON object, with fields for its activity, brand area,
 * pricing, display tags, redirect target and coupon. The JSONObject constructor copies each key
 * into the same-named field through the core string helper, except the coupon keys, which go
 * through EcoStringUtils. It then fills promotion_text_arr and sets isHasZhuanxiangTag when any
 * entry contains a fixed marker string. The no-argument constructor leaves every field at its
 * default. Neither constructor sets exposureTimes or isSession, so they stay 0 and false until
 * assigned.
 */
package com.oblatia.ecobase.model;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaeChildItemModel implements Serializable {
    public int id;
    public int activity_id;
    public int brand_id;
    public int brand_area_id;
    public String name;
    public String picture;
    public String start_at;
    public String end_at;
    public String created_at;
    public String item_id;
    public String open_id;
    /**
     * Read as a double, while vip_price and discount stay raw strings, so only this price can be
     * used in arithmetic without parsing.
     */
    public double original_price;
    public String vip_price;
    public String discount;
    public String sttag_text;
    public int sttag_type;
    public int redirect_type;
    public String redirect_url;
    public int timer_type;
    public int down_count;
    public int shop_type;
    public int promotion_type;
    public int redirect_brand_area_id;
    public String purchase_btn;
    public String item_count_msg;
    public String promotion_image;
    public String promotion_tag;

    // 券信息
    public String coupon_url;
    public int coupon_type;
    public String coupon_start_at;
    public String coupon_end_at;
    /**
     * Held as a long and read with getJsonLong, unlike the int ids above, so coupon ids are not
     * limited to the int range.
     */
    public long coupon_id;

    /**
     * Starts as an empty list rather than null, so it stays non-null when the key is missing or
     * the array read fails; the constructor only appends to it.
     */
    public List<String> promotion_text_arr = new ArrayList<>();
    /**
     * Becomes true once any promotion text contains the marker checked in the constructor, and is
     * never reset. It stays false when the array is absent or empty.
     */
    public boolean isHasZhuanxiangTag = false;

    /**
     * Neither constructor sets this, so it starts at 0.
     */
    public int exposureTimes; //记录曝光次数
    public boolean isSession;

    /**
     * Every field keeps its default, except promotion_text_arr, which is already an empty list
     * from its initializer.
     */
    public TaeChildItemModel() {

    }

    public TaeChildItemModel(JSONObject jsonStr) {
        id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "id");
        activity_id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "activity_id");
        brand_id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "brand_id");
        brand_area_id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "brand_area_id");
        name = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "name");
        picture = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "picture");
        start_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "start_at");
        end_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "end_at");
        created_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "created_at");
        item_id = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "item_id");
        open_id = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "open_id");
        original_price = com.oblatia.sdk.core.StringUtils.getJsonDouble(jsonStr, "original_price");
        vip_price = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "vip_price");
        discount = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "discount");
        sttag_text = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "sttag_text");
        sttag_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "sttag_type");
        redirect_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "redirect_type");
        redirect_url = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "redirect_url");
        timer_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "timer_type");
        down_count = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "down_count");
        shop_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "shop_type");
        promotion_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "promotion_type");
        redirect_brand_area_id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "redirect_brand_area_id");
        purchase_btn = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "purchase_btn");
        item_count_msg = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "item_count_msg");

        promotion_image = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "promotion_image");
        promotion_tag = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "promotion_tag");

        // 券信息
        coupon_url = EcoStringUtils.getJsonString(jsonStr, "coupon_url");
        coupon_type = EcoStringUtils.getJsonInt(jsonStr, "coupon_type");
        coupon_start_at = EcoStringUtils.getJsonString(jsonStr, "coupon_start_at");
        coupon_end_at = EcoStringUtils.getJsonString(jsonStr, "coupon_end_at");
        coupon_id = EcoStringUtils.getJsonLong(jsonStr, "coupon_id");

        // This try block covers only the array, so a failing entry stops the loop without undoing
        // the scalar fields set above or the entries already added.
        try {
            JSONArray promotionTextArray = com.oblatia.sdk.core.StringUtils.getJsonArray(jsonStr, "promotion_text_arr");
            if (promotionTextArray != null) {
                for (int i = 0; i < promotionTextArray.length(); i++) {
                    String promotionTxt = promotionTextArray.getString(i);
                    promotion_text_arr.add(promotionTxt);
                    // Example: with three entries where only the second contains the marker, all
                    // three are added, and the flag turns true on the second pass and stays true.
                    if (promotionTxt.contains("示例专享"))
                        isHasZhuanxiangTag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds one sale item decoded from a JSON object, covering identity, pricing, stock, tags, timers
 * and redirect settings, and keeps the source object itself in jsonStr. The constructor copies
 * each key into the same-named field through the core string helper. It builds promotion_text_arr
 * only when that key is present. The constructor never touches isVisible: it starts false and
 * changes only through setIsVisible or direct assignment, since the field is public.
 */
package com.oblatia.ecobase.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaySaleItemModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public int id;
    public int brand_id;

    public String item_id;
    public String picture;
    public int brand_area_id;
    public String start_at;
    public String end_at;
    public int redirect_type;
    public int tag_icon;
    public String slogan_picture;
    public String promotion_ids;

    public int coin_amount;
    /**
     * Read as a double, while original_price and vip_price below are kept as raw strings.
     */
    public double purchase_price;// 售价
    public int stock;
    public String updated_at;

    public int order_count;
    public String promotion_custom;
    public int shop_type;
    public int item_shop_type;
    public String purchase_btn;
    public String original_price;
    public String vip_price;
    public int promotion_type;

    public int is_new;
    public String sttag_text;
    public int sttag_type;
    public int is_liked;

    public String redirect_url;
    public JSONObject jsonStr;
    public boolean isVisible;

    public int down_count;
    public int timer_type;
    /**
     * These initializers match the Java defaults; the constructor overwrites both unless an
     * earlier read throws.
     */
    public String item_count_msg = null;
    public int activity_id = 0;
    public String promotion_image;
    public String promotion_tag;

    public String update_msg;
    public String brand_area_tag;
    public int redirect_brand_area_id;

    /**
     * Null when the JSON has no promotion_text_arr key, unlike TaeChildItemModel, which always
     * starts with an empty list, so readers must check for null here.
     */
    public List<String> promotion_text_arr;

    public TodaySaleItemModel(JSONObject jsonStr) {
        // Stored before the try block, so the source object is kept even when a later field read
        // throws.
        this.jsonStr = jsonStr;
        try {
            name = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "name");
            id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "id");
            brand_id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "brand_id");
            item_id = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "item_id");

            picture = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "picture");
            brand_area_id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "brand_area_id");
            start_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "start_at");
            end_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "end_at");
            redirect_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "redirect_type");
            tag_icon = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "tag_icon");
            promotion_ids = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "promotion_ids");
            coin_amount = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "coin_amount");
            purchase_price = com.oblatia.sdk.core.StringUtils.getJsonDouble(jsonStr, "purchase_price");
            stock = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "stock");
            updated_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "updated_at");
            order_count = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "order_count");
            promotion_custom = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "promotion_custom");
            shop_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "shop_type");
            item_shop_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "item_shop_type");
            purchase_btn = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "purchase_btn");
            original_price = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "original_price");
            vip_price = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "vip_price");
            promotion_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "promotion_type");
            is_new = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "is_new");
            sttag_text = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "sttag_text");
            sttag_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "sttag_type");
            is_liked = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "is_liked");
            redirect_url = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "redirect_url");
            down_count = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "down_count");
            timer_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "timer_type");

            item_count_msg = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "item_count_msg");
            activity_id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "activity_id");
            promotion_image = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "promotion_image");
            promotion_tag = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "promotion_tag");

            redirect_brand_area_id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "redirect_brand_area_id");

            // The key check decides whether the list stays null or is created. Once it is created,
            // a JSONException partway through keeps the entries already added: if reading index 2
            // of a three-element array throws, two strings remain.
            if (jsonStr.has("promotion_text_arr")) {
                promotion_text_arr = new ArrayList<>();
                try {
                    JSONArray promotionTextArray = jsonStr.getJSONArray("promotion_text_arr");
                    for (int i = 0; i < promotionTextArray.length(); i++) {
                        String promotionTxt = promotionTextArray.getString(i);
                        promotion_text_arr.add(promotionTxt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Stores the flag returned by isVisible; the constructor never sets it.
     */
    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

}

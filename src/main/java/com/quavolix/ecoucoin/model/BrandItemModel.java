/*
 * Holds one brand-area card read from a JSON object: brand name and logo, lowest discount, three
 * showcased items (left, rt, rb) each with an id, picture and price, timing, platform and version
 * limits, and two tag lists. The constructor reads the scalar fields first and then fills tag and
 * tag_icons from string arrays. BrandModel builds one of these for each element of its list and
 * then sets isShowShangxin and shangxinName.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandItemModel implements Serializable {
    public long id;
    public long activity_id;
    public String name;
    public String description;
    public String logo;
    public int low_discount;
    public int is_coin;
    public String one_item_pic;
    public long left_item_id;
    public String left_item_pic;
    public double left_item_price;
    public long rt_item_id;
    public String rt_item_pic;
    public double rt_item_price;
    public long rb_item_id;
    public String rb_item_pic;
    public double rb_item_price;
    public String end_at;
    public String platform;
    public String min_version;
    public int order_count;
    public String tag_ids;
    public List<String> tag;
    public List<String> tag_icons;
    public int area_style;
    public String remain_time;
    public long brand_area_id;
    public String left_item_tag;
    public String popularity;
    public String custom_tag;
    /**
     * Set by BrandModel after construction; it is true only for the item at index 0 of a brand's
     * list, whose shangxinName then holds the brand name.
     */
    public boolean isShowShangxin;
    /**
     * Starts empty, so a card built outside BrandModel still has a non-null name here.
     */
    public String shangxinName = "";

    public BrandItemModel(JSONObject object) {
        id = EcoStringUtils.getJsonLong(object, "id");
        activity_id = EcoStringUtils.getJsonLong(object, "activity_id");
        name = StringUtils.getJsonString(object, "name");
        description = StringUtils.getJsonString(object, "description");
        // The logo field is filled from the JSON key picture, not from a key named logo.
        logo = StringUtils.getJsonString(object, "picture");
        low_discount = StringUtils.getJsonInt(object, "low_discount");
        is_coin = StringUtils.getJsonInt(object, "is_coin");
        one_item_pic = StringUtils.getJsonString(object, "one_item_pic");
        left_item_id = EcoStringUtils.getJsonLong(object, "left_item_id");
        left_item_pic = StringUtils.getJsonString(object, "left_item_pic");
        left_item_price = StringUtils.getJsonDouble(object, "left_item_price");
        rt_item_id = EcoStringUtils.getJsonLong(object, "rt_item_id");
        rt_item_pic = StringUtils.getJsonString(object, "rt_item_pic");
        rt_item_price = StringUtils.getJsonDouble(object, "rt_item_price");
        rb_item_id = EcoStringUtils.getJsonLong(object, "rb_item_id");
        rb_item_pic = StringUtils.getJsonString(object, "rb_item_pic");
        rb_item_price = StringUtils.getJsonDouble(object, "rb_item_price");
        end_at = StringUtils.getJsonString(object, "end_at");
        platform = StringUtils.getJsonString(object, "platform");
        min_version = StringUtils.getJsonString(object, "min_version");
        order_count = StringUtils.getJsonInt(object, "order_count");
        tag_ids = StringUtils.getJsonString(object, "tag_ids");
        area_style = StringUtils.getJsonInt(object, "area_style");
        remain_time = StringUtils.getJsonString(object, "remain_time");
        brand_area_id = EcoStringUtils.getJsonLong(object, "brand_area_id");
        left_item_tag = StringUtils.getJsonString(object, "left_item_tag");
        popularity = StringUtils.getJsonString(object, "popularity");
        custom_tag = StringUtils.getJsonString(object, "custom_tag");

        // Both lists are created before any parsing, so they are non-null after construction even
        // when an array is null or fails to parse.
        tag = new ArrayList<>();
        tag_icons = new ArrayList<>();
        // Each array has its own try block, so a bad tag array does not stop tag_icons from being
        // read. An exception partway through keeps the strings already added: a failure at index 2
        // leaves two tags.
        try {
            JSONArray array = StringUtils.getJsonArray(object, "tag");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String data = array.getString(i);
                    tag.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONArray array = StringUtils.getJsonArray(object, "tag_icons");
            // Same pattern as tag: strings are appended in array order, and a null array leaves
            // the list empty.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String data = array.getString(i);
                    tag_icons.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

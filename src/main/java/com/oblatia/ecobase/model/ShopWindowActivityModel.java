/*
 * Holds one shop window item: name, picture, link and redirect settings, position, start and end
 * times, timer settings, titles and shop type. Each field is copied from a JSONObject through
 * StringUtils helpers, using the field's own name as the JSON key. The fields also match by name
 * when Gson decodes items inside ShopWindowModel for SaleMarketDo.
 */
package com.oblatia.ecobase.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 橱窗商品
 */

public class ShopWindowActivityModel implements Serializable {
    public String name;
    public String picture_url;
    public int link_type;
    public String link_value;
    public String link_param;
    public int position;
    public String start_at;
    public String end_at;
    public int is_timer;
    public int timer_type;
    public int down_count;
    /**
     * The empty-string defaults for title and sub_title matter only when an instance is made
     * without this class's constructor, since the constructor overwrites both with whatever
     * getJsonString returns.
     */
    public String title = "";
    public String sub_title = "";
    public int redirect_type;
    public String redirect_url;
    public int shop_type;

    /**
     * The only constructor, so a JSONObject is needed to create an item directly. What a missing
     * key yields is decided by the StringUtils helpers.
     */
    public ShopWindowActivityModel(JSONObject activityObject) {
        name = StringUtils.getJsonString(activityObject, "name");
        picture_url = StringUtils.getJsonString(activityObject, "picture_url");
        // Numeric fields such as link_type, position and the timer values are read with
        // getJsonInt, and text fields with getJsonString.
        link_type = StringUtils.getJsonInt(activityObject, "link_type");
        link_value = StringUtils.getJsonString(activityObject, "link_value");
        link_param = StringUtils.getJsonString(activityObject, "link_param");
        position = StringUtils.getJsonInt(activityObject, "position");
        start_at = StringUtils.getJsonString(activityObject, "start_at");
        end_at = StringUtils.getJsonString(activityObject, "end_at");
        is_timer = StringUtils.getJsonInt(activityObject, "is_timer");
        timer_type = StringUtils.getJsonInt(activityObject, "timer_type");
        down_count = StringUtils.getJsonInt(activityObject, "down_count");
        title = StringUtils.getJsonString(activityObject, "title");
        sub_title = StringUtils.getJsonString(activityObject, "sub_title");
        redirect_type = StringUtils.getJsonInt(activityObject, "redirect_type");
        redirect_url = StringUtils.getJsonString(activityObject, "redirect_url");
        shop_type = StringUtils.getJsonInt(activityObject, "shop_type");
    }


}

/*
 * Holds a notification decoded from a JSON object: type, display count and role, position, picture
 * and content, link and redirect settings, platform and version bounds, a time window, and an
 * optional list of strings. The JSONObject constructor reads each key through the core string
 * helper inside one try block. The no-argument constructor leaves every field at its default.
 */
package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaySaleNotifyModel implements Serializable {
    /**
     * getJsonInt also fills the int fields, so it returns an int; this id is widened from that int
     * and never exceeds the int range (an id of 5 is stored as 5L).
     */
    public long id;
    public int type;
    public String name;
    public int show_times;
    public int show_role;
    public int position;
    public String picture;
    public String content;
    public int link_type;
    public String link_value;
    public String platform;
    /**
     * Both version bounds are kept as raw strings; nothing here parses or compares them.
     */
    public String min_version;
    public String max_version;
    public String start_at;
    public String end_at;
    public int shop_type;
    public int redirect_type;
    public String redirect_url;
    /**
     * Null when the JSON has no list key; when the key is present, strings are appended in array
     * order.
     */
    public List<String> list;

    public TodaySaleNotifyModel(JSONObject jsonStr) {
        try {
            id = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "id");
            type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "type");
            name = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "name");
            show_times = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "show_times");
            show_role = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "show_role");

            position = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "position");
            picture = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "picture");
            content = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "content");
            link_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "link_type");
            link_value = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "link_value");

            platform = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "platform");
            min_version = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "min_version");
            max_version = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "max_version");
            start_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "start_at");
            end_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "end_at");

            shop_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "shop_type");
            redirect_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "redirect_type");
            redirect_url = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "redirect_url");

            // A JSONException partway through the array is caught by the inner handler, so the
            // strings read before it stay in the list.
            if (jsonStr.has("list")) {
                list = new ArrayList<>();
                try {
                    JSONArray promotionTextArray = jsonStr.getJSONArray("list");
                    for (int i = 0; i < promotionTextArray.length(); i++) {
                        String listTxt = promotionTextArray.getString(i);
                        list.add(listTxt);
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
     * Leaves list null and every other field at 0, false or null.
     */
    public TodaySaleNotifyModel() {
    }
}

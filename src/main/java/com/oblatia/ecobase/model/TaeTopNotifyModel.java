/*
 * Holds a top notification decoded from a JSON object: its name and content, a link type and
 * value, platform, start and end times, and a shop type with redirect settings. Each field is
 * copied from the same-named key through the core string helper, all inside one try block.
 */
package com.oblatia.ecobase.model;

import java.io.Serializable;

import org.json.JSONObject;

public class TaeTopNotifyModel implements Serializable {
    public String name;
    public String content;
    public int link_type;
    public String link_value;
    public String platform;
    public String start_at;
    public String end_at;
    public int shop_type;
    public int redirect_type;
    public String redirect_url;

    public TaeTopNotifyModel(JSONObject jsonStr) {
        // If any read throws, the exception is printed and every field after it keeps its default
        // of null or 0.
        try {
            name = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "name");
            content = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "content");
            link_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "link_type");
            link_value = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "link_value");
            platform = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "platform");
            start_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "start_at");
            end_at = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "end_at");
            shop_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "shop_type");
            redirect_type = com.oblatia.sdk.core.StringUtils.getJsonInt(jsonStr, "redirect_type");
            redirect_url = com.oblatia.sdk.core.StringUtils.getJsonString(jsonStr, "redirect_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

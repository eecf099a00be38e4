package com.quavolix.ecoucoin.model;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The today-sale page as the server sends it: banners, categories and brands (bean), the sale items,
 * and how to show them (one list or two tabs, titles, footer text, cart target).
 */
public class TodaySaleModel implements Serializable {
    public TodaySaleHomePageModel bean;
    /** Never null; a malformed element ends the list there. */
    public List<TodaySaleItemModel> item_list = new ArrayList<TodaySaleItemModel>();
    /** 2 shows the two tabs. */
    public int list_style;
    /** 2 opens on the second tab. */
    public int cur_tab;
    public String tab1_title;
    public String tab2_title;
    /** 1 shows the dot on the second tab. */
    public int display_tab2_dot;
    public String head_title;
    public String next_update_msg;
    public String timestamp;
    public String toast;
    public String layer_tab;
    public int redirect_cart;
    public String top_right_corner_icon;
    public String top_right_corner_uri;
    public String history_descript;

    public TodaySaleModel(JSONObject jo) {
        bean = new TodaySaleHomePageModel(jo);
        list_style = StringUtils.getJsonInt(jo, "list_style");
        cur_tab = StringUtils.getJsonInt(jo, "cur_tab");
        tab1_title = StringUtils.getJsonString(jo, "tab1_title");
        tab2_title = StringUtils.getJsonString(jo, "tab2_title");
        display_tab2_dot = StringUtils.getJsonInt(jo, "display_tab2_dot");
        head_title = StringUtils.getJsonString(jo, "head_title");
        next_update_msg = StringUtils.getJsonString(jo, "next_update_msg");
        timestamp = StringUtils.getJsonString(jo, "timestamp");
        toast = StringUtils.getJsonString(jo, "toast");
        layer_tab = StringUtils.getJsonString(jo, "layer_tab");
        redirect_cart = StringUtils.getJsonInt(jo, "redirect_cart");
        top_right_corner_icon = StringUtils.getJsonString(jo, "top_right_corner_icon");
        top_right_corner_uri = StringUtils.getJsonString(jo, "top_right_corner_uri");
        history_descript = StringUtils.getJsonString(jo, "history_descript");
        try {
            JSONArray array = StringUtils.getJsonArray(jo, "item_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    item_list.add(new TodaySaleItemModel(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

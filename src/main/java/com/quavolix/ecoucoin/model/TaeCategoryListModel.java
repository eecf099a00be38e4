/*
 * Builds one category from a JSON object by reading its name, list style and tab, then converting
 * each element of "items" into a `TaeChildItemModel`. `items` is created before parsing, so it is
 * never null. It stays empty when the array is missing. If an element fails to parse, the loop
 * stops, keeping the earlier items, and the stack trace is printed.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaeCategoryListModel implements Serializable {

    public String category_name;
    public int list_style;
    public String layer_tab;

    public List<TaeChildItemModel> items;

    public TaeCategoryListModel(JSONObject response_json) {
        category_name = StringUtils.getJsonString(response_json, "category_name");
        list_style = StringUtils.getJsonInt(response_json, "list_style");
        layer_tab = StringUtils.getJsonString(response_json, "layer_tab");

        this.items = new ArrayList<>();

        try {
            JSONArray tagJsonArray = StringUtils.getJsonArray(response_json, "items");
            if (tagJsonArray != null) {
                for (int i = 0; i < tagJsonArray.length(); i++) {
                    JSONObject tagJsonObject = tagJsonArray.getJSONObject(i);
                    TaeChildItemModel item = new TaeChildItemModel(tagJsonObject);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds one shop window: its style and its list of activity items. The JSONObject constructor
 * reads style, then walks the activity_list array and builds one ShopWindowActivityModel per
 * element, in order. That constructor never sets postionId.
 */
package com.oblatia.ecobase.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物节橱窗
 */

public class ShopWindowModel implements Serializable {
    public int style;
    public List<ShopWindowActivityModel> activity_list;
    public int postionId;

    public ShopWindowModel() {
    }

    public ShopWindowModel(JSONObject window) {
        style = StringUtils.getJsonInt(window, "style");
        // The list is created before parsing, so it is empty, not null, when the array is missing
        // or parsing fails.
        activity_list = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = StringUtils.getJsonArray(window, "activity_list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // If an element is not a JSON object, this throws and the loop stops, but the
                    // items already added stay. For example, with three elements where the second
                    // is bad, the list holds one item.
                    JSONObject dictionary = jsonArray.getJSONObject(i);
                    ShopWindowActivityModel activityModel = new ShopWindowActivityModel(dictionary);
                    activity_list.add(activityModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

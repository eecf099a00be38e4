package com.quavolix.ecoucoin.model;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an activity (huodong): its name and the brand areas it holds, in array order.
 */
public class TaeHuodongModel implements Serializable {
    public String name;
    public int page;
    public int has_more;
    /** Never null; a malformed element ends the list there. */
    public List<BrandItemModel> list = new ArrayList<BrandItemModel>();

    public TaeHuodongModel(JSONObject jo) {
        name = StringUtils.getJsonString(jo, "name");
        page = StringUtils.getJsonInt(jo, "page");
        has_more = StringUtils.getJsonInt(jo, "has_more");
        try {
            JSONArray array = StringUtils.getJsonArray(jo, "list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(new BrandItemModel(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

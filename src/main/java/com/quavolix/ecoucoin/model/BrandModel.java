/*
 * Holds one brand section read from JSON: its id, name, type, platform and version limits, plus a
 * list of BrandItemModel cards built from the list array. Only the first card is marked to show
 * the section's name.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandModel implements Serializable {
    public long id;
    public String name;
    public int type;
    public String platform;
    public String min_version;
    public List<BrandItemModel> list;

    public BrandModel(JSONObject object) {
        id = EcoStringUtils.getJsonLong(object, "id");
        // name must be read before the list loop, because the first card copies it.
        name = StringUtils.getJsonString(object, "name");
        type = StringUtils.getJsonInt(object, "type");
        platform = StringUtils.getJsonString(object, "platform");
        min_version = StringUtils.getJsonString(object, "min_version");

        list = new ArrayList<>();
        try {
            JSONArray array = StringUtils.getJsonArray(object, "list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    BrandItemModel brandItemModel = new BrandItemModel(data);

                    // Index 0 gets isShowShangxin true and this brand's name, and every other
                    // index gets false and an empty name; in a list of three cards only the first
                    // is flagged.
                    if (i == 0) {
                        brandItemModel.isShowShangxin = true;
                        brandItemModel.shangxinName = name;
                    } else {
                        brandItemModel.isShowShangxin = false;
                        brandItemModel.shangxinName = "";
                    }

                    list.add(brandItemModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

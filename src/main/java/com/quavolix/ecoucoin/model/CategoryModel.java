/*
 * Holds one category entry read from a JSON object: name, picture, ordering value, catalog id and
 * the same link and redirect fields that BannerModel reads.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CategoryModel implements Serializable {
    public long id;
    public String name;
    public String picture;
    public int ordinal;
    public int catalog_ids;
    public int link_type;
    public String link_value;
    public int shop_type;
    public String redirect_url;
    public int redirect_type;

    public CategoryModel(JSONObject object) {
        // All reads share one try block, so an exception from any getter leaves that field and
        // every later one at its Java default; the exception is only printed.
        try {
            id = EcoStringUtils.getJsonLong(object, "id");
            name = StringUtils.getJsonString(object, "name");
            picture = StringUtils.getJsonString(object, "picture");
            ordinal = StringUtils.getJsonInt(object, "ordinal");
            // catalog_ids is read as a single int, not as a list.
            catalog_ids = StringUtils.getJsonInt(object, "catalog_ids");
            link_type = StringUtils.getJsonInt(object, "link_type");
            link_value = StringUtils.getJsonString(object, "link_value");
            redirect_type = StringUtils.getJsonInt(object, "redirect_type");
            redirect_url = StringUtils.getJsonString(object, "redirect_url");
            shop_type = StringUtils.getJsonInt(object, "shop_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

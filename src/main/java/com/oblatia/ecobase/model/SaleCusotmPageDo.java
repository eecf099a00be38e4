/*
 * Holds the width, height, bundle, module name and URL of a custom page, parsed from JSON text
 * carried in the h5_url field of the nested SaleCusotmPageJson. getSaleCusotmPageDo turns that
 * field into a page object: a non-empty string goes through the parsing constructor, while an
 * empty or null one gives an object whose fields keep their defaults.
 */
package com.oblatia.ecobase.model;

import android.text.TextUtils;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义页的信息
 */

public class SaleCusotmPageDo implements Serializable {

    public int width;
    public int height;
    public String bundle;
    public String moduleName;
    public String url;

    public SaleCusotmPageDo() {
    }

    /**
     * Despite its name, the argument is JSON text, not a URL. If it is not a JSON object, the
     * JSONException is caught and printed, and every field stays at its default (0 or null).
     */
    public SaleCusotmPageDo(String h5_url) {
        try {
            JSONObject json = new JSONObject(h5_url);
            width = EcoStringUtils.getJsonInt(json, "width");
            height = EcoStringUtils.getJsonInt(json, "height");
            bundle = EcoStringUtils.getJsonString(json, "bundle");
            moduleName = EcoStringUtils.getJsonString(json, "moduleName");
            url = EcoStringUtils.getJsonString(json, "url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gson fills this from the h5_data section in SaleMarketDo.
     */
    public class SaleCusotmPageJson implements Serializable {

        public long id;
        public String name;
        public String h5_url;
        public String end_at;
        public String start_at;

        public SaleCusotmPageDo getSaleCusotmPageDo() {
            if (!TextUtils.isEmpty(h5_url)) {
                return new SaleCusotmPageDo(h5_url);
            } else {
                return new SaleCusotmPageDo();
            }

        }
    }

}

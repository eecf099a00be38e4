/*
 * Builds the shopping festival home page model from a JSON string. The constructor parses the
 * string once into a JSONObject, and then four readers each pull one key's text and decode it with
 * a shared Gson into the banner, category, shop window and custom page fields. Each reader catches
 * its own exceptions, so a bad or empty section leaves only that field null while the others still
 * load. A null string, or text that is not a JSON object, leaves all four fields null.
 */
package com.oblatia.ecobase.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物节首页Model
 */

public class SaleMarketDo implements Serializable {

    public SaleCusotmPageDo.SaleCusotmPageJson h5_data;

    public List<SaleBannerDo> banner_data;
    public List<SaleCategoryDO> category_data;
    public List<ShopWindowModel> shopwindow_data;

    public SaleMarketDo() {
    }

    public SaleMarketDo(String data) {
        // A null string gives the same all-null object as the no-argument constructor.
        if (data != null) {
            try {
                // One Gson instance is created here and reused by all four readers.
                Gson gson = new Gson();  //Json数据解析类
                JSONObject dataObject = new JSONObject(data);  //获取所有的结构并层次解析
                readBannerDate(gson, dataObject);
                readCategoryDate(gson, dataObject);
                readShopWindowDate(gson, dataObject);
                readH5Data(gson, dataObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void readBannerDate(Gson gson, JSONObject dataObject) {
        try {
            // When the section's text is empty or null, the decode is skipped and banner_data
            // stays null.
            String bannerString = EcoStringUtils.getJsonString(dataObject, "banner_data");
            if (!TextUtils.isEmpty(bannerString)) {
                // The anonymous TypeToken subclass keeps the generic type List<SaleBannerDo>,
                // which a plain class literal loses to erasure, so Gson builds the right element
                // type.
                Type listType = new TypeToken<List<SaleBannerDo>>() {
                }.getType();
                banner_data = gson.fromJson(bannerString, listType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void readH5Data(Gson gson, JSONObject dataObject) {
        try {
            String h5String = EcoStringUtils.getJsonString(dataObject, "h5_data");
            if (!TextUtils.isEmpty(h5String)) {
                // h5_data is a single object, so it is decoded straight into the nested class. Its
                // h5_url text is parsed only later, by getSaleCusotmPageDo.
                h5_data = gson.fromJson(h5String, SaleCusotmPageDo.SaleCusotmPageJson.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void readCategoryDate(Gson gson, JSONObject dataObject) {
        try {
            String categoryString = EcoStringUtils.getJsonString(dataObject, "category_data");
            if (!TextUtils.isEmpty(categoryString)) {
                Type listType = new TypeToken<List<SaleCategoryDO>>() {
                }.getType();
                category_data = gson.fromJson(categoryString, listType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void readShopWindowDate(Gson gson, JSONObject dataObject) {
        try {
            String windwString = EcoStringUtils.getJsonString(dataObject, "shopwindow_data");
            if (!TextUtils.isEmpty(windwString)) {
                Type listType = new TypeToken<List<ShopWindowModel>>() {
                }.getType();
                // On this path ShopWindowModel's JSONObject constructor is not used. Gson fills
                // fields by name, so postionId is set only if the JSON has a key with exactly that
                // name.
                shopwindow_data = gson.fromJson(windwString, listType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

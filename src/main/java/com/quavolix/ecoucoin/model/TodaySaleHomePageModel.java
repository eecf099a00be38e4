/*
 * Parses a home page response into three lists, categories, banners and brands, building each
 * element with its own model's JSON constructor. Both constructors read category_list and
 * brand_list. The String one takes banners from "banner", while the JSONObject one takes them from
 * "banner_list" and also logs the banner and brand counts. The lists are created at field
 * initialization, so they are never null. A JSONException partway through leaves the lists filled
 * up to that point and the later ones empty.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚石塔首页的model
 * 
 */
public class TodaySaleHomePageModel implements Serializable {
	public List<CategoryModel> categoryList = new ArrayList<CategoryModel>();
	public List<BannerModel> bannerList = new ArrayList<BannerModel>();
	public List<BrandModel> brandList = new ArrayList<BrandModel>();

	public TodaySaleHomePageModel(String result) {

		try {

			// A string that is not a valid JSON object throws JSONException here, which is caught
			// below and leaves all three lists empty.
			JSONObject jo = new JSONObject(result);
			// 大品牌分类
			JSONArray categoryArray = StringUtils.getJsonArray(jo, "category_list");
			// When the helper returns no array, this section is skipped and the list stays empty
			// rather than null.
			if (categoryArray != null) {
				for (int i = 0; i < categoryArray.length(); i++) {
					JSONObject cObj = categoryArray.getJSONObject(i);
					CategoryModel c = new CategoryModel(cObj);
					categoryList.add(c);
				}
			}
			// banner列表

			JSONArray bannerArray = StringUtils.getJsonArray(jo, "banner");

			if (bannerArray != null) {
				for (int i = 0; i < bannerArray.length(); i++) {
					JSONObject bannerObj = bannerArray.getJSONObject(i);
					BannerModel b = new BannerModel(bannerObj);
					bannerList.add(b);
				}
			}
			// 品牌列表
			JSONArray brandArray = StringUtils.getJsonArray(jo, "brand_list");

			if (brandArray != null) {
				// Elements are appended in array order, so list positions match the server's
				// ordering.
				for (int i = 0; i < brandArray.length(); i++) {
					JSONObject bObj = brandArray.getJSONObject(i);
					BrandModel brand = new BrandModel(bObj);
					brandList.add(brand);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 解析大品牌分类、banner列表和品牌列表
	 * 
	 * @param jo
	 * 
	 */
	public TodaySaleHomePageModel(JSONObject jo) {
		try {
			// 大品牌分类
			JSONArray categoryArray = StringUtils.getJsonArray(jo, "category_list");
			if (categoryArray != null) {
				for (int i = 0; i < categoryArray.length(); i++) {
					JSONObject cObj = categoryArray.getJSONObject(i);
					CategoryModel c = new CategoryModel(cObj);
					categoryList.add(c);
				}
			}
			// banner列表

			JSONArray bannerArray = StringUtils.getJsonArray(jo, "banner_list");

			if (bannerArray != null) {
				for (int i = 0; i < bannerArray.length(); i++) {
					JSONObject bannerObj = bannerArray.getJSONObject(i);
					BannerModel b = new BannerModel(bannerObj);
					bannerList.add(b);
				}
			}
			// Logged after the banner loop, so the count reflects only banners parsed before any
			// failure.
			LogUtils.log("TodaySaleFragment", "bannerList list size:" + bannerList.size());
			// 品牌列表
			JSONArray brandArray = StringUtils.getJsonArray(jo, "brand_list");

			if (brandArray != null) {
				for (int i = 0; i < brandArray.length(); i++) {
					JSONObject bObj = brandArray.getJSONObject(i);
					BrandModel brand = new BrandModel(bObj);
					brandList.add(brand);
				}
			}
			// Not reached if a brand element throws, so a missing log line signals a parse failure
			// in brand_list.
			LogUtils.log("TodaySaleFragment", "brandList list size:" + brandList.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Holds one child entry of a promotion listing, built field by field from a JSON object, plus a
 * list of promotion texts and a flag that is set when any of those texts contains a fixed
 * exclusive-tag marker. The JSON constructor reads the scalar fields first, outside any try block.
 * It then parses promotion_text_arr inside a try that prints and swallows any exception.
 * TaeItemModel builds these from its items array, checks the flag on the first child only, and
 * then overwrites each child's brand_area_id with its own.
 */
package com.quavolix.ecoucoin.model;

import android.text.TextUtils;

import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类的用途： 子item的model类
 *
 */
public class TaeChildItemModel implements Serializable{

	/**
	 * Leaves every field at its Java default, so promotion_text_arr is null and isHasZhuanxiangTag
	 * is false.
	 */
	public TaeChildItemModel() {
	}
	/**
	 * 
	 * 解析json
	 * @param jo
	 */
	public TaeChildItemModel(JSONObject jo) {
		// These reads sit before the try below, so only the promotion-text parsing is guarded by
		// it.
		id = EcoStringUtils.getJsonLong(jo, "id");
		activity_id = EcoStringUtils.getJsonLong(jo, "activity_id");
		brand_id = EcoStringUtils.getJsonLong(jo, "brand_id");
		brand_area_id = EcoStringUtils.getJsonLong(jo, "brand_area_id");
		name = StringUtils.getJsonString(jo, "name");
		picture = StringUtils.getJsonString(jo, "picture");
		start_at = StringUtils.getJsonString(jo, "start_at");
		end_at = StringUtils.getJsonString(jo, "end_at");
		created_at = StringUtils.getJsonString(jo, "created_at");
		item_id = StringUtils.getJsonString(jo, "item_id");
		// original_price is the only price read as a number; vip_price and discount keep the
		// server's strings.
		original_price = StringUtils.getJsonDouble(jo, "original_price");
		vip_price = StringUtils.getJsonString(jo, "vip_price");
		discount = StringUtils.getJsonString(jo, "discount");
		sttag_text = StringUtils.getJsonString(jo, "sttag_text");
		sttag_type = StringUtils.getJsonInt(jo, "sttag_type");
		redirect_type = StringUtils.getJsonInt(jo, "redirect_type");
		redirect_url = StringUtils.getJsonString(jo, "redirect_url");
		timer_type = StringUtils.getJsonInt(jo, "timer_type");
		down_count = StringUtils.getJsonInt(jo, "down_count");
		shop_type = StringUtils.getJsonInt(jo, "shop_type");
		promotion_type = StringUtils.getJsonInt(jo, "promotion_type");
		redirect_brand_area_id = EcoStringUtils.getJsonLong(jo, "redirect_brand_area_id");
		purchase_btn = StringUtils.getJsonString(jo, "purchase_btn");
		need_coin_amount = StringUtils.getJsonInt(jo, "need_coin_amount");
		item_type = StringUtils.getJsonInt(jo, "item_type");
		
		try {
			
			// If the helper returns null or an empty array, promotion_text_arr stays null rather
			// than becoming an empty list, so readers must null-check it.
			JSONArray itemArray = StringUtils.getJsonArray(jo, "promotion_text_arr");
			
			if (itemArray != null && itemArray.length() > 0) {
				promotion_text_arr = new ArrayList<String>();
				
				// Empty entries are skipped, so the list can be shorter than the JSON array: ["a",
				// "", "b"] gives ["a", "b"], and ["", ""] gives a non-null empty list.
				for (int i = 0;i < itemArray.length();i ++) {
					String promotion_text = itemArray.getString(i);
					if (!TextUtils.isEmpty(promotion_text)) {
						promotion_text_arr.add(promotion_text);
						// This is a substring test, so extra words around the marker still match,
						// and the flag is only ever set to true here, never reset.
						if (promotion_text.contains("美柚专享")) {
							isHasZhuanxiangTag = true;
						}
					}
				}
				
			}
			
		}
		catch (Exception e) {
			// A failure partway through the loop keeps the texts already added.
			e.printStackTrace();
		}
	}
	/** 活动id */
	public long activity_id;
	/** 0:无此条数据；1:天猫；2:淘宝；3:全球 */
	public int shop_type;
	/** 活动名称 */
	public String name;
	/** 品牌图标 */
	public String picture;
	/** 距离结束时间 */
	public int down_count;
	/** 配文 */
	public String sttag_text;
	/** 天猫 or 全球购 */
	public String purchase_btn;
	/** 原价 */
	public double original_price;
	/** 优惠价 */
	public String discount;
	/** 标签 */
	public int sttag_type;
	/** 跳转id */
	public long redirect_brand_area_id;
	/** 是否需要U币购买 */
	public int need_coin_amount;
	/** 现价 */
	public String vip_price;

	/** 创建时间 */
	public String created_at;
	/** 品牌id */
	public long brand_id;
	/** 品牌对应的子品牌id */
	public long brand_area_id;
	/** 结束时间 */
	public String end_at;
	/** 返回ios拼团的 商品详情 */
	public String item_id;
	/** 促销类型 */
	public int promotion_type;
	/** 0:优惠 ,,  1:即将开始,,  2:拼团优惠 */
	public int timer_type;
	/** 跳转类型 */
	public int redirect_type;
	/** 开始时间 */
	public String start_at;
	/** 子品牌id */
	public long id;
	/** 商品拼团的 跳转url */
	public String redirect_url;
	/**
	 * Null when the JSON had no promotion_text_arr or an empty one.
	 */
	public List<String> promotion_text_arr = null;
	
	/**
	 * True once any non-empty promotion text contains the marker; TaeItemModel reads it only from
	 * its first child.
	 */
	public boolean isHasZhuanxiangTag = false;// 专享标签
	/**
	 * The JSON constructor always assigns this from the helper, so the 0 initializer only lasts
	 * for the no-arg constructor.
	 */
	public int item_type = 0;// 0:普通item ;,, 1:今日大促-商品item;,, 2:今日大促-主题(品牌)
}

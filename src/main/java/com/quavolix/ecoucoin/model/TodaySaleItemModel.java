/*
 * Holds one sale item row. The constructor reads each scalar field through the StringUtils and
 * EcoStringUtils helpers, then copies promotion_text_arr as strings. Unlike TaeChildItemModel,
 * original_price is kept as a string and promotion texts are copied without filtering empty ones
 * or checking for a tag. isVisible is not read from JSON: it starts false and changes through
 * setIsVisible or direct writes to the public field. Any exception while parsing is printed and
 * swallowed, leaving later fields at their defaults.
 */
package com.quavolix.ecoucoin.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 商品item的model
 * 
 */
public class TodaySaleItemModel implements Serializable {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The JSON constructor never assigns this or update_msg, so both stay null unless code outside
	 * this class sets them.
	 */
	public String brand_area_tag;
	public String update_msg;

	/** 选中品牌的行背景色 */
	public boolean isVisible = false;


	/** 商品名称 */
	public String name;
	/** id */
	public long id;
	/** 品牌id */
	public long brand_id;
	/** 商品id */
	public String item_id;
	/** 图片 */
	public String picture;
	/** 子品牌id */
	public long brand_area_id;
	/** 上架时间: string */
	public String start_at;
	/** 下架时间: string */
	public String end_at;
	/** 跳转类型 */
	public int redirect_type;
	/** 1:自营,5:海淘 */
	public int tag_icon;
	/** 规格id */
	public String promotion_ids;
	/** 购买该商品的U币数量 */
	public int coin_amount;
	/** 购买该商品的参考价格（人民币） */
	public double purchase_price;
	/** 商品库存 */
	public int stock;
	/** 更改时间: string */
	public String updated_at;
	/** 购买该商品的用户数 */
	public int order_count;
	/** 列表点击按钮自定义 */
	public String promotion_custom;
	/** 1:天猫,2:淘宝,3:第三方(自营) */
	public int shop_type;
	/** 1:天猫,2:淘宝,3:自营,4:有偿 */
	public int item_shop_type;
	/** 天猫 or 淘宝 or 全球购 */
	public String purchase_btn;
	/** 原价 */
	public String original_price;
	/** 现价 */
	public String vip_price;
	/** 促销类型 */
	public int promotion_type;
	/** 是否是新品 */
	public int is_new;
	/** 标签名字 */
	public String sttag_text;
	/** 标签类型 */
	public int sttag_type;
	/** 返回是否收藏： */
	public int is_liked;
	/** 拼团 商品跳转 */
	public String redirect_url;
	/** 距离结束时间,秒 */
	public int down_count;
	/** 0:优惠  1:即将开始  2:拼团优惠 */
	public int timer_type;
	/** 返回更新信息： 已开抢"+itemList.count+"款 */
	public String item_count_msg;

	/** 版块跳转聚石塔_id，当show_type==2时使用、redirect_type==6时使用 */
	public long redirect_brand_area_id;
	/** 该商品需要的U币数量 */
	public int need_coin_amount;
	/** 0:普通item ;,, 1:今日大促-商品item;,, 2:今日大促-主题(品牌) */
	public int item_type = 0;
	/** 展示价 */
	public String display_price;
	/**
	 * Null unless the JSON has the promotion_text_arr key.
	 */
	public List<String> promotion_text_arr = null;
	public TodaySaleItemModel(JSONObject jo) {

		try {
			// Every read sits in one try, so a throw on one key leaves all later fields unset. For
			// example, a failure on "stock" leaves updated_at through display_price at their
			// defaults.
			name = StringUtils.getJsonString(jo, "name");
			id = EcoStringUtils.getJsonLong(jo, "id");
			brand_id = EcoStringUtils.getJsonLong(jo, "brand_id");
			item_id = StringUtils.getJsonString(jo, "item_id");
			picture = StringUtils.getJsonString(jo, "picture");
			brand_area_id = EcoStringUtils.getJsonLong(jo, "brand_area_id");
			start_at = StringUtils.getJsonString(jo, "start_at");
			end_at = StringUtils.getJsonString(jo, "end_at");
			redirect_type = StringUtils.getJsonInt(jo, "redirect_type");
			tag_icon = StringUtils.getJsonInt(jo, "tag_icon");
			promotion_ids = StringUtils.getJsonString(jo, "promotion_ids");
			coin_amount = StringUtils.getJsonInt(jo, "coin_amount");
			// purchase_price is read as a double, while original_price, vip_price and
			// display_price stay strings.
			purchase_price = StringUtils.getJsonDouble(jo, "purchase_price");
			stock = StringUtils.getJsonInt(jo, "stock");
			updated_at = StringUtils.getJsonString(jo, "updated_at");
			order_count = StringUtils.getJsonInt(jo, "order_count");
			promotion_custom = StringUtils.getJsonString(jo, "promotion_custom");
			shop_type = StringUtils.getJsonInt(jo, "shop_type");
			item_shop_type = StringUtils.getJsonInt(jo, "item_shop_type");
			purchase_btn = StringUtils.getJsonString(jo, "purchase_btn");
			original_price = StringUtils.getJsonString(jo, "original_price");
			vip_price = StringUtils.getJsonString(jo, "vip_price");
			promotion_type = StringUtils.getJsonInt(jo, "promotion_type");
			is_new = StringUtils.getJsonInt(jo, "is_new");
			sttag_text = StringUtils.getJsonString(jo, "sttag_text");
			sttag_type = StringUtils.getJsonInt(jo, "sttag_type");
			is_liked = StringUtils.getJsonInt(jo, "is_liked");
			redirect_url = StringUtils.getJsonString(jo, "redirect_url");
			down_count = StringUtils.getJsonInt(jo, "down_count");
			timer_type = StringUtils.getJsonInt(jo, "timer_type");
			item_count_msg = StringUtils.getJsonString(jo, "item_count_msg");
			redirect_brand_area_id = EcoStringUtils.getJsonLong(jo, "redirect_brand_area_id");
			need_coin_amount = StringUtils.getJsonInt(jo, "need_coin_amount");
			// This overwrites the 0 initializer with whatever the helper returns.
			item_type = StringUtils.getJsonInt(jo, "item_type");
			display_price = StringUtils.getJsonString(jo, "display_price");
			// has() only checks that the key exists, so a key whose value is not an array still
			// creates the list. getJSONArray then throws into the inner catch, leaving an empty
			// list.
			if (jo.has("promotion_text_arr")) {
				promotion_text_arr = new ArrayList<String>();
				
				try {
					JSONArray itemArray = jo.getJSONArray("promotion_text_arr");
					for (int i = 0;i < itemArray.length();i ++) {
						// Entries are copied as-is, including empty strings, in array order.
						String str =  itemArray.getString(i);
						promotion_text_arr.add(str);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This getter and the setter below are the paired accessors for the public isVisible field.
	 */
	public boolean isVisible() {
		return isVisible;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

}

/*
 * Parses one page of a brand-area item listing: status code and message, paging and timer fields,
 * brand-promotion link fields, and an items array turned into TaeChildItemModel entries. Each
 * child gets this page's brand_area_id written over its own. isShowZhuanxiang is set only when the
 * first child carries the exclusive tag and StringUtils.isNull(brand_picture) holds. All parsing
 * runs inside a try that prints and swallows exceptions, so a failure leaves the later fields at
 * their defaults.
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

public class TaeItemModel implements Serializable{
	
	public TaeItemModel(JSONObject jo) {
		try {
			code = StringUtils.getJsonInt(jo, "code");
			code_error_message = StringUtils.getJsonString(jo, "message");
			page = StringUtils.getJsonInt(jo, "page");
			name = StringUtils.getJsonString(jo, "name");
			brand_area_id = EcoStringUtils.getJsonLong(jo, "brand_area_id");
			timer_type = StringUtils.getJsonInt(jo, "timer_type");
			start_time = StringUtils.getJsonString(jo, "start_time");
			end_time = StringUtils.getJsonString(jo, "end_time");
			curr_time = StringUtils.getJsonString(jo, "curr_time");
			layer_tab = StringUtils.getJsonString(jo, "layer_tab");
			pay_error_message = StringUtils.getJsonString(jo, "pay_error_message");
			toast = StringUtils.getJsonString(jo, "toast");
			is_timer = StringUtils.getJsonInt(jo, "is_timer");
			brand_picture = StringUtils.getJsonString(jo, "brand_picture");
			next_brand_area_id = EcoStringUtils.getJsonLong(jo, "next_brand_area_id");
			has_more = StringUtils.getJsonInt(jo, "has_more");
			list_style = StringUtils.getJsonInt(jo, "list_style");
			
			bp_link_type = StringUtils.getJsonString(jo, "bp_link_type");
			bp_link_value = StringUtils.getJsonString(jo, "bp_link_value");
			bp_redirect_type = StringUtils.getJsonString(jo, "bp_redirect_type");
			
			shop_type = StringUtils.getJsonInt(jo, "shop_type");
			top_tag = StringUtils.getJsonString(jo, "top_tag");
			description = StringUtils.getJsonString(jo, "description");
			
			toast = StringUtils.getJsonString(jo, "toast");
			
			// items stays null when the key is absent, but it is created before the array is read.
			// A key whose value is not an array therefore makes getJSONArray throw into the inner
			// catch, leaving an empty list.
			if (jo.has("items")) {
				items = new ArrayList<TaeChildItemModel>();
				
				try {
					JSONArray itemArray = jo.getJSONArray("items");
					for (int i = 0;i < itemArray.length();i ++) {
						JSONObject joItem = itemArray.getJSONObject(i);
						TaeChildItemModel childItemModel = new TaeChildItemModel(joItem);
						
						// Only index 0 is checked: if just the second item has the tag,
						// isShowZhuanxiang stays false.
						if (i == 0) {
							if (childItemModel.isHasZhuanxiangTag && StringUtils.isNull(brand_picture)) {// 是否有专享标签
								isShowZhuanxiang = true;
							}
						}
						// Done after the tag check and before adding, so every stored child
						// carries the page's brand_area_id, whatever its own JSON said.
						childItemModel.brand_area_id = brand_area_id;
						items.add(childItemModel);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<TaeChildItemModel> items;
	
	public int has_more;
	public String toast;
	public int page;
	public long brand_area_id;
	public String name;
	public int timer_type;
	public String start_time;
	public String end_time;
	public String curr_time;
	public long next_brand_area_id;
	public int is_timer;
	public int list_style;
	
	/** 大促链接type */
	public String bp_link_type;
	/** 大促链接value */
	public String bp_link_value;
	/** 大促聚石塔播放类型 */
	public String bp_redirect_type;
	
	public String layer_tab;
	public String pay_error_message;
	/**
	 * Field initializers run before the constructor body, so -1 and the null message survive only
	 * if reading "code" or "message" throws.
	 */
	public int code = -1;
	public String code_error_message = null;
	public String brand_picture;
	/**
	 * Written only by the items loop above, from the first child and brand_picture.
	 */
	public boolean isShowZhuanxiang = false;// 是否显示专享的图标
	/** 1:天猫,2:淘宝,3:全球购,4:有偿,不传或其它:自营 */
	public int shop_type;
	public String top_tag;
	public String description;
}

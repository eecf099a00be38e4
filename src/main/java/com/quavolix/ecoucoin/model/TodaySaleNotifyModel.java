package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒的model
 * 
 */
public class TodaySaleNotifyModel implements Serializable{
	
	/**
	 * All fields stay at their defaults; list is null.
	 */
	public TodaySaleNotifyModel(){
		
	}

	/**
	 * Fields are filled in key order inside one try. A failure leaves the remaining fields at
	 * their defaults.
	 */
	public TodaySaleNotifyModel(JSONObject jo) {
		try {
			// id
			id = EcoStringUtils.getJsonLong(jo, "id");
			// 1:弹框;2:消息
			type = StringUtils.getJsonInt(jo, "type");
			// 消息名称
			name = StringUtils.getJsonString(jo, "name");
			// 次数
			show_time = StringUtils.getJsonInt(jo, "show_times");
			// 1:1元购; 2:官方hui通道; 3:什么值得买通道
			position = StringUtils.getJsonInt(jo, "position");
			// 图片
			picture = StringUtils.getJsonString(jo, "picture");
			// 内容
			content = StringUtils.getJsonString(jo, "content");
			// 0:不跳转 1:跳转
			link_type = StringUtils.getJsonInt(jo, "link_type");
			// 跳转类型值
			link_value = StringUtils.getJsonString(jo, "link_value");
			// 平台
			platform = StringUtils.getJsonString(jo, "platform");
			// 版本最小值
			min_version = StringUtils.getJsonString(jo, "min_version");
			// 版本最大值
			max_version = StringUtils.getJsonString(jo, "max_version");
			// 内容开始时间
			start_at = StringUtils.getJsonString(jo, "start_at");
			// 结束时间
			end_at = StringUtils.getJsonString(jo, "end_at");
			// 店铺类型 1:天猫 2:淘宝 3:全球购
			shop_type = StringUtils.getJsonInt(jo, "shop_type");
			// 1:普惠 4:有偿
			redirect_type = StringUtils.getJsonInt(jo, "redirect_type");
			// 跳转url地址
			redirect_url = StringUtils.getJsonString(jo, "redirect_url");
			// 任务编号集合
			if (jo.has("list")) {
				// The list is created before parsing. A present value that is not an array gives
				// an empty list; an absent key leaves it null.
				list = new ArrayList<String>();
				try {
					JSONArray slideTagsArray = jo.getJSONArray("list");
					for (int i = 0; i < slideTagsArray.length(); i++) {
						String child = slideTagsArray.getString(i);
						list.add(child);
					}
				} catch (JSONException e) {
					// Elements read before the failure stay in list.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** id */
	public long id;
	/** 1:弹框;2:消息 */
	public int type;
	/** 消息名称 */
	public String name;
	/** 次数 */
	public int show_time;
	/** 1:1元购; 2:官方hui通道; 3:什么值得买通道 */
	public int position;
	/** 图片 */
	public String picture;
	/** 内容 */
	public String content;
	/** 0:不跳转 1:跳转 */
	public int link_type;
	/** 跳转类型值 */
	public String link_value;
	/** 平台 */
	public String platform;
	/** 版本最小值 */
	public String min_version;
	/** 版本最大值 */
	public String max_version;
	/** 内容开始时间 */
	public String start_at;
	/** 结束时间 */
	public String end_at;
	/** 店铺类型 1:天猫 2:淘宝 3:全球购 */
	public int shop_type;
	/** 1:普惠 4:有偿 */
	public int redirect_type;
	/** 跳转url地址 */
	public String redirect_url;
	/** 任务编号集合 */
	public List<String> list;
}

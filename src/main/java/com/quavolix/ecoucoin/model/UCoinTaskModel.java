/*
 * Holds one task entry, built from a JSON object whose keys match the field names listed in the
 * block comment below. Any exception while reading is printed and swallowed. serialVersionUID is
 * fixed so serialized instances keep a stable class version.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 任务数组
 * 
 *
 */
public class UCoinTaskModel implements Serializable{
	/**
	 * Java serialization reads this field whatever its access modifier, so leaving it
	 * package-private still pins the version.
	 */
	static final long serialVersionUID = 1256922l;
	/*
	 "id": 1, //任务id
        "name": "", //任务名称
        "award": 10, //发放U币数
        "icon": "", //图标
        "total_times": 10, //每天单任务总次数(-1:无限次,）
        "total_completion": 3, // 完成次数 
        "url": "" //url
	 * 
	 * */
	public int id;
	public String name;
	public int award;
	public String icon;
	/**
	 * The block comment gives -1 as no daily limit, so a check like total_completion >=
	 * total_times is always true for such a task, for example 0 >= -1.
	 */
	public int total_times;
	public int total_completion;
	public String url;
	public UCoinTaskModel(){
		
	}

	public UCoinTaskModel(JSONObject jo) {
		try {
			id = StringUtils.getJsonInt(jo, "id");
			name = StringUtils.getJsonString(jo, "name");
			award = StringUtils.getJsonInt(jo, "award");
			icon = StringUtils.getJsonString(jo, "icon");
			total_times = StringUtils.getJsonInt(jo, "total_times");
			total_completion = StringUtils.getJsonInt(jo, "total_completion");
			url = StringUtils.getJsonString(jo, "url");
		}catch (Exception e){
			// A failure here leaves the fields after the failing key at their defaults, such as 0
			// for award or null for url.
			e.printStackTrace();
		}
	}
}

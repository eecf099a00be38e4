/*
 * Holds one feedback tag (id, name and tips) read from a JSON object; a parse error is printed and
 * leaves the remaining fields at their defaults.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 反馈标签
 */
public class FeedBackTagsModel implements Serializable{

	static final long serialVersionUID = 669396325870L;

	public int id;
	public String name;
	public String tips;

	public FeedBackTagsModel(JSONObject json) {
		try {
			id = StringUtils.getJsonInt(json, "id");
			name = StringUtils.getJsonString(json, "name");
			tips = StringUtils.getJsonString(json, "tips");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

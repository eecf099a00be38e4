/*
 * Parses the feedback page response into the QQ and telephone contact strings, plus one message
 * model per element of "data" and one tag model per element of "ftags".
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈数据：联系方式、反馈消息和反馈标签
 */
public class FeedBackAllModel implements Serializable {

	static final long serialVersionUID = 66931234560L;

	public String strQQ;
	public String strTelephone;
	public List<FeedBackModel> feedBackModels;
	public List<FeedBackTagsModel> feedBackTagsModels;

	public FeedBackAllModel(JSONObject json, Context context) {
		// Both lists are created before parsing, so they are never null, even when keys are
		// missing or parsing fails.
		feedBackModels = new ArrayList<FeedBackModel>();
		feedBackTagsModels = new ArrayList<FeedBackTagsModel>();
		try {
			strQQ = StringUtils.getJsonString(json, "qq");
			strTelephone = StringUtils.getJsonString(json, "telephone");
			if (json.has("data")) {
				JSONArray jsonArray = StringUtils.getJsonArray(json, "data");
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject job = jsonArray.getJSONObject(i);
					FeedBackModel model = new FeedBackModel(job);
					feedBackModels.add(model);
				}
			}
			if (json.has("ftags")) {
				JSONArray jsonArray = StringUtils.getJsonArray(json, "ftags");
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject job = jsonArray.getJSONObject(i);
					FeedBackTagsModel model = new FeedBackTagsModel(job);
					feedBackTagsModels.add(model);
				}
			}
		} catch (Exception e) {
			// A failure stops parsing at that point: elements already added are kept, while later
			// messages and all tags after a bad message are dropped.
			e.printStackTrace();
		}

	}
}

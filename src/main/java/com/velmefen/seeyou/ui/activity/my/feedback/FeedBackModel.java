/*
 * Holds one feedback message parsed from JSON and turns its created_at text into a Calendar that
 * is used for sorting.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.annotation.SuppressLint;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈消息model
 */
public class FeedBackModel implements Serializable{

	static final long serialVersionUID = 6693445170L;

	public String idx;
	public String content;
	public String created_at;
	public int type;// 1表示用户反馈，2表示客服回复
	public List<String> images;

	public FeedBackModel(JSONObject json) {
		// images is created first so that it stays non-null; a parse error keeps the fields read
		// before it.
		images = new ArrayList<String>();
		try {
			idx = StringUtils.getJsonString(json, "idx");
			content = StringUtils.getJsonString(json, "content");
			created_at = StringUtils.getJsonString(json, "created_at");
			type = StringUtils.getJsonInt(json, "type");
			if(json.has("images")){
				JSONArray jsonArray = StringUtils.getJsonArray(json, "images");
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					String image = jsonArray.getString(i);
					images.add(image);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public Calendar getCalendar() {
		Calendar calendar = null;
		try {
			// An empty or unparseable time falls back to the current moment, so this method never
			// returns null.
			if (StringUtils.isEmpty(created_at)) {
				calendar = Calendar.getInstance();
			} else {
				// The pattern reads year-month-day, where month and day may have one or two
				// digits, followed by a 24-hour time; a new formatter is created on each call.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-M-d HH:mm:ss");

				Date date = formatter.parse(created_at);

				calendar = Calendar.getInstance();
				calendar.setTime(date);
			}

		} catch (Exception e) {
			e.printStackTrace();
			calendar = Calendar.getInstance();
		}
		return calendar;
	}
}

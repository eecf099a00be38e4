/*
 * Reads switch values stored by DoorPref, where each switch is a JSON string with a "status" flag
 * and a "data" object.
 */
package com.oblatia.app.common.door;

import android.content.Context;

import com.oblatia.framework.biz.door.DoorPref;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 开关门工具类
 * 
 *
 */
public class DoorHelper {

	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String DATA = "data";
	public static final String MESSAGE = "message";

	/**
	 * 获取指定值
	 */
	public static Object getValue(Context context, String key1, String key2) {
		// This placeholder is returned when the stored string cannot be parsed or has no "data"
		// object. When "data" lacks key2, opt returns null, so callers can get either result.
		Object obj = new Object ();
		try {
			String jsonStr = DoorPref.getDoorValue(key1, context);
			JSONObject jd = new JSONObject(jsonStr);
			JSONObject jo = jd.optJSONObject(DATA);
			if (jo != null) {
				obj = jo.opt(key2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 获取开关状态
	 * 
	 * @param valueName 开关名称
	 * @param defaultValue 默认开关
	 */
	public static boolean getStatus(Context mContext, String valueName,
			boolean defaultValue) {
		try {
			String jsonStr = DoorPref.getDoorValue(valueName, mContext);
			JSONObject jd = new JSONObject(jsonStr);
			// defaultValue is returned only if reading or parsing throws; otherwise the result is
			// whatever getJsonBoolean yields for "status".
			defaultValue = StringUtils.getJsonBoolean(jd, STATUS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
}

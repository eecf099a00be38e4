/*
 * Answers the page on "map/get" with the values stored under the requested keys in a locally saved
 * map named "map_set". The reply is sent whenever no exception occurs, even as an empty object
 * when the saved map, the params or the keys are missing.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：获取本地保存的map中指定key的值
 */
public class handleUserInfoMapGet extends Function {

	public handleUserInfoMapGet() {

	}

	@Override
	public boolean call(Uri uri) {
		try {
			JSONObject json = new JSONObject();

			Object object = FileUtils.readObject(context, "map_set");
			if (object != null && (object instanceof Map)) {
				Map<String, String> map_set = (HashMap<String, String>) object;
				Map<String, String> params = getParamMap(uri);
				String data = params.get("params");
				if (!StringUtils.isNull(data)) {
					JSONObject json_data = new JSONObject(data);
					// "keys" is read as text and parsed as a separate JSON array, for example
					// "[\"a\",\"b\"]".
					String jstr_keys = json_data.getString("keys");
					if (!StringUtils.isNull(jstr_keys)) {
						JSONArray array_keys = new JSONArray(jstr_keys);
						for (int i = 0, length = array_keys.length(); i < length; i++) {
							String key = array_keys.getString(i);
							// With the saved map {a: "1"} and keys a and b, the reply is
							// {"a":"1"}, because org.json's put with a null value removes the key,
							// so absent keys are left out.
							json.put(key, map_set.get(key));
						}
					}
				}
			}

			OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView,
					"map/get", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

}

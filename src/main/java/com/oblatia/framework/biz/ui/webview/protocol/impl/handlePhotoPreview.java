/*
 * Reads an image list and a start position from the URI's params JSON and opens a
 * PhotoPreviewController with them. The result is false whether or not parsing worked.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.impl.PhotoPreviewController;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：图片预览
 */
public class handlePhotoPreview extends Function {

	public handlePhotoPreview() {
	}

	@Override
	public boolean call(Uri uri) {
		try {
			Map<String, String> params = getParamMap(uri);
			String data = params.get("params");
			ArrayList<String> urls = new ArrayList<String>();
			// Without params data the preview still opens, with an empty list and position 0. A
			// missing "index" key also gives 0 through optInt.
			int index = 0;
			if (!StringUtils.isNull(data)) {
				JSONObject json = new JSONObject(data);
				index = json.optInt("index");
				JSONArray array = json.optJSONArray("images");
				for (int i = 0, length = array.length(); i < length; i++) {
					urls.add(array.optString(i));
				}
			}
			new PhotoPreviewController(context, index, urls).handle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}

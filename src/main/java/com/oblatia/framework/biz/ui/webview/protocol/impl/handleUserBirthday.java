/*
 * Posts a WebViewBirthdayEvent on EventBus with the "birthday" text from the params JSON, only
 * when both the data and the birthday are non-empty.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.WebViewBirthdayEvent;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：用户生日
 */

public class handleUserBirthday extends Function {

	public handleUserBirthday() {

	}

	@Override
	public boolean call(Uri uri) {
		try {
			Map<String, String> params = getParamMap(uri);
			String data = params.get("params");
			if (!StringUtils.isNull(data)) {
				JSONObject json = new JSONObject(data);
				String birth = StringUtils.getJsonString(json, "birthday");
				if (!StringUtils.isNull(birth)) {
					EventBus.getDefault().post(new WebViewBirthdayEvent(birth));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		// True is returned on every path, including parse failures.
		return true;
	}

}

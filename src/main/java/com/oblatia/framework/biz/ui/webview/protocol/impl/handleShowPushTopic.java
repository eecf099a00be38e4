/*
 * Reads a news_id from the params JSON. When it is positive and a web view is attached, posts a
 * WebViewEvent with code 18 and the id as text on EventBus.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.WebViewEvent;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：显示推送话题
 */
public class handleShowPushTopic extends Function {

	public handleShowPushTopic() {
	}

	@Override
	public boolean call(Uri uri) {
		try {
			Map<String, String> params = getParamMap(uri);
			String data = params.get("params");
			if(!StringUtils.isNull(data)){
				JSONObject json = new JSONObject(data);
				int news_id = StringUtils.getJsonInt(json, "news_id");
				// An id of 0 or below, or no web view, means nothing is posted, yet the call still
				// returns true.
				if (news_id > 0&&webView != null) {
					EventBus.getDefault().post(new WebViewEvent(18, news_id+"", ""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}

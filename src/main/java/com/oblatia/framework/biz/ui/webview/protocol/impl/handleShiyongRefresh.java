/*
 * Forwards a try-out refresh request from the page to EventBus subscribers as a RefreshTryoutEvent
 * carrying the "aid" value from the params JSON.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.event.RefreshTryoutEvent;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：刷新试用
 */
public class handleShiyongRefresh extends Function {

	public handleShiyongRefresh() {
	}

	@Override
	public boolean call(Uri uri) {
		Map<String, String> params = getParamMap(uri);
		String data = params.get("params");
		if (!StringUtils.isNull(data)) {
			try {
				JSONObject json = new JSONObject(data);
				// A missing or non-numeric aid becomes 0 through optInt, and the event is still
				// posted.
				int newAid = json.optInt("aid");
				EventBus.getDefault().post(new RefreshTryoutEvent(newAid));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// True is returned whether or not an event was posted.
		return true;
	}

}

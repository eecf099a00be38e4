/*
 * Makes the web view's background transparent, then sets its background alpha from the "value"
 * field of the params JSON, scaled from 0–1 to 0–255.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：设置webview透明度
 */
public class handleWebViewAlpha extends Function {

	public handleWebViewAlpha() {
		super();
	}

	@Override
	public boolean call(Uri uri) {
		try {
			Map<String, String> params = getParamMap(uri);
			String data = params.get("params");
			// Without params data alpha stays 255, which is fully opaque.
			double alpha = 255;
			if (!StringUtils.isNull(data)) {
				JSONObject json = new JSONObject(data);
				alpha = json.optDouble("value");
				// A value of 0.5 gives 127.5, cast to 127 below. A missing value is NaN from
				// optDouble, and NaN casts to 0.
				alpha = alpha * 255;
			}
			if (webView != null) {
				webView.setBackgroundColor(0);// 设置背景为透明色
				webView.getBackground().setAlpha((int) alpha);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}

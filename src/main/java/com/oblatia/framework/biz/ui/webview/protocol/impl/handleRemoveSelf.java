/*
 * Closes the hosting activity, then, if the URI carries a web address, starts a new
 * WebViewActivity for it, showing the page's own title in a visible title bar.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.biz.ui.webview.WebViewParams;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;

/**
 * Function: 网页发出的触发功能消息：关闭当前页面，有网址时打开新的网页
 */
public class handleRemoveSelf extends Function {

	public handleRemoveSelf() {
	}

	@Override
	public boolean call(Uri uri) {
		if (activity != null) {
			activity.finish();
		}
		try {
			String url = getWebUrl(uri);
			if (!StringUtils.isNull(url)) {
				WebViewParams params = WebViewParams.newBuilder()
						.withUrl(url).withUseWebTitle(true).withShowTitleBar(true).build();
				WebViewActivity.enterActivity(context,
						params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// True is returned even when no address is found or reading it throws.
		return true;
	}

}

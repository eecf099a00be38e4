/*
 * Looks up the params value of the URI and acts on it in neither branch. True is returned in every
 * case, whatever the data holds.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

/**
 * Function: 网页发出的触发功能消息：标题栏左侧更多按钮
 */
public class handleTopbarMoreLeftBtn extends Function {

	public handleTopbarMoreLeftBtn() {
	}

	@Override
	public boolean call(Uri uri) {
		Map<String, String> params = getParamMap(uri);
		String data = params.get("params");
		if (!StringUtils.isNull(data)) {
		}
		return true;
	}

}

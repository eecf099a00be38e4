/*
 * Sets the text of the title view inside the attached title bar to the "title" value from the
 * params JSON. Nothing happens without data, a title bar or that view.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：设置标题栏标题
 */
public class handleTobarTitle extends Function {

	public handleTobarTitle() {
	}

	@Override
	public boolean call(Uri uri) {
		try {
			Map<String, String> params = getParamMap(uri);
			String data = params.get("params");
			if (!StringUtils.isNull(data)) {
				JSONObject json = new JSONObject(data);
				// A missing key gives an empty string, which clears the shown title rather than
				// leaving it.
				String title = json.optString("title");
				if (titleBar != null) {
					TextView textview = (TextView) titleBar
							.findViewById(R.id.web_tv_title);
					if (textview != null) {
						textview.setText(title);
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}

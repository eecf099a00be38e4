/*
 * Tells the page whether the package com.tencent.mm is installed by answering on the request's own
 * path with "1" or "0", then initialises WexinPayUtil. True is returned on every path.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;

import com.oblatia.framework.biz.pay.WexinPayUtil;
import com.oblatia.framework.biz.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * Function: 网页发出的触发功能消息：检查是否安装了微信
 */
public class handleWechatInstall extends Function {

	public handleWechatInstall() {
	}

	@Override
	public boolean call(Uri uri) {
		try {
			final String newPath = uri.getPath();
			if (DeviceUtils.isAppInstalled(context, "com.tencent.mm")) {
				// View.post hands the reply to the web view's UI thread, and the initialisation
				// below runs without waiting for it.
				webView.post(new Runnable() {
					@Override
					public void run() {
						OblaTiaJSBridgeUtil.getInstance().dispatchWait(
								webView, newPath, "1");
					}
				});
				
			} else {
				webView.post(new Runnable() {
					@Override
					public void run() {
						OblaTiaJSBridgeUtil.getInstance().dispatchWait(
								webView, newPath, "0");
					}
				});
			}
			WexinPayUtil.getInstance().init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}

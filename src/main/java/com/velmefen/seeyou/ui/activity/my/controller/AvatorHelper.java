/*
 * Lazily creates one shared helper and, on request, asks the protocol interpreter for an
 * ILoginCallback implementation that loads the user's platform avatar into a rounded image view,
 * printing and swallowing any exception.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import android.app.Activity;

import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * 用户头像的辅助类
 */
public class AvatorHelper {
	private static AvatorHelper instance;

	public static AvatorHelper getInstance() {

		if (instance == null) {
			instance = new AvatorHelper();
		}
		return instance;
	}

	/**
	 * 绑定用户平台头像
	 */
	public void bindAvatar(Activity activity, RoundedImageView user_icon) {
		try {
			ProtocolInterpreter.getDefault().create(ILoginCallback.class).bingUserVIcon(activity, user_icon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

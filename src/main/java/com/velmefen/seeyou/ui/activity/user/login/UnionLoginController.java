/*
 * Lazily created singleton that passes the current account state to AppTraveler. initTraveler
 * initialises the traveler with the application context, then builds a TravelerConfig from the
 * user token, app name, user id and three values worked out by private helpers. Those helpers
 * share one precedence: a non-empty account name means a normal account. Otherwise the Sina, QQ
 * and WeChat tokens are checked in that order, and getAccountType and getDisplayName also check
 * the phone-login value between QQ and WeChat.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.UserModel;
import com.velmefen.seeyou.ui.activity.user.UserPhotoManager;
import com.oblatia.framework.biz.ui.traveler.AccountType;
import com.oblatia.framework.biz.ui.traveler.AppTraveler;
import com.oblatia.framework.biz.ui.traveler.TravelerConfig;
import com.oblatia.framework.share.ShareType;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 联合登录
 */
public class UnionLoginController {
	private static final String TAG = "UnionLoginController";
	private static UnionLoginController instance;

	/**
	 * Created on first use without synchronisation, so it is meant to be called from one thread.
	 */
	public static UnionLoginController getInstance() {
		if (null == instance) {
			instance = new UnionLoginController();
		}
		return instance;
	}

	// 联动登录初始化
	public void initTraveler(Context context) {
		try {
			// The application context is used for every lookup below, so the traveler never holds
			// a reference to an activity.
			final Context mContext = context.getApplicationContext();
			AppTraveler traveler = AppTraveler.getInstance();
			traveler.init(mContext);
			final String token = UserController.getInstance().getUserToken(mContext);
			final String appName = mContext.getResources().getString(R.string.app_name);
			// Account type, display name and avatar are each read once here, so changes to the
			// account after this call show up only when initTraveler runs again.
			traveler.setConfig(TravelerConfig.newBuilder()
					.setAppName(appName)
					.setAccountType(getAccountType(mContext))
					.setDisplayName(getDisplayName(mContext))
					.setAvatar(getLoginAvatar(mContext))
					.setToken(token)
					.setUserId("" + new UserModel(mContext).userId)
					.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取登录后的头像
	 */
	private String getLoginAvatar(Context context) {
		// A third-party avatar is tried only when there is no account name and a Sina, QQ or
		// WeChat token exists, checked in that order. Phone login is not considered here. For
		// example, with no name and only a QQ token, the QQ_ZONE share type is passed to
		// GetUserInfoThirdHelper.
		Context mContext = context.getApplicationContext();
		AccountHelper mAccountHelper = AccountHelper.getInstance(mContext);
		UserPhotoManager photoManger = UserPhotoManager.getInstance();

		String mAccountName = mAccountHelper.getAccountName();
		int shareType = 0;
		String url = "";
		if (StringUtils.isEmpty(mAccountName)) {
			if (!StringUtils.isEmpty(mAccountHelper.getSinaToken())) {
				shareType = ShareType.SINA.getShareType();
			} else if (!StringUtils.isEmpty(mAccountHelper.getQQToken())) {
				shareType = ShareType.QQ_ZONE.getShareType();
			} else if (!StringUtils.isEmpty(mAccountHelper.getWechatToken())) {
				shareType = ShareType.WX_FRIENDS.getShareType();
			}
			if (shareType != 0) {
				url = GetUserInfoThirdHelper.getAvatarUrl(context, shareType);
			}
		}

		// If no third-party URL was found or it came back empty, the avatar falls back to the one
		// UserPhotoManager keeps.
		if (TextUtils.isEmpty(url)) {
			url = photoManger.getAvatarUrl(mContext);
		}
		LogUtils.log(TAG, "获取登录之后的头像: " + url);
		return url;
	}

	private AccountType getAccountType(Context context) {
		AccountHelper mAccountHelper = AccountHelper.getInstance(context.getApplicationContext());
		String mAccountName = mAccountHelper.getAccountName();
		// Starts as NORAML and changes only when the account name is empty. Because phone login is
		// checked before WeChat, a user with both a phone login and a WeChat token gets NORAML.
		AccountType type = AccountType.NORAML;
		if (StringUtils.isEmpty(mAccountName)) {
			if (!StringUtils.isEmpty(mAccountHelper.getSinaToken())) {
				type = AccountType.WEIBO;
			} else if (!StringUtils.isEmpty(mAccountHelper.getQQToken())) {
				type = AccountType.QQ;
			} else if (!StringUtils.isEmpty(mAccountHelper.getPhoneLogin())) {
				type = AccountType.NORAML;
			} else if (!StringUtils.isEmpty(mAccountHelper.getWechatToken())) {
				type = AccountType.WEIXIN;
			}
		}
		return type;
	}

	/**
	 * 获取显示名称
	 */
	private String getDisplayName(Context context) {
		// Unlike the other two helpers, this one passes the given context straight to
		// AccountHelper.
		AccountHelper mAccountHelper = AccountHelper.getInstance(context);
		String mAccountName = mAccountHelper.getAccountName();
		LogUtils.log(TAG, "mAccountName: " + mAccountName + "   mSaver.getUserBindingPhone(): " + mAccountHelper.getBindingPhone());
		// With no account name, the nickname comes from the first platform whose token is set, and
		// phone login gives the bound phone number. If no token or phone login is set, the empty
		// account name is returned unchanged.
		if (StringUtils.isEmpty(mAccountName)) {
			if (!StringUtils.isEmpty(mAccountHelper.getSinaToken())) {
				mAccountName = mAccountHelper.getSinaNickname();
			} else if (!StringUtils.isEmpty(mAccountHelper.getQQToken())) {
				mAccountName = mAccountHelper.getQQNickname();
			} else if (!StringUtils.isEmpty(mAccountHelper.getPhoneLogin())) {
				mAccountName = mAccountHelper.getBindingPhone();
			} else if (!StringUtils.isEmpty(mAccountHelper.getWechatToken())) {
				mAccountName = mAccountHelper.getWechatNickname();
			}
		}
		LogUtils.log(TAG, "获取登录之后的名字: " + mAccountName);
		return mAccountName;
	}
}

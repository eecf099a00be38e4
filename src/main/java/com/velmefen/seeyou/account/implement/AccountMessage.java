/*
 * Exposes the current user's nickname and avatar URL under the IAccountFunction protocol. Each
 * getter fetches the shared Context from BeanManager and delegates to AccountHelper or
 * UserPhotoManager.
 */
package com.velmefen.seeyou.account.implement;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.UserPhotoManager;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.summer.Protocol;

import java.io.Serializable;

@Protocol("IAccountFunction")
public class AccountMessage implements Serializable  {

	/**
	 * 获取当前用户的昵称
     */
	public String getUserNickName(){
		Context mContext = BeanManager.getInstance().getContext();
		return AccountHelper.getInstance(mContext).getNickname();
	}

	/**
	 * Resolves the Context afresh on each call rather than storing it, then returns whatever
	 * UserPhotoManager reports.
	 */
	public String getUserPhotoNetUrl(){
		Context mContext = BeanManager.getInstance().getContext();
		return UserPhotoManager.getInstance().getAvatarUrl(mContext);
	}
}

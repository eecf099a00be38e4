package com.oblatia.app.common.door;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.VelmefenApplication;

import org.json.JSONObject;

/**
 * 开关门基类
 *
 */
public abstract class DoorBaseController {
	public static final String TAG = "DoorBaseController";

	public int userId = BeanManager.getInstance().getUserId(VelmefenApplication.getContext());

	/**
	 * @param context
	 * @param key
	 * @param value
	 * @param IsOpen true 表示开启该功能
	 */	
	public abstract void handleDoorEvent(Context context, String key, JSONObject value, boolean IsOpen);	
}

/*
 * Central access point for the feedback screen. It fetches the feedback page over the network and
 * turns it into a FeedBackAllModel, sorts messages newest first, and caches message lists to a
 * file. It also keeps per-user new-reply flags and contact strings in preferences. fetchFeedBacks
 * waits for the HttpResult on the calling thread.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;

import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 反馈的控制类
 */
public class FeedBackController {
	
	private  String TAG="FeedBackController";
	private Context context;
	public static final String CACHE_FILE_NAME = "feedback_cache_file";
	private static FeedBackController instance;

	public FeedBackController(Context context) {
		// Only the application context is kept, so the controller does not hold an activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context fixes the shared instance; context arguments on later calls are
	 * ignored.
	 */
	public static FeedBackController getInstance(Context context) {
		if (instance == null) {
			instance = new FeedBackController(context.getApplicationContext());
		}
		return instance;
	}
	public List<FeedBackModel> sortByTime(List<FeedBackModel> models) {
		try {
			// Comparing d2 to d1 gives descending order, so a message at 10:00 sorts before one at
			// 09:00. An empty or unparseable time counts as now and moves that message to the top.
			Collections.sort(models, new Comparator<Object>() {
				public int compare(Object object1, Object object2) {
					Date d1 = ((FeedBackModel) object1).getCalendar()
							.getTime();
					Date d2 = ((FeedBackModel) object2).getCalendar().getTime();
					return d2.compareTo(d1);
				}
			});
		} catch (Exception e) {
			// The list is sorted in place and the same list is returned; if an exception occurs,
			// it is printed and the list is returned as it stands.
			e.printStackTrace();
		}
		return models;
	}
	
	/**
	 * 是否有新反馈
	 */
	public boolean hasNewReply(Context context) {
		// The key ends with the current user id, so each account keeps its own flag; the default
		// is false.
		return Pref.getBoolean(context, "has_new_replay_"
				+ UserController.getInstance().getCurrentUserId(context), false);
	}
	
	public void setHasNewReply(Context context, boolean has) {
		Pref.saveBoolean(context, "has_new_replay_"
				+ UserController.getInstance().getCurrentUserId(context), has);

	}
	
	/**
	 * 是否有新的客服回复
	 */
	public boolean hasNewOblatiaReply(Context context) {
		return Pref.getBoolean(context, "has_new_oblatia_replay_"
				+ UserController.getInstance().getCurrentUserId(context), false);
	}
	
	public void setHasNewOblatiaReply(Context context, boolean has) {
		Pref.saveBoolean(context, "has_new_oblatia_replay_"
				+ UserController.getInstance().getCurrentUserId(context), has);

	}
	
	public String getQqFeedback(){
		// The contact values use fixed keys, so they are not separated per user.
		return Pref.getString("qq_feedback",context);
	}
	
	public void setQqFeedback(String qqs){
		Pref.saveString("qq_feedback", qqs,context);
	}
	
	public String getPhoneFeedback(){
		return Pref.getString("phone_feedback",context);
	}
	public void setPhoneFeedback(String phones){
		Pref.saveString("phone_feedback", phones,context);
	}
	
	public void saveCache(Context context, List<FeedBackModel> models){
		FileUtils.saveObject(context, models, CACHE_FILE_NAME);
	}
	@SuppressWarnings("unchecked")
	public List<FeedBackModel> loadCache(Context context){
		List<FeedBackModel> models = null;
		try {
			// If reading throws, an empty list is returned instead.
			models = (List<FeedBackModel>) FileUtils.readObject(context, CACHE_FILE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
			models = new ArrayList<FeedBackModel>();
		}
		return models;
	}
	public FeedBackAllModel fetchFeedBacks(String uid,String qq,boolean onlyInfo) {
		FeedBackAllModel allModel = null;
		try {
			// Returns null when offline, when the request fails, when the body is empty, or when
			// the JSON cannot be parsed. FeedBackAllModel swallows its own errors, so a partly
			// filled model can come back.
			if (NetWorkStatusUtil.isNetworkAvailable(context.getApplicationContext())) {
				HttpResult result = MainController.getInstance()
						.getFeedbackPage(context,uid,qq, onlyInfo);
				if (result.isSuccess()) {
					String response = result.getResult().toString();
					if (!StringUtils.isEmpty(response)) {
						JSONObject json = new JSONObject(response);
						allModel = new FeedBackAllModel(json, context);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allModel;
	}
}

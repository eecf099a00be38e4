/*
 * Loads tips, coin-mall goods and the user's coin balance for a listener by queuing ThreadUtil
 * tasks. Each task produces a value in onExcute, and onFinish casts that value and hands it to the
 * listener. The two cache methods first report whatever TodaySaleController.loadTips or
 * loadCoinMall returns, then always chain into the matching server fetch. As a result, a listener
 * can get two onTipsLoaded or two onCoinMallLoaded calls: first cached data, then fresh data. Only
 * the mall fetch signals onNoData on a null result; the tips paths and the coin query stay silent.
 */
package com.quavolix.ecoucoin.imp;

import android.content.Context;

import com.quavolix.ecoucoin.controller.TodaySaleController;
import com.quavolix.ecoucoin.http.EcoHttpManager;
import com.quavolix.ecoucoin.listener.OnLoadFinishedListener;
import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.TaeTipsModel;
import com.quavolix.ecoucoin.model.abs.CoinMallHttpModle;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class CoinMallModleImp implements CoinMallHttpModle {

	/**
	 * CO查询缓存数据并回调
	 */
	@Override
	public void loadtipsCacheData(final Context context, final OnLoadFinishedListener listener){
		ThreadUtil.addTask(context,true, "", new ThreadUtil.ITasker(){

			@Override
			public Object onExcute() {
				return TodaySaleController.getInstance().loadTips(context);
			}
			@Override
			public void onFinish(Object result) {
				if(result!=null) {
					listener.onTipsLoaded((TaeTipsModel) result);
				}
				// Called whether or not the cache returned anything, so a cache miss still
				// triggers the network fetch and a cache hit is followed by a refresh.
				loadTipsDate(context, listener);
			}
		});
	}

	/**
	 * CO查询服务器数据并回调
	 */
	@Override
	public void loadTipsDate(final Context context, final OnLoadFinishedListener listener){
		ThreadUtil.addTask(context,true, "", new ThreadUtil.ITasker(){

			@Override
			public Object onExcute() {
				return TodaySaleController.getInstance().fetchTips(context);
			}
			@Override
			public void onFinish(Object result) {
				// A null fetch result leaves any cached tips already delivered in place; no
				// onNoData is sent on this path.
				if(result!=null) {
					listener.onTipsLoaded((TaeTipsModel) result);
				}
			}
		});
	}



	/**
	 * CO查询缓存的Co市商品数据
	 */
	@Override
	public void loadCoinMallCacheData(final Context context, final OnLoadFinishedListener listener){
		ThreadUtil.addTask(context,true, "", new ThreadUtil.ITasker(){

			@Override
			public Object onExcute() {
				return TodaySaleController.getInstance().loadCoinMall(context);
			}
			@Override
			public void onFinish(Object result) {
				if(result!=null) {
					listener.onCoinMallLoaded((CoinMallModel) result);
				}
				// Chains unconditionally, like the tips path; loadCoinMallData then chooses
				// between onCoinMallLoaded and onNoData.
				loadCoinMallData(context, listener);
			}
		});
	}

	/**
	 * CO查询服务器Co市商品数据
	 */
	@Override
	public void loadCoinMallData(final Context context, final OnLoadFinishedListener listener){
		ThreadUtil.addTask(context,true, "", new ThreadUtil.ITasker(){

			@Override
			public Object onExcute() {
				return TodaySaleController.getInstance().fetchCoinMall(context);
			}
			@Override
			public void onFinish(Object result) {
				if(result!=null) {
					listener.onCoinMallLoaded((CoinMallModel) result);
				}else{
					// Sent even after a cache hit, so the listener may receive cached
					// onCoinMallLoaded followed by onNoData when the server fetch returns null.
					listener.onNoData();
				}
			}
		});
	}

	/**
	 * CO查询我的Co币
	 */
	@Override
	public void getCoinNumber(final Context context, final OnLoadFinishedListener listener){
		ThreadUtil.addTask(context, true, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				// The empty string marks failure: onFinish ignores it, so a failed request or a
				// parse exception produces no callback at all.
				String coinNumber = "";
				HttpResult result = new EcoHttpManager(context).getUserCoin(new HttpHelper(), context);
				if(result.isSuccess() && result.getResult() != null) {
					try {
						JSONObject object = new JSONObject((String) result.getResult());
						// Concatenating with "" turns the long from getJsonLong into its decimal
						// text, e.g. 1500 becomes "1500".
						coinNumber = "" + StringUtils.getJsonLong(object, "total_currency");
					} catch (Exception e) {
					    e.printStackTrace();
					}
				}
				return coinNumber;
			}
			@Override
			public void onFinish(Object result) {
				if(result!=null && !"".equals(result)){
					listener.onCoinNumberLoaded((String)result);
				}
			}
		});
	};

}

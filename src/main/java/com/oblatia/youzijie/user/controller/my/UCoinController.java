/*
 * Loads the user's coin data (the product list, the coin total, sign-in info, tasks, and the
 * detail and Duihuan lists) inside tasks passed to submitTask, and reports each outcome by posting
 * an event object on the default EventBus. The network loaders call UCoinManager with the
 * inherited HTTP helper and save successful results through the manager. Matching query methods
 * read those saved copies back, either directly or as a fallback when a request fails. The nested
 * static classes are the event payloads that subscribers receive.
 */
package com.oblatia.youzijie.user.controller.my;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.youzijie.user.controller.PsUserAvatarController;
import com.oblatia.youzijie.user.data.ProductDO;
import com.oblatia.youzijie.user.data.UCoinDetailDO;
import com.oblatia.youzijie.user.data.UCoinDuihuanDO;
import com.oblatia.youzijie.user.data.UCoinSignInDO;
import com.oblatia.youzijie.user.data.UCoinTaskCacheDO;
import com.oblatia.youzijie.user.data.UCoinTaskDO;
import com.oblatia.youzijie.user.data.UsersCoinDO;
import com.oblatia.youzijie.user.manager.my.UCoinManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class UCoinController  extends PsUserAvatarController {

	/**
	 * Values for GetListEvent.listType, telling subscribers whether the products came from the
	 * network response or from the local store.
	 */
	public static final int LIST_FROM_DATABASE = 111;
	public static final int LIST_FROM_NETWORK = 222;
	public static final int LIST_TYPE_OTHER = 333;
	
	/**
	 * Field-injected, and used by each load and query method below for both the HTTP calls and the
	 * local save and query.
	 */
	@Inject
	UCoinManager uCoinManager;

	@Inject
	public UCoinController() {
		super();
	}
	
	public String getAccountToken() {
		return accountManager.getToken();
	}
	
	/**
	 * On success the event carries the whole UsersCoinDO with products left null. On failure
	 * coinResult is null and products comes from the cache.
	 */
	public void loadProductList(final int pageIndex) {
		submitTask("get-product-list", new HttpRunnable() {
            @Override
            public void run() {
				HttpResult<UsersCoinDO> result = uCoinManager.getProductList(getHttpHelper(), pageIndex);
				UsersCoinDO coinDO = result.getResult();
				if (coinDO != null) {
					// Saved before posting, so a later queryListFromDatabase returns the same
					// products this event reported.
					uCoinManager.saveProducts(coinDO.product);
					EventBus.getDefault().post(new GetListEvent(LIST_FROM_NETWORK, coinDO, null));
				} else {
					// Reads the cache directly so an empty cache does not request the network
					// again; products may then be null or empty.
					EventBus.getDefault().post(new GetListEvent(LIST_FROM_DATABASE, null, uCoinManager.queryProducts()));
				}
            }
        });
	}
	
	public void loadUserCoinCount() {
		submitTask("get-user-coin-count", new HttpRunnable() {
            @Override
            public void run() {
				// The body is read as a raw result and then parsed as JSON from its toString text.
				HttpResult result = uCoinManager.getUserCoinCount(getHttpHelper());
				// Stays 0 when the result is missing, the body is not valid JSON, or
				// "total_currency" is absent (optInt then returns 0). Subscribers therefore cannot
				// tell zero coins from a failed load.
				int count = 0;
				if(result != null && result.getResult() != null){
					try {
						JSONObject obj = new JSONObject(result.getResult().toString()); 
						count = obj.optInt("total_currency");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Posted in every case, including failure.
				EventBus.getDefault().post(new GetUserCoinCountEvent(count));
        	}
        });
	}
	public void loadSignInInfo() {
		submitTask("get-ucoin-sign-in-info", new HttpRunnable() {
            @Override
            public void run() {
				HttpResult<UCoinSignInDO> result = uCoinManager.getSignInInfo(getHttpHelper());
				// Posts the HttpResult without checking it, so subscribers must handle failure and
				// a null result themselves.
				EventBus.getDefault().post(new GetUCoinSignInInfoEvent(result));
            }
        });
	}
	
	public void queryListFromDatabase() {
		submitTask("query-list-from-database", new Runnable() {
            @Override
            public void run() {
				List<ProductDO> products = uCoinManager.queryProducts();
				// A missing or empty cache triggers a network fetch of page 1. The event then
				// comes from loadProductList instead of from here.
				if (products == null || products.size() == 0) {
					loadProductList(1);
				} else {
					EventBus.getDefault().post(new GetListEvent(LIST_FROM_DATABASE, null ,products));
				}
            }
        });
	}
	
	//鱼币-任务
	public void loadCoinTaskList() {
		submitTask("get-coinTask-list", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult<UCoinTaskCacheDO> httpResult = uCoinManager.getCoinTasks(getHttpHelper());
				UCoinTaskCacheDO taskCache = null;
				// A failed request and a successful one with a null task list both fall back to
				// the cache.
				if (httpResult != null && httpResult.isSuccess()) {
					taskCache = httpResult.getResult();
				}
				if (taskCache != null && taskCache.getUCoinTasks() != null) {
					uCoinManager.saveCoinTasks(taskCache.getUCoinTasks());
					EventBus.getDefault().post(new getUcoinTasksEvent(taskCache));
				} else {
					// Because of this fallback, subscribers receive a getUcoinTasksEvent either
					// way. The cached list may be empty or null.
					queryTaskListFromDatabase();
				}
			}
		});
	}
	
	//mananger从数据库获取列表，最终以事件的形式呈现到界面
	public void queryTaskListFromDatabase() {
		submitTask("query-tasklist-from-database", new Runnable() {
			@Override
			public void run() {
				List<UCoinTaskDO> taskList = uCoinManager.queryCoinTasks();
				// Wraps the cached list in a fresh cache object, so the fallback event has the
				// same shape as the network one.
				UCoinTaskCacheDO uctcdo = new UCoinTaskCacheDO();
				uctcdo.setUCoinTaskDOList(taskList);
				EventBus.getDefault().post(new getUcoinTasksEvent(uctcdo));
			}
		});
	}
	
	//鱼币-明细
	public void loadCoinDetailList(final int pageIndex) {
		submitTask("get-coin_detail-list", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult<List<UCoinDetailDO>> httpResult = uCoinManager.getCoinDetailList(getHttpHelper(), pageIndex);
				List<UCoinDetailDO> detailList = null;
				if (httpResult != null && httpResult.isSuccess()) {
					detailList = httpResult.getResult();
				}
				// Posted before saving, with a null list on failure. pageIndex travels in the
				// event's type field.
				EventBus.getDefault().post(new getCoinDetailListEvent(detailList, pageIndex));
				if(detailList != null){
					// Only successful pages are saved, so a failure leaves the cache as it was.
					uCoinManager.saveCoinDetails(detailList);
				}
			}
		});
	}
	
	/**
	 * queryCoinDetails takes no page, so pageIndex does not limit the query. It is only echoed in
	 * the event's type field.
	 */
	public void queryCoinDetailListFromDatabase(final int pageIndex) {
		submitTask("query-coin_detail-list-from-database", new Runnable() {
			@Override
			public void run() {
				List<UCoinDetailDO> detailList = uCoinManager.queryCoinDetails();
				EventBus.getDefault().post(new getCoinDetailListEvent(detailList, pageIndex));
			}
		});
	}
	
	//鱼币-兑换
	public void loadCoinDuihuanList(final int pageIndex) {
		submitTask("get-coin-duihuan-list", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult<List<UCoinDuihuanDO>> httpResult = uCoinManager.getCoinDuihuanList(getHttpHelper(), pageIndex);
				List<UCoinDuihuanDO> duihuanList = null;
				if (httpResult != null && httpResult.isSuccess()) {
					duihuanList = httpResult.getResult();
				}
				// Same order as the detail list: post first, then save only a non-null result.
				EventBus.getDefault().post(new getCoinDuiHuanListEvent(duihuanList, pageIndex));
				if(duihuanList != null){
					uCoinManager.saveCoinDuihuans(duihuanList);
				}
			}
		});
	}
	
	/**
	 * Returns every cached Duihuan row whatever the pageIndex. The index is only echoed in the
	 * event.
	 */
	public void queryCoinDuihuaListFromDatabase(final int pageIndex) {
		submitTask("query-coin-duihua-list-from-database", new Runnable() {
			@Override
			public void run() {
				List<UCoinDuihuanDO> duihuanList = uCoinManager.queryCoinDuihuans();
				EventBus.getDefault().post(new getCoinDuiHuanListEvent(duihuanList, pageIndex));
			}
		});
	}

	public static class GetUCoinSignInInfoEvent {
    	public HttpResult<UCoinSignInDO> result;
    	public GetUCoinSignInInfoEvent(HttpResult<UCoinSignInDO> result) {
    		this.result = result;
    	}
    }
	
	/**
	 * For LIST_FROM_NETWORK only coinResult is set. For LIST_FROM_DATABASE only products is set.
	 */
	public static class GetListEvent {
    	public int listType;
    	public UsersCoinDO coinResult;
    	public List<ProductDO> products;
    	public GetListEvent(int listType, UsersCoinDO coinResult, List<ProductDO> products) {
    		this.listType = listType;
    		this.coinResult = coinResult;
    		this.products = products;
    	}
    }
	
	public static class GetUserCoinCountEvent {
    	public int count;
    	public GetUserCoinCountEvent(int count) {
    		this.count = count;
    	}
    }
	
	/**
	 * 兑换 明细
	 *
	 */
	public static class getCoinDuiHuanListEvent {
		public List<UCoinDuihuanDO> duihuanList;
		/**
		 * Holds the page index passed to the load or query method, not one of the LIST_ constants.
		 */
		public int type;
		public getCoinDuiHuanListEvent(List<UCoinDuihuanDO> duihuanList, int type) {
			this.duihuanList = duihuanList;
			this.type = type;
		}
	}
	
	/**
	 * 获取task 事件通知对象
	 */
	public static class getUcoinTasksEvent {
		public UCoinTaskCacheDO taskCache;
    	public getUcoinTasksEvent(UCoinTaskCacheDO result) {
    		this.taskCache = result;
    	}
    }
	/**
	 * 获取鱼币明细 事件通知对象
	 */
	public static class getCoinDetailListEvent {
		public List<UCoinDetailDO> detailList;
		/**
		 * Holds the page index passed to the load or query method, as in getCoinDuiHuanListEvent.
		 */
		public int type;
		public getCoinDetailListEvent(List<UCoinDetailDO> detailList, int type) {
			this.detailList = detailList;
			this.type = type;
		}
	}
	
	public static class UcoinNewEvent {
		public boolean isNew;
		public UcoinNewEvent(boolean isNew) {
    		this.isNew = isNew;
    	}
	}
}

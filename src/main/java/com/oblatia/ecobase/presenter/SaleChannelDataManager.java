/*
 * Fetches four kinds of sales-channel data over HTTP, parses each JSON response with Gson into a
 * BaseModel wrapper, passes the payload to a callback, and writes it to a file cache. Each load
 * method queues a ThreadUtil task. Its onExcute does the request and the parsing and returns null
 * when there is no network, when the request did not succeed, when the body is not a String, or
 * when anything throws. Its onFinish then reports a failure or delivers and saves the data. Cache
 * keys end with the formatted current date, and the public read methods rebuild the same keys. So
 * a read finds an entry only when formatDate gives the same text as when it was saved.
 */
package com.oblatia.ecobase.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.data.LoadListCallBack;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.List;

public class SaleChannelDataManager {

    //渠道列表缓存
    public static final String listCacheKey = "tae_channel_list_cache";
    //渠道频道页缓存
    public static final String marketCacheKey = "tae_channel_marhet_cache";
    //渠道品牌页缓存
    public static final String brandCacheKey = "tae_channel_brand_cache";
    //渠道频道页常用缓存
    public static final String commonCacheKey = "tae_channel_commom_cache";
    /**
     * Used for the network check, for the load_fail string and for every cache read and write, and
     * held for the manager's whole lifetime.
     */
    private Context context;
    private Gson gson;

	public SaleChannelDataManager(Context context) {
		this.context = context;
		GsonBuilder gsonb = new GsonBuilder();
		// Gson by default skips only transient and static fields; adding FINAL here means final
		// fields in the model classes are also ignored when mapping JSON.
		gsonb.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
		gson = gsonb.create();
	}
	
	/**
	 * The server wraps the list in SaleChannelTypeDoJson, so the response is parsed as that
	 * wrapper and the callback receives only its channel_list.
	 */
	public void loadChannelList(final LoadListCallBack<SaleChannelTypeDo> callBack){
		ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker(){

			@Override
			public Object onExcute() {
				Object obj=null;
				try {
					if(NetWorkStatusUtil.isNetworkAvailable(context)){
						HttpResult result  = EcoHttpManager.getInstance().getChannelList(new HttpHelper(), context);
						if(result!=null && result.isSuccess() && result.getResult() instanceof String){
							// The anonymous TypeToken subclass keeps the generic argument, so Gson
							// builds data as the wrapper type instead of a generic map; the cast
							// in onFinish relies on this.
							obj = gson.fromJson(result.getResult().toString(),new TypeToken<BaseModel<SaleChannelTypeDo.SaleChannelTypeDoJson>>(){}.getType());
						}
					}
				} catch (Exception e) {
					// Any exception, including malformed JSON, leaves obj null, so the caller sees
					// the generic failure instead of a crash.
					e.printStackTrace();
				}
				return obj;
			}
			@Override
			public void onFinish(Object result) {
				// Null covers no network, a failed request and a parse error alike; callers cannot
				// tell these apart and always get code -1 with the load_fail text.
				if(result==null){
					if(callBack!=null){
						callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
					}
				}else{
					BaseModel baseModel = (BaseModel) result;
					// A false status means the server answered but refused; its own code and msg
					// are forwarded, nothing is saved, and any earlier cache entry for today
					// stays.
					if(baseModel.status){
						if(callBack!=null){
							callBack.loadSyccess(((SaleChannelTypeDo.SaleChannelTypeDoJson)baseModel.data).channel_list);
						}
						// Saving runs after the callback, so if loadSyccess throws, the list is
						// not cached.
						saveChannelList(context, ((SaleChannelTypeDo.SaleChannelTypeDoJson)baseModel.data).channel_list);
					}else{
						if(callBack!=null){
							callBack.loadFail(baseModel.code, baseModel.msg);
						}
					}
				}
			}
			
		});
	}
	
	//频道页面数据
	public void loadSaleMarket(final long id1, final long id2, final LoadCallBack<SaleMarketDo> callBack){
		ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker(){

			@Override
			public Object onExcute() {
				Object obj=null;
				try {
					if(NetWorkStatusUtil.isNetworkAvailable(context)){
						// id1 and id2 go both to the request and into the cache key, so each pair
						// has its own entry.
						HttpResult result = EcoHttpManager.getInstance().getChannelItems(new HttpHelper(), context,id1,id2);
						if(result!=null && result.isSuccess() && result.getResult() instanceof String){
							obj = gson.fromJson(result.getResult().toString(),new TypeToken<BaseModel<SaleMarketDo>>(){}.getType());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return obj;
			}
			@Override
			public void onFinish(Object result) {
				if(result==null){
					if(callBack!=null){
						callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
					}
				}else{
					BaseModel baseModel = (BaseModel) result;
					if(baseModel.status){
						if(callBack!=null){
							callBack.loadSyccess((SaleMarketDo) baseModel.data);
						}
						// With id1=3 and id2=7 the entry is saved under marketCacheKey + "_3_7_" +
						// the formatted date.
						saveSaleMarket(context, (SaleMarketDo) baseModel.data,id1,id2);
					}else{
						if(callBack!=null){
							callBack.loadFail(baseModel.code, baseModel.msg);
						}
					}
				}
			}
			
		});
	}
	
	//频道品牌页
	public void loadChannelBrand(final int area,final long id1, final long id2, final LoadCallBack<ChannelBrandListDo> callBack){
		ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker(){
			
			@Override
			public Object onExcute() {
				Object obj=null;
				try {
					if(NetWorkStatusUtil.isNetworkAvailable(context)){
						// area is sent ahead of the two ids and also leads the cache key, so the
						// same ids under different areas are cached apart.
						HttpResult result = EcoHttpManager.getInstance().getChannelPage(new HttpHelper(), context, area, id1, id2);
						if(result!=null && result.isSuccess() && result.getResult() instanceof String){
							obj = gson.fromJson(result.getResult().toString(),new TypeToken<BaseModel<ChannelBrandListDo>>(){}.getType());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return obj;
			}
			@Override
			public void onFinish(Object result) {
				if(result==null){
					if(callBack!=null){
						callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
					}
				}else{
					BaseModel baseModel = (BaseModel) result;
					if(baseModel.status){
						// Unlike the other three loaders, this one saves before calling back, so
						// the cache is written even if the callback throws.
						saveChannelBrand(context, (ChannelBrandListDo) baseModel.data, area, id1, id2);
						if(callBack!=null){
							callBack.loadSyccess((ChannelBrandListDo) baseModel.data);
						}
					}else{
						if(callBack!=null){
							callBack.loadFail(baseModel.code, baseModel.msg);
						}
					}
				}
			}
			
		});
	}
	
	//频道页常用数据
	public void loadChannelCommon(final LoadCallBack<SaleChannelCommomDo> callBack){
		ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker(){
			
			@Override
			public Object onExcute() {
				Object obj=null;
				try {
					if(NetWorkStatusUtil.isNetworkAvailable(context)){
						// No parameters are sent, so this data has a single cache entry per date.
						HttpResult result = EcoHttpManager.getInstance().getAllChannels(new HttpHelper(), context);
						if(result!=null && result.isSuccess() && result.getResult() instanceof String){
							obj = gson.fromJson(result.getResult().toString(),new TypeToken<BaseModel<SaleChannelCommomDo>>(){}.getType());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return obj;
			}
			@Override
			public void onFinish(Object result) {
				if(result==null){
					if(callBack!=null){
						callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
					}
				}else{
					BaseModel baseModel = (BaseModel) result;
					if(baseModel.status){
						if(callBack!=null){
							callBack.loadSyccess((SaleChannelCommomDo) baseModel.data);
						}
						saveChannelCommon(context, (SaleChannelCommomDo) baseModel.data);
					}else{
						if(callBack!=null){
							callBack.loadFail(baseModel.code, baseModel.msg);
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * 渠道列表数据缓存
	 * @param context
	 * @param obj
	 */
	private void saveChannelList(Context context, List<SaleChannelTypeDo> obj){
		// A null payload, such as a missing data field in the JSON, is not written, and a later
		// read returns null or an older entry with the same key.
		if(obj != null){
			try {
				// The date follows the key with no separator, unlike the market and brand keys,
				// which join their parts with underscores.
				FileUtils.saveObject(context, obj, listCacheKey+CalendarUtil.formatDate(Calendar.getInstance()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 读取渠道列表数据缓存
	 * @param context
	 * @return
	 */
	public List<SaleChannelTypeDo> readChannelList(Context context) {
		List<SaleChannelTypeDo> result = null;
		try {
			// The cast to a typed List is unchecked. An exception from reading or from a cast to
			// the wrong type is caught, and null is returned.
			result = (List<SaleChannelTypeDo>) FileUtils.readObject(context, listCacheKey+CalendarUtil.formatDate(Calendar.getInstance()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 频道页缓存
	 * @param context
	 * @param obj
	 * @param id1
	 * @param id2
	 */
	private void saveSaleMarket(Context context, SaleMarketDo obj, long id1,long id2){
		if(obj != null){
			try {
				// The key format here must match readSaleMarket exactly; changing one without the
				// other makes every read miss.
				FileUtils.saveObject(context, obj, marketCacheKey+"_"+id1+"_"+id2+"_"+CalendarUtil.formatDate(Calendar.getInstance()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 读取频道页缓存
	 * @param context
	 * @param id1
	 * @param id2
	 * @return
	 */
	public SaleMarketDo readSaleMarket(Context context, long id1,long id2) {
		SaleMarketDo result = null;
		try {
			// Rebuilds the saveSaleMarket key from the same ids and today's date; a cast to the
			// wrong type or a read error yields null.
			result = (SaleMarketDo) FileUtils.readObject(context, marketCacheKey+"_"+id1+"_"+id2+"_"+CalendarUtil.formatDate(Calendar.getInstance()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 品牌页缓存
	 * @param context
	 * @param obj
	 * @param area
	 */
	private void saveChannelBrand(Context context, ChannelBrandListDo obj,int area, long id1,long id2){
		if(obj != null){
			try {
				// With area=2, id1=5 and id2=9 the key is brandCacheKey + "_2_5_9_" + the
				// formatted date.
				FileUtils.saveObject(context, obj, brandCacheKey+"_"+area+"_"+id1+"_"+id2+"_"+CalendarUtil.formatDate(Calendar.getInstance()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 读取品牌页缓存
	 * @param context
	 * @param area
	 * @return
	 */
	public ChannelBrandListDo readChannelBrand(Context context,int area, long id1,long id2) {
		ChannelBrandListDo result = null;
		try {
			// Must build the same key as saveChannelBrand, with the same argument order of area,
			// id1, id2, or the entry is never found.
			result = (ChannelBrandListDo) FileUtils.readObject(context, brandCacheKey+"_"+area+"_"+id1+"_"+id2+"_"+CalendarUtil.formatDate(Calendar.getInstance()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 频道页常用数据缓存
	 * @param context
	 * @param obj
	 */
	private void saveChannelCommon(Context context, SaleChannelCommomDo obj){
		if(obj != null){
			try {
				// Shares the no-separator key form with the channel list cache.
				FileUtils.saveObject(context, obj, commonCacheKey+CalendarUtil.formatDate(Calendar.getInstance()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 读取频道页常用数据缓存
	 * @param context
	 * @return
	 */
	public SaleChannelCommomDo readChannelCommon(Context context) {
		SaleChannelCommomDo result = null;
		try {
			// Returns null when nothing was saved under today's key or the read fails; callers
			// must handle that.
			result = (SaleChannelCommomDo) FileUtils.readObject(context, commonCacheKey+CalendarUtil.formatDate(Calendar.getInstance()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

/*
 * Fetches today's-sale data (tips, item lists, coin mall, activities and category lists) over HTTP
 * through EcoHttpManager, turns a String result into model objects, and writes or reads those
 * models as files through FileUtils under keys built from fixed name prefixes. The item-list,
 * coin-mall, activity and category keys end with CalendarUtil.formatDate of the current Calendar,
 * so a load finds what a save wrote only while that formatted value stays the same. fetchTips and
 * fetchCoinMall store their own results; item, activity and category results are stored only when
 * callers call the matching save method. Recommended-goods paging state lives in Pref keys, with a
 * separate counter key for each formatted date. recordBannerShows reads a banner history file,
 * counts at most one show, reorders or replaces the caller's banner list, and writes the history
 * back.
 */
package com.quavolix.ecoucoin.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.quavolix.eco.model.GoodRecommendDo;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.http.EcoHttpManager;
import com.quavolix.ecoucoin.model.BannerModel;
import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.TaeCategoryListModel;
import com.quavolix.ecoucoin.model.TaeHuodongModel;
import com.quavolix.ecoucoin.model.TaeItemModel;
import com.quavolix.ecoucoin.model.TaeTipsModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.utils.TimeUtils;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 特惠控制类
 */
public class TodaySaleController {

    /**
     * When this is set and PatchProxy.isSupport accepts a call, each method that opens with that
     * check returns what PatchProxy.accessDispatch gives (or calls accessDispatchVoid) and skips
     * its own body; the integer passed differs per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static TodaySaleController instance;
    public static TodaySaleController getInstance() {
        // Static method, so null is passed as the receiver and the flag before the number is true,
        // unlike the instance methods below.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 489)) {
            return (TodaySaleController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 489);
        }
        if (instance == null) {
            instance = new TodaySaleController();
        }
        return instance;
    }


    /**
     * 淘宝商品信息的文件名称
     */
    private final String taeItemListCacheName = "tae_item_list_cache_file_euc";

    /**
     * 淘宝小黄字的文件名称
     */
    private final String taeTipsCacheName = "tae_tips_cache_file_euc";

    /**
     * 商品分类明细的文件名称
     */
    private final String catelogItemListCacheName = "catelog_item_list_cache_file_euc";

    /**
     * 考拉商城的返回信息的文件名称
     */
    private final String homepageCacheName = "today_sale_homepage_cache_file_52_euc";

    /**
     * 活动的缓存信息的文件名称
     */
    private final String huodongCacheName = "today_huodong_cache_file_euc";

    /**
     * 今日特卖分类信息缓存
     */
    private final String categoryListCacheName = "today_category_list_cache_file_euc";


    /**
     * ****************************************************** 淘宝商品tips
     **/
    /**
     * 获取淘宝商品tips
     *
     * @param context
     */
    public TaeTipsModel fetchTips(Context context){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context }, this, changeQuickRedirect, false, 491)) {
            return (TaeTipsModel) PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, false, 491);
        }
        // Null comes back when NetWorkStatusUtil.isNetworkAvailable(context) is false, the request fails, the
        // result is not a String, or parsing throws. Exceptions are only printed, so callers
        // cannot tell these cases apart.
        TaeTipsModel tipsModel = null;
        HttpResult result;
        try {
            if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                EcoHttpManager taeManager = new EcoHttpManager(context);
                // A new EcoHttpManager and HttpHelper are made on each call; nothing is kept
                // between requests.
                result = taeManager.getTipsList(new HttpHelper(), context);
                if (result.isSuccess()) {
                    Object object = result.getResult();
                    if (object instanceof String) {
                        JSONObject json = new JSONObject(object.toString());
                        tipsModel = new TaeTipsModel(json);
                        // Only a parsed model is written, so a failed fetch leaves the previously
                        // stored tips for loadTips.
                        saveTips(context, tipsModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tipsModel;
    }


    /**
     * 保存tips
     *
     * @param context
     * @param tipsModel
     */
    public void saveTips(Context context, TaeTipsModel tipsModel){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, tipsModel }, this, changeQuickRedirect, false, 492)) {
            PatchProxy.accessDispatchVoid(new Object[]{ context, tipsModel }, this, changeQuickRedirect, false, 492);
            return;
        }
        // A null model writes nothing; the tips file keeps its last content.
        if (tipsModel != null) {
            try {
                FileUtils.saveObject(context, tipsModel, taeTipsCacheName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 本地获取tip
     *
     * @param context
     */
    public TaeTipsModel loadTips(Context context){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context }, this, changeQuickRedirect, false, 493)) {
            return (TaeTipsModel) PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, false, 493);
        }
        TaeTipsModel tipsModel = null;
        // Any exception from FileUtils.readObject yields null. That includes a ClassCastException when the
        // stored object is not a TaeTipsModel.
        try {
            tipsModel = (TaeTipsModel) FileUtils.readObject(context, taeTipsCacheName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tipsModel;
    }


    /**
     * ******************************************************* 商品列表
     **/


    /**
     * 获取淘宝 商品列表
     *
     * @param context
     * @param lastItemId
     * @param lastSaleQty
     * @param numberItemId
     * @param sortType
     * @param taeItemListCacheName2
     * @param priceRange
     * @param discountRange
     * @return
     */
    public TaeItemModel fetchItemList(Context context, long lastItemId,
                                      long lastSaleQty, long numberItemId, int sortType, String taeItemListCacheName2,
                                      String priceRange, String discountRange){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, new Long(lastItemId), new Long(lastSaleQty), new Long(numberItemId), new Integer(sortType), taeItemListCacheName2, priceRange, discountRange }, this, changeQuickRedirect, false, 490)) {
            return (TaeItemModel) PatchProxy.accessDispatch(new Object[]{ context, new Long(lastItemId), new Long(lastSaleQty), new Long(numberItemId), new Integer(sortType), taeItemListCacheName2, priceRange, discountRange }, this, changeQuickRedirect, false, 490);
        }
        // Returns null in the same cases as fetchTips, with no toast; the result is not stored
        // here, callers pass it to saveItemList.
        TaeItemModel itemModel = null;
        HttpResult result;
        try {
            if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                EcoHttpManager taeManager = new EcoHttpManager(context);
                // taeItemListCacheName2 is only forwarded to getItemList; this method does not use
                // it or the field taeItemListCacheName as a file key.
                result = taeManager.getItemList(new HttpHelper(), context,
                        lastItemId, lastSaleQty, numberItemId, sortType,
                        taeItemListCacheName2, priceRange, discountRange);
                if (result.isSuccess()) {
                    Object object = result.getResult();
                    if (object instanceof String) {
                        JSONObject json = new JSONObject(object.toString());
                        itemModel = new TaeItemModel(json);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemModel;
    }


    /**
     * Key example: lastId 10 and leastId 20 give "tae_item_list_cache_file_euc_10_20_" plus
     * CalendarUtil.formatDate(Calendar.getInstance()). loadItemList finds it only with the same two ids and
     * only while that value is unchanged.
     */
    public void saveItemList(Context context, TaeItemModel itemModel, long lastId, long leastId){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, itemModel, new Long(lastId), new Long(leastId) }, this, changeQuickRedirect, false, 494)) {
            PatchProxy.accessDispatchVoid(new Object[]{ context, itemModel, new Long(lastId), new Long(leastId) }, this, changeQuickRedirect, false, 494);
            return;
        }
        // A null model returns before any file is written.
        if (itemModel == null)
            return;

        try {
            FileUtils.saveObject(context, itemModel, taeItemListCacheName + "_" + lastId + "_" + leastId + "_" + CalendarUtil.formatDate(Calendar.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the saveItemList key from lastId, leastId and the current formatted date, and
     * returns the cast FileUtils.readObject result, or null if reading or the cast throws.
     */
    public TaeItemModel loadItemList(Context context, long lastId, long leastId){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, new Long(lastId), new Long(leastId) }, this, changeQuickRedirect, false, 495)) {
            return (TaeItemModel) PatchProxy.accessDispatch(new Object[]{ context, new Long(lastId), new Long(leastId) }, this, changeQuickRedirect, false, 495);
        }
        TaeItemModel itemModel = null;
        try {
            itemModel = (TaeItemModel) FileUtils.readObject(context, taeItemListCacheName + "_" + lastId + "_" + leastId + "_" + CalendarUtil.formatDate(Calendar.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemModel;
    }


    /**
     * 获取考拉币的信息
     *
     * @param context
     * @return
     */
    public CoinMallModel fetchCoinMall(Context context){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context }, this, changeQuickRedirect, false, 496)) {
            return (CoinMallModel) PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, false, 496);
        }
        // Null when the network check fails, the request fails, the result is not a String, or
        // Gson throws on the text.
        CoinMallModel coinMallModel = null;
        HttpResult result;
        try {
            if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                EcoHttpManager taeManager = new EcoHttpManager(context);
                result = taeManager.getCoin(new HttpHelper(), context);
                if (result.isSuccess()) {
                    Object object = result.getResult();
                    if (object instanceof String) {
                        Gson gson = new Gson();
                        // Parsed with Gson straight into CoinMallModel, where the other fetches
                        // pass a JSONObject to a model constructor.
                        coinMallModel = gson.fromJson(object.toString(), CoinMallModel.class);
                        // Stored at once under today's key, so loadCoinMall returns it while the
                        // formatted date is unchanged.
                        saveCoinMall(context, coinMallModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coinMallModel;
    }

    /**
     * 存储一下考拉币的信息
     *
     * @param context
     * @param coinMallModel
     */
    public void saveCoinMall(Context context, CoinMallModel coinMallModel){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, coinMallModel }, this, changeQuickRedirect, false, 497)) {
            PatchProxy.accessDispatchVoid(new Object[]{ context, coinMallModel }, this, changeQuickRedirect, false, 497);
            return;
        }
        // A null model returns before any file is written.
        if (coinMallModel == null)
            return;
        try {
            // The key is homepageCacheName + "_" + CalendarUtil.formatDate(...). loadCoinMall must build
            // the identical string.
            FileUtils.saveObject(context, coinMallModel, homepageCacheName + "_" + CalendarUtil.formatDate(Calendar.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地文件信息
     *
     * @param context
     * @return
     */
    public CoinMallModel loadCoinMall(Context context){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context }, this, changeQuickRedirect, false, 498)) {
            return (CoinMallModel) PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, false, 498);
        }
        CoinMallModel coinMallModel = null;
        try {
            // Builds the same homepageCacheName key as saveCoinMall; any exception, including a
            // failed cast, gives null.
            coinMallModel = (CoinMallModel) FileUtils.readObject(context, homepageCacheName + "_" + CalendarUtil.formatDate(Calendar.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coinMallModel;
    }

    /**
     * 获取活动列表信息
     *
     * @param context
     * @param page
     * @param size
     * @param seed
     * @return
     */
    public TaeHuodongModel fetchHuodong(Context context, int page, int size, String seed){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, new Integer(page), new Integer(size), seed }, this, changeQuickRedirect, false, 499)) {
            return (TaeHuodongModel) PatchProxy.accessDispatch(new Object[]{ context, new Integer(page), new Integer(size), seed }, this, changeQuickRedirect, false, 499);
        }
        TaeHuodongModel taeHuodongModel = null;
        HttpResult result;
        try {
            // When NetWorkStatusUtil.isNetworkAvailable is false, this method and fetchCategoryList show the
            // network_broken toast. The other fetch methods return null without one.
            if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                EcoHttpManager taeManager = new EcoHttpManager(context);
                // page, size and seed are forwarded unchanged; the parsed result is not stored
                // here, callers pass it to saveHuodong.
                result = taeManager.getActivityList(new HttpHelper(), context,
                        page, size, seed);
                if (result.isSuccess()) {
                    Object object = result.getResult();
                    if (object instanceof String) {
                        JSONObject json = new JSONObject(object.toString());
                        taeHuodongModel = new TaeHuodongModel(json);
                    }
                }
            } else {
                // The text comes from R.string.network_broken; the method still returns null
                // afterwards.
                ToastUtils.show(context, context.getResources().getString(R.string.network_broken));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taeHuodongModel;
    }

    /**
     * 保存活动
     *
     * @param context
     * @param taeHuodongModel
     * @param lastModify
     */
    public void saveHuodong(Context context, TaeHuodongModel taeHuodongModel, int lastModify){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, taeHuodongModel, new Integer(lastModify) }, this, changeQuickRedirect, false, 500)) {
            PatchProxy.accessDispatchVoid(new Object[]{ context, taeHuodongModel, new Integer(lastModify) }, this, changeQuickRedirect, false, 500);
            return;
        }
        // A null model returns before any file is written.
        if (taeHuodongModel == null)
            return;
        try {
            // lastModify is part of the key: 3 gives "today_huodong_cache_file_euc_3_" plus
            // CalendarUtil.formatDate(...). loadHuodong must pass the same lastModify.
            FileUtils.saveObject(context, taeHuodongModel, huodongCacheName + "_" + lastModify + "_" + CalendarUtil.formatDate(Calendar.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地的活动
     *
     * @param context
     * @param lastModify
     * @return
     */
    public TaeHuodongModel loadHuodong(Context context, int lastModify){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, new Integer(lastModify) }, this, changeQuickRedirect, false, 501)) {
            return (TaeHuodongModel) PatchProxy.accessDispatch(new Object[]{ context, new Integer(lastModify) }, this, changeQuickRedirect, false, 501);
        }
        TaeHuodongModel taeHuodongModel = null;
        try {
            // Same key as saveHuodong for this lastModify; any exception, including a failed cast,
            // gives null.
            taeHuodongModel = (TaeHuodongModel) FileUtils.readObject(context, huodongCacheName + "_" + lastModify + "_" + CalendarUtil.formatDate(Calendar.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taeHuodongModel;
    }

    /**
     * *********************** 特卖信息
     **/

    /**
     * 获取分类列表的信息
     *
     * @param context
     * @param page
     * @param size
     * @param seed
     * @return
     */
    public TaeCategoryListModel fetchCategoryList(Context context, int page, int size, String seed){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, new Integer(page), new Integer(size), seed }, this, changeQuickRedirect, false, 502)) {
            return (TaeCategoryListModel) PatchProxy.accessDispatch(new Object[]{ context, new Integer(page), new Integer(size), seed }, this, changeQuickRedirect, false, 502);
        }
        TaeCategoryListModel taeCategoryListModel = null;
        HttpResult result;
        try {
            if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                EcoHttpManager taeManager = new EcoHttpManager(context);
                // Same shape as fetchHuodong but calls getCategoryItemList; the result is not
                // stored here, callers pass it to saveCategoryList.
                result = taeManager.getCategoryItemList(new HttpHelper(), context, page, size, seed);
                if (result.isSuccess()) {
                    Object object = result.getResult();
                    if (object instanceof String) {
                        JSONObject json = new JSONObject(object.toString());
                        taeCategoryListModel = new TaeCategoryListModel(json);
                    }
                }
            } else {
                ToastUtils.show(context, context.getResources().getString(R.string.network_broken));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taeCategoryListModel;
    }

    /**
     * 保存这个文件信息
     *
     * @param context
     * @param taeCategoryListModel
     * @param lastModify
     */
    public void saveCategoryList(Context context, TaeCategoryListModel taeCategoryListModel, int lastModify){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, taeCategoryListModel, new Integer(lastModify) }, this, changeQuickRedirect, false, 503)) {
            PatchProxy.accessDispatchVoid(new Object[]{ context, taeCategoryListModel, new Integer(lastModify) }, this, changeQuickRedirect, false, 503);
            return;
        }
        // A null model returns before any file is written.
        if (taeCategoryListModel == null)
            return;
        try {
            // Example: lastModify 5 gives categoryListCacheName + "_5_" + the formatted date;
            // loadCategoryList must pass the same lastModify.
            FileUtils.saveObject(context, taeCategoryListModel, categoryListCacheName + "_" + lastModify + "_" + CalendarUtil.formatDate(Calendar.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取一下本地信息的文件
     *
     * @param context
     * @param lastModify
     * @return
     */
    public TaeCategoryListModel loadCategoryList(Context context, int lastModify){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, new Integer(lastModify) }, this, changeQuickRedirect, false, 504)) {
            return (TaeCategoryListModel) PatchProxy.accessDispatch(new Object[]{ context, new Integer(lastModify) }, this, changeQuickRedirect, false, 504);
        }
        TaeCategoryListModel taeCategoryListModel = null;
        try {
            // Any exception, including a failed cast, gives null.
            taeCategoryListModel = (TaeCategoryListModel) FileUtils.readObject(context, categoryListCacheName + "_" + lastModify + "_" + CalendarUtil.formatDate(Calendar.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taeCategoryListModel;
    }

    /**
     * ********************** 推荐商品：下一批的页码，序列的截止时间，每天可看的批数与超出时的提示
     **/

    /** Keeps what the server said of the recommended goods' sequence. */
    public void saveRecommend(Context context, GoodRecommendDo recommend) {
        // recommend must not be null, since its fields are read directly; each value overwrites
        // the one kept under its fixed key.
        Pref.saveString("good_recommend_end_at", recommend.end_at, context);
        Pref.saveInt("good_recommend_limit", recommend.limit, context);
        Pref.saveString("good_recommend_limit_tip", recommend.limit_tip, context);
    }

    /** Until when the sequence holds ("yyyy-MM-dd HH:mm:ss"; "" not known). */
    public String getRecommendDate(Context context) {
        String date = Pref.getString("good_recommend_end_at", context);
        // A null from Pref becomes "", so callers never get null here.
        return date == null ? "" : date;
    }

    /** Keeps the batch to ask for next, and counts one more batch seen today. */
    public void saveNextPage(Context context, int nextPage) {
        // The next page is overwritten; then today's counter is read with default 0 and written
        // back plus one, so the first call of a day writes 1 and the third writes 3.
        Pref.saveInt("good_recommend_next_page", nextPage, context);
        String key = recommendSeenKey();
        Pref.saveInt(key, Pref.getInt(key, context, 0) + 1, context);
    }

    /** Where the count of today's batches seen is kept (one key a day). */
    private static String recommendSeenKey() {
        // Example: "good_recommend_seen_" + CalendarUtil.formatDate(...); a new formatted value
        // reads as 0, and counts kept under earlier values stay in Pref.
        return "good_recommend_seen_" + CalendarUtil.formatDate(Calendar.getInstance());
    }

    /** The batch to ask for: the kept one, the first (0) once the sequence ended. */
    public int getNextPage(Context context) {
        // Once TimeUtils.isDateTimeExpired reports the saved end_at as expired, the answer is 0
        // whatever page is stored; otherwise it is the stored page, or 0 if none was saved.
        return TimeUtils.isDateTimeExpired(getRecommendDate(context)) ? 0
                : Pref.getInt("good_recommend_next_page", context, 0);
    }

    /** Whether today's batches are all seen (a limit of 0: no limit). */
    public boolean isRecommendLimited(Context context) {
        int limit = Pref.getInt("good_recommend_limit", context, 0);
        // Example: a limit of 5 with 5 batches counted today gives true and 4 gives false; a limit
        // of 0, also the default when none was saved, always gives false.
        return limit > 0 && Pref.getInt(recommendSeenKey(), context, 0) >= limit;
    }

    public String getRecommendLimitTip(Context context) {
        // Unlike getRecommendDate, the value is returned as Pref gives it, with no null check.
        return Pref.getString("good_recommend_limit_tip", context);
    }

    // Banner游标记录，位置
    private static final String bannerHistoryCacheName = "today_sale_banner_history_euc";

    /**
     * 今日特卖展示Banner时，记录一次，超过阈值，就退休每次都会播放
     *
     * @param context
     * @param listShouldPlayBanner
     */
    public void recordBannerShows(Context context, List<BannerModel> listShouldPlayBanner){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, listShouldPlayBanner }, this, changeQuickRedirect, false, 505)) {
            PatchProxy.accessDispatchVoid(new Object[]{ context, listShouldPlayBanner }, this, changeQuickRedirect, false, 505);
            return;
        }
        // A null or empty list returns without reading or writing the history.
        if (listShouldPlayBanner == null || listShouldPlayBanner.size() == 0) {
            return;
        }

        List<BannerModel> listPlayed = null;
        listPlayed = loadBannerHistory(context);
        // No readable history counts as an empty one.
        if (listPlayed == null) {
            listPlayed = new ArrayList<>();
        }

        List<BannerModel> listFinished = new ArrayList<>();

        // 判断是否全部已经播完的flag
        boolean isAllFinished = false;
        // Walks the banners in order and looks for a history entry with the same id. A banner
        // whose history show_count has reached its play_times is moved to listFinished and the
        // walk goes on; the first banner that has not is counted and the walk stops. Example: A
        // (play_times 2, count 2) and B (play_times 3, count 1) move A to listFinished, send B to
        // countBannerShow, and leave the list as [B, A].
        Iterator<BannerModel> iterator = listShouldPlayBanner.iterator();
        while (iterator.hasNext()) {
            BannerModel temp = iterator.next();
            boolean hasContained = false; // 判断是否找到对应的model
            for (BannerModel history : listPlayed) {
                if (temp.id == history.id) {
                    if (history.show_count >= temp.play_times) {
                        // 模型播放达标准，不计数，原始数据删除，进入留存池
                        listFinished.add(temp);
                        iterator.remove();
                        hasContained = true;
                        // Stays true only while every banner walked so far was found finished; any
                        // counted banner sets it false and ends the loop.
                        isAllFinished = true; // 如果找到池中的播完模型，也会播，所以全部完成标志默认true;
                        LogUtils.log("cs", "model id=" + temp.id + ",\u8d85\u8fc7\u9608\u503c\uff0c\u9608\u503c=" + history.show_count + ",playtimes=" + temp.play_times);
                    } else {
                        countBannerShow(listPlayed, temp);
                        hasContained = true;
                        LogUtils.log("cs", "model id=" + temp.id + ",\u672a\u8d85\u8fc7\u9608\u503c\uff0c\u9608\u503c=" + history.show_count + ",playtimes=" + temp.play_times);
                        isAllFinished = false; // 如果还有临时的模型没播完，那也是没播完
                    }
                    break;
                }
            }
            if (!hasContained) {
                isAllFinished = false;
                // A banner with no history entry is counted and also ends the walk.
                countBannerShow(listPlayed, temp);
                LogUtils.log("cs", "\u6ca1\u6709model id =" + temp.id + "\u7684\u5386\u53f2\u8bb0\u5f55");
            }
            // 有一个就行了，不用玩了
            if (!isAllFinished) {
                break;
            }
        }

        // 未播完的和已经播完的拼接
        listShouldPlayBanner.addAll(listFinished);

        // 把历史中没有的删除
        keepListedBanners(listShouldPlayBanner, listPlayed);

        // 全部播完
        if (isAllFinished) {
            // 全部播完时，改为展示历史中的Banner
            listShouldPlayBanner.clear();
            // When every banner has reached its play_times, the list shown becomes the pruned
            // history in its stored order.
            listShouldPlayBanner.addAll(listPlayed);

            // 防止卡到一块，balalba
            BannerModel retreatFromArray = listPlayed.get(0);
            listPlayed.remove(0);
            listPlayed.add(retreatFromArray);
        }

        // 保存
        saveBannerHistory(context, listPlayed);
    }

    /**
     * 保存Banner的展示记录
     *
     * @param context
     * @param listBanner
     */
    private void saveBannerHistory(Context context, List<BannerModel> listBanner){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context, listBanner }, this, changeQuickRedirect, false, 506)) {
            PatchProxy.accessDispatchVoid(new Object[]{ context, listBanner }, this, changeQuickRedirect, false, 506);
            return;
        }
        // A null list writes nothing.
        if (listBanner == null) {
            return;
        }
        try {
            FileUtils.saveObject(context, listBanner, bannerHistoryCacheName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取Banner的展示记录
     *
     * @param context
     * @return
     */
    private List<BannerModel> loadBannerHistory(Context context){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ context }, this, changeQuickRedirect, false, 507)) {
            return (List<BannerModel>) PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, false, 507);
        }
        List<BannerModel> listDatas = null;
        try {
            // Unchecked cast; any exception while reading or casting returns null.
            listDatas = (List<BannerModel>) FileUtils.readObject(context, bannerHistoryCacheName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDatas;
    }

    // 非常重要，判断是否play，是否记录都依赖于它
    private void countBannerShow(List<BannerModel> listBannerHistory, BannerModel temp){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ listBannerHistory, temp }, this, changeQuickRedirect, false, 508)) {
            PatchProxy.accessDispatchVoid(new Object[]{ listBannerHistory, temp }, this, changeQuickRedirect, false, 508);
            return;
        }

        // Matching here uses List.contains and indexOf, so it follows BannerModel.equals, not the
        // id comparison in recordBannerShows.
        if (listBannerHistory.contains(temp)) {
            // 计数
            BannerModel history = listBannerHistory.get(listBannerHistory.indexOf(temp));
            history.show_count++;
        } else {
            // The caller's banner object itself is added, and its show_count is set to 1.
            temp.show_count = 1;
            listBannerHistory.add(temp);
        }
    }

    private void keepListedBanners(List<BannerModel> listShouldPlayBanner, List<BannerModel> listPlayed){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ listShouldPlayBanner, listPlayed }, this, changeQuickRedirect, false, 509)) {
            PatchProxy.accessDispatchVoid(new Object[]{ listShouldPlayBanner, listPlayed }, this, changeQuickRedirect, false, 509);
            return;
        }

        // If either list is null or empty, nothing is pruned, so an empty banner list never clears
        // the history.
        if (listPlayed == null || listPlayed.size() == 0 || listShouldPlayBanner == null || listShouldPlayBanner.size() == 0) {
            return;
        }
        Iterator<BannerModel> iterator = listPlayed.iterator();
        while (iterator.hasNext()) {
            BannerModel next = iterator.next();
            if (!listShouldPlayBanner.contains(next)) {
                iterator.remove();
            }
        }
    }
}

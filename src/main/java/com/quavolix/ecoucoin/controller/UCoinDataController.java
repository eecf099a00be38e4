/*
 * Fetches UCoin home, exchange, task and detail data in network tasks and reports the results
 * through EventBus. It also caches home and ad product data as JSON through FileStoreProxy. Query
 * methods return nothing: each wraps a UCoinManager call in an HttpRunnable passed to the
 * inherited submitNetworkTask, and callers receive the outcome only by subscribing to the nested
 * event classes. Each save method and its load counterpart share a string key and Gson encoding.
 * Every method, and each runnable's run, first offers the call to PatchProxy when patchRedirect is
 * set.
 */
package com.quavolix.ecoucoin.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavolix.ecoucoin.manager.UCoinManager;
import com.quavolix.ecoucoin.model.UCoinDetailModel;
import com.quavolix.ecoucoin.model.UCoinExchangeModel;
import com.quavolix.ecoucoin.model.UCoinProductModel;
import com.quavolix.ecoucoin.model.UCoinTaskListModel;
import com.quavolix.ecoucoin.model.UseUCoinHomeModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.control.VelmefenController;
import com.oblatia.framework.biz.ui.webview.WebViewDO;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优币接口
 */
public class UCoinDataController extends VelmefenController {


    public static ChangeQuickRedirect patchRedirect;
    private static UCoinDataController instance;

    /**
     * Keys for FileStoreProxy. The first two are shared by the save and load pairs below, while
     * HOME_BANNER_DATA_KEY is public and is only removed in this class.
     */
    private static final String AD_PRODUCT_DATA_KEY = "use_ucoin_ad_product_data";
    private static final String HOME_DATA_KEY = "use_ucoin_home_data";
    public static final String HOME_BANNER_DATA_KEY = "ucoin_home_banner_data";

    /**
     * Same lazy double-checked singleton as UCoinConfigController: the instance is created once
     * under the class lock and then reused.
     */
    public static UCoinDataController getInstance() {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{}, null,
                patchRedirect, true, 531)) {
            return (UCoinDataController) PatchProxy.accessDispatch(
                    new Object[]{}, null, patchRedirect, true, 531);
        }
        if (instance == null) {
            synchronized (UCoinDataController.class) {
                if (instance == null) {
                    instance = new UCoinDataController();
                }
            }
        }
        return instance;
    }


    /**
     * 查询优币首页数据
     *
     * @param page       翻页
     * @param isRefresh  是否刷新
     * @param isNew      是否首页
     * @param isCoinOnly 是否只是刷新优币数量
     */
    public void queryHomeData(final int page, final boolean isRefresh, final boolean isNew, final boolean isCoinOnly) {
        // isCoinOnly is checked first and overrides isNew. queryHomeData(0, true, true, true)
        // posts only a GetUCoinNumEvent. queryHomeData(0, true, true, false) posts
        // GetNewHomeDataEvent with isRefresh true. queryHomeData(2, false, false, false) posts
        // GetMoreHomeDataEvent. page is handed to UCoinManager unchanged.
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{page, isRefresh, isNew, isCoinOnly}, this,
                patchRedirect, false, 532)) {
            PatchProxy.accessDispatchVoid(new Object[]{page, isRefresh, isNew, isCoinOnly}, this,
                    patchRedirect, false, 532);
        } else {
            submitNetworkTask("query-ucoin-home", new HttpRunnable() {
                @Override
                public void run() {
                    // Inside the anonymous runnable, this is the HttpRunnable and not the
                    // controller, so PatchProxy receives the runnable as its receiver.
                    // patchRedirect is still the controller's static field.
                    if (patchRedirect != null
                            && PatchProxy.isSupport(new Object[]{}, this,
                            patchRedirect, false, 526)) {
                        PatchProxy.accessDispatchVoid(new Object[]{}, this,
                                patchRedirect, false, 526);
                    } else {
                        // getHttpHelper comes from the superclass and is handed to UCoinManager.
                        // Every query runnable below follows the same pattern.
                        HttpResult<UseUCoinHomeModel> data = UCoinManager.getInstance().getUCoinHome(getHttpHelper(), page);
                        if (isCoinOnly) {
                            // This branch checks both data and its result. When either one is
                            // null, no coin event is built.
                            if (null != data && data.getResult() != null) {
                                EventBus.getDefault().post(new GetUCoinNumEvent(data.getResult().user_currency));
                            }
                        } else {
                            // A null response becomes a null model instead of suppressing the
                            // event, so subscribers to both home events must accept a null
                            // homeData.
                            UseUCoinHomeModel homeModel = data != null ? data.getResult() : null;
                            if (isNew) {
                                EventBus.getDefault().post(new GetNewHomeDataEvent(homeModel, isRefresh));
                            } else {
                                EventBus.getDefault().post(new GetMoreHomeDataEvent(homeModel));
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * 清空头部广告数据
     */
    public void clearBannerData() {
        // Only the banner key is removed. The cached home data and ad products stay in
        // FileStoreProxy.
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{}, this,
                patchRedirect, false, 533)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this,
                    patchRedirect, false, 533);
        } else {
            FileStoreProxy.removeValue(HOME_BANNER_DATA_KEY);
        }
    }

    /**
     * 保存广告商品数据
     */
    public void saveAdProducts(List<UCoinProductModel> data) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{data}, this,
                patchRedirect, false, 534)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this,
                    patchRedirect, false, 534);
        } else {
            // A null list is written as an empty string rather than removing the key, and
            // loadAdProducts later parses whatever string is stored.
            FileStoreProxy.setValue(AD_PRODUCT_DATA_KEY, data != null ? new Gson().toJson(data) : "");
        }
    }

    /**
     * 读取本地保存的广告数据
     */
    public List<UCoinProductModel> loadAdProducts() {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{}, this,
                patchRedirect, false, 535)) {
            return (List<UCoinProductModel>) PatchProxy.accessDispatch(new Object[]{}, this,
                    patchRedirect, false, 535);
        } else {
            String value = FileStoreProxy.getValue(AD_PRODUCT_DATA_KEY);
            Gson gson = new Gson();
            List<UCoinProductModel> data = null;
            // The anonymous TypeToken subclass keeps the generic type List<UCoinProductModel> at
            // runtime, which erasure would otherwise lose. This lets Gson build UCoinProductModel
            // elements instead of generic maps.
            Type type = new TypeToken<List<UCoinProductModel>>() {
            }.getType();
            // Malformed JSON is caught and logged, leaving data null, so callers must handle a
            // null list. Other exceptions thrown by fromJson are not caught here.
            try {
                data = gson.fromJson(value, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return data;
        }
    }

    /**
     * 保存首页数据
     */
    public void saveHomeData(UseUCoinHomeModel homeModel) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{homeModel}, this,
                patchRedirect, false, 536)) {
            PatchProxy.accessDispatchVoid(new Object[]{homeModel}, this,
                    patchRedirect, false, 536);
        } else {
            // Mirrors saveAdProducts: the whole model is serialized to one JSON string, and a null
            // model is stored as an empty string.
            FileStoreProxy.setValue(HOME_DATA_KEY, homeModel != null ? new Gson().toJson(homeModel) : "");
        }
    }

    /**
     * 读取首页数据
     */
    public UseUCoinHomeModel loadHomeData() {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{}, this,
                patchRedirect, false, 537)) {
            return (UseUCoinHomeModel) PatchProxy.accessDispatch(new Object[]{}, this,
                    patchRedirect, false, 537);
        } else {
            String value = FileStoreProxy.getValue(HOME_DATA_KEY);
            Gson gson = new Gson();
            UseUCoinHomeModel data = null;

            Type type = new TypeToken<UseUCoinHomeModel>() {
            }.getType();
            try {
                // As in loadAdProducts, a JsonSyntaxException is logged and null is returned, so
                // callers must treat a null result as no usable cached model.
                data = gson.fromJson(value, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }


            return data;
        }
    }

    /**
     * 查询兑换纪录
     */
    public void queryExchangeDetail(final int page) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{page}, this,
                patchRedirect, false, 538)) {
            PatchProxy.accessDispatchVoid(new Object[]{page}, this,
                    patchRedirect, false, 538);
        } else {
            submitNetworkTask("query-ucoin-exchange-detail", new HttpRunnable() {
                @Override
                public void run() {
                    if (patchRedirect != null
                            && PatchProxy.isSupport(new Object[]{}, this,
                            patchRedirect, false, 527)) {
                        PatchProxy.accessDispatchVoid(new Object[]{}, this,
                                patchRedirect, false, 527);
                    } else {
                        HttpResult<List<UCoinExchangeModel>> data = UCoinManager.getInstance().getUCoinExchanges(getHttpHelper(), page);
                        // Page 0 is treated as the first page and posts GetUCoinExchangeEvent. Any
                        // other value, including negative ones, posts GetMoreUCoinExchangeEvent.
                        // Either event carries data.getResult() as UCoinManager returned it.
                        if (page == 0) {
                            EventBus.getDefault().post(new GetUCoinExchangeEvent(data.getResult()));
                        } else {
                            EventBus.getDefault().post(new GetMoreUCoinExchangeEvent(data.getResult()));
                        }
                    }

                }
            });
        }
    }

    /**
     * 查询优币任务列表
     */
    public void queryTaskList(final boolean isRefresh) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{isRefresh}, this,
                patchRedirect, false, 539)) {
            PatchProxy.accessDispatchVoid(new Object[]{isRefresh}, this,
                    patchRedirect, false, 539);
        } else {
            submitNetworkTask("query-ucoin-task-list", new HttpRunnable() {
                @Override
                public void run() {
                    if (patchRedirect != null
                            && PatchProxy.isSupport(new Object[]{}, this,
                            patchRedirect, false, 528)) {
                        PatchProxy.accessDispatchVoid(new Object[]{}, this,
                                patchRedirect, false, 528);
                    } else {
                        HttpResult<UCoinTaskListModel> result = UCoinManager.getInstance().getUCoinTasks(getHttpHelper());
                        // isRefresh plays no part in the request. It only rides along in the
                        // event, so subscribers can tell which kind of load this result answers.
                        EventBus.getDefault().post(new GetUCoinTaskEvent(isRefresh, result.getResult()));
                    }
                }
            });
        }
    }

    /**
     * 查询优币纪录
     */
    public void queryDetailList(final int page) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{page}, this,
                patchRedirect, false, 540)) {
            PatchProxy.accessDispatchVoid(new Object[]{page}, this,
                    patchRedirect, false, 540);
        } else {
            submitNetworkTask("query-ucoin-detail-list", new HttpRunnable() {
                @Override
                public void run() {
                    if (patchRedirect != null
                            && PatchProxy.isSupport(new Object[]{}, this,
                            patchRedirect, false, 529)) {
                        PatchProxy.accessDispatchVoid(new Object[]{}, this,
                                patchRedirect, false, 529);
                    } else {
                        HttpResult<List<UCoinDetailModel>> data = UCoinManager.getInstance().getUCoinDetails(getHttpHelper(), page);
                        // Same split as queryExchangeDetail: page 0 yields
                        // GetNewUCoinDetailListEvent, and every other page yields
                        // GetMoreUCoinDetailListEvent.
                        if (page == 0) {
                            EventBus.getDefault().post(new GetNewUCoinDetailListEvent(data.getResult()));
                        } else {
                            EventBus.getDefault().post(new GetMoreUCoinDetailListEvent(data.getResult()));
                        }
                    }

                }
            });
        }
    }

    /**
     * 获取更多的抽奖机会
     */
    public void obtainMoreLuckDrawChance(final Activity activity, final WebViewDO webViewDO) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{activity, webViewDO}, this,
                patchRedirect, false, 541)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, webViewDO}, this,
                    patchRedirect, false, 541);
        } else {
            // The runnable captures activity and webViewDO, and their getters are read only when
            // run executes, not when this method is called.
            submitNetworkTask("obtain-more-luck-draw-chance", new HttpRunnable() {
                @Override
                public void run() {
                    if (patchRedirect != null
                            && PatchProxy.isSupport(new Object[]{}, this,
                            patchRedirect, false, 530)) {
                        PatchProxy.accessDispatchVoid(new Object[]{}, this,
                                patchRedirect, false, 530);
                    } else {
                        // content starts empty, so if building the JSON throws JSONException, the
                        // request below is still sent, just with an empty body.
                        String content = "";
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Appending an empty string converts whatever the getter returns into
                            // its string form; for example, an id of 12 is put as "12".
                            jsonObject.put("currency_task_id", webViewDO.getCurrency_task_id() + "");
                            jsonObject.put("product_id", webViewDO.getProduct_id() + "");
                            // The device id is read through the activity's application context.
                            // The activity is used for nothing else in this method.
                            jsonObject.put("device_id", DeviceUtils.getDeviceId(activity.getApplicationContext()));
                            // sns_name and type are fixed literals, identical for every call
                            // regardless of webViewDO.
                            jsonObject.put("sns_name", "wxTimeLine");
                            jsonObject.put("type", "user-share-to-sns");
                            content = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The UCoinManager result is discarded and no event is posted, so callers
                        // receive no notice of success or failure.
                        UCoinManager.getInstance().obtainLuckDrawChance(getHttpHelper(), content);
                    }
                }
            });
        }
    }

    /**
     * 刷新优币数量事件
     */
    public static class GetUCoinNumEvent {
        /**
         * Copied from user_currency of the home model on queryHomeData's coin-only path.
         */
        public int ucoinNum;

        public GetUCoinNumEvent(int ucoinNum) {
            this.ucoinNum = ucoinNum;
        }
    }

    /**
     * 更多数据
     */
    public static class GetMoreHomeDataEvent {
        /**
         * May be null when the home request returned no result.
         */
        public UseUCoinHomeModel homeData;


        public GetMoreHomeDataEvent(UseUCoinHomeModel homeData) {
            this.homeData = homeData;
        }
    }

    /**
     * 新数据
     */
    public static class GetNewHomeDataEvent {
        public UseUCoinHomeModel homeData;
        /**
         * Echoes the isRefresh argument that was given to queryHomeData.
         */
        public boolean isRefresh;

        public GetNewHomeDataEvent(UseUCoinHomeModel homeData, boolean isRefresh) {
            this.homeData = homeData;
            this.isRefresh = isRefresh;
        }
    }

    /**
     * 更多优币兑换纪录
     */
    public static class GetMoreUCoinExchangeEvent {
        /**
         * Exchanges for any page other than 0 in queryExchangeDetail, passed through as
         * UCoinManager returned them.
         */
        public List<UCoinExchangeModel> exchanges;

        public GetMoreUCoinExchangeEvent(List<UCoinExchangeModel> exchanges) {
            this.exchanges = exchanges;
        }
    }

    /**
     * 优币兑换纪录
     */
    public static class GetUCoinExchangeEvent {
        /**
         * Exchanges for page 0 in queryExchangeDetail, passed through as UCoinManager returned
         * them.
         */
        public List<UCoinExchangeModel> exchanges;

        public GetUCoinExchangeEvent(List<UCoinExchangeModel> exchanges) {
            this.exchanges = exchanges;
        }
    }

    /**
     * 优币任务列表事件
     */
    public static class GetUCoinTaskEvent {
        /**
         * Echoes the isRefresh argument that was given to queryTaskList.
         */
        public boolean isRefresh;
        public UCoinTaskListModel taskList;

        public GetUCoinTaskEvent(boolean isRefresh, UCoinTaskListModel taskList) {
            this.isRefresh = isRefresh;
            this.taskList = taskList;
        }
    }

    /**
     * 更多优币纪录
     */
    public static class GetMoreUCoinDetailListEvent {
        /**
         * Details for any page other than 0 in queryDetailList.
         */
        public List<UCoinDetailModel> details;

        public GetMoreUCoinDetailListEvent(List<UCoinDetailModel> details) {
            this.details = details;
        }
    }

    /**
     * 优币纪录
     */
    public static class GetNewUCoinDetailListEvent {
        /**
         * Details for page 0 in queryDetailList.
         */
        public List<UCoinDetailModel> details;

        public GetNewUCoinDetailListEvent(List<UCoinDetailModel> details) {
            this.details = details;
        }
    }
}

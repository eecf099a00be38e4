/*
 * Coordinates the ad SDK as a process-wide controller. It fetches ads for a page on TaskManager
 * background tasks, sorts each returned model into a per-slot bucket, and hands the buckets to
 * list, recycler, banner, beside and insert managers that fill adapters and views. Background
 * tasks never touch views: they post results to the private handler, whose cases update the cache
 * manager, drive adapters and advance a queue that reports page positions one at a time. init must
 * come before every other call, because the lazily built managers capture the context and global
 * config it stores. startLoading then fetches the position list, check rule and config that the
 * position queue and ordinal checks read back from the cache manager. Statistics, close,
 * validation and ping reports are copied or captured and posted asynchronously, and their
 * exceptions are mostly printed and swallowed.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ListView;

import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.manager.AdapterGalleryManager;
import com.quavolix.crsdk.adapter.manager.AdapterManager;
import com.quavolix.crsdk.adapter.manager.AdapterRecyclerManager;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.manager.BesideCRManager;
import com.quavolix.crsdk.manager.CRActivityWatcher;
import com.quavolix.crsdk.manager.BlockSignCRManager;
import com.quavolix.crsdk.manager.CRCacheManager;
import com.quavolix.crsdk.manager.CRManager;
import com.quavolix.crsdk.manager.CRThirdManager;
import com.quavolix.crsdk.manager.CommunityBannerCRManager;
import com.quavolix.crsdk.manager.CommunityHomeCRManager;
import com.quavolix.crsdk.manager.HomeCRManager;
import com.quavolix.crsdk.manager.InsertCRManager;
import com.quavolix.crsdk.manager.LoadRecycleSDKManager;
import com.quavolix.crsdk.manager.LoadSDKManager;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.manager.PregnancyHomeCRManager;
import com.quavolix.crsdk.manager.PregnancyWelfareCRManager;
import com.quavolix.crsdk.manager.SearchResultsCRManager;
import com.quavolix.crsdk.manager.SearchWordsCRManager;
import com.quavolix.crsdk.manager.TaobaoManager;
import com.quavolix.crsdk.manager.TodayTipsCRManager;
import com.quavolix.crsdk.manager.TopicBannerCRManager;
import com.quavolix.crsdk.manager.TopicCRManager;
import com.quavolix.crsdk.manager.TopicDetailCRManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CRValidateLog;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.model.ResultAdapter;
import com.quavolix.crsdk.model.TaskModel;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.event.AppVisibleEvent;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 流量引擎广告Controller
 *
 */
public class CRController {

    private static final String TAG ="CRController";

    /**
     * Singleton slot filled lazily by getInstance. It is public and non-final, and the constructor
     * is public too, so a separately constructed controller has its own handler, queue state and
     * managers that this slot does not see.
     */
    public static CRController instance;

    /**
     * Handler message codes. REQUEST_SUCCESS and REQUEST_FAILED carry the TaskModel built in
     * loadAds. The ping codes carry a CRModel. The position codes carry a CRPositionModel, a
     * position list or a CRRule, as the matching handler case casts them.
     */
    private static final int MSG_REQUEST_SUCCESS = 1;
    private static final int MSG_REQUEST_FAILED = 2;
    // 曝光
    private static final int MSG_SHOW_PING = 3;
    // 点击
    private static final int MSG_CLICK_PING = 4;
    // 请求
    private static final int MSG_LOAD_PING = 5;
    // 虚拟库存曝光上报成功
    private static final int MSG_CACHE_STATIC_SENT = 6;
    // 获取静态虚拟库存位置列表成功
    private static final int MSG_POSITION_LIST = 7;
    // 同步广告List到Model
    private static final int MSG_SYNC_LIST = 8;
    // 跳过当前虚拟库存上报，遍历下一个虚拟库存上报
    private static final int MSG_SKIP_POSITION = 9;
    // 获取静态校验规则
    private static final int MSG_NEXT_POSITION_RULE = 10;
    // 取出下一个虚拟库存并开始上报
    private static final int MSG_NEXT_POSITION = 11;

    // 基础配置
    private CRGlobalConfig globalConfig;
    // 基础网络接口
    private CRManager crManager;
    // 基础第三方统计接口
    private CRThirdManager crThirdManager;
    /**
     * 流量缓存工具
     */
    private CRCacheManager cacheManager;
    /**
     * 适配器缓存工具
     */
    private AdapterManager adapterManager;
    // RecycleView的adapter缓存工具
    private AdapterRecyclerManager adapterRecyclerManager;
    // 画廊adapter缓存工具
    private AdapterGalleryManager adapterGalleryManager;
    /**
     * 是否初始化
     */
    private boolean initialized = false;
    /**
     * Set once startLoading has submitted its three fetches. It is never reset, so those fetches
     * happen at most once per controller. It stays false while the network is down, so a later
     * call can still start them.
     */
    private boolean started = false;

    /**
     * 标记是否有虚拟库存正在上报
     */
    private boolean positionLoading = false;
    /**
     * 是否已初始化淘宝
     */
    private boolean taobaoInited = false;
    /**
     * Filled by initTaobao from MMUSDKFactory and exposed through getMmuSdk. It stays null until
     * initTaobao runs with a config that carries an Activity.
     */
    public MMUSDK mmuSdk;
    /**
     * Application context stored by init. Every lazily created manager captures it at creation, so
     * a manager built before init keeps a null context.
     */
    private Context context;

    private ConfigManager configManager;
    /**
     * Created and registered on the Application by the first init; later init calls reuse the same
     * watcher instead of registering a second one.
     */
    private CRActivityWatcher activityWatcher;
    private long lastCheckTime;

    /**
     * Lazy singleton access. It is synchronized so two threads calling it at the same moment
     * cannot each build a controller, though the public constructor can still be called directly.
     */
    public static synchronized CRController getInstance() {
        if (instance == null) {
            instance = new CRController();
        }
        return instance;
    }

    /**
     * EventBus calls this method on the main thread for each posted AppVisibleEvent, because the
     * constructor registers the controller and the method follows EventBus's main-thread naming.
     * The body is empty, so visibility changes do not change any controller state.
     */
    public void onEventMainThread(AppVisibleEvent event) {
    }

    /**
     * Builds the controller and registers it with the default EventBus. If
     * ConfigManager.getInstance throws, the exception is printed and the registration is skipped,
     * so the controller works but receives no events. The handler field is initialised as part of
     * construction, on the constructing thread.
     */
    public CRController() {
        try {
            configManager = ConfigManager.getInstance(BeanManager.getInstance().getContext());
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     *
     * @param context
     * @param globalConfig
     */
    public void init(Context context, CRGlobalConfig globalConfig) {
        // Must run before startLoading, loadAds and any manager getter. Only the application
        // context of the given context is kept, so a caller may pass an Activity without that
        // Activity being stored.
        LogUtils.log(TAG, "");
        // initialized is set before the setup steps below. If one of them throws, the exception
        // leaves init, yet startLoading will still treat the controller as ready.
        this.initialized = true;
        this.context = context.getApplicationContext();
        this.globalConfig = globalConfig;
        // HttpHelper is configured once from the global config with UTF-8 encoding before any
        // request is made; API.configHosts then receives the same application context.
        HttpHelper.init(this.context, globalConfig.getHttpConfig(), "UTF-8");
        API.configHosts(this.context);
        if (activityWatcher == null) {
            activityWatcher = new CRActivityWatcher();
            // The cast needs the application context to be an Application. getApplicationContext
            // returns the Application object inside an app process, so the cast holds there.
            activityWatcher.register((Application) this.context);
        }
    }

    /**
     * Lazily created network manager, shared by every request and report path, on the handler
     * thread as well as in background tasks. It captures context and globalConfig when it is first
     * built, so a later setGlobalConfig does not reach an instance that already exists.
     */
    private CRManager getCrManager() {
        if (crManager == null) {
            crManager = new CRManager(context, globalConfig);
        }
        return crManager;
    }

    /**
     * Third-party statistics and ping manager. It is built lazily with the same context and config
     * capture as the network manager.
     */
    private CRThirdManager getThirdManager() {
        if (crThirdManager == null) {
            crThirdManager = new CRThirdManager(context, globalConfig);
        }
        return crThirdManager;
    }

    /**
     * Runs its body at most once: the network must be available, init must have run, and started
     * must still be false. The three fetches are independent background tasks that can finish in
     * any order. The position list and check rule come back through the handler, while the config
     * is saved directly from its background thread.
     */
    public void startLoading() {
        try {
            if (NetWorkStatusUtil.isNetworkAvailable(this.context) && !started) {
                if (initialized) {
                    // Marked before submitting, so a second call made while the fetches are still
                    // in flight does nothing.
                    started = true;
                    // 获取静态虚拟库存上报的列表数据
                    loadPositionList();
                    loadSecondDurationConfig();
                    // 获取虚拟库存下发过滤校验规则
                    loadCheckRule();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化淘宝SDK
     */
    private void initTaobao(CRRequestConfig config) {
        // Initialises the MMUSDK at most once per controller. This happens only when a context
        // exists and the config carries an Activity, whose Application is handed to the SDK
        // instance. taobaoInited is set before the SDK calls. If those calls throw, the flag stays
        // true while mmuSdk may still be null; the first branch then does not match, and a later
        // call tries again.
        try {
            if (taobaoInited && mmuSdk != null) {
                LogUtils.log(TAG, "已初始化淘宝");
            } else if (this.context == null) {
                LogUtils.debug(TAG, "");
            } else {
                if (config != null && config.getActivity() != null) {
                    taobaoInited = true;
                    mmuSdk = MMUSDKFactory.a();
                    mmuSdk.a(config.getActivity().getApplication());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and lazily built. The cache manager holds the position list, check rule, config,
     * per-page ads and marks, and shown ids that most paths here read and write. It is reached
     * both from handler cases and from background tasks.
     */
    public CRCacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CRCacheManager(context);
        }
        return cacheManager;
    }

    /**
     * Adapter manager for ListView pages. fillAdapter, the position converters and refreshAdapter
     * look up the cached AdapterModel for a config and list view through this single instance.
     */
    private AdapterManager getAdapterManager() {
        if (adapterManager == null) {
            adapterManager = new AdapterManager(context);
        }
        return adapterManager;
    }

    /**
     * Recycler counterpart of the adapter manager. Its models are looked up by page id, the
     * config's recycler key and the RecyclerView.
     */
    private AdapterRecyclerManager getRecyclerAdapterManager() {
        if (adapterRecyclerManager == null) {
            adapterRecyclerManager = new AdapterRecyclerManager(context);
        }
        return adapterRecyclerManager;
    }

    /**
     * Public and cached, so refreshGallery and the community banner loading in dispatchTaskResult
     * work on the same gallery adapter manager.
     */
    public AdapterGalleryManager getGalleryAdapterManager() {
        if (adapterGalleryManager == null) {
            adapterGalleryManager = new AdapterGalleryManager(context);
        }
        return adapterGalleryManager;
    }



    /**
     * 同步刷新缓存
     *
     */
    public void refreshCache(boolean sync, String adIds) {
        try {
            // Delegates straight to the network manager on the caller's thread. The sync flag and
            // id string pass through unchanged, and any exception is printed.
            getCrManager().refreshCache(sync, adIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quickly after the adapter wiring, which is done synchronously, and fetches the ads
     * on a background task; the listener is called later from the handler. If an exception occurs
     * before the task is submitted, the listener gets onFail with "exception", and the
     * ResultAdapter held at that moment is returned.
     */
    public ResultAdapter loadAds(final CRRequestConfig config, final OnCrListener listener) {
        ResultAdapter resultAdapter = new ResultAdapter();
        try {
            // The original list and recycler adapters are set on a first ResultAdapter. That
            // object is then replaced by the one prepareResultAdapter returns, which is null when
            // that method's own work throws.
            resultAdapter.setAdapter(config.getOriginalAdapter());
            resultAdapter.setAdapter(config.getOriginalRecyclerAdapter());
            // 同步fillAdapter
            resultAdapter = prepareResultAdapter(config);

            // Width and height are concatenated with no separator, so a 1080 by 1920 screen gives
            // "10801920".
            config.setScreenSize(DeviceUtils.getScreenWidth(context) + "" + DeviceUtils.getScreenHeight(context));
            // The cache manager's ad ids for this page are attached to the config here, before the
            // background task reads the config to build its request.
            String ids = getCacheManager().getAdIds(config.getPageId());
            config.setAdIds(ids);
            LogUtils.log(TAG, " ids:" + ids);

            TaskManager.getInstance().submit("ad_sdk", new HttpRunnable() {
                @Override
                public void run() {
                    // 请求接口返回广告数据
                    HttpHelper httpHelper = new HttpHelper();
                    // requestAds returns one of three things. It returns null when the request
                    // fails or throws. It returns an empty map when the response has no ads.
                    // Otherwise it returns a map from each position id to that position's models.
                    HashMap<Integer, List<CRModel>> requestAds = requestAds(httpHelper, config);
                    // 返回广告数据
                    if (handler != null) {
                        Message msg = new Message();
                        TaskModel taskModel = new TaskModel();
                        // A null map becomes REQUEST_FAILED carrying an empty map. Both branches
                        // pack the listener, page id and config, so the handler can route the
                        // results and check whether the page was destroyed in the meantime.
                        if (requestAds == null) {
                            taskModel.adMap = new HashMap<Integer, List<CRModel>>();
                            taskModel.listener = listener;
                            taskModel.adId = config.getPageId();
                            taskModel.config = config;
                            msg.obj = taskModel;
                            msg.what = MSG_REQUEST_FAILED;
                        } else {
                            taskModel.adMap = requestAds;
                            taskModel.listener = listener;
                            taskModel.adId = config.getPageId();
                            taskModel.config = config;
                            msg.obj = taskModel;
                            msg.what = MSG_REQUEST_SUCCESS;
                        }
                        handler.sendMessage(msg);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFail("exception");
            }
        }
        return resultAdapter;
    }

    /**
     * Fetches the SDK config in the background and saves it in the cache manager.
     * shouldShowOrdinal, findCachedPosition and isSecondScreenLimited later read intervals and
     * limits from it. Expired video cache is cleared after a failed request and after a saved
     * config. It is not cleared when a successful response carries a null config, because that
     * branch returns first.
     */
    private void loadSecondDurationConfig() {
        try {
            TaskManager.getInstance().submit("ad_sdk_seconde_duration", new HttpRunnable() {
                @Override
                public void run() {
                    try {
                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult<CRConfigModel> httpResult = getCrManager().getConfig(httpHelper);
                        if (httpResult != null && httpResult.isSuccess()) {
                            CRConfigModel result = httpResult.getResult();
                            if (result == null) {
                                return;
                            } else {
                                getCacheManager().saveConfig(context, result);
                            }
                        }
                        VideoDownManager.clearExpiredCache(context, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取静态不需要转换曝光的虚拟库存位置列表
     */
    private void loadPositionList() {
        // The position list is posted to the handler, so the cache manager is updated on the
        // handler's thread. A null result becomes an empty list. A failed request posts nothing
        // and leaves the cache's list as it was, possibly null, which makes shouldShowOrdinal,
        // addPositionCache and findCachedPosition skip their work.
        try {
            TaskManager.getInstance().submit("ad_sdk_list_statics", new HttpRunnable() {
                @Override
                public void run() {
                    try {
                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult<List<CRPositionModel>> httpResult = getCrManager().getPositionList(httpHelper, globalConfig.getMode());
                        if (httpResult != null && httpResult.isSuccess()) {
                            List<CRPositionModel> result = httpResult.getResult();
                            if (result == null) {
                                handler.sendMessage(handler.obtainMessage(MSG_POSITION_LIST, new ArrayList<CRPositionModel>()));
                            } else {
                                handler.sendMessage(handler.obtainMessage(MSG_POSITION_LIST, result));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取静态虚拟库存下发过滤校验规则
     */
    private void loadCheckRule() {
        // Follows the same pattern for the check rule. A null result is replaced with a default
        // CRRule, and a failed request posts nothing. The rule is stored by the
        // MSG_NEXT_POSITION_RULE handler case.
        try {
            TaskManager.getInstance().submit("ad_sdk_list_check_rule", new HttpRunnable() {
                @Override
                public void run() {
                    try {
                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult<CRRule> httpResult = getCrManager().getCheckRule(httpHelper);
                        if (httpResult != null && httpResult.isSuccess()) {
                            CRRule result = httpResult.getResult();
                            if (result == null) {
                                handler.sendMessage(handler.obtainMessage(MSG_NEXT_POSITION_RULE, new CRRule()));
                            } else {
                                handler.sendMessage(handler.obtainMessage(MSG_NEXT_POSITION_RULE, result));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分屏栏位分发
     *
     * @param context
     * @param ad
     * @param requestConfig
     */
    public void dispatchBlockSign(Activity context, CRModel ad, CRRequestConfig requestConfig) {
        // Does nothing unless the request enabled the block-sign slot. Each call builds a new
        // BlockSignCRManager bound to the given Activity rather than to the stored application
        // context.
        if (requestConfig.isEnableBlockSign()) {
            getBlockSignManager(context).showBlockSign(ad, requestConfig);
        }
    }

    /**
     * Runs on a background task. On success it posts the raw list to the handler for caching, then
     * groups the models by position. Example: ids 7 and 9 at position 5 and id 8 at position 6, in
     * list order 7, 8, 9, give {5:[7,9], 6:[8]}, and every model's lastIds becomes "7|8|9|".
     */
    private HashMap<Integer, List<CRModel>> requestAds(HttpHelper httpHelper, CRRequestConfig crConfig) {
        HashMap<Integer, List<CRModel>> adMap = null;
        try {
            HttpResult<List<CRModel>> httpResult = getCrManager().requestAds(httpHelper, crConfig);
            // The map is created right after the call, so a successful response with no ads
            // returns an empty map rather than null. The failure branch below sets it back to
            // null.
            adMap = new HashMap<Integer, List<CRModel>>();
            if (httpResult != null && httpResult.isSuccess()) {
                List<CRModel> ads = httpResult.getResult();
                if (ads != null && ads.size() != 0) {
                    // The sync message carries the same list object. The models the handler caches
                    // are therefore the same objects whose lastIds is set below, whichever runs
                    // first.
                    if (handler != null && adMap != null) {
                        Message syncMsg = new Message();
                        syncMsg.obj = ads;
                        syncMsg.arg1=crConfig.getPageId();
                        syncMsg.what = MSG_SYNC_LIST;
                        handler.sendMessage(syncMsg);
                    }
                    // Collects the distinct position ids in first-seen order. containsPosition is
                    // a linear scan, so the cost grows with the number of ads times the number of
                    // distinct positions.
                    List<Integer> positions = new ArrayList<Integer>();
                    for (CRModel ad : ads) {
                        if (containsPosition(ad.position, positions) == false) {
                            positions.add(ad.position);
                        }
                    }

                    {//生成当前所有的广告id
                        StringBuilder idsSb=new StringBuilder();
                        for (CRModel ad : ads) {
                            idsSb.append(ad.id).append("|");
                        }
                        for (int position : positions) {
                            List<CRModel> adList = new ArrayList<CRModel>();
                            for (CRModel ad : ads) {
                                // lastIds is reassigned for every model on each position pass,
                                // always with the same string, so the number of positions does not
                                // change the result.
                                ad.lastIds=idsSb.toString();
                                if (position == ad.position) {
                                    adList.add(ad);
                                }
                            }
                            adMap.put(position, adList);
                        }
                    }
                }
            } else {
                adMap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            adMap = null;
        }
        return adMap;
    }

    /**
     * 上报统计
     *
     * @param model
     * @param action
     */
    public void postStatics(final CRModel model, final ACTION action) {
        // Copies the model before rewriting its id, so the caller's object keeps its own id. For
        // plan-id sources, outside the two app-start actions, the copy's id becomes source, a dash
        // and the plan id; source "s" with planid 12 gives "s-12". A null model is passed through
        // as null, and postAction only works without a model for the app-start actions.
        try {
            CRModel copy = null;
            if (model != null) {
                copy = new CRModel(model);
                if (CRSource.isPlanIdSource(copy.source) && action.value() != ACTION.APP_START_FIRST.value() && action.value() != ACTION.APP_START_SECOND.value()) {
                    copy.setId((copy.source + "-" + copy.planid + ""));
                }
            }
            final CRModel copy2 = copy;
            TaskManager.getInstance().submit(TaskManager.buildName("ad_sdk_tongji_"), new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper httpHelper = new HttpHelper();
                    postAction(httpHelper, copy2, action);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a show-period model on a background task. Unlike postStatics the model is not
     * copied, so changes the caller makes before the task runs are included in the upload.
     */
    public void postShowPeriodStatics(final CRShowPeriodModel model) {
        try {
            TaskManager.getInstance().submit(TaskManager.buildName("ad_show_period_tongji_"), new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper httpHelper = new HttpHelper();
                    postShowPeriod(httpHelper, model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报第三方统计
     *
     * @param model
     * @param action
     * @param isPreRequestPureThird
     */
    public void postThirdStatics(final CRModel model, final ACTION action, final boolean isPreRequestPureThird) {
        // Sends third-party statistics for the model in the background and logs only on success.
        // The pre-request flag is passed through to the network manager unchanged.
        try {
            TaskManager.getInstance().submit("ad_sdk_tongji_third", new HttpRunnable() {
                @Override
                public void run() {
                    HttpHelper httpHelper = new HttpHelper();
                    HttpResult result = getCrManager().postThirdStatics(httpHelper, model, action, isPreRequestPureThird);
                    if (result.isSuccess()) {
                        LogUtils.log(TAG, "postSDKStatics success：" + model.id + "" + model.position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加页面加速刷新 页面启动时发现缓存中有该页面的key则更新广告数据
     *
     * @param pageId
     */
    public void addPageRefresh(int pageId) {
        // Registers the page for refresh in the cache manager with position id 0.
        // addPageAndPosRefresh makes the same call with a real position id.
        try {
            LogUtils.log("addPageRefresh-->:" + pageId);
            getCacheManager().addPageRefresh(pageId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加页面和栏位id加速刷新
     *
     * @param pageId
     * @param posId
     */
    public void addPageAndPosRefresh(int pageId, int posId) {
        try {
            LogUtils.log("addPageAndPosRefresh-->pageId:" + pageId + ", posId:" + posId);
            getCacheManager().addPageRefresh(pageId, posId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the page's cache state with position 0, then has the adapter manager release the
     * adapter held for this source and list view. The RecyclerView binding below releases without
     * the cache reset.
     */
    public void bindListView(int source, ListView listView) {
        try {
            getCacheManager().resetPage(source, 0);
            getAdapterManager().releaseAdapter(source, listView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 关联RecyclerView到SDK
    public void bindRecyclerView(int source, RecyclerView recyclerView) {
        try {
            getRecyclerAdapterManager().releaseAdapter(source, recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the models currently held by the cached community banner manager into the gallery
     * adapter for this source. Both managers are cached instances, so the models loaded by the
     * last community home response are the ones refreshed.
     */
    public void refreshGallery(int source) {
        try {
            getGalleryAdapterManager().refresh(source, getCommunityBannerManager().getCrModels());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否应该展示
     *
     * @param pageId
     * @param posId
     * @param ordinal
     * @return
     */
    public boolean shouldShowOrdinal(int pageId, int posId, String ordinal) {
        // Returns true when the server position list has an entry for this page and position whose
        // ordinal set contains the ordinal, or whose long-tail rule matches: ordinal minus offset
        // is a multiple of the interval. Example: offset 5 and interval 4 accept "13" because 8 %
        // 4 == 0, and reject "11" because 6 % 4 == 2. Java's remainder of -4 is also zero, so "1"
        // is accepted as well. Zero ids, a null ordinal or a missing list give false.
        boolean result = false;
        try {
            if (pageId == 0 || posId == 0 || StringUtils.isNull(ordinal)) {
                return result;
            }
            List<CRPositionModel> poss = getCacheManager().getPositionList();
            if (poss == null) {
                LogUtils.log(TAG, "虚拟库存 获取服务端下发cache为空,跳过");
                return result;
            } else {
                for (CRPositionModel pos : poss) {
                    if (pos.getPage_id() == pageId && pos.getPos_id() == posId) {

                        if (pos.containsOrdinal(ordinal)) {
                            result = true;
                            break;
                        }
                        int ordinal_offset = getCacheManager().getOrdinalOffset(pos);
                        int spaceFactor;
                        // The topic block item position uses the topic interval from the cached
                        // config; every other position uses the default long-tail interval. A zero
                        // offset or interval turns the long-tail rule off for that entry.
                        if (pos.getPos_id() != CR_ID.BLOCK_ITEM.value()) { // 非专题目标页，采用默认通配配置
                            spaceFactor = getCacheManager().getConfig().getLong_tail_intervals();
                        } else { // 专题目标页，采用定制配置
                            spaceFactor = getCacheManager().getConfig().getTopic_long_tail_intervals();
                        }
                        if (ordinal_offset > 0 && spaceFactor > 0) {
                            try {
                                // A non-numeric ordinal throws here and the exception is
                                // swallowed, so that entry does not match and the loop moves on to
                                // the next server entry.
                                if ((Integer.parseInt(ordinal) - ordinal_offset) % spaceFactor == 0) {
                                    result = true;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 虚拟库存静默曝光入口
     *
     * @param ad
     */
    public void addPositionCache(CRPositionModel ad) {
        // Entry point of the position-report queue. A model is queued only after the server
        // position list has arrived. The first addition made while no chain is running starts one
        // by posting MSG_NEXT_POSITION. Later additions only join the queue that the running chain
        // drains. positionLoading is plain state shared with the handler cases that end the chain.
        if (ad != null) {
            try {
                if (getCacheManager().getPositionList() == null) {
                    LogUtils.log(TAG, "虚拟库存 获取服务端下发cache为空,跳过");
                } else {
                    // 需要请求校验API的数据标记开始加载成功的逻辑
                    ad.handleCheckDataOk();
                    // 加入到队列
                    getCacheManager().addPosition(ad);
                    if (positionLoading == false) {
                        positionLoading = true;
                        LogUtils.log(TAG, "虚拟库存 ,发送启动通知");
                        // The message carries the added model, but the handler case ignores it and
                        // takes the next position from the cache manager's queue instead.
                        handler.sendMessage(handler.obtainMessage(MSG_NEXT_POSITION, ad));
                    } else {
                        LogUtils.log(TAG, "已经处于虚拟库存的轮询中了");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Advances the queue after a report or a skip. Sent positions are cleared, then the next
     * queued position is dispatched. When none is left, positionLoading is cleared so the next
     * addPositionCache starts a new chain.
     */
    private void refreshCacheAndNext() {
        try {
            // 清除已经上报的静态栏位
            getCacheManager().clearSentPositions();
            // 交给下一个key上报
            CRPositionModel nextPosition = getCacheManager().nextPosition();
            if (nextPosition != null) {
                dispatchCachedPosition(nextPosition);
            } else {
                positionLoading = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 遍历设置每一个 缓存位置 策略
     *
     * @param item
     */
    private void dispatchCachedPosition(final CRPositionModel item) {
        // Decides whether one queued position is reported. Each normal outcome ends by posting
        // either MSG_SKIP_POSITION or MSG_CACHE_STATIC_SENT, and that message is what moves the
        // queue on to the next position.
        try {
            positionLoading = true;
            // When the item is flagged to skip the cache, this condition is always false and the
            // item goes on to matching. Otherwise the item is skipped unless the cache manager
            // holds a mark for it.
            if (item.isSkipCache() ? !item.isSkipCache() : !getCacheManager().hasMarkCache(item)) {
                handler.sendMessage(handler.obtainMessage(MSG_SKIP_POSITION, item));
                LogUtils.log(TAG, "虚拟库存 不存在mark cache,跳过  pageid:" + item.getPage_id() + "  PosId:" + item.getPos_id() + "  Ordinal:" + item.getOrdinal() + "-->ismini:" + item.getIsmini());
            } else {
                // findCachedPosition returns a new model copied from the server entry and overlaid
                // with the client's ordinal, forum, style and news fields, so the upload describes
                // this exact placement.
                final CRPositionModel youWantPosition = findCachedPosition(item);
                if (youWantPosition == null) {
                    LogUtils.log(TAG, "虚拟库存 不存在服务端下发cache中,跳过" + " pageid:" + item.getPage_id() + "  PosId:" + item.getPos_id() + "  Ordinal:" + item.getOrdinal() + "-->ismini:" + item.getIsmini());
                    handler.sendMessage(handler.obtainMessage(MSG_SKIP_POSITION, item));
                } else {
                    // 二次开屏跳过
                    if (isSecondScreenLimited(item)) {
                        LogUtils.log(TAG, "doKucunStatics 二次开屏超过次数,不允许上报");
                        handler.sendMessage(handler.obtainMessage(MSG_SKIP_POSITION, item));
                    } else {
                        LogUtils.log(TAG, "虚拟库存,开始发送 pageId:" + item.getPage_id() + "-->posid:" + item.getPos_id() + "-->ordinal:" + item.getOrdinal() + "-->ismini:" + item.getIsmini());
                        // Uploads run in the kucun_ad_group task group under a time-stamped name.
                        // A failed upload posts a null object, so the handler removes nothing
                        // before advancing. A successful one passes the item, which is removed
                        // from the queue first.
                        TaskManager.getInstance().submit(TaskManager.buildName("kucun_ad_" + System.currentTimeMillis()), "kucun_ad_group", new HttpRunnable() {
                            @Override
                            public void run() {
                                try {
                                    HttpHelper httpHelper = new HttpHelper();
                                    HttpResult result = getCrManager().postPositionStatics(httpHelper, youWantPosition, globalConfig.getMode());
                                    if (!result.isSuccess()) {
                                        LogUtils.log(TAG, "上传统计失败!!");
                                        handler.sendMessage(handler.obtainMessage(MSG_CACHE_STATIC_SENT, null));
                                    } else {
                                        handler.sendMessage(handler.obtainMessage(MSG_CACHE_STATIC_SENT, item));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找匹配静候库存中已下发的key命中
     *
     * @param clientPosition
     */
    private CRPositionModel findCachedPosition(CRPositionModel clientPosition) {
        // Finds the first server entry with the same page and position id that matches by ordinal,
        // using the same long-tail rule as shouldShowOrdinal. The match is returned as a fresh
        // copy carrying the client's awake flag, forum id, ordinal, mini flag, style type and news
        // fields, so the cached list entry is never modified. Returns null when the list is
        // missing or nothing matches.
        CRPositionModel result = null;
        List<CRPositionModel> poss = getCacheManager().getPositionList();
        if (poss == null) {
            LogUtils.log(TAG, "虚拟库存 服务端下发为空");
        } else {
            for (CRPositionModel pos : poss) {
                if (pos.getPage_id() == clientPosition.getPage_id() && pos.getPos_id() == clientPosition.getPos_id()) {
                    {// 通配圈子影响到的栏位
                        // 非固定栏位的 查找目标采用ordinal直接拿取
                        if (TextUtils.isEmpty(clientPosition.getOrdinal()) || pos.containsOrdinal(clientPosition.getOrdinal())) {
                            result = new CRPositionModel();
                            result.copy(pos);
                            result.setIs_awake(clientPosition.iswake);
                            result.setForum_id(clientPosition.getForum_id());
                            result.setOrdinal(clientPosition.ordinal);
                            result.setIsmini(clientPosition.getIsmini());
                            result.setStyleType(clientPosition.getStyleType());
                            result.setNews_cid(clientPosition.getNews_cid());
                            result.setNews_ordinal(clientPosition.getNews_ordinal());
                            return result;
                        }
                        // do filter
                        int ordinal_offset = getCacheManager().getOrdinalOffset(pos);
                        int spaceFactor;
                        if (pos.getPos_id() != CR_ID.BLOCK_ITEM.value()) { // 非专题目标页，采用默认通配配置
                            spaceFactor = getCacheManager().getConfig().getLong_tail_intervals();
                        } else { // 专题目标页，采用定制配置
                            spaceFactor = getCacheManager().getConfig().getTopic_long_tail_intervals();
                        }
                        if (ordinal_offset > 0 && spaceFactor > 0) {
                            try {
                                // A non-numeric client ordinal throws here and is ignored, so that
                                // entry falls through and the search continues with the next
                                // server entry.
                                if ((Integer.parseInt(clientPosition.getOrdinal()) - ordinal_offset) % spaceFactor == 0) {
                                    result = new CRPositionModel();
                                    result.copy(pos);
                                    result.setIs_awake(clientPosition.iswake);
                                    result.setForum_id(clientPosition.getForum_id());
                                    result.setOrdinal(clientPosition.ordinal);
                                    result.setIsmini(clientPosition.getIsmini());
                                    result.setStyleType(clientPosition.getStyleType());
                                    result.setNews_cid(clientPosition.getNews_cid());
                                    result.setNews_ordinal(clientPosition.getNews_ordinal());
                                    return result;
                                }
                            } catch (Exception e) {
                            }
                        }

                    }
                }
            }

        }
        return result;
    }

    /**
     * 验证并记录
     *
     * @param ad
     * @param title
     * @param attr
     * @param payload
     * @return
     */
    public boolean validateAndLog(CRModel ad, String title, String attr, String payload) {
        // Returns the ignore flag of the log that the cache manager builds; it returns false when
        // no log is built or the call throws. The log, with the payload attached, is uploaded
        // afterwards on a background task, so the return value never waits for the upload.
        boolean flag = false;
        try {
            final CRValidateLog log = getCacheManager().createValidateLog(ad, title, attr);
            if (log != null) {
                flag = log.isIgnore();
                log.setData(payload);
                TaskManager.getInstance().submit("ad_sdk_validate_log", new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        getCrManager().postValidateLog(httpHelper, log);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 上报关闭广告统计
     *
     * @param adModel
     * @param requestConfig
     */
    public void postClose(CRModel adModel, CRRequestConfig requestConfig) {
        // Skips models marked as not being ads. Otherwise it reports a copy whose id is rewritten
        // for plan-id sources as in postStatics, here for every such source because there is no
        // action to check.
        try {
            if (!adModel.isnotad) {
                final CRModel copy = new CRModel(adModel);
                if (CRSource.isPlanIdSource(copy.source)) {
                    copy.setId((copy.source + "-" + copy.planid + ""));
                }
                TaskManager.getInstance().submit("ad_sdk_close", new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpHelper httpHelper = new HttpHelper();
                        getCrManager().postClose(httpHelper, copy);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报点击曝光统计
     *
     * @param httpHelper
     * @param model
     * @param action
     * @return
     */
    private boolean postAction(HttpHelper httpHelper, CRModel model, ACTION action) {
        // Runs on a background task. The two app-start actions ignore the model, report through
        // postAppStart, and log a success or failure analytics event for each action; a null
        // result logs nothing and returns false. Every other action needs a model, and returns
        // true only when the main statistics upload succeeds.
        boolean flag = false;
        if (action == ACTION.APP_START_FIRST || action == ACTION.APP_START_SECOND) {

            HttpResult httpResult = getCrManager().postAppStart(httpHelper, action);
            if (httpResult != null) {
                if (httpResult.isSuccess()) {
                    if (action == ACTION.APP_START_FIRST) {
                        AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_send_success_first");
                    }
                    if (action == ACTION.APP_START_SECOND) {
                        AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_send_success_second");
                    }
                    flag = true;
                } else {
                    if (action == ACTION.APP_START_FIRST) {
                        AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_send_fail_first");
                    }
                    if (action == ACTION.APP_START_SECOND) {
                        AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_send_fail_second");
                    }
                }
            }

        } else {

            if (model != null) {
                // A null source is set to empty before the string comparisons below, which would
                // otherwise throw on a null receiver.
                if (model.source == null) {
                    model.source = "";
                }
                // Operator precedence makes this (eligible && !isnotad) || action != SHOW. Every
                // non-show action is therefore reported, even for models marked as not ads. A show
                // is reported only when the model is already marked shown, is flagged to skip the
                // filter, has an empty or one of the listed sources, or belongs to the home slot.
                if ((getCacheManager().isShown(model.id) || model.isSkipFilter || model.source.equals("") || model.position == CR_ID.HOME.value() || model.source.equals("admob") || model.source.equals("") || model.source.equals("baidu")) && !model.isnotad
                        || action.value() != ACTION.SHOW.value()) {

                    HttpResult httpResult = getCrManager().postStatics(httpHelper, model, action);
                    if (httpResult.isSuccess()) {
                        // A successful upload marks the id as shown, which lets later show reports
                        // for the same id pass the filter above.
                        getCacheManager().markShown(model.id);
                        LogUtils.log(TAG, "" + model.id + "" + model.position + "--source:" + model.source);
                    }
                    try {
                        // Third-party statistics are attempted whatever the main upload's outcome.
                        // Their exceptions are caught here so they cannot stop the ping step
                        // below.
                        getThirdManager().postStatics(httpHelper, model, action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Pings are queued only for API-source models. Show pings go out for every
                        // reported show. Click pings go out unless the model was already clicked
                        // and its source allows only one click ping. The handler fans each list
                        // out into separate background requests.
                        if (!(StringUtils.isNull(model.source)) && CRSource.isApiSource(model)) {
                            // 只发送曝光，不做任何判断
                            if (action == ACTION.SHOW) {
                                if (model.show_ping != null && model.show_ping.size() > 0) {
                                    LogUtils.log(TAG, "");
                                    handler.sendMessage(handler.obtainMessage(MSG_SHOW_PING, model));
                                }
                            } else if (action == ACTION.CLICK) {
                                // 需要有点击上报地址
                                if (model.click_ping != null && model.click_ping.size() > 0) {
                                    LogUtils.log(TAG, "");
                                    if (model.isClicked && CRSource.isClickPingOnce(model)) {
                                        // 不上报
                                    } else {
                                        handler.sendMessage(handler.obtainMessage(MSG_CLICK_PING, model));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (httpResult != null && httpResult.isSuccess()) {
                        {
                            LogUtils.log("ad AsyncTaskPostStatics sucess");
                        }
                        flag = true;
                    } else {
                        {
                            LogUtils.log("ad AsyncTaskPostStatics fail ");
                        }
                        flag = false;
                    }
                } else {
                    LogUtils.log(TAG, "" + model.id + "" + model.position + "-->crModel.source:" + model.source);
                }
            }
        }
        return flag;

    }

    /**
     * Returns true only for a non-null successful result and logs the outcome. The global mode is
     * sent along with the model.
     */
    private boolean postShowPeriod(HttpHelper httpHelper, CRShowPeriodModel model) {
        HttpResult httpResult = getCrManager().postShowPeriod(httpHelper, model, globalConfig.getMode());
        if (httpResult != null && httpResult.isSuccess()) {
            {
                LogUtils.log("ad AsyncTaskPostStatics sucess");
            }
            return true;
        } else {
            {
                LogUtils.log("ad AsyncTaskPostStatics fail ");
            }
            return false;
        }
    }

    /**
     * Linear membership test used by requestAds. Comparing the int with each Integer element
     * unboxes it, so values are compared by number rather than by reference.
     */
    private boolean containsPosition(int pos, List<Integer> positions) {
        for (Integer position : positions) {
            if (pos == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否受到二次开屏限制
     *
     * @param clientPosition
     */
    private boolean isSecondScreenLimited(CRPositionModel clientPosition) {
        // Only welcome-page positions with awake value 2 are limited; for them a per-day counter
        // kept in Pref decides. On the same day as the stored time, a count at or above the
        // configured limit returns true without touching Pref, and a lower count grows by one. On
        // another day the count restarts at 1. Example with limit 2: the first two calls of a day
        // pass and leave the count at 2, and the third returns true.
        boolean result = false;
        if (clientPosition == null) {
            return result;
        }
        if (clientPosition.getPage_id() == CR_ID.WELCOME.value() && clientPosition.getIs_awake() == 2) {
            // With no stored time the default is now, so the very first call counts as the same
            // day and starts from a count of 0.
            long timeInMills = Pref.getLong("second_screen_count_time", context, Calendar.getInstance().getTimeInMillis());
            Calendar cal1 = (Calendar) Calendar.getInstance().clone();
            cal1.setTimeInMillis(timeInMills);
            Calendar cal2 = (Calendar) Calendar.getInstance().clone();
            if (DateUtils.isSameDay(cal1, cal2)) {
                int count = Pref.getInt("second_screen_count", context, 0);
                if (count >= getCacheManager().getConfig().getRestart_ad_show_limit()) {
                    return true;
                } else {
                    count++;
                    Pref.saveInt("second_screen_count", count, context);
                }
            } else {
                Pref.saveInt("second_screen_count", 1, context);
            }
            // The time is refreshed on every allowed call, so the day comparison is always made
            // against the last allowed call.
            Pref.saveLong("second_screen_count_time", context, Calendar.getInstance().getTimeInMillis());
        }
        return result;
    }

    /**
     * Queues one position with ordinal "1" through addPositionCache for each page slot the config
     * enables, then wires the view adapter with removal off. The today-tips banner appears in two
     * blocks with the same condition, so that page queues two positions, one with the forum id and
     * one without. Any exception makes the method return null.
     */
    private ResultAdapter prepareResultAdapter(CRRequestConfig config) {
        ResultAdapter result = null;
        try {
            result = new ResultAdapter();
            // 专题通用帖子话题详情
            if (config.getPageId() == CR_ID.TOPIC_DETAIL.value() && config.isEnableBeside()) {
                CRPositionModel pos = CRPositionModel.newBuilder().pageId(CR_ID.TOPIC_DETAIL.value()).posId(CR_ID.TOPIC_DETAIL_BESIDE.value()).forumId(config.getForumId()).ordinal("1").build();
                CRController.getInstance().addPositionCache(pos);
            }
            // 专题通用帖子社区首页
            if (config.getPageId() == CR_ID.BLOCK_HOME.value() && config.isEnableBeside() && !config.isSkipAdapter()) {
                CRPositionModel pos = CRPositionModel.newBuilder().pageId(CR_ID.BLOCK_HOME.value()).posId(CR_ID.BLOCK_BESIDE.value()).forumId(config.getForumId()).ordinal("1").build();
                CRController.getInstance().addPositionCache(pos);
            }
            // 搜索关键字
            if (config.getPageId() == CR_ID.SEARCH.value() && config.isEnableSearchWords()) {
                CRPositionModel pos = CRPositionModel.newBuilder().pageId(CR_ID.SEARCH.value()).posId(CR_ID.SEARCH_WORDS.value()).ordinal("1").build();
                CRController.getInstance().addPositionCache(pos);
            }
            // 今日提示
            if (config.getPageId() == CR_ID.TODAY_TIPS.value() && config.isEnableTodayTipsBanner()) {
                CRPositionModel pos = CRPositionModel.newBuilder().pageId(CR_ID.TODAY_TIPS.value()).posId(CR_ID.TODAY_TIPS_BANNER.value()).forumId(config.getForumId()).ordinal("1").build();
                CRController.getInstance().addPositionCache(pos);
            }
            // 怀孕首页边栏栏位
            if (config.getPageId() == CR_ID.PREGNANCY_HOME.value() && config.isEnableBeside() && !config.isSkipPositionCache()) {
                CRPositionModel pos = CRPositionModel.newBuilder().pageId(CR_ID.PREGNANCY_HOME.value()).posId(CR_ID.PREGNANCY_HOME_BESIDE.value()).forumId(config.getForumId()).ordinal("1").build();
                CRController.getInstance().addPositionCache(pos);
            }
            // 怀孕福利
            if (config.getPageId() == CR_ID.PREGNANCY_WELFARE.value() && config.isEnablePregnancyWelfare() && !config.isSkipPositionCache()) {
                CRPositionModel pos = CRPositionModel.newBuilder().pageId(CR_ID.PREGNANCY_WELFARE.value()).posId(CR_ID.PREGNANCY_WELFARE_ITEM.value()).ordinal("1").build();
                CRController.getInstance().addPositionCache(pos);
            }
            // 社区首页Banner
            if (config.getPageId() == CR_ID.BLOCK_HOME.value() && config.isEnableBlockBanner()) {
                CRPositionModel pos = CRPositionModel.newBuilder().pageId(CR_ID.BLOCK_HOME.value()).posId(CR_ID.BLOCK_BANNER.value()).forumId(config.getForumId()).ordinal("1").build();
                CRController.getInstance().addPositionCache(pos);
            }
            // 今日提示banner
            if (config.getPageId() == CR_ID.TODAY_TIPS.value() && config.isEnableTodayTipsBanner()) {
                CRPositionModel pos = CRPositionModel.newBuilder().pageId(CR_ID.TODAY_TIPS.value())
                        .posId(CR_ID.TODAY_TIPS_BANNER.value())
                        .ordinal("1").build();
                CRController.getInstance().addPositionCache(pos);
            }
            result = fillAdapter(result, config, false);

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Attaches or refreshes the SDK adapter for the config's ListView, or for its RecyclerView
     * when there is no ListView. With no cached model, the adapter is obtained with removal on and
     * set on the view. With a cached model it is only obtained with the caller's isNeedRemove and
     * is not set again. A null result means the adapter is obtained only for its side effects.
     */
    private ResultAdapter fillAdapter(ResultAdapter result, CRRequestConfig config, boolean isNeedRemove) {
        try {
            if (config.getListView() != null) {
                ListView listView = config.getListView();
                if (getAdapterManager().findModel(config, listView) == null) {
                    LogUtils.log(TAG, "没有获取到适配器缓存 forum_id:" + config.getForumId() + "-->topic_id:" + config.getTopicId() + "-->adid:" + config.getPageId());
                    FeedsAdapter adapter = getAdapterManager().obtainAdapter(config, true);
                    listView.setAdapter(adapter);
                    if (result != null) {
                        result.setAdapter(adapter);
                    }
                } else {
                    LogUtils.log(TAG, "获取到适配器缓存 forum_id:" + config.getForumId() + "-->topic_id:" + config.getTopicId() + "-->adid:" + config.getPageId());
                    if (result != null) {
                        result.setAdapter(getAdapterManager().obtainAdapter(config, isNeedRemove));
                    } else {
                        getAdapterManager().obtainAdapter(config, isNeedRemove);
                    }
                }
            } else if (config.getRecyclerView() != null) {
                RecyclerView recyclerView = config.getRecyclerView();

                // The recycler key is cast to Integer. A key of any other type throws
                // ClassCastException, which the catch below prints, so nothing is attached.
                if (getRecyclerAdapterManager().findModel(config.getPageId(), (Integer) config.getRecyclerKey(), recyclerView) == null) {
                    FeedsRecyclerAdapter adapter = getRecyclerAdapterManager().obtainAdapter(config, config.getPageId(), config.getForumId(), (Integer) config.getRecyclerKey(), recyclerView, config.getOriginalRecyclerAdapter(), true);
                    recyclerView.setAdapter(adapter);
                    if (result != null) {
                        result.setAdapter(adapter);
                    }
                } else {
                    if (result != null) {
                        result.setAdapter(getRecyclerAdapterManager().obtainAdapter(config, config.getPageId(), config.getForumId(), (Integer) config.getRecyclerKey(), recyclerView, config.getOriginalRecyclerAdapter(), isNeedRemove));
                    } else {
                        getRecyclerAdapterManager().obtainAdapter(config, config.getPageId(), config.getForumId(), (Integer) config.getRecyclerKey(), recyclerView, config.getOriginalRecyclerAdapter(), isNeedRemove);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报广告校验日志
     *
     * @param model
     * @return
     */
    public boolean validateModel(CRModel model) {
        // Validates only API-source models whose source is not "myad". It passes the title plus
        // content as the title text, the attribute text, and the model's toString as the payload.
        // Returns validateAndLog's ignore flag, or false otherwise.
        boolean result = false;
        try {
            if (CRSource.isApiSource(model) && !model.source.equals("myad")) {
                String title = model.getTitle() + model.getContent();
                String attr = model.getAttr_text();
                String payload = model.toString();
                result = getInstance().validateAndLog(model, title, attr, payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据栏位id提取广告数据
     *
     * @param crModel
     * @param positionId
     * @param ads
     * @param iterator
     * @return
     */
    private boolean collectByPosition(CRModel crModel, int positionId, List<CRModel> ads, Iterator iterator) {
        // Moves the model into the bucket and removes it from the response list through the
        // iterator. The caller must pass the iterator whose last next() returned this model. It
        // must also stop testing that model after a true result, because a second remove throws
        // IllegalStateException; the continue statements in dispatchTaskResult ensure this.
        boolean collected = false;
        if (crModel.position == positionId) {
            ads.add(crModel);
            iterator.remove();
            collected = true;
        }
        return collected;
    }

    /**
     * Runs in the handler for a successful response. Each model is filtered by source, tagged with
     * the request's forum and topic id, and has its load pings queued. It is then routed to the
     * first enabled slot bucket that matches its position, in the order written here. Routed
     * models are removed, so the listener's map then holds only unclaimed models plus the beside,
     * block-sign and welfare models, which are added without removal.
     */
    private TaskModel dispatchTaskResult(final TaskModel taskModel) {
        try {
            final List<CRModel> screenInsertList = new ArrayList<>();
            // A missing or destroyed config drops the whole response by clearing the map, so the
            // listener's onSuccess then receives an empty map.
            if (taskModel == null || taskModel.config == null || taskModel.config.isDestroyed()) {
                if (taskModel != null && taskModel.adMap != null) {
                    taskModel.adMap.clear();
                }
            } else {
                List<CRModel> pregnancyHomeAds = new ArrayList<>();// 怀孕首页
                List<CRModel> pregnancyHomeTopicAds = new ArrayList<>();// 怀孕首页话题列表
                List<CRModel> communityHomeAds = new ArrayList<>();// 社区首页头部
                ArrayList<CRModel> topicBannerAds = new ArrayList<>();
                ArrayList<CRModel> topicMiniBannerAds = new ArrayList<>();
                List<CRModel> communityFeedAds = new ArrayList<>();// 社区首页信息流
                List<CRModel> mainAds = new ArrayList<>();// 首页
                List<CRModel> homeFeeds = new ArrayList<>();
                List<CRModel> hotAds = new ArrayList<>();// 专题列表
                List<CRModel> pregnancyBesideAds = new ArrayList<>();// 怀孕首页边栏
                List<CRModel> blockBesideAds = new ArrayList<>();// 专题边栏
                List<CRModel> topicItemAds = new ArrayList<>();// 话题详情列表
                ArrayList<CRModel> topicHeaderAds = new ArrayList<>();// 话题详情头部
                List<CRModel> topicMiniHotAds = new ArrayList<>();// 话题详情边栏
                List<CRModel> todayTipsBanner = new ArrayList<CRModel>();// 今日提示bannerAds
                List<CRModel> todayTipsItem = new ArrayList<CRModel>();// 今日提示itemAds
                List<CRModel> pregnancyWelfareAds = new ArrayList<>();// 怀孕福利
                List<CRModel> searchWordsAds = new ArrayList<>();
                List<CRModel> searchResultsAds = new ArrayList<>();
                List<CRModel> blockSignAds = new ArrayList<>();

                if (taskModel.adMap != null) {
                    for (Map.Entry<Integer, List<CRModel>> item : taskModel.adMap.entrySet()) {

                        List<CRModel> ads = item.getValue();
                        if (ads == null || ads.size() <= 0) {
                            continue;
                        }
                        Iterator iterator = ads.iterator();
                        while (iterator.hasNext()) {
                            CRModel crModel = (CRModel) iterator.next();
                            // Models with no source, or with a source that is neither an API nor
                            // an SDK source, are removed before any other step.
                            if (StringUtils.isNull(crModel.source) || !(CRSource.isApiSource(crModel) || CRSource.isSdkSource(crModel.source))) {
                                iterator.remove();
                                continue;
                            }
                            if (taskModel != null && taskModel.config != null) {
                                crModel.setForum_id(taskModel.config.getForumId());
                                crModel.setTopic_id(taskModel.config.getTopicId());
                            }

                            // On API level 24 and later, models whose source is empty are removed
                            // as well.
                            if (Build.VERSION.SDK_INT >= 24 && crModel.source.equals("")) {
                                iterator.remove();
                                continue;
                            }

                            //加载第三方监测地址
                            if (CRSource.isApiSource(crModel)) {
                                LogUtils.log("CRController", "");
                                if (crModel.load_ping != null && crModel.load_ping.size() > 0) {
                                    handler.sendMessage(handler.obtainMessage(MSG_LOAD_PING, crModel));
                                }
                            }

                            // 怀孕首页广告栏位
                            if (taskModel.config.isEnablePregnancyHome() && (!taskModel.config.isPregnancyHomeTopic() && collectByPosition(crModel, CR_ID.PREGNANCY_HOME.value(), pregnancyHomeAds, iterator)
                                    || taskModel.config.isEnablePregnancyHomeTopicItem() && collectByPosition(crModel, CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value(), pregnancyHomeTopicAds, iterator))) {
                                continue;
                            }
                            // 边栏栏位
                            if (taskModel.config.isEnableBeside() && !CRSource.isSdkSource(crModel.source)) {
                                if (collectByPosition(crModel, CR_ID.BLOCK_BESIDE.value(), blockBesideAds, iterator)
                                        || collectByPosition(crModel, CR_ID.TOPIC_DETAIL_BESIDE.value(), topicMiniHotAds, iterator)) {
                                    continue;
                                }
                                if (crModel.position == CR_ID.PREGNANCY_HOME_BESIDE.value()) {
                                    pregnancyBesideAds.add(crModel);
                                    continue;
                                }
                            }
                            // 话题详情
                            if (taskModel.config.isEnableTopicDetailHeader() && collectByPosition(crModel, CR_ID.TOPIC_DETAIL_HEADER.value(), topicHeaderAds, iterator)
                                    || taskModel.config.isEnableTopicDetailItem() && collectByPosition(crModel, CR_ID.TOPIC_DETAIL_ITEM.value(), topicItemAds, iterator)) {
                                continue;
                            }
                            // 首页
                            if (taskModel.config.isEnableHome()) {
                                if (crModel.position == CR_ID.HOME.value()) {
                                    crModel.styleType = taskModel.config.getStyleType();
                                    crModel.news_cid = taskModel.config.getNewsCid();
                                    crModel.news_ordinal = taskModel.config.getNewsOrdinal();
                                    homeFeeds.add(crModel);
                                }
                                if (collectByPosition(crModel, CR_ID.HOME.value(), mainAds, iterator)) {
                                    continue;
                                }
                            }
                            // 专题Banner、专题列表、搜索关键字、搜索结果
                            if (taskModel.config.isEnableBlockBanner() && (collectByPosition(crModel, CR_ID.BLOCK_BANNER.value(), topicBannerAds, iterator)
                                    || collectByPosition(crModel, CR_ID.BLOCK_MINI_BANNER.value(), topicMiniBannerAds, iterator))
                                    || taskModel.config.isEnableBlockItem() && collectByPosition(crModel, CR_ID.BLOCK_ITEM.value(), hotAds, iterator)
                                    || taskModel.config.isEnableSearchWords() && !CRSource.isSdkSource(crModel.source)
                                    && collectByPosition(crModel, CR_ID.SEARCH_WORDS.value(), searchWordsAds, iterator)
                                    || taskModel.config.isEnableSearchResults() && !CRSource.isSdkSource(crModel.source)
                                    && collectByPosition(crModel, CR_ID.SEARCH_RESULTS_ITEM.value(), searchResultsAds, iterator)) {
                                continue;
                            }
                            // 分屏Banner
                            if (taskModel.config.isEnableBlockSign() && !CRSource.isSdkSource(crModel.source) && crModel.position == CR_ID.BLOCK_SIGN.value()) {
                                blockSignAds.add(crModel);
                                continue;
                            }
                            // 社区首页、今日提示
                            if (taskModel.config.isEnableCommunityHomeFeed() && collectByPosition(crModel, CR_ID.COMUNITY_HOME_FEED.value(), communityFeedAds, iterator)
                                    || taskModel.config.isEnableTodayTipsBanner() && !CRSource.isSdkSource(crModel.source)
                                    && collectByPosition(crModel, CR_ID.TODAY_TIPS_BANNER.value(), todayTipsBanner, iterator)
                                    || taskModel.config.isEnableTodayTipsItem() && !CRSource.isSdkSource(crModel.source)
                                    && collectByPosition(crModel, CR_ID.TODAY_TIPS_ITEM.value(), todayTipsItem, iterator)
                                    || taskModel.config.isEnableCommunityHome() && collectByPosition(crModel, CR_ID.COMUNITY_HOME.value(), communityHomeAds, iterator)) {
                                continue;
                            }
                            // 怀孕福利
                            if (taskModel.config.isEnablePregnancyWelfare() && !CRSource.isSdkSource(crModel.source) && crModel.position == CR_ID.PREGNANCY_WELFARE_ITEM.value()) {
                                pregnancyWelfareAds.add(crModel);
                                continue;
                            }
                            // 插屏加载，未匹配的广告保留在列表中
                            if (taskModel.config.getPageId() == CR_ID.SCREEN_INSERT.value() && !CRSource.isSdkSource(crModel.source) && ((taskModel.config.isEnableInsertHome() && collectByPosition(crModel, CR_ID.SCREEN_INSERT_HOME.value(), screenInsertList, iterator))
                                    || (taskModel.config.isEnableInsertCommunity() && collectByPosition(crModel, CR_ID.SCREEN_INSERT_COMMUNITY.value(), screenInsertList, iterator)))) {
                                continue;
                            }
                        }
                    }
                }

                // 初始化Adapter
                if (!taskModel.config.isSkipAdapter() && !taskModel.config.isPregnancyHomeTopic()) {
                    fillAdapter(null, taskModel.config, true);
                } else {
                    if (taskModel.config.isPregnancyHomeTopic()) {
                        getRecyclerAdapterManager().updatePosition(taskModel.config, CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value());
                    }
                }

                // Checked again before the managers run; a config destroyed by this point also
                // clears the map and ends processing.
                if (taskModel == null || taskModel.config == null || taskModel.config.isDestroyed()) {
                    if (taskModel != null && taskModel.adMap != null) {
                        taskModel.adMap.clear();
                    }
                    return taskModel;
                }
                // 数据初始化，包括适配器、发送统计等
                if (mainAds.size() > 0) { // 首页
                    List<CRModel> sortedHotAd = mainAds;
                    getLoadSdkManager().loadGroupsWithModels(groupByOrdinal(sortedHotAd), homeFeeds, taskModel.config, getAdapterManager().findModel(taskModel.config, taskModel.config.getListView()));
                } else {
                    if (!taskModel.config.isSkipAdapter()) {
                        getHomeManager().loadHome(null, homeFeeds, taskModel.config, getAdapterManager().findModel(taskModel.config, taskModel.config.getListView()));
                    }
                }

                // Each list slot groups its models by zero-based ordinal and hands them to a
                // LoadSDKManager variant. The cached ListView adapter model is passed along too,
                // and is null when none is cached.
                if (hotAds.size() > 0) { // 专题列表
                    getLoadSdkManager().loadGroups(groupByOrdinal(hotAds), taskModel.config, getAdapterManager().findModel(taskModel.config, taskModel.config.getListView()));
                }
                if (communityFeedAds.size() > 0) { // 社区首页信息流
                    getLoadSdkManager().loadGroupsPrimary(groupByOrdinal(communityFeedAds), taskModel.config, getAdapterManager().findModel(taskModel.config, taskModel.config.getListView()));
                }

                if (topicItemAds.size() > 0) { // 话题详情列表
                    getLoadSdkManager().loadGroupsLimited(groupByOrdinal(topicItemAds), taskModel.config, getAdapterManager().findModel(taskModel.config, taskModel.config.getListView()));
                }
                if (todayTipsItem.size() > 0) { // 今日提示列表
                    getLoadSdkManager().loadGroupsSecondary(groupByOrdinal(todayTipsItem), taskModel.config, getAdapterManager().findModel(taskModel.config, taskModel.config.getListView()));
                }

                // 搜索关键字
                if (searchWordsAds.size() > 0) {
                    List<CRModel> sortedSearchWordAd = sortByOrdinal(searchWordsAds);
                    if (sortedSearchWordAd != null && sortedSearchWordAd.size() > 0 && taskModel.config.getOriginalAdapter() != null) {
                        // Search words are placed after the original list: each ordinal is shifted
                        // by the original adapter's item count, so ordinal 2 with 10 items becomes
                        // 12. The list is sorted in place, and a null from sortByOrdinal skips the
                        // slot.
                        int current_position = taskModel.config.getOriginalAdapter().getCount();
                        for (CRModel ad : sortedSearchWordAd) {
                            ad.ordinal = ad.ordinal + current_position;
                        }
                        getLoadSdkManager().loadGroupsTertiary(groupByOrdinal(sortedSearchWordAd), taskModel.config, getAdapterManager().findModel(taskModel.config, taskModel.config.getListView()));
                    }
                }

                // 搜索结果
                if (searchResultsAds.size() > 0) {
                    List<CRModel> sortedSearchResultAd = sortByOrdinal(searchResultsAds);
                    if (sortedSearchResultAd != null && sortedSearchResultAd.size() > 0 && taskModel.config.getOriginalAdapter() != null) {
                        // Search results are loaded only when an original adapter exists and
                        // already has items.
                        if (taskModel.config.getOriginalAdapter().getCount() > 0) {
                            getLoadSdkManager().loadGroupsWithCount(groupByOrdinal(sortedSearchResultAd), taskModel.config, getAdapterManager().findModel(taskModel.config, taskModel.config.getListView()));
                        }
                    }
                }

                // 怀孕首页,走新的逻辑
                if (pregnancyHomeAds.size() > 0) {//怀孕首页广告栏位
                    List<CRModel> sortedHotAd = sortByOrdinal(pregnancyHomeAds);
                    // 从1开始连续的ordinal依次后移一位
                    if (sortedHotAd != null) {
                        // Moves a run of ordinals starting at 1 one step later, stopping at the
                        // first gap. Sorted ordinals 1, 2, 4 become 2, 3, 4, and 1, 1, 3 become 2,
                        // 2, 3. A first ordinal above 1 leaves every ordinal unchanged.
                        if (taskModel.config.isAdjustOrdinal()) {
                            int count = 1;
                            for (CRModel ad : sortedHotAd) {
                                if (ad.ordinal > count) {
                                    break;
                                } else {
                                    int ordinalNo = ad.ordinal;
                                    ad.ordinal = count = 1 + ad.ordinal;
                                }
                            }
                        }
                    }
                    getLoadRecycleSdkManager().loadRecycle(groupByOrdinal(sortedHotAd), taskModel.config, getRecyclerAdapterManager().findModel(taskModel.config.getPageId(), (Integer) taskModel.config.getRecyclerKey(), taskModel.config.getRecyclerView()));
                }

                if (pregnancyHomeTopicAds.size() > 0) {
                    getLoadRecycleSdkManager().loadRecycle(groupByOrdinal(pregnancyHomeTopicAds), taskModel.config, getRecyclerAdapterManager().findModel(taskModel.config.getPageId(), (Integer) taskModel.config.getRecyclerKey(), taskModel.config.getRecyclerView()));
                }

                // 社区首页，走新的逻辑
                if (communityHomeAds.size() > 0) {
                    // Community home banners load through the cached banner manager and gallery
                    // adapter manager. An enabled slot with no banners in this response clears the
                    // banners shown before.
                    getCommunityBannerManager().loadBanners(communityHomeAds, taskModel.config, getGalleryAdapterManager());
                }else if(taskModel.config.isEnableCommunityHome()){
                    getCommunityBannerManager().clearBanner(taskModel.config);
                }

                // At most one beside view is shown per response. The first pregnancy beside model
                // wins, else the first block beside model, else the first topic beside model. With
                // none of them, beside views are cleared.
                if (taskModel.config.isEnableBeside() && !taskModel.config.isSkipAdapter()) {
                    if (pregnancyBesideAds.size() > 0) { // 怀孕首页边栏
                        for (CRModel statisticsAd : pregnancyBesideAds) {
                            if (taskModel.config.isEnableBeside()) {
                                getBesideManager().showBesideWall(statisticsAd, taskModel.config);
                                break;
                            }
                        }
                    } else if (blockBesideAds.size() > 0) { // 专题边栏
                        for (CRModel statisticsAd : blockBesideAds) {
                            if (taskModel.config.isEnableBeside()) {
                                getBesideManager().showBesideView(statisticsAd, taskModel.config);
                                break;
                            }
                        }
                    } else if (topicMiniHotAds.size() > 0) { // 话题详情边栏
                        for (CRModel statisticsAd : topicMiniHotAds) {
                            if (taskModel.config.isEnableBeside()) {
                                getBesideManager().showBesideView(statisticsAd, taskModel.config);
                                break;
                            }
                        }
                    } else {
                        getBesideManager().clearBesideViews(null, taskModel.config);
                    }
                }

                // Topic banners are passed to the banner manager whenever the slot is enabled and
                // adapters are not skipped, even when both lists are empty.
                if (taskModel.config.isEnableBlockBanner() && !taskModel.config.isSkipAdapter()) {
                    getTopicBannerManager().loadBanners(taskModel.config, topicBannerAds, topicMiniBannerAds);
                }
                // Only the first today-tips banner is shown. An enabled slot without one hides the
                // banner instead.
                if (todayTipsBanner.size() > 0) { // 首页今日提示Banner
                    getTodayTipsManager().loadBanner(todayTipsBanner.get(0), taskModel.config);
                }else if (taskModel.config.isEnableTodayTipsBanner()) { // 首页今日提示Banner
                    getTodayTipsManager().hideBanner(taskModel.config);
                }
                // The topic detail header manager is called whenever the slot is enabled, even
                // with an empty list.
                if (taskModel.config.isEnableTopicDetailHeader()) { // 专题圈子详情上部广告位
                    getTopicDetailManager().loadHeaderCR(topicHeaderAds, taskModel.config);
                }
                {//怀孕福利
                    // Only the first welfare model is shown. An enabled slot without models
                    // reports null to the config's welfare listener, if one is set.
                    if (pregnancyWelfareAds.size() > 0) {
                        getPregnancyWelfareManager().showWelfare(pregnancyWelfareAds.get(0), taskModel.config);
                    } else if (taskModel.config.isEnablePregnancyWelfare() && taskModel.config.getWelfareListener() != null) {
                        taskModel.config.getWelfareListener().onResult(null);
                    }
                }
                if (taskModel.config.isEnableBlockSign()) {
                }
                //插屏广告首页和社区全部展示
                if(screenInsertList.size() > 0 && insertCRManager != null){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isClickHome = false;
                            boolean isClickCommunity = false;
                            for(CRModel model : screenInsertList){
                                if(taskModel.config.isEnableInsertHome() && model.position == CR_ID.SCREEN_INSERT_HOME.value() && getCacheManager().canShowHomeInsert() && !isClickHome){    //首页
                                    getInsertManager().showInsertAd(taskModel.config,model);
                                    isClickHome = true;
                                }else if(taskModel.config.isEnableInsertCommunity() && model.position == CR_ID.SCREEN_INSERT_COMMUNITY.value() && getCacheManager().canShowCommunityInsert() && !isClickCommunity){     //社区
                                    getInsertManager().showInsertAd(taskModel.config,model);
                                    isClickCommunity = true;
                                }
                            }
                        }
                    },500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return taskModel;
    }

    /**
     * 按照 ordinal 排序
     *
     * @param list
     * @return
     */
    public List<CRModel> sortByOrdinal(List<CRModel> list) {
        // Sorts the given list in place by ascending ordinal and returns the same list. It returns
        // null if sorting throws; a null list throws inside and also yields null.
        try {
            Collections.sort(list, new Comparator() {
                public int compare(Object o1, Object o2) {
                    // 按照 ordinal 进行排序
                    Integer ordinal1 =   ((CRModel) o1).ordinal;
                    Integer ordinal2 = ((CRModel)o2).ordinal;
                    return ordinal1.compareTo(ordinal2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * 按照ordinal分组
     *
     * @param source
     * @return
     */
    private TreeMap<Integer, List<LoadCRModel>> groupByOrdinal(List<CRModel> source) {
        // Builds a map, sorted by key, from zero-based ordinal to load models; ordinals of 0 or
        // below are dropped. Example: ordinals 1, 3, 3 give keys 0 and 2, with two entries under
        // key 2 in input order. SDK-source models are wrapped without a data model; others get a
        // CRDataModel carrying their zero-based slot.
        TreeMap<Integer, List<LoadCRModel>> result = new TreeMap<Integer, List<LoadCRModel>>();
        for (CRModel crModel : source) {
            if (crModel.ordinal <= 0) {
                continue;
            }
            int ordinalKey = crModel.ordinal - 1;
            List<LoadCRModel> list = result.get(ordinalKey);
            if (list == null) {
                list = new ArrayList<LoadCRModel>();
                result.put(ordinalKey, list);
            }
            if (CRSource.isSdkSource(crModel.source)) {
                list.add(new LoadCRModel(false, crModel));
            } else {
                list.add(new LoadCRModel(crModel, new CRDataModel(crModel, ordinalKey)));
            }
        }
        return result;
    }

    /**
     * 将Block的数据位置转换到ListView上的位置（算上占位类element）
     *
     * @param listPosition
     * @return
     */
    public int convertToListViewPosition(CRRequestConfig config, int listPosition) {
        // Adds the number of ad slots whose key is at or below the given position. Example: ad
        // keys 0, 3 and 7 with position 5 count two slots and give 7. The count is taken against
        // the unshifted position. A missing adapter model throws inside, so the input comes back
        // unchanged.
        int count = 0;
        try {
            TreeMap<Integer, CRDataModel> tree = getAdapterManager().findModel(config, config.getListView()).getAdData();
            if (tree != null) {
                for (Map.Entry<Integer, CRDataModel> entry : tree.entrySet()) {
                    if (entry.getKey() <= listPosition) {
                        count++;
                    }
                }
                LogUtils.log(TAG, "-->convertToListViewPosition count:" + count + "-->position:" + listPosition);
                listPosition = listPosition + count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listPosition;
    }

    /**
     * 将ListView的数据位置转换到Block上的位置(算上占位类元素)
     *
     * @param listPosition
     * @return
     */
    public int convertToDataPosition(CRRequestConfig config, int listPosition) {
        // Works in the opposite direction: it subtracts the slots at or below the position, so
        // keys 0, 3, 7 and position 5 give 3. The same rule for a missing adapter model applies.
        int count = 0;
        try {
            TreeMap<Integer, CRDataModel> tree = getAdapterManager().findModel(config, config.getListView()).getAdData();
            if (tree != null) {
                for (Map.Entry<Integer, CRDataModel> entry : tree.entrySet()) {
                    if (entry.getKey() <= listPosition) {
                        count++;
                    }
                }
                LogUtils.log(TAG, "-->convertToDataPosition count:" + count + "-->position:" + listPosition);
                listPosition = listPosition - count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listPosition;
    }

    /**
     * 刷新适配器数据，通知listview重新绘制view
     *
     * @param config
     */
    public void refreshAdapter(CRRequestConfig config) {
        // Redraws the cached ListView adapter for the config. Nothing happens when no model is
        // cached.
        try {
            AdapterModel result = getAdapterManager().findModel(config, config.getListView());
            if (result != null) {
                result.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 淘宝onActivityResult返回值处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @param activity
     * @return
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Forwards the activity result to the SDK instance from MMUSDKFactory and returns its
        // answer. It does not check whether initTaobao has run.
        return MMUSDKFactory.a().a(requestCode, resultCode, data, activity);
    }

    public MMUSDK getMmuSdk() {
        return mmuSdk;
    }

    /**
     * Initialises the MMUSDK on first use with the config's Activity, then returns a new
     * TaobaoManager each call.
     */
    public TaobaoManager getTaobaoManager(CRRequestConfig config) {
        initTaobao(config);
        return new TaobaoManager(context, globalConfig);
    }

    /**
     * This and the similar getters below build a new manager on every call from the current
     * context and global config, so no state carries over between calls. The community banner,
     * open-screen and insert managers are cached instead.
     */
    public LoadSDKManager getLoadSdkManager() {
        return new LoadSDKManager(context, globalConfig);
    }

    public LoadRecycleSDKManager getLoadRecycleSdkManager() {
        return new LoadRecycleSDKManager(context, globalConfig);
    }

    public BesideCRManager getBesideManager() {
        return new BesideCRManager(context, globalConfig);
    }

    public HomeCRManager getHomeManager() {
        return new HomeCRManager(context, globalConfig);
    }

    public TopicDetailCRManager getTopicDetailManager() {
        return new TopicDetailCRManager(context, globalConfig);
    }

    public TopicCRManager getTopicManager() {
        return new TopicCRManager(context, globalConfig);
    }

    public TopicBannerCRManager getTopicBannerManager() {
        return new TopicBannerCRManager(context, globalConfig);
    }

    public SearchWordsCRManager getSearchWordsManager() {
        return new SearchWordsCRManager(context, globalConfig);
    }

    public SearchResultsCRManager getSearchResultsManager() {
        return new SearchResultsCRManager(context, globalConfig);
    }

    public PregnancyWelfareCRManager getPregnancyWelfareManager() {
        return new PregnancyWelfareCRManager(context, globalConfig);
    }

    public BlockSignCRManager getBlockSignManager(Activity context) {
        return new BlockSignCRManager(context, globalConfig);
    }

    public CommunityHomeCRManager getCommunityHomeManager() {
        return new CommunityHomeCRManager(context, globalConfig);
    }

    /**
     * Cached so refreshGallery works on the models loaded by the last community home response.
     */
    private CommunityBannerCRManager communityBannerManager;

    public CommunityBannerCRManager getCommunityBannerManager() {
        if (communityBannerManager == null) {
            communityBannerManager = new CommunityBannerCRManager(context, globalConfig);
        }
        return communityBannerManager;
    }

    public TodayTipsCRManager getTodayTipsManager() {
        return new TodayTipsCRManager(context, globalConfig);
    }

    public PregnancyHomeCRManager getPregnancyHomeManager() {
        return new PregnancyHomeCRManager(context, globalConfig);
    }

    // 私有handler
    private Handler handler = new Handler() {
        // The handler is created with the controller and bound to that thread's looper, so every
        // case below runs there; background tasks reach the controller only through it. Any
        // exception thrown in a case is printed without stopping later messages.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // Success routes the buckets first, then gives the listener the map, which by
                    // then holds only what the routing left in it.
                    case MSG_REQUEST_SUCCESS: {
                        TaskModel taskModel = (TaskModel) msg.obj;
                        dispatchTaskResult(taskModel);
                        if (taskModel.listener != null) {
                            taskModel.listener.onSuccess(taskModel.adMap);
                        }
                        break;
                    }
                    // Failure passes an empty reason to the listener. The empty map in the task
                    // model is not delivered.
                    case MSG_REQUEST_FAILED: {
                        TaskModel taskModel = (TaskModel) msg.obj;
                        if (taskModel.listener != null) {
                            taskModel.listener.onFail("");
                        }
                        break;
                    }
                    // Each show ping URL is requested in its own background task. A failed ping is
                    // reported through reportPingFailed, and exceptions are dropped.
                    case MSG_SHOW_PING: {
                        final CRModel model = (CRModel) msg.obj;
                        if (model.show_ping != null) {
                            for (int i = 0; i < model.show_ping.size(); i++) {
                                final String url = model.show_ping.get(i);
                                TaskManager.getInstance().submit("api_ad_show", new HttpRunnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            HttpHelper httpHelper = new HttpHelper();
                                            HttpResult httpResult = getThirdManager().ping(httpHelper, url, 0, null);
                                            if (!httpResult.isSuccess()) {
                                                reportPingFailed(model, url);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    }
                    // Same fan-out as for show pings, applied to the model's click ping URLs.
                    case MSG_CLICK_PING: {
                        final CRModel model = (CRModel) msg.obj;
                        if (model.click_ping != null) {
                            for (int i = 0; i < model.click_ping.size(); i++) {
                                final String url = model.click_ping.get(i);
                                TaskManager.getInstance().submit("api_ad_click", new HttpRunnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            HttpHelper httpHelper = new HttpHelper();
                                            HttpResult httpResult = getThirdManager().ping(httpHelper, url, 0, null);
                                            if (!httpResult.isSuccess()) {
                                                reportPingFailed(model, url);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    }
                    // Load pings are requested without failure reporting; their exceptions are
                    // only printed.
                    case MSG_LOAD_PING: {
                        final CRModel loadModel = (CRModel) msg.obj;
                        if (loadModel.load_ping != null) {
                            for (int i = 0; i < loadModel.load_ping.size(); i++) {
                                final String url = loadModel.load_ping.get(i);
                                TaskManager.getInstance().submit("api_ad_load", new HttpRunnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            HttpHelper httpHelper = new HttpHelper();
                                            getThirdManager().ping(httpHelper, url, 0, null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    }
                    // A non-null item means the upload succeeded, so it is removed from the queue
                    // before advancing. A null object skips the removal.
                    case MSG_CACHE_STATIC_SENT:// 静态虚拟广告库存已经上报成功，清除已经上报的库存，继续下一个
                        CRPositionModel clientPosition = (CRPositionModel) msg.obj;
                        if (clientPosition != null) {
                            getCacheManager().removePosition(clientPosition);
                        }
                        refreshCacheAndNext();
                        break;
                    // Stores the server position list. Until it arrives, the position queue and
                    // the ordinal checks skip their work.
                    case MSG_POSITION_LIST: { // 获取所有静态虚拟广告库存上报列表成功
                        List<CRPositionModel> list = (List<CRPositionModel>) msg.obj;
                        getCacheManager().setPositionList(list);
                        break;
                    }
                    // Replaces the page's cached ads and marks with the fresh response list, keyed
                    // by the page id carried in arg1.
                    case MSG_SYNC_LIST: { // 同步List到Model
                        List<CRModel> adsToProcess = (List<CRModel>) msg.obj;
                        int adId = msg.arg1;
                        getCacheManager().clearAds(adId);
                        LogUtils.log(TAG,""+adId);
                        getCacheManager().saveAds(adId, adsToProcess);
                        LogUtils.log(TAG,""+ adId);
                        getCacheManager().clearMarks(adId);
                        getCacheManager().saveMarks(adId, adsToProcess);
                        LogUtils.log(TAG, "ad sync list size:" + adsToProcess.size());
                        break;
                    }
                    // A skipped position advances the queue with no explicit removal;
                    // refreshCacheAndNext then clears sent positions and takes the next one.
                    case MSG_SKIP_POSITION://跳过 静态虚拟库存上报，查找下一个缓存队列栏位
                        refreshCacheAndNext();
                        break;
                    case MSG_NEXT_POSITION_RULE: {
                        CRRule rule = (CRRule) msg.obj;
                        getCacheManager().setCheckRule(rule);
                        break;
                    }
                    // Starts a chain by taking the next queued position, or clears positionLoading
                    // when the queue is already empty.
                    case MSG_NEXT_POSITION:{
                        CRPositionModel item = getCacheManager().nextPosition();
                        if (item != null) {
                            dispatchCachedPosition(item);
                        } else {
                            positionLoading = false;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    public CRGlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    /**
     * Replaces the config used by managers built afterwards. Cached managers keep the config they
     * were built with.
     */
    public void setGlobalConfig(CRGlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    /**
     * Lazily cached from the context and config current at the first call, like the insert manager
     * below.
     */
    public OpenScreenManager getOpenScreenManager(){
        if(openScreenManager == null){
            openScreenManager = new OpenScreenManager(context, globalConfig);
        }
        return openScreenManager;
    }

    /**
     * dispatchTaskResult shows inserts only after this getter has created the manager.
     */
    public InsertCRManager getInsertManager(){
        if(insertCRManager == null){
            insertCRManager = new InsertCRManager(context, globalConfig);
        }
        return insertCRManager;
    }


    private OpenScreenManager openScreenManager;
    private InsertCRManager insertCRManager;

    /**
     * Runs the report on the caller's thread with a fresh HttpHelper, unlike most reports here,
     * which go through TaskManager.
     */
    public void reportPingUrl(final String url) {
        getCrManager().reportPingUrl(new HttpHelper(), url);
    }

    /**
     * Also runs on the caller's thread with a fresh HttpHelper.
     */
    public void reportLocalPing(final String url) {
        getCrManager().reportLocalPing(new HttpHelper(), url);
    }

    /**
     * Reports a failed ping for the model and URL in a background task; any exception is dropped.
     */
    public void reportPingFailed(final CRModel model, final String url) {
        TaskManager.getInstance().submit("api_ping_failed_report", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    HttpHelper httpHelper = new HttpHelper();
                    getThirdManager().reportPingFailed(httpHelper, model, url);
                } catch (Exception e) {

                }
            }
        });
    }
}

/*
 * Drives the full-screen ad shown at cold start and the one shown when the app comes back to the
 * foreground. requestOpenScreenAd arms a 2500 ms timer and asks CRController for WELCOME ads. It
 * hands the first supported ad to showAd, which starts CRActivity once the ad's first image loads.
 * The adResolved and timedOut fields decide between the timer and the callbacks of that request,
 * so a result that arrives after the timeout does nothing. requestAwakenAd fetches an ad ahead of
 * time and persists it to the "ad_cache" file. tryShowCachedAd later shows it when
 * shouldShowAwakenAd's interval, daily-limit and expiry checks pass; timestamps and the daily
 * count live in Pref keys, while lastBackgroundTime is in memory only.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.crsdk.CRActivity;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.PainterCallBack;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.FastPersistenceDAO;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OpenScreenManager extends BaseManager {
    private static final String LOG_TAG = "OpenScreenManager";
    private long timeoutMillis = 2000;//默认2000毫秒
    /**
     * Cleared at the start of each requestOpenScreenAd and set by whichever path finishes that
     * request first: image loaded, empty result, failure or exception. The timer only fires
     * onLoadADEmpty while it is still false, and setAdResolved lets outside code set it too.
     */
    private boolean adResolved = false;//广告是否可以展示了（成功广告展示：广告图片加载完成，失败广告展示：调onLoadADEmpty）
    /**
     * Set only by the timer runnable in requestOpenScreenAd. Once true, the load callbacks of that
     * request return without notifying anyone, except showAd's image success when hasTime is true.
     */
    private boolean timedOut = false;// 是否超时了
    /**
     * Held in memory only and stamped by requestAwakenAd. While it is still 0, the background
     * interval in shouldShowAwakenAd equals the current epoch milliseconds and so passes any
     * login_out_time check.
     */
    private long lastBackgroundTime;
    /**
     * Read and written only by reportAppStart, which drops a repeat report within 1000 ms.
     */
    private long lastAppStartTime;//避免重复上报
    private static Mode mode = Mode.WELCOME;

    public OpenScreenManager(Context context, CRGlobalConfig crGlobalConfig) {
        super(context, crGlobalConfig);
    }

    /**
     * The codes are 0 and 1. value() is passed as the ad type, and value() + 1 (1 for WELCOME, 2
     * for AWAKEN) as the iswake argument of reportAdPosition.
     */
    public enum Mode {
        WELCOME(0),// 冷启动广告
        AWAKEN(1);// 被唤醒广告

        private int code;

        public int value() {
            return this.code;
        }

        Mode(int code) {
            this.code = code;
        }
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Lets other code mark the current request as finished, which stops the pending timer from
     * calling onLoadADEmpty.
     */
    public void setAdResolved(boolean adResolved) {
        this.adResolved = adResolved;
    }

    /**
     * 请求开屏广告
     */
    public void requestOpenScreenAd(final CRRequestConfig config) {
        // The steps run in this order: reset the flags, arm the timeout, post the start
        // statistics, schedule the position report, fill in config, then load; an exception in any
        // step goes to the outer catch. A null config gets past the timer setup but throws at
        // getStartMode, and the catch's null check then skips the listener.
        try {
            //每次请求前都要重置状态
            adResolved = false;
            timedOut = false;
            // 设置超时时间
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!adResolved) {
                        // timedOut is set before the listener call so that any load callback
                        // arriving afterwards sees it and stays silent.
                        timedOut = true;
                        if (!adResolved) {
                            // 超时，直接走首页
                            if (config != null) {
                                if (config.isShowOpenScreen()) {
                                    if (config.getOpenScreenListener() != null) {
                                        LogUtils.debug(LOG_TAG, "广告2500没返回,超时");
                                        config.getOpenScreenListener().onLoadADEmpty();
                                    }
                                }
                            }
                        }
                    }
                }

            }, 2500L);
            // Start mode 0 (WELCOME) posts APP_START_FIRST; any other value posts
            // APP_START_SECOND.
            if (config.getStartMode() == Mode.WELCOME.value()) {
                CRController.getInstance().postStatics(null, ACTION.APP_START_FIRST);
            } else {
                CRController.getInstance().postStatics(null, ACTION.APP_START_SECOND);
            }
            //*********上报包含自己的广告位 方式1*********
            reportAdPosition(Mode.WELCOME.value() + 1);
            //*********上报包含自己的广告位 方式1*********
            config.setAdType(Mode.WELCOME.value());

            config.setUserIdentify(BeanManager.getInstance().getUserIdentify(context.getApplicationContext()));// 请求凭证（用户id）

            config.setPageId(CR_ID.WELCOME);
            CRController.getInstance().loadAds(config, new OnCrListener() {
                @Override
                public void onSuccess(HashMap<Integer, List<CRModel>> cache) {
                    try {
                        // The timer has already called onLoadADEmpty, so this result is dropped.
                        if (timedOut) {
                            return;
                        }
                        // Looks up the list keyed by the WELCOME position value and keeps only the
                        // first entry with a non-empty source that CRSource.isSupported accepts.
                        // Later entries are ignored.
                        List<CRModel> maps = cache.get(CR_ID.WELCOME.value());
                        CRModel localADModel = null;
                        if (maps != null && maps.size() > 0) {
                            for (CRModel crModel : maps) {
                                if (!StringUtils.isEmpty(crModel.source) && CRSource.isSupported(crModel)) {
                                    localADModel = new CRModel(crModel);
                                    break;
                                }
                            }
                        }
                        if (localADModel != null) {
                            // The stored time is the start point from which isAdExpired measures
                            // expires.
                            saveAdRequestTime(context);
                            // 广告请求成功了，保存时间
                            LogUtils.debug(LOG_TAG, "保存时间saveADRequestTime:" + System.currentTimeMillis());
                            if (!timedOut) {
                                // hasTime and fromCache are false, so showAd starts CRActivity
                                // only if the image loads before the timeout.
                                showAd(context, false, false, localADModel, config);
                            }
                        } else {
                            if (!timedOut) {
                                // Marked resolved before notifying, so the pending timer does not
                                // report a second time.
                                adResolved = true;
                                if (config != null) {
                                    if (config.isShowOpenScreen()) {
                                        if (config.getOpenScreenListener() != null) {
                                            config.getOpenScreenListener().onLoadADEmpty();
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A failure while picking or showing the ad is handled like an empty
                        // result.
                        e.printStackTrace();
                        if (!timedOut) {
                            adResolved = true;
                            if (config != null) {
                                if (config.isShowOpenScreen()) {
                                    if (config.getOpenScreenListener() != null) {
                                        config.getOpenScreenListener().onLoadADEmpty();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    // A failed load before the timeout ends the request the same way as an empty
                    // result.
                    if (!timedOut) {
                        adResolved = true;
                        if (config != null) {
                            if (config.isShowOpenScreen()) {
                                if (config.getOpenScreenListener() != null) {
                                    config.getOpenScreenListener().onLoadADEmpty();
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (!timedOut) {
                adResolved = true;
                if (config != null) {
                    if (config.isShowOpenScreen()) {
                        if (config.getOpenScreenListener() != null) {
                            config.getOpenScreenListener().onLoadADEmpty();
                        }
                    }
                }
            }
        }
    }

    /**
     * 优先展示缓存里的广告
     */
    public boolean tryShowCachedAd(CRRequestConfig config) {
        // Returns true whenever shouldShowAwakenAd passes and a cached model is read, even when
        // the source check skips showAd. A failed check or any exception gives false.
        try {
            AnalysisClickAgent.onEvent(BeanManager.getInstance().getContext(), "appbg_send");

            //*********上报包含自己的广告位 方式2*********
            reportAppStart();
            //*********上报包含自己的广告位 方式2*********
            if (shouldShowAwakenAd()) {
                CRModel model = getCachedAd();
                if (model != null) {
                    LogUtils.debug(LOG_TAG, "广告不为空,展示");
                    if (!model.source.equals("")) {
                        // hasTime is true, so the activity starts on image success even if an
                        // earlier cold-start request left timedOut set.
                        showAd(context, true, true, model, config);
                    }
                    return true;
                } else {
                    LogUtils.debug(LOG_TAG, "广告位空,不展示");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求被唤醒广告
     */
    public void requestAwakenAd() {
        // The background time is stamped before the network check, so it is updated even offline.
        // With no network, or with the daily limit reached, the method returns and the previously
        // cached ad stays in the file.
        try {
            CRController.getInstance().getInsertManager().setSkipInsertAd(true);
            lastBackgroundTime = System.currentTimeMillis();
            if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                if (isAwakenAdLimitReached(context)) {
                    LogUtils.debug(LOG_TAG, "超出次数限制,不请求广告了");
                    return;
                }
                CRRequestConfig config = new CRRequestConfig();
                config.init();
                config.setAdType(Mode.AWAKEN.value());//广告类型（启动广告(欢迎页)、被唤醒广告）
                config.setPageId(CR_ID.WELCOME);

                config.setUserIdentify(BeanManager.getInstance().getUserIdentify(context.getApplicationContext()));// 请求凭证（用户id）
                // Every failure path below calls saveCachedAd(null), including the case where no
                // supported model is found.
                CRController.getInstance().loadAds(config, new OnCrListener() {
                    @Override
                    public void onSuccess(HashMap<Integer, List<CRModel>> cache) {
                        try {
                            List<CRModel> maps = cache.get(CR_ID.WELCOME.value());
                            CRModel localADModel = null;
                            if (maps != null && maps.size() > 0) {
                                for (CRModel crModel : maps) {
                                    if (!StringUtils.isEmpty(crModel.source) && CRSource.isSupported(crModel)) {
                                        localADModel = new CRModel(crModel);
                                        break;
                                    }
                                }
                            }
                            if (localADModel != null) {
                                if (localADModel.source.equals("")) {
                                    //缓存有效期最多1800秒
                                    localADModel.expires = Math.min(localADModel.expires, 1800);
                                }
                                // Stamping the request time together with the save restarts the
                                // expiry clock for each newly cached ad.
                                saveAdRequestTime(context);
                                saveCachedAd(localADModel);
                                // 为了提高响应速度，提前加载图片
                                if (!CRSource.isSdkSource(localADModel.source)) {
                                    preloadImage(localADModel.images.get(0));
                                }
                            } else {
                                saveCachedAd(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            saveCachedAd(null);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        saveCachedAd(null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveCachedAd(null);
        }
    }

    /**
     * 展示广告
     *
     * @param fromCache true表明是请求缓存展示的广告
     */
    public void showAd(final Context context, final boolean hasTime, final boolean fromCache,
                       final CRModel model, final CRRequestConfig config) {
        // Only the first image URL is used. A null model or an empty images list throws here and
        // is swallowed without notifying the listener or setting adResolved, which leaves the
        // timer to report.
        try {
            String imageUrl = model.images.get(0);
            //先加载图片,加载完成后通知跳转
            FrescoPainter.getInstance().loadBitmap(imageUrl, new PainterCallBack() {

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // With hasTime true, the timeout is ignored on success; the failure branch
                    // below checks only timedOut.
                    if (hasTime || !timedOut) {
                        adResolved = true;
                        CRActivity.start(context, fromCache, model, config);
                    }
                }

                @Override
                public void onFailure(String url, Throwable e) {
                    if (!timedOut) {
                        adResolved = true;
                        if (config != null) {
                            if (config.isShowOpenScreen()) {
                                if (config.getOpenScreenListener() != null) {
                                    config.getOpenScreenListener().onLoadADEmpty();
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void reportAppStart() {
        // lastAppStartTime starts at 0, so the first call always posts. Calls at 0 ms and 600 ms
        // post once, and a third call at 1200 ms posts again.
        if (System.currentTimeMillis() - lastAppStartTime < 1000L) {
            return;//避免重复上报
        }
        lastAppStartTime = System.currentTimeMillis();
        CRController.getInstance().postStatics(null, ACTION.APP_START_SECOND);
    }

    /**
     * Both callbacks are empty: the bitmap is requested from FrescoPainter and the result is
     * discarded, and failures are ignored as well.
     */
    public void preloadImage(String imageUrl) {
        try {
            FrescoPainter.getInstance().loadBitmap(imageUrl, new PainterCallBack() {

                @Override
                public void onSuccess(String url, Bitmap bitmap) {

                }

                @Override
                public void onFailure(String url, Throwable e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /************************************** 广告缓存 ********************************************/
    // 广告缓存的存储名
    private static final String AD_CACHE_FILE = "ad_cache";

    // 保存广告缓存
    private void saveCachedAd(CRModel model) {
        // requestAwakenAd calls this with null on each of its failure paths. Exceptions from the
        // write are swallowed.
        try {
            FastPersistenceDAO.save(this.context, model, AD_CACHE_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 从文件中获取缓存广告
    public CRModel getCachedAd() {
        // Returns null when the load throws, which shouldShowAwakenAd treats as no cached ad.
        CRModel model = null;
        try {
            model = FastPersistenceDAO.load(context, AD_CACHE_FILE, CRModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 检查唤醒后是否应该展示开屏广告
     */
    public boolean shouldShowAwakenAd() {
        // Runs two independent checks. The first reports the AWAKEN position when the time since
        // the last statistics report and the time since lastBackgroundTime both reach their
        // thresholds. The second decides the return value from the last full-screen show time and
        // the same background threshold, then checks the cached ad, daily limit, expiry and iswake
        // flag in that order.
        CRConfigModel configModel = CRController.getInstance().getCacheManager().getConfig();
        // The config intervals are in seconds and are multiplied by 1000 before being compared
        // with millisecond differences.
        long getRestart_ad_interval = configModel.getRestart_ad_interval();//秒
        long nowTime = System.currentTimeMillis();
        long lastStaticTime = getStaticsTime(context);
        long interval = nowTime - lastStaticTime;//隔多久后再去请求虚拟库存
        long interval2 = nowTime - lastBackgroundTime;//距离进入后台的时间
        // Example with restart_ad_interval 300 and login_out_time 30: a last report 400 s ago and
        // a background entry 40 s ago pass (400000 ≥ 300000, 40000 ≥ 30000). A background entry
        // only 20 s ago fails.
        if (interval >= getRestart_ad_interval * 1000L
                && (interval2 >= configModel.getLogin_out_time() * 1000)) {
            LogUtils.debug(LOG_TAG, "大于跳出时间,可以上报虚拟库存" + " getLogin_out_time:"
                    + configModel.getLogin_out_time()
                    + "-->duration:" + getRestart_ad_interval
                    + "--interval1:" + interval
                    + "--interval2:" + interval2
                    + "-->lastStaticTime:" + lastStaticTime
            );
            // reportAdPosition calls saveStaticsTime when it runs 500 ms later, so this branch
            // restarts its own interval.
            reportAdPosition(Mode.AWAKEN.value() + 1);
        } else {
            LogUtils.debug(LOG_TAG, "小于跳出时间,所以不请求虚拟库存:" + getRestart_ad_interval);
        }
        // With no stored show time, the default 0 makes interval3 the current epoch milliseconds,
        // which passes.
        long lastOpenScreenShowTime = getFullscreenShowTime(context);
        long interval3 = nowTime - lastOpenScreenShowTime;//隔多久后再次展示开屏
        if ((interval3 >= getRestart_ad_interval * 1000L)
                && (interval2 >= configModel.getLogin_out_time() * 1000)) {
            CRModel model = getCachedAd();
            if (model == null) {
                LogUtils.debug(LOG_TAG, "没有请求到广告,所以不展示");
                return false;
            }
            if (isAwakenAdLimitReached(context)) {
                LogUtils.debug(LOG_TAG, "广告展示次数超过了");
                return false;
            }
            if (isAdExpired(model)) {
                LogUtils.debug(LOG_TAG, "自售广告过期了");
                return false;
            }
            // An iswake of 0 on the cached model blocks the show even when every other check
            // passed.
            if (model.getIswake() == 0) {
                LogUtils.debug(LOG_TAG, "服务端控制不需要展示开屏");
                return false;
            } else {
                LogUtils.debug(LOG_TAG, "大于跳出时间,可以展示" + " getLogin_out_time:"
                        + configModel.getLogin_out_time()
                        + "-->getRestart_ad_interval:" + getRestart_ad_interval
                        + "-->interval3:" + interval3
                        + "-->interval2:" + interval2
                        + "-->lastOpenScreenShowTime:" + lastOpenScreenShowTime
                );
                return true;
            }
        } else {
            LogUtils.debug(LOG_TAG, "小于跳出时间,所以不展示"
                            + " getLogin_out_time:" + configModel.getLogin_out_time()
                            + "-->getRestart_ad_interval:" + getRestart_ad_interval
                            + "-->interval3:" + interval3
                            + "-->interval2:" + interval2
                            + "-->lastOpenScreenShowTime:" + lastOpenScreenShowTime
            );
        }
        return false;
    }

    // 广告是否过期
    private boolean isAdExpired(CRModel model) {
        // expires is in seconds. Example: expires 1800 with a request 1000 s ago gives 1000000 <
        // 1800000, so the ad is not expired. If no request time was stored, getAdRequestTime
        // returns now, and the ad counts as expired only when expires is 0 or less.
        return System.currentTimeMillis() - getAdRequestTime(context) >= model.expires * 1000L;
    }

    /**
     * The work is posted 500 ms later on the calling thread's Looper. It registers a refresh for
     * the WELCOME page, adds a position entry carrying ad_show_pos as iswake, then calls
     * saveStaticsTime, so the statistics time records when the report ran.
     */
    public void reportAdPosition(final int ad_show_pos) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CRController.getInstance().addPageRefresh(CR_ID.WELCOME.value());
                    CRPositionModel cpm = CRPositionModel.newBuilder()
                            .pageId(CR_ID.WELCOME.value())
                            .posId(CR_ID.WELCOME.value())
                            .iswake(ad_show_pos)
                            .flag("1")//0 强制刷新   1 默认增加refresh
                            .build();
                    CRController.getInstance().addPositionCache(cpm);
                    saveStaticsTime(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    public void saveFullscreenShowTime(Context context) {

        // Read back by getFullscreenShowTime; shouldShowAwakenAd measures its show interval from
        // this key.
        Pref.saveLong("show_fullscreen_ad_time",
                context, System.currentTimeMillis());
    }


    public long getFullscreenShowTime(Context context) {
        return Pref.getLong("show_fullscreen_ad_time", context, 0L);
    }


    public void saveStaticsTime(Context context) {

        // Stamped by reportAdPosition; shouldShowAwakenAd measures its report interval from this
        // key.
        Pref.saveLong("saveStaticsDate", context, System.currentTimeMillis());
    }


    public long getStaticsTime(Context context) {
        return Pref.getLong("saveStaticsDate", context, 0L);
    }

    public void saveAdRequestTime(Context context) {
        Pref.saveLong("ADRequestTime", context, System.currentTimeMillis());
    }

    public long getAdRequestTime(Context context) {
        // The default is the current time, unlike the other getters, so a missing key reads as a
        // request made just now.
        return Pref.getLong("ADRequestTime", context, System.currentTimeMillis());
    }

    /**
     * ====================================== 【广告展示次数限制】相关操作 start ======================================
     */

    /**
     * 【开屏唤醒广告】展示次数限制
     */
    public int getTodayAwakenAdCount(Context context) {
        // Compares the stored date (default 0) with today via DateUtils.isSameDay. On another day
        // the stored count is reset to 0, but the date is not updated, so the reset repeats on
        // each call until incrementAwakenAdCount stamps a new date.
        Calendar today = Calendar.getInstance();
        Calendar last = (Calendar) Calendar.getInstance().clone();
        last.setTimeInMillis(getAwakenAdDate(context));
        LogUtils.debug(LOG_TAG, "" + last.get(Calendar.YEAR) + "," + last.get(Calendar.MONTH) + "," + last.get(Calendar.DAY_OF_MONTH));
        LogUtils.debug(LOG_TAG, "" + today.get(Calendar.YEAR) + "," + today.get(Calendar.MONTH) + "," + today.get(Calendar.DAY_OF_MONTH));
        if (DateUtils.isSameDay(last, today)) {
            return Pref.getInt("today_show_awaken_tencent_ad_amount", context, 0);
        } else {
            //重置腾讯广告次数
            saveTodayAwakenAdCount(context, 0);
            return 0;
        }
    }


    private void saveTodayAwakenAdCount(Context context, int count) {
        Pref.saveInt("today_show_awaken_tencent_ad_amount", count, context);
    }

    /**
     * 增加【开屏唤醒广告】的展示次数
     */
    public void incrementAwakenAdCount(Context context) {
        // The count is read before the date is stamped, so a count left from an earlier day resets
        // first: 3 yesterday becomes 1 on today's first show.
        saveTodayAwakenAdCount(context, getTodayAwakenAdCount(context) + 1);
        saveAwakenAdDate(context);
    }

    /**
     * 保存【开屏唤醒广告】展示时间
     */
    private void saveAwakenAdDate(Context context) {
        Pref.saveLong("show_awaken_tencent_ad_date", context, System.currentTimeMillis());
    }

    /**
     * 获取【开屏唤醒广告】上次展示的时间
     */
    private long getAwakenAdDate(Context context) {
        return Pref.getLong("show_awaken_tencent_ad_date", context, 0L);
    }

    /**
     * 【开屏唤醒广告】是否已经达到次数上限
     */
    public boolean isAwakenAdLimitReached(Context context) {
        // Compares today's count, which may be reset by this read, with restart_ad_show_limit from
        // the cached config. A limit of 0 makes this true from the first call, which blocks both
        // the request and the show.
        return getTodayAwakenAdCount(context) >=
                CRController.getInstance().getCacheManager().getConfig().getRestart_ad_show_limit();
    }

    /**
     * ====================================== 展示次数限制 相关操作 end ======================================
     */
}

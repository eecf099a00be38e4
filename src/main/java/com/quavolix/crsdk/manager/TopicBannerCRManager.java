/*
 * Shows a list page's pinned top banner and a mini banner that appears after enough scrolling, and
 * records exposure and show-duration statistics for both. loadBanners picks the first supported
 * model from each list, shows the top banner at once and registers a scroll listener. On each
 * scroll pass the listener compares the list's scroll offset with two thresholds to start or stop
 * duration spans and to show or hide the mini banner. The two CRShowPositionModel records are
 * shared by that listener and by the page-state callback, which stops and restarts spans when the
 * page state flips. Durations are posted only when the exposure-time switch is nonzero and a span
 * lasts at least 500 ms.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.MinibannerShowListener;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.BannerView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 帖子列表运营资源位
 */
public class TopicBannerCRManager extends BaseManager {
    private static final String LOG_TAG = "TopicCRManager";

    // 列表滚动时的偏移值
    private int offset;
    /**
     * Created by showTopBanner; loadBanners clears its layout before each new one is built.
     */
    private BannerView topBannerView;
    /**
     * Built lazily on the first scroll pass past miniThreshold; the slide-in animation and the
     * closed check both read it.
     */
    private BannerView miniBannerView;
    /**
     * Scroll position, in pixels, at which the mini banner shows: screen height minus 50dp, e.g.
     * 1920 - 150 = 1770 at density 3.
     */
    private int miniThreshold;// minibanner的分界点
    // true:已经展示过运营位的图片的临时缓存
    private boolean isImageShown = false;
    // true:已经展示过minibanner的临时缓存
    private boolean isMiniShown = false;
    // true:minibanner正在展示动画
    private boolean isShowingMiniAnimation = false;
    private boolean isBannerLoaded = false;
    // 传入的论坛id
    private int forumId;
    // 控制minibanner在一个页面展示的频次
    private boolean canShowMini = true;
    /**
     * First supported entry of the mini list, kept after load so later scroll passes can build and
     * report it.
     */
    private CRModel miniModel = null;
    /**
     * Kept after load so the scroll listener can copy its planid into the top duration record.
     */
    private CRModel topModel = null;
    // true:尚未发送minibanner虚拟库存
    private boolean isVirtualCacheSent = true;
    // 置顶banner的展示时长记录
    private CRShowPositionModel topShowPosition;
    // minibanner的展示时长记录
    private CRShowPositionModel miniShowPosition;
    // 置顶banner的分界点
    private int topThreshold;

    /**
     * All three pixel values are computed once here, so they do not follow later screen rotation
     * or resizing.
     */
    public TopicBannerCRManager(Context mContext, CRGlobalConfig mConfig) {
        super(mContext, mConfig);
        // Added to scrollY before both threshold checks, so each threshold is crossed 25dp (75 px
        // at density 3) early.
        offset = DeviceUtils.dip2px(mContext, 25f);
        miniThreshold = DeviceUtils.getScreenHeight(context) - DeviceUtils.dip2px(context, 50f);// minibanner偏移量50
        // Integer arithmetic on the screen width: a 1080 px wide screen gives 1080 * 200 / 640 =
        // 337.
        topThreshold = (DeviceUtils.getScreenWidth(mContext) * 200) / 640;
    }

    /**
     * 当页面前后台状态切换时调用
     */
    public void updateShowPeriods(boolean isPause) {
        // 曝光时长开关开启
        if (CRController.getInstance().getCacheManager().getConfig().getExposure_time() != 0) {
            // Both records stay null until a scroll pass creates them, so a state change before
            // any scroll does nothing.
            if (topShowPosition != null) {
                updatePauseState(isPause, topShowPosition);
            }
            if (miniShowPosition != null) {
                updatePauseState(isPause, miniShowPosition);
            }
        }
    }

    /**
     * 修改pause记录的状态
     *
     * @param isPause
     * @param tempPosition
     */
    private void updatePauseState(boolean isPause, CRShowPositionModel tempPosition) {
        // When the flag passed is false, a span that is showing and running is closed: its length
        // is stored, then reported.
        if (isPause == false) {// 从前台进入后台
            if (tempPosition.isShowing == true && tempPosition.isPause == false) {
                tempPosition.isPause = true;
                long now = System.currentTimeMillis();
                tempPosition.show_period = now - tempPosition.start_time;
                // The start is moved to now as well, but resuming sets it again, so the paused
                // time is never counted.
                tempPosition.start_time = now;
                reportShowPeriod(tempPosition);
            }
        } else {// 暂停改为前台
            // Resuming only restarts the clock; show_period is left as is and is recomputed when
            // the span ends.
            if (tempPosition.isShowing == true && tempPosition.isPause == true) {
                tempPosition.isPause = false;
                tempPosition.start_time = System.currentTimeMillis();
            }
        }
    }

    /**
     * 提交运营位曝光及时长统计
     *
     * @param tempPosition
     */
    private void reportShowPeriod(CRShowPositionModel tempPosition) {
        if (CRController.getInstance().getCacheManager().getConfig().getExposure_time() != 0) {
            // Shorter spans are dropped entirely and do not advance show_count, so sequence
            // numbers only count reported spans.
            if (tempPosition.show_period >= 500) {// 展示时长不小于500毫秒才提交
                CRShowPeriodModel crShowPeriodModel = new CRShowPeriodModel();
                // One method serves both banners; the ismini flag set at creation picks the
                // reported position id.
                crShowPeriodModel.position = tempPosition.ismini ? CR_ID.BLOCK_MINI_BANNER.value() : CR_ID.BLOCK_BANNER.value();
                crShowPeriodModel.ordinal = "1";
                crShowPeriodModel.time = tempPosition.show_period;
                crShowPeriodModel.forum_id = forumId;
                // Incremented before use, so the first reported span has sequence 1, the third has
                // sequence 3.
                tempPosition.show_count += 1;
                crShowPeriodModel.sequence = tempPosition.show_count;
                crShowPeriodModel.plan_id = tempPosition.plan_id;
                CRController.getInstance().postShowPeriodStatics(crShowPeriodModel);
            }
        }
    }

    /**
     * 加载列表banner
     *
     * @param mRequestConfig
     * @param list
     * @param miniList
     */
    public void loadBanners(final CRRequestConfig mRequestConfig, List<CRModel> list, List<CRModel> miniList) {
        try {
            // Clearing both layouts keeps a repeated load from stacking banner views on earlier
            // ones.
            mRequestConfig.getBannerLayout().removeAllViews();
            mRequestConfig.getMiniBannerLayout().removeAllViews();
            forumId = mRequestConfig.getForumId();
            // Routes page-state changes into updateShowPeriods so running spans stop and restart
            // with the page.
            mRequestConfig.setOnBannerStateChangeListener(new OnBannerStateChangeListener() {

                @Override
                public void onStateChanged(boolean b) {
                    updateShowPeriods(b);
                }
            });
            // The first supported model wins; an "admob" entry is accepted only when the request
            // enables it. A null source on an unsupported entry throws, and the outer catch then
            // skips the rest of the load, including the scroll listener.
            for (CRModel model : list) {
                if (CRSource.isSupported(model)) {
                    topModel = model;
                    break;// topmodel找到，再找minimodel
                } else if (mRequestConfig.isEnableAdmob() && model.source.equals("admob")) {
                    topModel = model;
                    break;// admob
                }
            }
            // An admob pick stays in topModel for its planid but is not drawn here, since only
            // supported sources reach showTopBanner.
            if ((topModel != null) && CRSource.isSupported(topModel)) {
                showTopBanner(topModel, mRequestConfig);
            }
            // The mini model is only chosen here; nothing is drawn until a scroll pass crosses
            // miniThreshold.
            for (CRModel model : miniList) {
                if (CRSource.isSupported(model)) {
                    miniModel = model;
                    break;// minimodel找到
                }
            }
            // 设置列表监听
            mRequestConfig.addOnListViewStatusListener(-10001, new OnListViewStatusListener() {

                @Override
                public void onScrollStart() {
                }

                @Override
                public void onScrollFinish() {

                }

                // Runs on every scroll event, so each branch below checks its record's state to
                // avoid restarting or double-reporting a span.
                @Override
                public void onScroll() {
                    try {
                        if (mRequestConfig.getListView() != null) {
                            // 运营位控制曝光
                            int scrollY = mRequestConfig.getScrollY();
                            // 置顶banner show控制曝光
                            if ((scrollY + offset) >= topThreshold) {// 已经滑上去了

                                // The top area has scrolled off: close the running span and report
                                // it, unless the page is paused, in which case the span was
                                // already reported when it paused.
                                if (topShowPosition != null && topShowPosition.isShowing == true) {
                                    topShowPosition.isShowing = false;
                                    if (topShowPosition.isPause == false) {
                                        long now = System.currentTimeMillis();
                                        topShowPosition.show_period = now - topShowPosition.start_time;
                                        reportShowPeriod(topShowPosition);
                                    }

                                }
                            } else {// 露出来了
                                // Created on the first visible pass; if the ordinal check fails
                                // the record is dropped again, so the check repeats on later
                                // passes.
                                if (topShowPosition == null) {
                                    topShowPosition = new CRShowPositionModel();
                                    topShowPosition.position = 0;
                                    topShowPosition.ismini = false;
                                    // 序号不符合时不记录
                                    if (!CRController.getInstance().shouldShowOrdinal(CR_ID.BLOCK_HOME.value(), CR_ID.BLOCK_BANNER.value(), "1")) {
                                        topShowPosition = null;
                                    }
                                }
                                // A span starts only from the not-showing state, so repeated
                                // scroll events while visible keep the original start time.
                                if ((topShowPosition != null && topShowPosition.isShowing == false)) {
                                    if (topModel != null) {
                                        topShowPosition.plan_id = topModel.planid;
                                    } else {
                                        topShowPosition.plan_id = "";
                                    }
                                    topShowPosition.isShowing = true;
                                    topShowPosition.isPause = false;
                                    topShowPosition.start_time = System.currentTimeMillis();
                                    topShowPosition.show_period = 0;

                                }
                            }
                            // minibanner提交曝光
                            if (((scrollY + offset) >= miniThreshold) && (miniThreshold > 0)) {
                                // Called on every pass past the threshold; showMiniBanner's own
                                // checks stop duplicate views, reports and animations. With
                                // miniThreshold 1770 and offset 75, this runs once scrollY reaches
                                // 1695.
                                showMiniBanner(mRequestConfig);
                                // Unlike the top record, the mini record skips the ordinal check
                                // and is always created.
                                if (miniShowPosition == null) {
                                    miniShowPosition = new CRShowPositionModel();
                                    miniShowPosition.position = 0;
                                    miniShowPosition.ismini = true;
                                }
                                if (miniShowPosition != null && miniShowPosition.isShowing == false) {
                                    if (miniModel != null) {
                                        miniShowPosition.plan_id = miniModel.planid;
                                    } else {
                                        miniShowPosition.plan_id = "";
                                    }
                                    miniShowPosition.isShowing = true;
                                    miniShowPosition.isPause = false;
                                    miniShowPosition.start_time = System.currentTimeMillis();
                                    miniShowPosition.show_period = 0;
                                }
                            } else {
                                // Below the threshold the layout is hidden and canShowMini reset,
                                // so the slide-in plays again on the next crossing.
                                hideMiniBanner(mRequestConfig, true);
                                if (miniShowPosition != null && miniShowPosition.isShowing == true) {
                                    miniShowPosition.isShowing = false;
                                    if (miniShowPosition.isPause == false) {
                                        long now = System.currentTimeMillis();
                                        miniShowPosition.show_period = now - miniShowPosition.start_time;

                                        reportShowPeriod(miniShowPosition);
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception ends only the current scroll pass; the listener stays
                        // registered for the next event.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示置顶banner
     *
     * @param model
     * @param config
     */
    public void showTopBanner(final CRModel model, final CRRequestConfig config) {
        // Any failure while building or adding the view is printed and leaves exposure unreported
        // for this call.
        try {
            // 显示置顶banner
            boolean isFirst = (config.getBannerLayout().getChildCount() <= 0);
            // The layout was emptied by loadBanners, so isFirst is normally true on that path.
            topBannerView = new BannerView(context, false, model.tag_title, model.tips_position, config, config.getBannerClickListener());
            topBannerView.showBanner(model, isFirst, false, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            config.getBannerLayout().addView(topBannerView.getRootView(), params);
            // 运营位曝光
            if (!isImageShown && (model.images != null && model.images.size() > 0) && !StringUtils.isEmpty(model.images.get(0))) {// 当图片不存在，即url为空，不是运营位，不获取曝光
                // Exposure is posted at most once per manager, and only when the first image URL
                // is non-empty; showMiniBanner also sets this flag, which blocks a later top
                // report.
                this.reportShow(model, config);
                isImageShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示minibanner
     */
    private void showMiniBanner(final CRRequestConfig config) {
        try {
            // The flag starts true meaning not yet sent, so the first pass past the threshold
            // queues one position record and no later pass does.
            if (isVirtualCacheSent) {
                isVirtualCacheSent = false;
                LogUtils.debug(LOG_TAG, "发送minibanner虚拟库存");
                CRPositionModel positionModel = CRPositionModel.newBuilder().pageId(CR_ID.BLOCK_HOME.value())
                        .posId(CR_ID.BLOCK_MINI_BANNER.value())
                        .forumId(config.getForumId()).ismini(1).ordinal("1").build();
                CRController.getInstance().addPositionCache(positionModel);
            }
            // 手动关闭
            if (miniBannerView != null && miniBannerView.isClosed()) {
                // A banner the user closed is hidden with change false, and no new view or
                // animation is started.
                hideMiniBanner(config, false);
            } else if (miniModel != null) {// 若miniBanner不为空
                // The view is built once, when the layout is still empty and a mini image exists;
                // its animation waits for the onShow callback.
                if (config.getMiniBannerLayout().getChildCount() == 0 && !StringUtils.isEmpty(miniModel.getMini_img())) {// 前提为:1:还没添加miniBanner2:miniBanner不为空
                    config.getMiniBannerLayout().setVisibility(View.VISIBLE);
                    miniBannerView = new BannerView(context, true, miniModel.tag_title, miniModel.tips_position, config, config.getBannerClickListener());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    config.getMiniBannerLayout().addView(miniBannerView.getRootView(), params);
                    miniBannerView.showBanner(miniModel, false, true, new MinibannerShowListener() {

                        @Override
                        public void onShow() {
                            startMiniAnimation(miniModel, config);
                        }
                    });
                } else if ((miniBannerView != null && !miniBannerView.isClosed()) && (miniBannerView != null && miniBannerView.isImageLoaded())) {// miniBanner已经加入View//否则不处理
                    config.getMiniBannerLayout().setVisibility(View.VISIBLE);
                    startMiniAnimation(miniModel, config);
                }
                // 运营位show
                if ((!isMiniShown) && !StringUtils.isEmpty(miniModel.getMini_img())) {// 当图片不存在，即url为空，不是运营位，不获取曝光
                    // The flag is set first so later passes never report the mini banner again;
                    // the two model fields are set before reportShow reads them.
                    isMiniShown = true;
                    miniModel.isSkipFilter = true;// 跳过运营位展示数过滤
                    miniModel.content_type = 1;// 供提交统计用
                    this.reportShow(miniModel, config);
                    isImageShown = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when no slide-in is in progress and canShowMini is true; canShowMini is cleared
     * here and set again only by hideMiniBanner, so there is one slide-in per visible period.
     */
    private void startMiniAnimation(final CRModel model, final CRRequestConfig config) {
        try {
            if ((!isShowingMiniAnimation) && canShowMini) {
                isShowingMiniAnimation = true;
                canShowMini = false;
                // Slides the image from one image height above its place down to its place over
                // 500 ms.
                TranslateAnimation animation = new TranslateAnimation(0f, 0f, -miniBannerView.getImageHeight(), 0f);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Other banner views are hidden while the image moves and restored with
                        // the model's data in onAnimationEnd.
                        miniBannerView.hideViews();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isShowingMiniAnimation = false;
                        LogUtils.debug(LOG_TAG, "执行minibanner动画 结束");
                        // 动画结束后更新minibanner视图
                        miniBannerView.updateViews(model);
                    }
                });
                miniBannerView.getBannerImage().startAnimation(animation);
                LogUtils.debug(LOG_TAG, "执行minibanner动画 from:" + (-miniBannerView.getImageHeight()) + "-->to:" + 0 + "-->isShowingMiniAnimation:" + isShowingMiniAnimation + "-->canShowMini:" + canShowMini);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏minibanner
     *
     * @param change true:滚动离开显示区域 false:已手动关闭
     */
    private void hideMiniBanner(final CRRequestConfig config, boolean change) {
        // Both values of change hide the layout and allow the next slide-in; the flag only carries
        // the caller's reason.
        try {
            if (!change) {
                config.getMiniBannerLayout().setVisibility(View.GONE);
                canShowMini = true;
            } else {
                config.getMiniBannerLayout().setVisibility(View.GONE);// 隐藏
                canShowMini = true;// 允许再次展示
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

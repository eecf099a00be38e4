/*
 * Shows one header resource on a topic detail page and records its exposure, its position and its
 * show duration. loadHeaderCR sorts the list by descending id, picks the first entry whose source
 * is not ignored, renders one of three header views by image_style, and registers scroll listeners
 * under distinct keys. Each listener reads the header layout's on-screen y and compares it with a
 * visible band that runs from 75dp below the top to 50dp above the bottom. Exposure and position
 * are each sent at most once per manager. A duration span opens when the header enters the band
 * and is reported when it leaves or the page state flips, under the same 500 ms and exposure-time
 * rules as the banner code.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.TopicDetailHeaderDownloadView;
import com.quavolix.crsdk.view.TopicDetailHeaderPicTextView;
import com.quavolix.crsdk.view.TopicDetailHeaderTextView;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 帖子详情头部运营位
 */
public class TopicDetailCRManager extends BaseManager {
    /**
     * Set once the SHOW statistic is posted; checkShowExposure never posts again afterwards.
     */
    private boolean isHeaderExposed;//头部运营位曝光的临时缓存
    /**
     * Set at the first in-band check, even when the page checks then skip the position report, so
     * that report is never retried.
     */
    private boolean isHeaderPositionReported;// 是否已提交过运营位所在位置
    /**
     * Field initializers run after the super constructor, so they read context as that constructor
     * left it; at density 3 this is 225 px.
     */
    private int topLimit = DeviceUtils.dip2px(context, 75f);// 可见区域上边界
    /**
     * Lower edge of the band, e.g. 1920 - 150 = 1770 px on a 1920 px screen at density 3.
     */
    private int bottomLimit = DeviceUtils.getScreenHeight(context) - DeviceUtils.dip2px(context, 50f);// 可见区域下边界
    /**
     * Null until the first in-band duration check passes the ordinal test.
     */
    private CRShowPositionModel headerShowPosition;
    private int forumId;//传入的论坛id

    public TopicDetailCRManager(Context context, CRGlobalConfig config) {
        super(context, config);
    }


    /**
     * 将运营位数据模型绑定到列表适配器并刷新
     *
     * @param model
     * @param mRequestConfig
     * @param adapterModel
     */
    public void bindDataModel(CRDataModel model, CRRequestConfig mRequestConfig, AdapterModel adapterModel) {
        // 模版绑定数据
        if (model != null) {
            try {
                // Stores the model under its position in the adapter's ad data, then refreshes the
                // list so rows can draw it.
                adapterModel.getAdData().put(model.position, model);
                adapterModel.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 展示头部运营位（三个样式展示到不同的class中
     *
     * @param model
     */
    private void showHeader(final CRModel model, final CRRequestConfig config) {
        try {
            // Cleared first so a repeated call replaces the header instead of stacking views.
            config.getHeaderLayout().removeAllViews();
            // Only the header position is rendered, and only styles 0 or -1 (text), 4 (download)
            // and 1 (picture with text); any other case leaves the layout empty, yet exposure
            // checks still run.
            if (model.position == CR_ID.TOPIC_DETAIL_HEADER.value()) {
                if (model.image_style == 0 || model.image_style == -1) {// 文本
                    TopicDetailHeaderTextView topicDetailHeaderView = new TopicDetailHeaderTextView(context, config);
                    topicDetailHeaderView.bindData(model);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    config.getHeaderLayout().addView(topicDetailHeaderView.getRootView(), params);
                } else if (model.image_style == 4) {// 下载banner
                    TopicDetailHeaderDownloadView topicDetailHeaderDownloadView = new TopicDetailHeaderDownloadView(context, config);
                    topicDetailHeaderDownloadView.bindData(model);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    config.getHeaderLayout().addView(topicDetailHeaderDownloadView.getRootView(), params);
                } else if (model.image_style == 1) {// 图文
                    TopicDetailHeaderPicTextView topicDetailHeaderPicTextView = new TopicDetailHeaderPicTextView(context, config);
                    topicDetailHeaderPicTextView.bindData(model);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    config.getHeaderLayout().addView(topicDetailHeaderPicTextView.getRootView(), params);
                }
            }
            // 曝光检测
            checkShowExposure(model, config);
            // Keeps checking exposure on scroll until the header enters the band once.
            config.addOnListViewStatusListener(-10003, new OnListViewStatusListener() {

                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrollFinish() {

                }

                @Override
                public void onScroll() {
                    checkShowExposure(model, config);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载帖子详情头部运营位
     *
     * @param list
     * @param mRequestConfig
     */
    public void loadHeaderCR(List<CRModel> list, final CRRequestConfig mRequestConfig) {
        // With no adapter, or an adapter with no rows, no model is selected and neither position
        // nor duration tracking is started.
        final BaseAdapter adapter = mRequestConfig.getOriginalAdapter();
        CRModel model = null;
        // selectTopModel sorts the passed list in place, so the caller's list order changes.
        if (!list.isEmpty() && adapter != null && ! adapter.isEmpty()) {
            model = selectTopModel(list);
        }
        mRequestConfig.getHeaderLayout().removeAllViews();
        // A final copy is needed for the listener below, since model is reassigned above.
        final CRModel headerModel = model;
        // Entries from ignored sources are neither drawn nor exposed, though duration tracking
        // below still runs with this model.
        if (model != null && !CRSource.isIgnoredSource(model.source)) {
            showHeader(model, mRequestConfig);
            checkHeaderExposure(model, mRequestConfig);
            mRequestConfig.addOnListViewStatusListener(-10002, new OnListViewStatusListener() {

                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrollFinish() {

                }

                @Override
                public void onScroll() {
                    checkHeaderExposure(headerModel, mRequestConfig);
                }
            });
        }
        // Stored before bindHeaderShow so that any duration report made on its first check already
        // carries the forum id.
        forumId = mRequestConfig.getForumId();// 将论坛id保存在管理器中
        // 列表数据不为空时统计位置和展示时长
        if (adapter != null && !adapter.isEmpty()) {
            // Position and duration tracking run even when model is null; the duration record then
            // uses plan id "0".
            bindHeaderPosition(mRequestConfig);
            mRequestConfig.setOnBannerStateChangeListener(new OnBannerStateChangeListener() {

                @Override
                public void onStateChanged(boolean isPause) {
                    updateShowPeriods(isPause);
                }
            });
            bindHeaderShow(model, mRequestConfig);

        }

    }

   /******************************************曝光***************************************/

    /**
     * 检测头部运营位曝光
     *
     * @param model
     * @param config
     */
    private void checkHeaderExposure(CRModel model, CRRequestConfig config) {
        checkShowExposure(model, config);
    }

    /**
     * 计算模版区域和顶部、底部的偏移值，在可见区域曝光运营位
     *
     * @param model
     */
    private void checkShowExposure(CRModel model, CRRequestConfig config) {
        // Once exposed, later scroll passes return at once without measuring.
        if (!this.isHeaderExposed) {
            int[] loc1 = new int[2];
            // With no header layout the y stays 0, which is below topLimit, so nothing is posted.
            if (config.getHeaderLayout() != null) {
                config.getHeaderLayout().getLocationOnScreen(loc1);
            }
            int tmpHeaderPosition = loc1[1];// 头部距离屏幕顶部的距离
            // Both bounds are strict: with topLimit 225, a header top at exactly 225 px is not
            // exposed.
            if (tmpHeaderPosition > this.topLimit && tmpHeaderPosition < this.bottomLimit) {// 在可见区域之间曝光运营位
                // 标记曝光已经提交，下次不重复提交
                this.isHeaderExposed = true;
                CRController.getInstance().postStatics(model, ACTION.SHOW);
            }
        }
    }

    /****************************************运营位提交所在位置***************************************/

    /**
     * 统计运营位所在位置 ，位置位于可见区时则提交所在位置
     */
    private void bindHeaderPosition(final CRRequestConfig mRequestConfig) {
        // 尝试统计一次
        reportHeaderPosition(mRequestConfig);
        // The first check already ran above, so this listener only covers headers that scroll into
        // the band later.
        mRequestConfig.addOnListViewStatusListener(-10004, new OnListViewStatusListener() {

            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScrollFinish() {

            }

            @Override
            public void onScroll() {
                //控制滚动时才进行位置统计
                reportHeaderPosition(mRequestConfig);
            }
        });
    }

    /**
     * 计算模版区域和顶部、底部的偏移值，在可见区域提交运营位所在位置
     */
    private void reportHeaderPosition(CRRequestConfig mRequestConfig) {
        // The measurement and band test match the exposure check, but use their own flag, so
        // exposure and position are reported separately.
        if (!isHeaderPositionReported) {
            int[] loc1 = new int[2];
            if (mRequestConfig.getHeaderLayout() != null) {
                mRequestConfig.getHeaderLayout().getLocationOnScreen(loc1);
            }
            int tmpHeaderPosition = loc1[1];// 头部距离屏幕顶部的距离
            if (tmpHeaderPosition > this.topLimit && tmpHeaderPosition < this.bottomLimit) {// 在可见区域之间提交位置
                this.isHeaderPositionReported = true;
                // The position record is queued only on the topic detail page with the header
                // enabled; the flag above is set either way.
                if (mRequestConfig.getPageId() == CR_ID.TOPIC_DETAIL.value() &&mRequestConfig.isEnableTopicDetailHeader()) {
                    CRPositionModel positionModel = CRPositionModel.newBuilder().pageId(CR_ID.TOPIC_DETAIL.value()).posId(CR_ID.TOPIC_DETAIL_HEADER.value()).forumId(mRequestConfig.getForumId()).ordinal("1").build();
                    CRController.getInstance().addPositionCache(positionModel);
                }
            }
        }
    }

    /*************************************************展现时长*************************************************/
    private void bindHeaderShow(final CRModel model, final CRRequestConfig config) {
        // Checking once before any scroll opens a span for a header already in view when the page
        // loads.
        updateHeaderShowPeriod(model, config);// 尝试检查一次
        config.addOnListViewStatusListener(-10007, new OnListViewStatusListener() {

            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScrollFinish() {

            }

            @Override
            public void onScroll() {
                // 滚动时控制运营位show时段
                updateHeaderShowPeriod(model, config);
            }
        });
    }

    /**
     * 计算模版区域和顶部、底部的偏移值，检测列表当前滚动位置.头部高度来控显示时段
     *
     * @param model
     */
    private void updateHeaderShowPeriod(CRModel model, CRRequestConfig config) {
        // 运营位控制曝光
        try {
            // Without a list view no span is opened or closed, so the record keeps its last state.
            if (config.getListView() != null) {
                int[] loc1 = new int[2];
                if (config.getHeaderLayout() != null) {
                    config.getHeaderLayout().getLocationOnScreen(loc1);
                }
                int tempHeaderPosition = loc1[1];// 头部距离屏幕顶部的距离
                //有运营位时需要加上其高度
                int sysheaderHeight = 0;
                if (model!=null) {
                    // With a model, 50dp is added before the top test, so at density 3 a header at
                    // y = 100 still counts as visible (100 + 150 = 250 >= 225).
                    sysheaderHeight =  DeviceUtils.dip2px(context, 50f);
                }
                // The bounds here are inclusive, unlike the strict exposure and position checks.
                if ((tempHeaderPosition+sysheaderHeight) >= this.topLimit&&tempHeaderPosition <= this.bottomLimit) {// 运营位的显示范围
                    // The ordinal check runs when the record is first made; on failure the record
                    // is dropped and the check repeats on the next pass.
                    if (headerShowPosition == null) {
                        headerShowPosition = new CRShowPositionModel();
                        headerShowPosition.position = 0;
                        // 序号不符合时不记录
                        if (!CRController.getInstance().shouldShowOrdinal(CR_ID.TOPIC_DETAIL.value(), CR_ID.TOPIC_DETAIL_HEADER.value(), "1")) {
                            headerShowPosition = null;
                        }
                    }
                    // A span starts only from the not-showing state, so scroll events while
                    // visible keep the original start time.
                    if ((headerShowPosition != null && headerShowPosition.isShowing == false)) {// 显示
                        if (model!=null) {
                            headerShowPosition.plan_id = model.planid;
                        }else {
                            headerShowPosition.plan_id = "0";//默认plandid
                        }
                        headerShowPosition.isShowing = true;
                        headerShowPosition.isPause = false;
                        headerShowPosition.start_time = System.currentTimeMillis();
                        headerShowPosition.show_period = 0;

                    }
                } else {// 隐藏
                    // Leaving the band closes the span; if it is paused, the time was already
                    // reported when it paused, so nothing is sent.
                    if (headerShowPosition != null && headerShowPosition.isShowing == true) {
                        headerShowPosition.isShowing = false;
                        if (headerShowPosition.isPause == false) {
                            long now = System.currentTimeMillis();
                            headerShowPosition.show_period = now - headerShowPosition.start_time;
                            reportShowPeriod(headerShowPosition);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 当页面前后台状态切换时调用
     */
    public void updateShowPeriods(boolean isPause) {
        //曝光时长开关开启
        if (CRController.getInstance().getCacheManager().getConfig().getExposure_time() != 0) {
            // The record is null until the header has been in the band once, so earlier state
            // changes are ignored.
            if (headerShowPosition != null) {
                updatePauseState(isPause, headerShowPosition);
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
        // When the flag passed is false, a running span is closed and reported, and its start is
        // moved to now; resuming resets the start again.
        if (isPause == false) {// 从前台进入后台
            if (tempPosition.isShowing == true && tempPosition.isPause == false) {
                tempPosition.isPause = true;
                long now = System.currentTimeMillis();
                tempPosition.show_period = now - tempPosition.start_time;
                tempPosition.start_time = now; //先赋值，再填写统计
                reportShowPeriod(tempPosition);
            }
        } else {// 暂停改为前台
            // Resuming only restarts the clock, so paused time never counts toward the next
            // reported span.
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
        // 曝光时长开关
        if (CRController.getInstance().getCacheManager().getConfig().getExposure_time() != 0) {
            // Spans under 500 ms are dropped and do not advance show_count, so sequence numbers
            // only count reported spans.
            if (tempPosition.show_period >= 500) {// 展示时长不小于500毫秒才提交
                CRShowPeriodModel crShowPeriodModel = new CRShowPeriodModel();
                // The position is fixed to the header id; the record's own position field is not
                // used in the report.
                crShowPeriodModel.position = CR_ID.TOPIC_DETAIL_HEADER.value();
                crShowPeriodModel.ordinal = "1";
                crShowPeriodModel.time = tempPosition.show_period;
                tempPosition.show_count += 1;
                crShowPeriodModel.sequence = tempPosition.show_count;
                crShowPeriodModel.plan_id = tempPosition.plan_id;
                crShowPeriodModel.forum_id = forumId;
                CRController.getInstance().postShowPeriodStatics(crShowPeriodModel);
            }
        }
    }

    /**
     * 按id降序排序后，取第一个来源未被忽略的运营位
     *
     * @param list
     * @return
     */
    private CRModel selectTopModel(List<CRModel> list) {
        // The comparator compares o2's id with o1's, reversing the natural id order so the largest
        // id comes first.
        CRModel headerModel;
        try {
            // 排序
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    CRModel p1 = (CRModel) o2;
                    CRModel p2 = (CRModel) o1;
                    return p1.id.compareTo(p2.id);
                }
            });
            Iterator<CRModel> iterator = list.iterator();
            // Skips entries with ignored sources; if every entry is ignored, or the list is empty,
            // it returns null.
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                headerModel = iterator.next();
            } while (CRSource.isIgnoredSource(headerModel.source));
        } catch (Exception e) {
            headerModel = null;
            e.printStackTrace();
        }
        return headerModel;
    }
}

/*
 * Shows a side ad pinned to the right edge of the request's beside container, after a per-day
 * request cap is checked. The ad takes one of two styles, chosen by the model's padding type. The
 * cap counters and last-request times for the list and detail positions live in Pref, so they
 * persist across runs and reset when the day changes. A wall-style ad also hides once the host
 * list scrolls past a threshold measured in screen heights, and shows again when scrolled back.
 * Clicks and expansions are posted as statistics, and a show is reported only if the list had not
 * scrolled when the ad was added.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.BesideWallCRView;
import com.quavolix.crsdk.view.DoubleGuideBesideCrView;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

public class BesideCRManager extends BaseManager {
    private static final String TAG = "BesideCRManager";

    /**
     * 滚动距离阈值
     */
    private int scrollThreshold;
    /**
     * 滚动条件是否达到标识
     */
    private boolean scrolledPastThreshold;

    /**
     * The threshold is padding_disappear screen heights, with 0 meaning two screens. On a
     * 1920-pixel screen a value of 3 gives 5760 and 0 gives 3840. A negative value yields a
     * threshold below zero, which the scroll handler treats as never hiding the ad.
     */
    public BesideCRManager(Context context,CRGlobalConfig globalConfig) {
        super(context,globalConfig);
        if(CRController.getInstance().getCacheManager().getConfig().getPadding_disappear() == 0) {
            scrollThreshold = 2* DeviceUtils.getScreenHeight(this.context);
        } else {
            scrollThreshold = CRController.getInstance().getCacheManager().getConfig().getPadding_disappear()* DeviceUtils.getScreenHeight(this.context);
        }
    }

    /**
     * 判断是否达到请求次数限制
     */
    private boolean checkRequestLimit(CRModel crModel,final CRRequestConfig crRequestConfig){
        // Returns false once today's count for this position has reached its configured limit,
        // emptying the container first. A limit of 0 means no cap, and positions other than
        // BLOCK_BESIDE and TOPIC_DETAIL_BESIDE always pass. With a limit of 3, the first three
        // calls of a day raise the count to 1, 2 and 3 and pass, and the fourth is refused.
        long currentTime = System.currentTimeMillis();
        if(crModel.position == CR_ID.BLOCK_BESIDE.value()){
            // The stored time falls back to now, so a first-ever call counts as the same day and
            // keeps the stored count, which defaults to 0. The time is rewritten on every call,
            // refused ones included, so the reset comes on the first call of each new day.
            if(!DateUtils.isSameDay(DateUtils.toDate(currentTime), DateUtils.toDate(getListRequestTime(context)))){
                setListRequestCount(context,0);
            }
            setListRequestTime(context,currentTime);
            if(CRController.getInstance().getCacheManager().getConfig().getPadding_list_limits() != 0) {
                // The count is raised before the ad is built, so a request that later fails to
                // display still uses up one of the day's slots.
                if(CRController.getInstance().getCacheManager().getConfig().getPadding_list_limits() > getListRequestCount(context)){
                    setListRequestCount(context,getListRequestCount(context)+1);
                } else {
                    clearBesideViews(null,crRequestConfig);
                    return false;
                }
            }
        } else if(crModel.position == CR_ID.TOPIC_DETAIL_BESIDE.value()){
            if(!DateUtils.isSameDay(DateUtils.toDate(currentTime), DateUtils.toDate(getDetailRequestTime(context)))){
                setDetailRequestCount(context,0);
            }
            setDetailRequestTime(context,currentTime);
            if(CRController.getInstance().getCacheManager().getConfig().getPadding_detail_limits() != 0) {
                if(CRController.getInstance().getCacheManager().getConfig().getPadding_detail_limits() > getDetailRequestCount(context)){
                    setDetailRequestCount(context,getDetailRequestCount(context)+1);
                } else {
                    clearBesideViews(null,crRequestConfig);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 显示边框广告
     */
    public void showBesideWall(final CRModel crModel, final CRRequestConfig crRequestConfig) {
        // A refused request returns here, with the container already emptied by the limit check.
        if(!checkRequestLimit(crModel,crRequestConfig)) return;
        try {
            crRequestConfig.getBesideContainer().removeAllViews();
            final BesideWallCRView view = new BesideWallCRView(context);
            // Uses the first entry of the model's images; an empty list throws here, and the catch
            // below leaves the container empty.
            view.loadImage(crModel.getImages().get(0),crModel.getFloat_img().getBig_img(),crModel.getTitle(), new BesideWallCRView.OnBesideWallClickListener() {

                @Override
                public void onAdClose() {

                }

                @Override
                public void onAdClick() {
                    try {
                        CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                        if(crRequestConfig.getOnCRClickListener() != null){
                            crRequestConfig.getOnCRClickListener().onClick(crModel);
                        }
                        // isClicked is set after the statistic and the host listener run, so it
                        // stays unset if either of them throws.
                        crModel.isClicked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if(crRequestConfig.getPageId() != CR_ID.PREGNANCY_HOME.value()) {
                // No scroll listener is registered when the page id equals CR_ID.PREGNANCY_HOME,
                // so there the ad ignores scrolling. The listener is stored under key -10000 of
                // the request config; it captures this view and updates the manager-wide
                // scrolledPastThreshold flag.
                crRequestConfig.addOnListViewStatusListener(-10000, new OnListViewStatusListener() {
                    @Override
                    public void onScrollStart() {

                    }

                    @Override
                    public void onScrollFinish() {
                        LogUtils.debug(TAG, "--> onScrollFinish:" + crRequestConfig.getScrollY());
                        // When scrolling stops, the ad is shown again only if the last onScroll
                        // left the list short of the threshold.
                        if (!scrolledPastThreshold) {
                            if (view != null) {
                                view.onWindowShown();
                            }
                        }
                    }

                    @Override
                    public void onScroll() {
                        int scrollY = crRequestConfig.getScrollY();
                        LogUtils.debug(TAG, "--> scrollY:" + scrollY);
                        // With a threshold of 3840, scrollY 3840 hides the ad and 3839 shows it.
                        if (scrollY >= scrollThreshold && scrollThreshold > 0) {
                            scrolledPastThreshold = true;
                            if (view != null) {
                                view.onWindowHidden();
                            }
                        } else {
                            scrolledPastThreshold = false;
                            if (view != null) {
                                view.onWindowShown();
                            }
                        }
                    }
                });
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the view to the container's right edge, centred vertically; showDoubleGuide
            // uses the same layout.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            crRequestConfig.getBesideContainer().addView(view,layoutParams);
            //列表如果有滚动则不上报展示
            if(!crRequestConfig.isScrolled()) {
                reportShow(crModel, crRequestConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示边框广告
     */
    public void showBesideView(final CRModel crModel, final CRRequestConfig crRequestConfig){
        try {
            // A padding type of 1 picks the wall style; every other value, 0 included, falls
            // through to the double-guide style.
            if(crModel.getPadding_type() == 1){
                showBesideWall(crModel,crRequestConfig);
            } else {
                showDoubleGuide(crModel,crRequestConfig);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as showBesideWall, but with big and small float images, a stay time
     * and no scroll-based hiding. A BESIDE_EXPEND statistic is posted when the guide's close
     * callback fires.
     */
    private void showDoubleGuide(final CRModel crModel, final CRRequestConfig crRequestConfig){
        if(!checkRequestLimit(crModel,crRequestConfig)) return;
        try {
            crRequestConfig.getBesideContainer().removeAllViews();
            final DoubleGuideBesideCrView view = new DoubleGuideBesideCrView(context);
            view.setGuide(crModel.getFloat_img().getBig_img(),crModel.getFloat_img().getSmall_img(),crModel.getStay_seconds(), new DoubleGuideBesideCrView.OnBesideWallClickListener() {
                @Override
                public void onBesideClose() {
                    try {
                        CRController.getInstance().postStatics(crModel, ACTION.BESIDE_EXPEND);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBesideClick() {
                    try {
                        CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                        if(crRequestConfig.getOnCRClickListener() != null){
                            crRequestConfig.getOnCRClickListener().onClick(crModel);
                        }
                        crModel.isClicked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            crRequestConfig.getBesideContainer().addView(view,layoutParams);
            //列表如果有滚动则不上报展示
            if(!crRequestConfig.isScrolled()) {
                reportShow(crModel, crRequestConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers may pass a null model, as checkRequestLimit does when a cap is hit.
     */
    public void clearBesideViews(CRModel crModel, CRRequestConfig crRequestConfig){
        try {
            crRequestConfig.getBesideContainer().removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list and detail positions keep their own time and count under separate Pref keys, so
     * reaching one cap leaves the other untouched.
     */
    public void setListRequestTime(Context context,long time){
        Pref.saveLong("PaddingListRequestTime", context, time);
    }

    public long getListRequestTime(Context context){
        return Pref.getLong("PaddingListRequestTime", context, System.currentTimeMillis());
    }

    public void setListRequestCount(Context context,int count){
        Pref.saveInt("PaddingListRequestCount", count, context);
    }

    public int getListRequestCount(Context context){
        return Pref.getInt("PaddingListRequestCount", context, 0);
    }

    public void setDetailRequestTime(Context context,long time){
        Pref.saveLong("PaddingDetailRequestTime", context, time);
    }

    public long getDetailRequestTime(Context context){
        return Pref.getLong("PaddingDetailRequestTime", context, System.currentTimeMillis());
    }

    public void setDetailRequestCount(Context context,int count){
        Pref.saveInt("PaddingDetailRequestCount", count, context);
    }

    public int getDetailRequestCount(Context context){
        return Pref.getInt("PaddingDetailRequestCount", context, 0);
    }

}

/*
 * Decides whether an interstitial ad may be shown and, if so, launches TranscultInsertCRActivity
 * with callbacks that send analytics and statistics and forward click or dismiss to the request's
 * own listener. The limit check doubles as the show counter: when it allows a show, it records
 * that show in the "insert_screen_file" shared preferences, as a count and a last-show timestamp
 * keyed by ad id. A separate skip flag is kept through Pref.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.TranscultInsertCRActivity;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.LogUtils;

import java.util.Calendar;

public class InsertCRManager extends BaseManager
{
    private static final String TAG = "InsertCRManager";

    public InsertCRManager(Context context, CRGlobalConfig crGlobalConfig)
    {
        super(context, crGlobalConfig);
    }

    public void showInsertAd(final CRRequestConfig config, final CRModel crModel)
    {
        try {
            if (crModel == null) {
                // A null model only logs, so nothing is shown and no listener is told.
                LogUtils.log(TAG, "缓存里找不到插屏广告: " + config.getPageId());
            } else if (isShowLimitReached(crModel)) {
                LogUtils.log(TAG, "显示过了,或者超过显示次数,不进行处理");
            } else {
                TranscultInsertCRActivity.start(context, crModel,
                        new OnInsertCRListener() {
                            @Override
                            public void onClick(CRModel crModel) {
                                try {
                                    AnalysisClickAgent.onEvent(context.getApplicationContext(), "cpad-tz");
                                    CRController.getInstance().postStatics(crModel,
                                            ACTION.CLICK);
                                    if (config.getOnInsertCRListener() != null) {
                                        config.getOnInsertCRListener().onClick(crModel);
                                    }
                                    crModel.isClicked = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onClose(CRModel crModel) {
                                try {
                                    AnalysisClickAgent.onEvent(context.getApplicationContext(), "cpad-qx");
                                    CRController.getInstance().postClose(crModel, config);
                                    if (config.getOnInsertCRListener() != null) {
                                        config.getOnInsertCRListener().onDismiss(crModel);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDismiss(CRModel crModel) {
                                try {
                                    AnalysisClickAgent.onEvent(context.getApplicationContext(), "cpad-qx");
                                    CRController.getInstance().postClose(crModel, config);
                                    if (config.getOnInsertCRListener() != null) {
                                        config.getOnInsertCRListener().onDismiss(crModel);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isShowLimitReached(CRModel crModel)
    {
        // The same null check in showInsertAd comes first, so this branch is not reached from
        // there.
        if (crModel == null) {
            return false;
        }
        try {
            int times = getShowTimes(crModel.getId());
            long lastShowTimeValue = getShowTimeValue(crModel.getId());
            // Type 1 limits shows per calendar day, type 2 limits them forever. Any other type
            // allows the show and records nothing.
            if (crModel.getTimes_type() == 1) {// 时间取天的维度
                Calendar last = (Calendar) Calendar.getInstance().clone();
                // With no show yet recorded the stored time is 0, so the comparison is with the
                // epoch day and the count is treated as stale.
                last.setTimeInMillis(lastShowTimeValue);
                // Example with show_times 2: yesterday's count of 5 is reset to 0, and recordShow
                // then stores 1. Today's count of 2 returns true.
                if(!DateUtils.isSameDay(last, Calendar.getInstance())){
                    // 如果不是同一天则清空show_times
                    setShowTimes(crModel.id, 0);
                }
                // The count read above comes from before the reset, but it can only decide the
                // result when the last show is today, and then no reset happened.
                if (DateUtils.isSameDay(last, Calendar.getInstance())
                        && (times >= crModel.show_times)) {// 同一天并且times超过次数
                    return true;
                } else {
                    recordShow(crModel.getId());
                }
            } else if (crModel.getTimes_type() == 2) {// 时间的维度是永久
                if ((times >= crModel.show_times)) {// times超过次数
                    return true;
                } else {
                    recordShow(crModel.getId());
                }
            }

        }  catch (Exception e) {
            // Any failure falls through to false, which allows the ad.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Defaults to 0 for an id that has never been shown.
     */
    public  int getShowTimes(String id) {
        return context.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).getInt(
                "insert_screen_show_time_" + id, 0);
    }

    public  void setShowTimes(String id, int showTimes) {
        context.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit().putInt(
                "insert_screen_show_time_" + id, showTimes).commit();
    }

    public  long getShowTimeValue(String id) {
        return context.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).getLong(
                "insert_screen_show_time_value" + id, 0);
    }

    /**
     * Reads, increments and writes the count, then stamps the current time, in two separate
     * commits.
     */
    public void recordShow(String id) {
        int times = getShowTimes(id);
        times++;
        context.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit().putInt(
                "insert_screen_show_time_" + id, times).commit();
        context.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit().putLong(
                "insert_screen_show_time_value" + id, System.currentTimeMillis()).commit();
    }

    public boolean isSkipInsertAd() {
        boolean isSkip = false;
        try {
            // Defaults to false, and also returns false if reading fails.
            isSkip = Pref.getBoolean(context, "is_skip_insert_ad", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSkip;
    }

    public void setSkipInsertAd(boolean isSkipAD) {
        try {
            Pref.saveBoolean(context, "is_skip_insert_ad", isSkipAD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

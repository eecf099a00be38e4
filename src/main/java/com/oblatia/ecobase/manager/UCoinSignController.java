/*
 * Keeps Ucoin sign-in data in step between the server, a local cache and listeners. Server results
 * come through UCoinSignManager, the latest CheckDataModel is stored as JSON under cacheKey in
 * FileStoreProxy, and changes are announced on EventBus: a UCoinSignEvent after a check-in and a
 * CheckDataEvent after a fetch or cache load. Each path that sees a completed sign-in calls
 * markUserSigned, which records today's date under "isUserSign". Each loader's work runs inside a
 * task queued with submitTask under its own name.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.SignModel;
import com.oblatia.ecobase.data.UCoinSignInModel;
import com.oblatia.ecobase.event.CheckDataEvent;
import com.oblatia.ecobase.event.UCoinSignEvent;
import com.oblatia.framework.biz.control.VelmefenController;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ucoin签到 Controller
 *
 */
public class UCoinSignController extends VelmefenController {
    /**
     * Static hook that is set from outside this class; while it is null, the methods and the
     * queued tasks run their own bodies.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static UCoinSignController instance;
    /**
     * 签到本地持久化缓存key
     */
    private final String cacheKey = "UCoinSignInInfo";

    public static synchronized UCoinSignController getInstance() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3621)) {
            return (UCoinSignController) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3621);
        }
        if (instance == null) {
            synchronized (UCoinSignController.class) {
                if (instance == null) {
                    instance = new UCoinSignController();
                }
            }
        }
        return instance;
    }

    /**
     * 加载签到信息
     */
    public void loadUCoinSignInfo() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3622)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 3622);
            return;
        }
        submitTask("getUCoinSignInInfo", new HttpRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3617)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3617);
                    return;
                }
                // A null result, a failed result or a null payload all leave entity null, which
                // skips marking and caching.
                HttpResult<UCoinSignInModel> result = UCoinSignManager.getInstance().checkInData();
                UCoinSignInModel entity = null;
                if (result != null && result.isSuccess()) {
                    entity = result.getResult();
                }
                /**
                 * 签到成功
                 */
                if (entity != null) {
                    /**
                     * 标记用户签到
                     */
                    markUserSigned();

                    /**
                     * 更新信息到缓存
                     */
                    String signInfo = FileStoreProxy.getValue(cacheKey);
                    // The cache is merged, not created: with no stored entry, the new counts are
                    // not saved. Only the seven counters below are overwritten, and every other
                    // cached field, today_check included, keeps its stored value.
                    if (!StringUtils.isEmpty(signInfo)) {
                        CheckDataModel checkDataModel = JSON.parseObject(signInfo, CheckDataModel.class);
                        checkDataModel.setContinuous(entity.getContinuous());
                        checkDataModel.setReal_continuous(entity.getReal_continuous());
                        checkDataModel.setTotal_currency(entity.getTotal_currency());
                        checkDataModel.setContinuous_check(entity.getContinuous_check());
                        checkDataModel.setNormal_check_coin(entity.getNormal_check_coin());
                        checkDataModel.setEarn_coin(entity.getEarn_coin());
                        checkDataModel.setExtra_coin(entity.getExtra_coin());
                        FileStoreProxy.setValue(cacheKey, JSON.toJSONString(checkDataModel));
                    }
                }
                // The event is posted even when entity is null, so subscribers must treat a null
                // model as a failed check-in.
                EventBus.getDefault().post(new UCoinSignEvent(entity));
            }
        });
    }

    /**
     * 刷新Ucoin签到信息,
     * 有网络请求签到信息 ，无网络，加载本地缓存
     */
    public void refreshSignInfo(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 3623)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, patchRedirect, false, 3623);
            return;
        }
        // The network check only chooses the first attempt; requestSignInfo itself falls back to
        // the cache when its fetch fails.
        if (NetWorkStatusUtil.isNetworkAvailable(context)) {
            //有网络请求网络
            requestSignInfo();
        } else {
            //无网络，加载本地信息
            loadSignInfoFromLocal();
        }
    }


    /**
     * 请求签到信息
     */
    public void requestSignInfo() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3624)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 3624);
            return;
        }
        submitTask("requestUCoinSignInInfo", new HttpRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3618)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3618);
                    return;
                }

                // getSignInfo reads the current sign-in state and does not perform a check-in; the
                // check-in is done by checkInData.
                HttpResult<SignModel> result = null;
                /**
                 * 读取Ucoin状态
                 */
                result = UCoinSignManager.getInstance().getSignInfo();
                SignModel ucoinModel = null;
                // A failed or empty response falls through to the else branch, which loads the
                // local cache instead of posting a server result.
                if (result != null && result.isSuccess()) {
                    ucoinModel = result.getResult();
                }
                /**
                 * 拉取签到信息成功
                 */
                if (ucoinModel != null) {
                    // Only a today_check of true marks the user; false leaves any earlier
                    // "isUserSign" value untouched.
                    CheckDataModel checkDataModel = ucoinModel.getCheck_data();
                    /**
                     * 是否签到
                     */
                    if(checkDataModel.getToday_check()) {
                        /**
                         * 标记用户签到
                         */
                        markUserSigned();
                    }

                    /**
                     * 缓存结果：数据
                     */
                    FileStoreProxy.setValue(cacheKey, JSON.toJSONString(checkDataModel));
                    // The two-argument event carries server data, while loadSignInfoFromLocal
                    // posts the one-argument form for cached data.
                    EventBus.getDefault().post(new CheckDataEvent(true, checkDataModel));
                } else {
                    /**
                     * 拉取签到信息失败
                     */
                    //加载本地缓存
                    loadSignInfoFromLocal();
                }
            }
        });
    }

    /**
     * 从本地缓存加载签到信息
     */
    public void loadSignInfoFromLocal() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3625)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 3625);
            return;
        }
        submitTask("requestUCoinSignInInfoFromLocal", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3619)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3619);
                    return;
                }
                String signInfo = FileStoreProxy.getValue(cacheKey);
                // With no cached entry, no event is posted at all, so subscribers waiting for a
                // CheckDataEvent receive nothing.
                if (!StringUtils.isEmpty(signInfo)) {
                    CheckDataModel checkDataModel = JSON.parseObject(signInfo, CheckDataModel.class);
                    EventBus.getDefault().post(new CheckDataEvent(checkDataModel));
                }
            }
        });
    }

    /**
     * 更新Ucoin签到数据
     *
     * @param signInModel
     */
    public void cacheUCoinSignInfo(final com.oblatia.app.common.model.UCoinSignInModel signInModel) {
        // The parameter is com.oblatia.app.common.model.UCoinSignInModel, a different type from the
        // imported UCoinSignInModel, so its public fields are read directly.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{signInModel}, this, patchRedirect, false, 3626)) {
            // The parameter is captured by the task, and the null check inside the task runs only
            // when that task executes.
            PatchProxy.accessDispatchVoid(new Object[]{signInModel}, this, patchRedirect, false, 3626);
            return;
        }
        submitTask("saveUCoinToLocalCache", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3620)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3620);
                    return;
                }
                // A null model still queues a task; the task then does nothing.
                if (signInModel == null) {
                    return;
                }
                /**
                 * 标记用户签到
                 */
                markUserSigned();
                /**
                 * 更新信息到缓存
                 */
                String signInfo = FileStoreProxy.getValue(cacheKey);
                if (!StringUtils.isEmpty(signInfo)) {
                    CheckDataModel checkDataModel = JSON.parseObject(signInfo, CheckDataModel.class);
                    checkDataModel.setContinuous(signInModel.continuous);
                    checkDataModel.setReal_continuous(signInModel.realContinuous);
                    checkDataModel.setTotal_currency(signInModel.totalCurrency);
                    // Unlike the merge in loadUCoinSignInfo, this one also forces today_check to
                    // true. No event is posted after it.
                    checkDataModel.setToday_check(true);
                    checkDataModel.setContinuous_check(signInModel.continuousCheck);
                    checkDataModel.setNormal_check_coin(signInModel.todayCoin);
                    // Field names differ between the two models: todayCoin feeds
                    // normal_check_coin, and earnCoinList feeds earn_coin.
                    checkDataModel.setEarn_coin(signInModel.earnCoinList);

                    checkDataModel.setExtra_coin(signInModel.extraCoin);
                    FileStoreProxy.setValue(cacheKey, JSON.toJSONString(checkDataModel));
                }
            }
        });
    }

    /**
     * 标记用户签到
     */
    public void markUserSigned() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3627)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 3627);
            return;
        }

        // SimpleDateFormat uses the device's default time zone, so this stores the local calendar
        // day as zero-padded year-month-day. Repeated calls on the same day write the same value.
        FileStoreProxy.setValue("isUserSign", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
    }
}

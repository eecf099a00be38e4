/*
 * Gathers settings and profile-item data for the user area. Notification switches are read and
 * written through AppConfigurationManager, and a previous product id is stored through
 * FileStoreProxy. Network checks for a new version, new coins and the latest version each report
 * back by posting an event on the default EventBus rather than returning a value. Profile items
 * take their own path: loadProfileData hands fetchMineItems to ThreadUtil, and its onFinish saves
 * the result to a date-stamped file, keeps it behind a weak reference and notifies every
 * registered MyProfileDataListener. getCachedMineItems then gives out the in-memory copy once
 * before falling back to today's file.
 */
package com.oblatia.youzijie.user.controller.my;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.youzijie.common.data.FamilyDO;
import com.oblatia.youzijie.common.data.VersionDO;
import com.oblatia.youzijie.user.controller.PsUserAvatarController;
import com.oblatia.youzijie.user.data.MineItemDO;
import com.oblatia.youzijie.user.http.EcoUserHttpHelper;
import com.oblatia.youzijie.user.manager.my.AboutManager;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;
import com.oblatia.youzijie.user.manager.my.MineManager;
import com.oblatia.youzijie.user.manager.my.UCoinManager;
import com.oblatia.youzijie.user.manager.my.VersionManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MineController extends PsUserAvatarController {
    /**
     * Methods here check this first. When it is set and supports the method, arguments go to the
     * patch and its result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    @Inject
    MineManager mineManager;
    @Inject
    AboutManager aboutManager;
    @Inject
    VersionManager versionManager;
    @Inject
    UCoinManager uCoinManager;
    /**
     * Set by checkNewVersion's task: true only when a result came back and reported success, false
     * otherwise.
     */
    private boolean hasNewVersion = false;
    /**
     * Starts non-null. Listeners are called in the order they were added, whenever a profile load
     * finishes.
     */
    private List<MyProfileDataListener> profileListeners = new ArrayList<>();
    /**
     * Weak, so the last loaded model may be garbage-collected at any time. getCachedMineItems also
     * clears it after handing it out once.
     */
    private WeakReference<BaseModel<List<MineItemDO>>> cachedModel;
    /**
     * Used only as a prefix; the current date is appended, so each day has its own cache file and
     * a file from an earlier day is never read.
     */
    public static final String CACHE_MY_SETTING_FILE = "cache_my_setting_file";

    /**
     * 获取推送消息的开关状态
     *
     * @return true: 开启   false:关闭
     */
    public boolean isPushEnabled() {
        return patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1135) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1135) : AppConfigurationManager.getInstance().isPushEnabled();
    }

    /**
     * 设置是否开启推送消息
     *
     * @param enabled true: 开启   false:关闭
     */
    public void setPushEnabled(boolean enabled) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(enabled)}, this, patchRedirect, false, 1136)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(enabled)}, this, patchRedirect, false, 1136);
            return;
        }
        AppConfigurationManager.getInstance().setPushEnabled(enabled);
    }

    /**
     * 设置是否开启声音
     */
    public void setSoundEnabled(boolean enabled) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(enabled)}, this, patchRedirect, false, 1137)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(enabled)}, this, patchRedirect, false, 1137);
            return;
        }
        AppConfigurationManager.getInstance().setSoundEnabled(enabled);
    }

    /**
     * 获取现金推送状态
     */
    public boolean isCoinNotify() {
        return patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1138) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1138) : AppConfigurationManager.getInstance().isCoinNotify();
    }

    public void setOldProductId(int productId) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(productId)}, this, patchRedirect, false, 1139)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(productId)}, this, patchRedirect, false, 1139);
            return;
        }
        // Stored under the key "old_product_id", which getOldProductId reads back.
        FileStoreProxy.setValue("old_product_id", productId);
    }

    public int getOldProductId() {
        // Returns 0 when nothing has been stored yet.
        return patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1140) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1140) : FileStoreProxy.getValue("old_product_id", 0);
    }

    public void checkNewVersion() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1141)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1141);
            return;
        }
        submitNetworkTask("check-new-version", new HttpRunnable() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1130)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1130);
                    return;
                }
                HttpResult httpResult = null;
                httpResult = aboutManager.checkNewVersion(getHttpHelper());
                // A null result and a failed result are treated alike: both mean no new version.
                if (httpResult == null || !httpResult.isSuccess()) {
                    hasNewVersion = false;
                } else {
                    hasNewVersion = true;
                }
                // Posted on every run. The event's httpResult may be null, so subscribers must
                // check it before use.
                EventBus.getDefault().post(new MineDotMsgEvent(MineDotMsgEvent.TYPE_VERSION, httpResult));
            }
        });
    }


    public void checkNewCoin() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1142)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1142);
            return;
        }
        submitNetworkTask("check-new-coin", new HttpRunnable() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1131)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1131);
                    return;
                }

                HttpResult result = uCoinManager.checkNewCoin(getHttpHelper());
                // No success check is made; the raw result, possibly null, goes to subscribers
                // with TYPE_COIN.
                EventBus.getDefault().post(new MineDotMsgEvent(MineDotMsgEvent.TYPE_COIN, result));
            }
        });
    }


    /**
     * 设置是否开启现金推送
     */
    public void setCoinNotify(boolean flag) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(flag)}, this, patchRedirect, false, 1143)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(flag)}, this, patchRedirect, false, 1143);
            return;
        }
        AppConfigurationManager.getInstance().setCoinNotify(flag);
    }


    /**
     * 家庭数据
     */
    public List<FamilyDO> getFamilyList() {
        return patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1144) ? (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1144) : mineManager.getFamilyList();

    }


    /**
     * An inner (non-static) class, so it can only be created with an enclosing MineController
     * instance. type is one of the constants below: TYPE_COIN is 0, TYPE_NOTICE is 1 and
     * TYPE_VERSION is 2.
     */
    public class MineDotMsgEvent {

        /**
         * 通知信息
         */
        public static final int TYPE_NOTICE = 1;
        /**
         * 现金信息
         */
        public static final int TYPE_COIN = 0;
        /**
         * 版本信息
         */
        public static final int TYPE_VERSION = 2;

        public HttpResult httpResult;

        public int type; // 消息类型

        public MineDotMsgEvent(int type, HttpResult httpResult) {
            this.httpResult = httpResult;
            this.type = type;
        }
    }


    public void requestUpdateVersion() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1145)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1145);
            return;
        }
        submitNetworkTask("request-update-version", new HttpRunnable() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1132)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1132);
                    return;
                }
                HttpResult<VersionDO> httpResult = null;
                httpResult = versionManager.requestLatestVersion(getHttpHelper());
                // On success the parsed VersionDO is sent on. On failure the event carries false
                // and a null version.
                if (httpResult.isSuccess()) {
                    EventBus.getDefault().post(new RequestUpdateVersionEvent(true, httpResult.getResult()));
                } else {
                    EventBus.getDefault().post(new RequestUpdateVersionEvent(false, null));
                }
            }
        });
    }

    public static class RequestUpdateVersionEvent {
        public boolean success;
        public VersionDO version;


        public RequestUpdateVersionEvent(boolean success, VersionDO result) {
            this.success = success;
            this.version = result;
        }
    }

    /**
     * fetchMineItems runs as the task's onExcute body, and its return value comes back as the
     * argument to onFinish.
     */
    public void loadProfileData(final Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 1146)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, patchRedirect, false, 1146);
            return;
        }
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Object onExcute() {
                return (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1133)) ? PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1133) : fetchMineItems(context);
            }

            @Override
            public void onFinish(Object o) {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[]{o}, this, patchRedirect, false, 1134)) {
                    PatchProxy.accessDispatchVoid(new Object[]{o}, this, patchRedirect, false, 1134);
                    return;
                }
                BaseModel<List<MineItemDO>> result = (BaseModel<List<MineItemDO>>) o;
                // Only a model with a non-null data list is written to file. A null model, or one
                // holding only a status code, leaves today's file as it was.
                if (result != null && result.data != null) {
                    saveMineItemsToFile(context, result);
                }
                // The reference is replaced even when o is null, which drops any earlier in-memory
                // model.
                cachedModel = new WeakReference<>((BaseModel<List<MineItemDO>>) o);
                // Listeners are notified after both success and failure, so they have to read the
                // data themselves and cope with nothing being there.
                notifyProfileDataUpdated();
            }
        });
    }


    public void addProfileDataListener(@NonNull MyProfileDataListener listener) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, 1147)) {
            PatchProxy.accessDispatchVoid(new Object[]{listener}, this, patchRedirect, false, 1147);
            return;
        }
        // Only matters if the list was set to null elsewhere; this check creates it again before
        // adding.
        if (profileListeners == null) {
            profileListeners = new ArrayList<MyProfileDataListener>();
        }
        // Adding the same listener twice means it is called twice for each update.
        profileListeners.add(listener);
    }

    public void removeProfileDataListener(@NonNull MyProfileDataListener listener) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, 1148)) {
            PatchProxy.accessDispatchVoid(new Object[]{listener}, this, patchRedirect, false, 1148);
            return;
        }
        // Removal uses equals. A listener that was never added is ignored, and a duplicate loses
        // only one of its entries.
        profileListeners.remove(listener);
    }

    public interface MyProfileDataListener {
        void onProfileDataUpdated();
    }

    private void notifyProfileDataUpdated() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1149)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1149);
            return;
        }
        // Iterates the live ArrayList, so adding or removing a listener from inside
        // onProfileDataUpdated would make the iterator throw ConcurrentModificationException.
        for (MyProfileDataListener listener : profileListeners) {
            listener.onProfileDataUpdated();
        }
    }

    /**
     * Makes the request synchronously in the calling thread. It returns null when there is no
     * network, the request fails, the body is empty, the status is not 200, or an exception is
     * thrown before a model is created. With status 200 it flattens the groups. For example,
     * ucenter_item [[A,B],[C]] gives A (group "0", showEmpty), B (group "0") and C (group "1",
     * showEmpty).
     */
    public BaseModel<List<MineItemDO>> fetchMineItems(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 1150)) {
            return (BaseModel<List<MineItemDO>>) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 1150);
        }
        BaseModel<List<MineItemDO>> baseModel = null;
        try {
            if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                // Builds its own EcoUserHttpHelper and a new HttpHelper here rather than using
                // getHttpHelper, so this request does not go through the controller's task helper.
                EcoUserHttpHelper helper = new EcoUserHttpHelper(context);
                HttpResult result = helper.getMineItems(new HttpHelper(), context);
                if (result.isSuccess()) {
                    String strJson = (String) result.getResult();
                    if (!StringUtils.isEmpty(strJson)) {
                        MineItemDO.MineItemDOJson json = new Gson().fromJson(strJson, new TypeToken<MineItemDO.MineItemDOJson>() {
                        }.getType());
                        if (null == baseModel) {
                            baseModel = new BaseModel<>();
                        }
                        baseModel.code = result.getStatusCode();
                        if (result.getStatusCode() == 200) {
                            // With status 200 but JSON that parses to null, a model is returned
                            // that has code 200 and no data.
                            if (json == null) {
                                return baseModel;
                            }

                            // flatten the groups; the first item of each group is marked with showEmpty
                            List<MineItemDO> list = new ArrayList<>();

                            // A null ucenter_item throws here. The catch below then returns the
                            // model already created, with code 200 and no data.
                            int len = json.ucenter_item.length;
                            for (int i = 0; i < len; i++) {
                                List<MineItemDO> listTemp = json.ucenter_item[i];
                                // Null groups are skipped, but their index still counts, so group
                                // numbers can have gaps.
                                if (listTemp != null) {
                                    for (int j = 0; j < listTemp.size(); j++) {
                                        MineItemDO mineItemDO = listTemp.get(j);
                                        // The group's position in ucenter_item, as a string,
                                        // becomes each item's groupType.
                                        mineItemDO.groupType = String.valueOf(i);
                                        if (j == 0) {
                                            mineItemDO.showEmpty = true;
                                        }
                                        list.add(mineItemDO);
                                    }
                                }
                            }
                            baseModel.data = list;
                        } else {
                            baseModel.code = result.getErrorCode();
                            baseModel.msg = result.getErrorMessage();
                            // Clearing the model means any non-200 status gives the caller null.
                            // The code and message set just above do not reach it.
                            baseModel = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseModel;
    }

    /**
     * Returns the in-memory model at most once, because clearing the reference sends the next call
     * to today's file. For example, right after a load the first call returns the memory copy and
     * the second returns the saved file, or null if nothing was saved today.
     */
    public BaseModel<List<MineItemDO>> getCachedMineItems(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 1151)) {
            return (BaseModel<List<MineItemDO>>) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 1151);
        }
        if (cachedModel != null) {
            BaseModel<List<MineItemDO>> baseModel = cachedModel.get();
            if (baseModel != null) {
                cachedModel.clear();
                return baseModel;
            }
        }
        return loadMineItemsFromFile(context);
    }

    public void saveMineItemsToFile(Context context, BaseModel baseModel) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, baseModel}, this, patchRedirect, false, 1152)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, baseModel}, this, patchRedirect, false, 1152);
            return;
        }
        if (baseModel != null) {
            try {
                // The file name is the prefix plus the formatted current date, and a write failure
                // is only printed.
                FileUtils.saveObject(context, baseModel, CACHE_MY_SETTING_FILE + CalendarUtil.formatDate(Calendar.getInstance()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no file exists for today or when reading or casting fails; the exception
     * is only printed.
     */
    public BaseModel loadMineItemsFromFile(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 1153)) {
            return (BaseModel) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 1153);
        }
        BaseModel baseModel = null;
        try {
            baseModel = (BaseModel) FileUtils.readObject(context, CACHE_MY_SETTING_FILE + CalendarUtil.formatDate(Calendar.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseModel;
    }
}

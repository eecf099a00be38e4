/*
 * Loads startup configuration for the app. fetchSplashScreen makes one blocking request and parses
 * a splash-screen model. fetchTaeConfig queues a background task that requests the app settings,
 * records in configLoaded whether that request succeeded, and passes a successful String result to
 * applyAppSettings. applyAppSettings then submits a second task that walks a JSON array of
 * entries, chosen by each entry's "type" field, and writes the values into
 * AppConfigurationManager, the injected managers, the file store, the theme download service or
 * the patch handler. Most methods, including the anonymous task bodies, first check a
 * patchRedirect hook; when PatchProxy supports the call, they forward it there and skip their own
 * body.
 */
package com.oblatia.youzijie.controller;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.framework.biz.patch.PatchInfo;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.controller.PsController;
import com.oblatia.youzijie.common.data.FamilyDO;
import com.oblatia.youzijie.common.data.VersionDO;
import com.oblatia.youzijie.data.SkinPackageConfigModel;
import com.oblatia.youzijie.data.SplashScreenModel;
import com.oblatia.youzijie.manager.MainManager;
import com.oblatia.youzijie.manager.ThemeManager;
import com.oblatia.youzijie.service.ThemeService;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on PsController's submitNetworkTask and submitTask to queue the settings parsing and the
 * patch handling as named tasks.
 */
public class WelcomeController extends PsController {
    /**
     * Hook checked at the top of most methods. While it is null each method runs its own body.
     * When it is set, PatchProxy.isSupport decides per call, using the numeric id passed, whether
     * accessDispatch or accessDispatchVoid takes over. The id must be the same in both calls of a
     * pair.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays false until the first settings request in fetchTaeConfig returns. A later failed
     * request sets it back to false.
     */
    private boolean configLoaded = false;
    /**
     * Supplies the settings request, and stores the version info and family list parsed from that
     * response.
     */
    @Inject
    MainManager mainManager;
    /**
     * Used only to clear the skin config when a simple_theme entry arrives with status false.
     */
    @Inject
    ThemeManager themeManager;

    @Inject
    WelcomeController() {
    }

    /**
     * 获取启屏页面配置
     */
    public SplashScreenModel fetchSplashScreen(Context context) {
        // Returns null when the network is unavailable, the request fails, the body is blank, or
        // any exception is thrown, including a Gson parse error. Callers must treat null as "no
        // splash configuration".
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 4699)) {
            return (SplashScreenModel) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 4699);
        } else {
            try {
                if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                    HttpHelper httpHelper = new HttpHelper();
                    // Runs on the calling thread, so this method does not return until
                    // getSearchItems has produced its result; an empty string is passed as the
                    // last argument.
                    HttpResult result = EcoHttpManager.getInstance().getSearchItems(httpHelper, context, "");

                    if (result.isSuccess()) {
                        // A successful result is cast to String. A payload of another type throws
                        // ClassCastException, which the catch below turns into a null return.
                        String resultJson = (String) result.getResult();
                        if (!StringUtils.isNull(resultJson)) {
                            Gson gson = new Gson();
                            // Gson maps the JSON fields onto SplashScreenModel by name. Fields
                            // absent from the JSON keep their defaults.
                            return gson.fromJson(resultJson, SplashScreenModel.class);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fallback order-list address, stored by the EBMyOrder entry when its data.url is empty or
     * missing.
     */
    private static final String defaultOrderListUrl = "http://h5.m.taobao.com/mlapp/olist.html";

    /**
     * Returns right after queuing the task. onFinish is empty, so the only ways to see completion
     * are isConfigLoaded and the values that applyAppSettings later writes.
     */
    public void fetchTaeConfig(final Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 4700)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, patchRedirect, false, 4700);
        } else {
            Log.i("EcoTeaConfigHelper", "brandstatus  getTaeConfig: ");
            ThreadUtil.addTask(context, false, null, new ThreadUtil.ITasker() {
                // Each anonymous task class has its own hook, separate from the controller's, so a
                // patch can target the task body on its own.
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object onExcute() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4696)) {
                        return PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4696);
                    } else {
                        // configLoaded is set from the request outcome before any parsing starts.
                        // It can therefore be true while the entries are still waiting in the task
                        // that applyAppSettings queues.
                        HttpResult result = mainManager.getAppSettings(new HttpHelper());
                        setConfigLoaded(result.isSuccess());
                        // Only a successful String payload is parsed. Any other result leaves the
                        // stored configuration unchanged.
                        if (result.isSuccess() && result.getResult() instanceof String) {
                            applyAppSettings(result);
                        }
                        return null;
                    }

                }

                @Override
                public void onFinish(Object o) {

                }
            });
        }
    }

    /**
     * The parsing is deferred to a task submitted under the name get_app_settings; the method
     * itself returns as soon as that task is handed over.
     */
    public void applyAppSettings(final HttpResult httpResult) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{httpResult}, this, patchRedirect, false, 4701)) {
            PatchProxy.accessDispatchVoid(new Object[]{httpResult}, this, patchRedirect, false, 4701);
        } else {
            submitNetworkTask("get_app_settings", false, new HttpRunnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4697)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 4697);
                    } else if ((httpResult != null) && (httpResult.getResult() != null)) {
                        try {
                            // The payload must be a JSON array. Otherwise the JSONException caught
                            // at the end aborts the whole pass and no entry is applied.
                            JSONArray json = new JSONArray(httpResult.getResult().toString());
                            int length = json.length();
                            for (int i = 0; i < length; i++) {

                                // Each entry has its own try. A malformed entry, such as one whose
                                // data is not an object, is logged and skipped, and later entries
                                // still apply.
                                try {
                                    JSONObject jsonObject = json.getJSONObject(i);
                                    // optString gives an empty string when type is missing, so the
                                    // equals checks below never see null and such an entry matches
                                    // no branch. optBoolean reads a missing status as false.
                                    String type = jsonObject.optString("type");
                                    boolean status = jsonObject.optBoolean("status");
                                    // This branch is taken exactly when type is "push"; the other
                                    // two checks do not change which entries reach it.
                                    if (!(StringToolUtils.isEmpty(type)) && !(type.equals("download")) && (type.equals("push"))) {
                                        AppConfigurationManager.getInstance().setPushEnabled(status);
                                    } else if (type.equals("email_register")) {
                                        AppConfigurationManager.getInstance().setEmailRegisterEnabled(status);
                                    } else if (type.equals("cycle_day")) {
                                        // Entries that carry parameters in data skip their setter
                                        // when data is absent, which leaves the previously stored
                                        // value in place. getJSONObject throws if data exists but
                                        // is not an object, and the per-entry catch absorbs that.
                                        if (jsonObject.has("data")) {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                            // A missing day is read as 0 by optInt and stored as
                                            // 0.
                                            int day = jsonObject1.optInt("day");
                                            AppConfigurationManager.getInstance().setCycleDay(day);

                                        }
                                    } else if (type.equals("image_upload")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                            if (jsonObject1 != null) {
                                                // Only 1 and 2 change the upload mode: 1 stores true
                                                // and 2 stores false. Any other value, including a
                                                // missing type read as 0, keeps the current mode.
                                                int type1 = jsonObject1.optInt("type");
                                                if (type1 == 1) {
                                                    AppConfigurationManager.getInstance().setImageUploadMode(true);
                                                } else if (type1 == 2) {
                                                    AppConfigurationManager.getInstance().setImageUploadMode(false);
                                                }
                                            }
                                        }
                                    } else if (type.equals("treasure_box")) {
                                        AppConfigurationManager.getInstance().setTreasureBoxEnabled(status);
                                    } else if (type.equals("msg_push_type")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                            int i1 = jsonObject1.optInt("type");
                                            // Stored as a flag that is true only when data.type is
                                            // 1. For example, type 2 or a missing type stores
                                            // false.
                                            AppConfigurationManager.getInstance().setMsgPushType(i1 == 1);
                                        }
                                    } else if (type.equals("EBHomeWeb")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                            AppConfigurationManager.getInstance().setHomeWebUrl(jsonObject1.optString("url"));
                                        }
                                    } else if (type.equals("EBMyOrder")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                            // Example: data {"url":""} or data without a url
                                            // stores defaultOrderListUrl, while {"url":"x"} stores
                                            // x. The enabled flag comes from the entry's status,
                                            // but both setters run only when data exists.
                                            AppConfigurationManager.getInstance().setMyOrderUrl(StringToolUtils.isEmpty(jsonObject1.optString("url")) ? defaultOrderListUrl : jsonObject1.optString("url"));
                                            AppConfigurationManager.getInstance().setMyOrderEnabled(status);
                                        }
                                    } else if (type.equals("EBMyCart")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                            String cartUrl = jsonObject1.optString("url");
                                            // The URL is written first and then overwritten with
                                            // an empty string when status is false, so a disabled
                                            // cart always ends up with an empty URL.
                                            AppConfigurationManager.getInstance().setMyCartUrl(cartUrl);
                                            if (!status) {
                                                AppConfigurationManager.getInstance().setMyCartUrl("");
                                            }
                                        }
                                    } else if (type.equals("EBMyFavor")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                            String url = jsonObject1.optString("url");
                                            AppConfigurationManager.getInstance().setMyFavorUrl(url);
                                        }
                                    } else if (type.equals("EBTopTitle")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject dataJson = jsonObject.getJSONObject("data");
                                            String data = dataJson.optString("title");
                                            AppConfigurationManager.getInstance().setTopTitle(data);
                                        }
                                    } else if (type.equals("EBTabTitle")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject dataJson = jsonObject.getJSONObject("data");
                                            String data = dataJson.optString("title");
                                            AppConfigurationManager.getInstance().setTabTitle(data);
                                        }
                                    } else if (type.equals("taobaopid")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject dataJson = jsonObject.getJSONObject("data");
                                            String data = dataJson.optString("id");
                                            AppConfigurationManager.getInstance().setTaobaoPid(data);
                                        }
                                    } else if (type.equals("yunqi_yzj_tab")) {
                                        // Reads the same status field that was already parsed into
                                        // status above.
                                        AppConfigurationManager.getInstance().setYunqiTabEnabled(jsonObject.optBoolean("status"));
                                    } else if (type.equals("special_sell_point")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject dataJson = jsonObject.getJSONObject("data");
                                            // Both times are stored as the raw strings from data,
                                            // with empty strings when a field is missing; no
                                            // parsing or ordering check is done here.
                                            String startTime = dataJson.optString("start_time");
                                            String endtime = dataJson.optString("end_time");
                                            AppConfigurationManager.getInstance().setSpecialSellStartTime(startTime);
                                            AppConfigurationManager.getInstance().setSpecialSellEndTime(endtime);
                                        }
                                    } else if (type.equals("jspatch")) {
                                        // Acts only when data is an object and status is true. An
                                        // empty or "0" version clears any installed patch. Any
                                        // other version is applied only when it equals the
                                        // installed app's versionName and is ignored otherwise.
                                        JSONObject jspatchObj = jsonObject.optJSONObject("data");
                                        if (jspatchObj != null && status) {
                                            String url = jspatchObj.optString("url");
                                            String version = jspatchObj.optString("version");
                                            String name = jspatchObj.optString("name");
                                            if (StringUtils.isEmpty(version) || StringUtils.isEqual(version, "0")) {
                                                // This is the app's own PatchProxy, not the imported
                                                // hook dispatcher of the same simple name. It is
                                                // fully qualified to avoid that clash.
                                                com.oblatia.youzijie.patch.PatchProxy.clearPatch(PSApplication.getAppContext());
                                            } else {
                                                String currentVersion = PackageUtil.getPackageInfo(PSApplication.getAppContext()).versionName;
                                                if (currentVersion.equals(version)) {
                                                    // The PatchInfo gets an empty first argument plus
                                                    // the entry's name, url and version. The actual
                                                    // handling waits for applyPatch's task.
                                                    applyPatch(new PatchInfo("", name, url, version));
                                                }

                                            }
                                        }
                                    } else if (type.equals("version_tips")) {
                                        //是否提示升级
                                        AppConfigurationManager.getInstance().setVersionTipsEnabled(status);
                                        // The upgrade-tips flag above is set from status even when
                                        // data is missing. When data is present, Gson maps the
                                        // whole object onto VersionDO and mainManager stores it.
                                        if (jsonObject.has("data")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            Gson gson = new Gson();
                                            VersionDO versionDO = gson.fromJson(data.toString(), VersionDO.class);
                                            mainManager.saveVersion(versionDO);

                                        }

                                    } else if (type.equals("quavolix_family")) {
                                        // The family flag is set from status whether or not data
                                        // is present.
                                        AppConfigurationManager.getInstance().setFamilyEnabled(status);
                                        if (jsonObject.has("data")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            String family_title = StringUtils.getJsonString(data, "title");
                                            // The title goes into the file store under
                                            // family_title rather than into
                                            // AppConfigurationManager.
                                            FileStoreProxy.setValue("family_title", family_title);

                                            JSONArray mArray = StringUtils.getJsonArray(data, "list");
                                            List<FamilyDO> familyList = new ArrayList<FamilyDO>();
                                            for (int j = 0; j < mArray.length(); j++) {
                                                JSONObject jData = mArray.getJSONObject(j);

                                                // Each list element is parsed with fastjson, unlike
                                                // the Gson parsing elsewhere. saveFamilies runs only
                                                // after every element has parsed, so an exception on
                                                // any element skips the save for this entry.
                                                FamilyDO mFamilyDo = JSON.parseObject(jData.toString(), FamilyDO.class);
                                                familyList.add(mFamilyDo);
                                            }

                                            mainManager.saveFamilies(familyList);
                                        }
                                    } else if (type.equals("taepid")) {
                                        if (jsonObject.has("data")) {
                                            JSONObject dataJson = jsonObject.getJSONObject("data");
                                            String data = dataJson.optString("id");
                                            AppConfigurationManager.getInstance().setTaePid(data);
                                        }
                                    } else if (type.equals("simple_theme")) {
                                        // With status true and data present, ThemeService is
                                        // started with the transformed skin model. With status
                                        // false, the skin config is cleared and the theme id and
                                        // name are both set to none. With status true and no data,
                                        // nothing happens.
                                        if (status) {
                                            if (jsonObject.has("data")) {
                                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                                SkinPackageConfigModel model = JSON.parseObject(dataJson.toString(), SkinPackageConfigModel.class);
                                                ThemeService.startDownloadService(PSApplication.getAppContext(), model.transform(), null);
                                            }
                                        } else {
                                            themeManager.clearSkinConfig();
                                            AppConfigurationManager.getInstance().setSimpleThemeId("none");
                                            AppConfigurationManager.getInstance().setSimpleThemeName("none");
                                        }
                                    } else if (type.equals("fullscreen_h5")) {
                                        if (jsonObject.has("data")) {
                                            // The full-screen URL is set only when status is true
                                            // and data exists. Every other combination stores an
                                            // empty string.
                                            AppConfigurationManager.getInstance().setFullscreenH5Url(status ? jsonObject.getJSONObject("data").optString("url") : "");
                                        } else {
                                            AppConfigurationManager.getInstance().setFullscreenH5Url("");
                                        }
                                    } else if (type.equals("user_delete_topic_review")) {
                                        // data is optional here. del_topic and del_review are each
                                        // applied only when present, independently of each other,
                                        // with missing fields read as false and 0. The entry's own
                                        // status is not consulted.
                                        JSONObject jspatchObj = jsonObject.optJSONObject("data");
                                        if (jspatchObj != null) {
                                            JSONObject deleteTopicObj = jspatchObj.optJSONObject("del_topic");
                                            if (deleteTopicObj != null) {
                                                boolean status1 = deleteTopicObj.optBoolean("status");
                                                AppConfigurationManager.getInstance().setDeleteTopicEnabled(status1);
                                                int times = deleteTopicObj.optInt("times");
                                                AppConfigurationManager.getInstance().setDeleteTopicTimes(times);
                                            }

                                            JSONObject deleteReviewObj = jspatchObj.optJSONObject("del_review");
                                            if (deleteReviewObj != null) {
                                                boolean status1 = deleteReviewObj.optBoolean("status");
                                                AppConfigurationManager.getInstance().setDeleteReviewEnabled(status1);
                                                int times = deleteReviewObj.optInt("times");
                                                AppConfigurationManager.getInstance().setDeleteReviewTimes(times);
                                            }
                                        }
                                    } else if ("is_chase_post".equals(type)) {
                                        // The remaining types go to helpers. All of them except
                                        // applyCopyright have their own try, so their errors stay
                                        // inside the helper rather than reaching the per-entry
                                        // catch.
                                        AppConfigurationManager.getInstance().setChasePostEnabled(PSApplication.getAppContext(), status);
                                    } else if ("hot_review_area".equals(type)) {
                                        applyDefaultNums(PSApplication.getAppContext(), jsonObject, status);
                                    } else if ("feeds_type".equals(type)) {
                                        applyCircleSettings(PSApplication.getAppContext(), jsonObject, status);
                                    } else if ("topic_cache_time".equals(type)) {
                                        applyTopicCacheTime(PSApplication.getAppContext(), jsonObject, status);
                                    } else if ("copy_copyright".equals(type)) {
                                        applyCopyright(PSApplication.getAppContext(), jsonObject);
                                    } else if (type.equals("phone_bind")) {//手机号绑定配置
                                        // phone_bind takes its application context from
                                        // BeanManager, while the neighbouring branches use
                                        // PSApplication.getAppContext().
                                        applyPlatformSettings(BeanManager.getInstance().getContext().getApplicationContext(), jsonObject, status);
                                    }
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 手机号绑定配置
     */
    private void applyPlatformSettings(Context context, JSONObject jsonObject, boolean status) {
        // Without data nothing is stored, not even the enabled flag. With data, the flag comes
        // from status, and others_platform, email and all are passed together in one
        // setPhoneBindConfig call.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, jsonObject, new Boolean(status)}, this, patchRedirect, false, 4702)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, jsonObject, new Boolean(status)}, this, patchRedirect, false, 4702);
        } else {
            try {
                if (jsonObject.has("data")) {
                    AppConfigurationManager.getInstance().setPhoneBindEnabled(context, status);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    int otherPlatform = StringUtils.getJsonInt(jsonObject1, "others_platform");
                    int bindephone = StringUtils.getJsonInt(jsonObject1, "email");
                    int loginALL = StringUtils.getJsonInt(jsonObject1, "all");
                    AppConfigurationManager.getInstance().setPhoneBindConfig(context, otherPlatform, bindephone, loginALL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the patch to the app's patch handler in a task named process-apatch. It uses
     * submitTask, not the submitNetworkTask variant that applyAppSettings uses.
     */
    private void applyPatch(final PatchInfo patchInfo) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{patchInfo}, this, patchRedirect, false, 4703)) {
            PatchProxy.accessDispatchVoid(new Object[]{patchInfo}, this, patchRedirect, false, 4703);
        } else {
            submitTask("process-apatch", new HttpRunnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4698)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 4698);
                    } else {
                        com.oblatia.youzijie.patch.PatchProxy.handlePatchInfo(PSApplication.getAppContext(), patchInfo);
                    }
                }
            });
        }
    }

    /**
     * 默认评论数
     */
    private void applyDefaultNums(Context context, JSONObject jsonObject, boolean status) {
        // The enabled flag is stored from status before data is read, so it changes even when data
        // is absent. default_nums falls back to 0 through optInt.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, jsonObject, new Boolean(status)}, this, patchRedirect, false, 4704)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, jsonObject, new Boolean(status)}, this, patchRedirect, false, 4704);
        } else {
            try {
                AppConfigurationManager.getInstance().setHotReviewEnabled(context, status);
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    int nums = dataJson.optInt("default_nums");
                    AppConfigurationManager.getInstance().setHotReviewDefaultNums(context, nums);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three values come from data, and nothing is written when data is absent.
     * circle_home_ydata becomes true only when it equals 1; time_view and yq_bottom_content are
     * stored as the ints read.
     */
    private void applyCircleSettings(Context context, JSONObject jsonObject, boolean status) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, jsonObject, new Boolean(status)}, this, patchRedirect, false, 4705)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, jsonObject, new Boolean(status)}, this, patchRedirect, false, 4705);
        } else {
            try {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    int circle_home_ydata = StringUtils.getJsonInt(dataJson, "circle_home_ydata");
                    AppConfigurationManager.getInstance().setCircleHomeYData(context, circle_home_ydata == 1 ? true : false);
                    int timeView = StringUtils.getJsonInt(dataJson, "time_view");
                    AppConfigurationManager.getInstance().setTimeView(context, timeView);
                    int content = StringUtils.getJsonInt(dataJson, "yq_bottom_content");
                    AppConfigurationManager.getInstance().setBottomContent(context, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 话题缓存时间
     */
    private void applyTopicCacheTime(Context context, JSONObject jsonObject, boolean status) {
        // As in applyDefaultNums, the enabled flag is written from status first. The time field is
        // stored only when data exists, and reads as 0 when missing.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, jsonObject, new Boolean(status)}, this, patchRedirect, false, 4706)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, jsonObject, new Boolean(status)}, this, patchRedirect, false, 4706);
        } else {
            try {
                AppConfigurationManager.getInstance().setTopicCacheEnabled(context, status);
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    int nums = dataObj.optInt("time");
                    AppConfigurationManager.getInstance().setTopicCacheTime(context, nums);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no try block of its own. It uses only opt calls, and any exception raised here falls
     * through to the per-entry catch in applyAppSettings.
     */
    private void applyCopyright(Context context, JSONObject jsonObject) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, jsonObject}, this, patchRedirect, false, 4707)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, jsonObject}, this, patchRedirect, false, 4707);
        } else {
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                String words = dataJson.optString("words");
                AppConfigurationManager.getInstance().setCopyrightWords(context, words);
            }
        }
    }

    /**
     * True when the latest settings request succeeded. It does not show whether applyAppSettings
     * has finished writing the parsed values.
     */
    public boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * Called from the settings task with the request's success flag. It is public, so other
     * callers can also change it.
     */
    public void setConfigLoaded(boolean configLoaded) {
        this.configLoaded = configLoaded;
    }


}

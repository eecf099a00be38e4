/*
 * Applies switch ("door") events sent by the server, one key at a time. handleDoorEvent matches
 * the key and passes the JSON payload to a handler. Each handler either stores a flag and a list,
 * through Pref, FastPersistenceDAO or FileUtils, or forwards the flag to another controller.
 * Public getters read the same storage keys back. Every handler catches and prints its own
 * exceptions, so writes made before a malformed part of the payload stay in place.
 */
package com.oblatia.app.common.door;

import android.content.Context;

import com.oblatia.app.common.behaviorstatistics.BehaviorController;
import com.oblatia.app.common.behaviorstatistics.BehaviorPageModel;
import com.oblatia.app.common.door.controller.DoorH5Resource;
import com.oblatia.app.common.httpdns.HttpDnsExController;
import com.oblatia.framework.biz.VelmefenApplication;
import com.oblatia.framework.biz.http.host.HostConfig;
import com.oblatia.framework.biz.patch.PatchApkManager;
import com.oblatia.framework.biz.patch.PatchInfo;
import com.oblatia.framework.biz.tinker.TinkerGAController;
import com.oblatia.framework.biz.ui.swipeback.SwipeBackController;
import com.oblatia.framework.biz.ui.traveler.AppTraveler;
import com.oblatia.framework.biz.util.FastPersistenceDAO;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公用开关
 *
 */
public class DoorCommonController extends DoorBaseController {
    private static final String TAG2 = "DoorCommonController";
    private static DoorCommonController instance;

    /**
     * 行为统计页面的存储文件名
     */
    public static final String BEHAVIOR_KEY = "bechavior";

    /**
     * Lazily creates the shared instance on first call; later calls return the same object.
     */
    public static DoorCommonController getInstance() {
        if (instance == null) {
            instance = new DoorCommonController();
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleDoorEvent(Context context, String key, JSONObject json, boolean IsOpen) {
        if ("host_switch".equals(key)) {
            saveHostSwitch(context, json, IsOpen);
        } else if ("https_use".equals(key)) {
            saveHttpsUse(context, json, IsOpen);
        } else if ("enable_gzip".equals(key)) {
            // 是否启用gzip
            saveGzipHost(context, json, IsOpen);

        } else if (key.equals("union_login")) {
            AppTraveler.getInstance().setUnionLogin(context, IsOpen);
        } else if (key.equals("last_login_popup")) {
            AppTraveler.getInstance().setLastLoginPopup(context, IsOpen);
        } else if (key.equals("swipe_enable")) {
            handleSwipeEnable(context, json, IsOpen);
        } else if (key.equals("DisableHttpDNS")) {
            // 停用HttpDNS
            HttpDnsExController.getInstance().setHttpDnsEnabled(context, !IsOpen);
        } else if (key.equals("jspatch")) {
            // 补丁
            handleJsPatch(context, json, IsOpen);
        } else if (key.equals("is_use_webview_ua")) {
            setUseWebviewUa(context, IsOpen);
        } else if (key.equals("last_login_popup")) {
            AppTraveler.getInstance().setLastLoginPopup(context, IsOpen);
        } else if ("is_open_webview_schema_intercept".equals(key)) {
            // 保存webview调用客户端的scheme是否有效
            saveWebviewSchemaIntercept(context, json);
        } else if (key.equals("statistic_session_page")) {
            // 局部统计页面
            saveBehaviorPages(context, json, IsOpen);
        } else if (key.equals("h5_resources")) { // h5内置资源
            // A new DoorH5Resource is created for every such event, so it keeps no state between
            // calls.
            new DoorH5Resource().handle(context, json, IsOpen);
        }
    }

    /**
     * 切换域名的开关
     */
    private void saveHostSwitch(Context context, JSONObject json, boolean IsOpen) {
        // The flag is saved as "host_switch_status" before the payload is parsed, so it is stored
        // even when "data" is absent. Each key of the data object is copied as a string into a map
        // saved under "FILE_host_switch", e.g. {"data":{"a":"x.com"}} becomes {a=x.com}.
        try {
            String name = "host_switch";
            Pref.saveBoolean(context, name + "_status", IsOpen);
            if (json.has("data")) {
                JSONObject jsonArray = json.getJSONObject("data");
                Iterator<String> iterator = jsonArray.keys();
                HashMap<String, String> mapHost = new HashMap<String, String>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    mapHost.put(key, jsonArray.optString(key));
                }
                FastPersistenceDAO.save(context, mapHost, "FILE_" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * https使用存储
     */
    @Deprecated
    private void saveHttpsUse(Context context, JSONObject json, boolean IsOpen) {
        try {
            String name = "https_use";
            // The flag is saved first; the list is only rewritten when "data" is present.
            Pref.saveBoolean(context, name + "_status", IsOpen);
            if (json.has("data")) {
                json = json.getJSONObject("data");
                JSONArray jsonArray = StringUtils.getJsonArray(json, "list");
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries are stored through toString, so numbers in the list become their
                    // text form.
                    list.add(jsonArray.get(i).toString());
                }
                FastPersistenceDAO.save(context, (Serializable) list, "FILE_" + name);
                // The refresh runs after the file has been written, so HostConfig reloads the new
                // HTTPS list.
                HostConfig.getInstance(context).refresh(HostConfig.HTTPS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用gzip
     */
    private void saveGzipHost(Context context, JSONObject json, boolean IsOpen) {
        // Every path writes a list. A closed switch, a missing "data" object or a missing "list"
        // array writes an empty list and so replaces any earlier one. For example, open with
        // {"data":{"list":["a.com"]}} stores ["a.com"], and closed stores [].
        try {
            if (IsOpen) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray je = data.optJSONArray("list");
                    if (je != null) {
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < je.length(); i++) {
                            String item = je.getString(i);
                            list.add(item);
                        }
                        saveGzipHostList(context, list);
                    } else {
                        List<String> list = new ArrayList<String>();
                        saveGzipHostList(context, list);
                    }
                } else {
                    List<String> list = new ArrayList<String>();
                    saveGzipHostList(context, list);
                }
            } else {
                List<String> list = new ArrayList<String>();
                saveGzipHostList(context, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启禁用侧滑关闭界面
     */
    private void handleSwipeEnable(Context context, JSONObject json, boolean IsOpen) {
        // The enable flag is always stored. The page list is replaced only when the switch is open
        // and data.list exists; otherwise the earlier page list is kept.
        try {
            SwipeBackController sc = SwipeBackController.getInstance();
            sc.setEnable(context, IsOpen);
            if (IsOpen) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray je = data.optJSONArray("list");
                    List<String> list = new ArrayList<String>();
                    if (je != null) {
                        for (int i = 0; i < je.length(); i++) {
                            String item = je.getString(i);
                            list.add(item);
                        }
                        sc.setPageList(context, list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the list under "gzip_host", the same key getGzipHostList reads.
     */
    public void saveGzipHostList(Context context, List<String> list) {
        try {
            // Logs only the size of the list being stored.
            LogUtils.debug(TAG2, "dor\u63a5\u53e3\u8fd4\u56degzip\u57df\u540dlist\u5927\u5c0f\u4e3a:" + list.size());
            FastPersistenceDAO.save(context, (Serializable) list, "gzip_host");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getGzipHostList(Context context) {
        // Stays null if reading throws, so callers must handle a null result.
        List<String> list = null;
        try {
            list = (List<String>) FastPersistenceDAO.getList(context, "gzip_host", String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 处理js补丁
     */
    private void handleJsPatch(final Context context, JSONObject json, boolean IsOpen) {
        // Nothing happens when the switch is closed. A missing "data" makes getJSONObject throw,
        // and the exception is caught. A version that is empty or "0" removes any applied patch;
        // any other version builds a PatchInfo and applies it. For example, version "0" leads to
        // cleanPatch, and "3" leads to applyPatch.
        if (IsOpen) {
            try {
                JSONObject jo = json.getJSONObject("data");
                if (jo != null) {
                    String md5 = jo.optString("md5file");
                    final String url = jo.optString("url");
                    final String version = jo.optString("version");
                    LogUtils.debug(TAG2, "jspatch version:" + version + "-->download url:" + url);
                    if (StringUtils.isEmpty(version) || StringUtils.isEqual(version, "0") || !IsOpen) {
                        // 不满足补丁条件，清除
                        LogUtils.debug(TAG2, "jspatch clean patch");
                        PatchApkManager.getInstance().cleanPatch(context);
                    } else {
                        // 需要打补丁
                        LogUtils.debug(TAG2, "jspatch processApatch");
                        // The installed app's versionName goes into PatchInfo together with the
                        // patch version, md5 and url.
                        String versionName = PackageUtil.getPackageInfo(context).versionName;
                        PatchInfo info = new PatchInfo(md5, version, url, versionName);
                        applyPatch(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the application context rather than the caller's. It reports event code 2 before the
     * task is queued. The patch itself runs in the task's onExcute, and onFinish handles the
     * outcome.
     */
    private void applyPatch(final PatchInfo patchInfo) {
        final Context context = VelmefenApplication.getContext();
        final TinkerGAController tinkerGAController = TinkerGAController.getInstance();
        tinkerGAController.sendEvent(context, patchInfo.md5, 2, "");

        ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return PatchApkManager.getInstance().applyPatch(context, patchInfo);
            }

            @Override
            public void onFinish(Object result) {
                LogUtils.debug(TAG2, "jspatch processApatch onFinish: " + result);
                // A false result from applyPatch is reported with event code 3.
                if (!(Boolean) result) {
                    tinkerGAController.sendEvent(context, patchInfo.md5, 3, "");
                }

                // Refresh and reset run after every attempt, whether it succeeded or failed.
                PatchApkManager.getInstance().refreshPatch(context);
                PatchApkManager.getInstance().resetState();
            }
        });
    }

    /**
     * 保存webview调用客户端的scheme是否有效
     */
    @SuppressWarnings("unchecked")
    private void saveWebviewSchemaIntercept(Context context, JSONObject json) {
        // The switch flag is not used. When "data" is present, a missing or empty "list" saves an
        // empty scheme list and clears earlier schemes; without "data" nothing is written.
        try {
            if (json.has("data")) {
                JSONObject jo = json.getJSONObject("data");
                JSONArray array = jo.optJSONArray("list");
                ArrayList<String> schemes = new ArrayList<String>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        schemes.add(array.getString(i));
                    }
                }
                saveWebviewSchemes(context, schemes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    private void saveBehaviorPages(Context context, JSONObject json, boolean IsOpen) {
        try {
            if (json.has("data")) {
                json = json.getJSONObject("data");
                JSONArray jsonArray = StringUtils.getJsonArray(json, "list");
                List<BehaviorPageModel> list = new ArrayList<BehaviorPageModel>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(new BehaviorPageModel(jsonObject));
                }
                BehaviorController.getInstance().setPages(list);
                FileUtils.saveObject(context, list, BEHAVIOR_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public List<BehaviorPageModel> getBehaviorPages(Context context) {
        // Reads the object that saveBehaviorPages wrote under BEHAVIOR_KEY.
        return  (List<BehaviorPageModel>) FileUtils.readObject(context, BEHAVIOR_KEY);
    }

    public void saveWebviewSchemes(Context context, ArrayList<String> list) {
        try {
            // A null list is ignored, so the stored schemes stay as they were.
            if (list != null) {
                FastPersistenceDAO.save(context, (Serializable) list, "webview_scheam");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressWarnings("unchecked")
    public List<String> getWebviewSchemes(Context context) {
        List<String> list = null;
        try {
            list = (List<String>) FastPersistenceDAO.getList(context, "webview_scheam", String.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike getGzipHostList, a read failure returns an empty list instead of null.
            list = new ArrayList<String>();
        }
        return list;
    }

    public boolean isUseWebviewUa(Context context) {
        // Returns false until a switch event has saved the flag.
        return Pref.getBoolean(context, "is_use_webview_ua", false);
    }

    public void setUseWebviewUa(Context context, boolean isUse) {
        Pref.saveBoolean(context, "is_use_webview_ua", isUse);
    }
}

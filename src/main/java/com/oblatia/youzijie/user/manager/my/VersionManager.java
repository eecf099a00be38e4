package com.oblatia.youzijie.user.manager.my;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.youzijie.common.data.VersionDO;
import com.oblatia.youzijie.common.manager.PsManager;
import com.oblatia.youzijie.manager.MainManager;
import com.oblatia.youzijie.user.data.VersionUpdate;
import com.oblatia.youzijie.user.service.UpdateService;
import com.velmefen.seeyou.account.http.API;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import de.greenrobot.event.EventBus;

/**
 * The app's latest version: the one the server last told (stored by MainManager, from the app
 * settings or a version check, GET app-updates), whether it is newer than the running app, and
 * the update prompt's switch.
 */
@Singleton
public class VersionManager extends PsManager {

    @Inject
    MainManager mainManager;

    private boolean hasNewVersion;

    @Inject
    public VersionManager() {
    }

    /** The latest version the server told, or null. */
    public VersionDO getLatestVersion() {
        return mainManager.getVersion();
    }

    /** What the last check found. */
    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    /** Whether the latest version told is newer than the running app. */
    public boolean hasNewVersion(Activity activity) {
        VersionDO latest = getLatestVersion();
        return latest != null && isNewer(latest.version_name, PackageUtil.getVersionName(activity));
    }

    public boolean isUpdatePromptEnabled(Activity activity) {
        return Pref.getBoolean(activity, "update_prompt_enabled", true);
    }

    public void setUpdatePromptEnabled(Activity activity, boolean enabled) {
        Pref.saveBoolean(activity, "update_prompt_enabled", enabled);
    }

    /** Asks the server for the latest version, and stores it. */
    public HttpResult<VersionDO> requestLatestVersion(HttpHelper http) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("v", PackageUtil.getVersionName(context));
        try {
            HttpResult<VersionDO> result = requestAndParse(http, API.appUpdates.getUrl(), API.appUpdates.getMethod(),
                    new RequestParams(params), VersionDO.class);
            if (result.isSuccess() && result.getResult() != null) {
                mainManager.saveVersion(result.getResult());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            HttpResult<VersionDO> failed = new HttpResult<VersionDO>();
            failed.setErrorMessage(e.toString());
            return failed;
        }
    }

    /** Checks for a newer version and posts the outcome (VersionUpdateEvent of that type). */
    public void checkVersion(HttpHelper http, int type) {
        HttpResult<VersionDO> result = requestLatestVersion(http);
        VersionDO latest = result.isSuccess() ? result.getResult() : null;
        setHasNewVersion(latest != null && isNewer(latest.version_name, PackageUtil.getVersionName(context)));
        EventBus.getDefault().post(new VersionUpdateEvent(type, result.isSuccess(), hasNewVersion, latest));
    }

    /** Downloads the update and installs it. */
    public void startUpdate(Activity activity, VersionUpdate update) {
        UpdateService.start(activity, update.download_url);
    }

    /** Whether the downloaded package is a newer version of this app than the running one. */
    public boolean isVersionAllowed(Context context, String apk) {
        PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(apk, 0);
        PackageInfo installed = PackageUtil.getPackageInfo(context);
        return archive != null && installed != null && archive.packageName.equals(installed.packageName)
                && archive.versionCode > installed.versionCode;
    }

    /** Whether the dotted version a is above b ("7.10" above "7.9"). */
    static boolean isNewer(String a, String b) {
        if (a == null || a.length() == 0) {
            return false;
        }
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    /** The outcome of a version check. */
    public static class VersionUpdateEvent {
        public static final int CHECK_NEW_VERSION = 1;

        public int type;
        public boolean success;
        public boolean hasNewVersion;
        public VersionDO version;

        public VersionUpdateEvent(int type, boolean success, boolean hasNewVersion, VersionDO version) {
            this.type = type;
            this.success = success;
            this.hasNewVersion = hasNewVersion;
            this.version = version;
        }
    }
}

/*
 * Serves the settings screen: it reads and writes local toggles, sends settings to the server and
 * handles version checks. Local toggles go straight to the AppConfigurationManager singleton, so
 * every caller shares one stored state. Network work is queued with submitTask as HttpRunnable
 * tasks that use getHttpHelper. Results reach the UI as EventBus events or through VersionManager,
 * not as return values.
 */
package com.oblatia.youzijie.user.controller;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.youzijie.common.data.VersionDO;
import com.oblatia.youzijie.user.data.VersionUpdate;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;
import com.oblatia.youzijie.user.manager.my.SettingManager;
import com.oblatia.youzijie.user.manager.my.VersionManager;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class SettingController extends PsUserController {
    @Inject
    VersionManager versionManager;
    @Inject
    SettingManager settingManager;
    @Inject
    ConfigManager configManager;

    /**
     * Queues a named task that passes the CHECK_NEW_VERSION tag to VersionManager, which does the
     * check; nothing is returned to the caller here.
     */
    public void checkNewVersion() {
        submitTask("check-new-version", new HttpRunnable() {
            @Override
            public void run() {
                versionManager.checkVersion(getHttpHelper(), VersionManager.VersionUpdateEvent.CHECK_NEW_VERSION);
            }
        });
    }

    /**
     * Looks up the "version-name" key in the injected ConfigManager and returns whatever that
     * lookup gives.
     */
    public String getVersionName() {
        return configManager.getValue("version-name");
    }

    public boolean hasNewVersion() {
        return versionManager.hasNewVersion();
    }

    public void startVersionUpdate(Activity activity, VersionUpdate update) {
        versionManager.startUpdate(activity, update);
    }

    /**
     * Each toggle setter and getter in this class delegates to the AppConfigurationManager
     * singleton, so a value set here is what every other reader of that singleton sees.
     */
    public void setNotifyEnabled(boolean enabled) {
        AppConfigurationManager.getInstance().setNotifyEnabled(enabled);
    }

    public boolean isNotifyEnabled() {
        return AppConfigurationManager.getInstance().isNotifyEnabled();
    }

    public void setSoundEnabled(boolean enabled) {
        AppConfigurationManager.getInstance().setSoundEnabled(enabled);
    }

    public boolean isSoundEnabled() {
        return AppConfigurationManager.getInstance().isSoundEnabled();
    }

    public boolean isVibrateEnabled() {
        return AppConfigurationManager.getInstance().isVibrateEnabled();
    }

    public boolean isPrivacyModeEnabled() {
        return AppConfigurationManager.getInstance().isPrivacyModeEnabled();
    }

    public boolean isAutoPlayEnabled() {
        return AppConfigurationManager.getInstance().isAutoPlayEnabled();
    }

    public void setVibrateEnabled(boolean enabled) {
        AppConfigurationManager.getInstance().setVibrateEnabled(enabled);
    }

    public void setPrivacyModeEnabled(boolean enabled) {
        AppConfigurationManager.getInstance().setPrivacyModeEnabled(enabled);
    }

    public void setAutoPlayEnabled(boolean enabled) {
        AppConfigurationManager.getInstance().setAutoPlayEnabled(enabled);
    }

    /**
     * 启动线程，把客户端信息提交到服务器。
     */
    public void postClientInfo(final long userId,
                               final boolean notifyEnabled, final boolean soundEnabled, final boolean vibrateEnabled) {
        // Sends the given flags with the user id and the current account's auth token;
        // getAccount() is read when the task runs, not when this method is called.
        submitTask("post-client-info-to-server", new HttpRunnable() {
            @Override
            public void run() {
                settingManager.postClientInfo(getHttpHelper(), userId, getAccount().getAuthToken(), notifyEnabled, soundEnabled, vibrateEnabled, true);
            }
        });
    }

    /**
     * Unlike postClientInfo, this also sends the privacy flag and passes no user id or auth token
     * to SettingManager.
     */
    public void postUserSettings(final boolean notifyEnabled, final boolean soundEnabled, final boolean vibrateEnabled, final boolean privacyModeEnabled) {
        submitTask("post-user-set", new HttpRunnable() {
            @Override
            public void run() {
                settingManager.postUserSettings(getHttpHelper(), notifyEnabled, soundEnabled, vibrateEnabled, privacyModeEnabled);
            }
        });
    }

    public boolean isAutoUpdateEnabled() {
        return AppConfigurationManager.getInstance().isAutoUpdateEnabled();
    }

    public void setAutoUpdateEnabled(boolean enabled) {
        AppConfigurationManager.getInstance().setAutoUpdateEnabled(enabled);
    }

    /**
     * The task clears nothing itself; it is a plain Runnable that only posts ClearCacheEvent, so
     * the subscribers of that event do the work.
     */
    public void clearCache(Context context) {
        submitTask("clear-cache", new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ClearCacheEvent());
            }
        });
    }

    /**
     * 获取当前最新版本信息
     */
    public void requestUpdateVersion() {
        submitTask("request-update-version", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<VersionDO> result = versionManager.requestLatestVersion(getHttpHelper());
                // A successful result posts its VersionDO; any failure posts success=false with a
                // null version, so subscribers check the flag before reading version.
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new RequestUpdateVersionEvent(true, result.getResult()));
                } else {
                    EventBus.getDefault().post(new RequestUpdateVersionEvent(false, null));
                }
            }
        });
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public VersionDO getLatestVersion() {
        return versionManager.getLatestVersion();
    }

    public boolean isVersionAllowed(Context context, String apk) {
        return versionManager.isVersionAllowed(context, apk);
    }

    /**
     * Carries the outcome of requestUpdateVersion; version is always null when success is false.
     */
    public static class RequestUpdateVersionEvent {
        public boolean success;
        public VersionDO version;

        public RequestUpdateVersionEvent(boolean success, VersionDO version) {
            this.success = success;
            this.version = version;
        }
    }

    /**
     * Non-static inner class, so it can only be created through a SettingController instance, as
     * clearCache does.
     */
    public class ClearCacheEvent {

    }
}

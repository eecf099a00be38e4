/*
 * Serves two kinds of accessors from one lazily made instance. The first group forwards each call
 * to the UtilSaver that BeanFactory returns at call time. The second group reads and writes fixed
 * keys in a private preference file. Forwarded calls need a strategy that supplies a UtilSaver to
 * be installed in BeanFactory first; stored values need only a context.
 */
package com.velmefen.supportlib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The app-wide service locator of the library modules. What only the app knows (its context, its
 * ids, the signed-in user) is read from the app's {@link UtilSaver} bean; the settings that the
 * modules write themselves (tokens, skin, night mode, picture options, circle nickname...) are
 * kept here, in SharedPreferences.
 */
public class BeanManager {

    /**
     * Names the preference file. Every key below lives in it, so a new name would make saved
     * values read as their defaults.
     */
    private static final String PREFS = "bean_manager";

    private static BeanManager instance;

    /**
     * Synchronized, so threads calling at once on first use still get one shared instance.
     */
    public static synchronized BeanManager getInstance() {
        if (instance == null) {
            instance = new BeanManager();
        }
        return instance;
    }

    /**
     * The app's {@link UtilSaver}, from {@link BeanFactory}.
     */
    public static UtilSaver getUtilSaver() {
        // Looked up again on every call and never cached here, so a strategy installed later is
        // seen. Returns null when BeanFactory has no strategy or no bean for UtilSaver.
        return BeanFactory.getBean(UtilSaver.class);
    }

    private SharedPreferences prefs(Context context) {
        // Goes through the application context, so callers passing any activity or service context
        // reach the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void putString(Context context, String key, String value) {
        // commit writes the file before returning, so callers on the main thread wait for the disk
        // write.
        prefs(context).edit().putString(key, value).commit();
    }

    private String getString(Context context, String key) {
        // An unsaved key and a key saved as "" read back the same.
        return prefs(context).getString(key, "");
    }

    // ---- from the app ----

    /**
     * The application context.
     */
    public Context getContext() {
        // This and every other forwarding method dereference getUtilSaver() directly, so they
        // throw NullPointerException when it returns null.
        return getUtilSaver().getContext();
    }

    public String getPlatFormAppId() {
        return getUtilSaver().getPlatFormAppId();
    }

    public String getWX_APP_ID() {
        return getUtilSaver().getWX_APP_ID();
    }

    public int getUserId(Context context) {
        return getUtilSaver().getUserId(context);
    }

    public void saveUserId(Context context, int userId) {
        getUtilSaver().saveUserId(context, userId);
    }

    public int getUserVirtualId(Context context) {
        return getUtilSaver().getUserVirtualId(context);
    }

    public void saveUserVirtualId(Context context, int virtualId) {
        getUtilSaver().saveUserVirtualId(context, virtualId);
    }

    /**
     * The user's identity (mode) as a number, 0 when the app's value is none.
     */
    public int getUserIdentify(Context context) {
        try {
            // Example: " 12 " trims to "12" and parses to 12. "abc", null, or a missing UtilSaver
            // throws instead, and the catch turns that into 0.
            return Integer.parseInt(getUtilSaver().getUserIdentify(context).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getTbUserId(Context context) {
        return getUtilSaver().getTbUserId(context);
    }

    public int getUnreadCount() {
        return getUtilSaver().getUnreadCount();
    }

    public boolean isQuavolixNotifyOpen(Context context) {
        return getUtilSaver().isQuavolixNotifyOpen(context);
    }

    public boolean isBackToMain() {
        return getUtilSaver().isBackToMain();
    }

    public String getEBMyCartUrl(Context context) {
        return getUtilSaver().getEBMyCartUrl(context);
    }

    public String getEBOrderUrl(Context context) {
        return getUtilSaver().getEBOrderUrl(context);
    }

    public String getBabyoutDateString(Context context) {
        return getUtilSaver().getBabyoutDateString(context);
    }

    public Calendar getPregnancyYuchanTimeCalendar(Context context) {
        return getUtilSaver().getPregnancyYuchanTimeCalendar(context);
    }

    // ---- kept here ----

    public String getUserToken(Context context) {
        // Kept apart from the guest account's token, which uses its own key. Either reads "" until
        // it is saved.
        return getString(context, "user_token");
    }

    public void saveUserToken(Context context, String token) {
        putString(context, "user_token", token);
    }

    public String getUserVirtualToken(Context context) {
        return getString(context, "user_virtual_token");
    }

    public void saveUserVirtualToken(Context context, String token) {
        putString(context, "user_virtual_token", token);
    }

    /**
     * The user's nickname in the community circles, "" until one is saved.
     */
    public String getUserCircleNickName(Context context) {
        return getString(context, "circle_nick_name");
    }

    public void saveUserCircleNickName(Context context, String nickName) {
        putString(context, "circle_nick_name", nickName);
    }

    public void setPasswords(Context context, String passwords) {
        putString(context, "passwords", passwords);
    }

    public void saveSkinName(Context context, String name) {
        putString(context, "skin_name", name);
    }

    /**
     * The saved skin's name, "" when none was saved.
     */
    public String getSkinName(Context context) {
        return getString(context, "skin_name");
    }

    public void saveSkinApkName(Context context, String name) {
        putString(context, "skin_apk_name", name);
    }

    public void saveSkinPackageName(Context context, String packageName) {
        putString(context, "skin_package_name", packageName);
    }

    public void saveSkinNightName(Context context, String name) {
        putString(context, "skin_night_name", name);
    }

    public void saveNightSkinApkName(Context context, String name) {
        putString(context, "skin_night_apk_name", name);
    }

    /**
     * The saved skin file name, "" when none was saved ("none" after a switch back).
     */
    public String getSkinApkName(Context context) {
        return getString(context, "skin_apk_name");
    }

    public void setIsNightMode(Context context, boolean nightMode) {
        // The two switch getters read false until setIsNightMode has stored a value.
        prefs(context).edit().putBoolean("night_mode", nightMode).commit();
    }

    public boolean getIsNightMode(Context context) {
        return prefs(context).getBoolean("night_mode", false);
    }

    public void setThumbMode(Context context, boolean thumbMode) {
        prefs(context).edit().putBoolean("thumb_mode", thumbMode).commit();
    }

    public void setPictureQuality(Context context, int quality) {
        // Stored as an int, unlike the string settings above.
        prefs(context).edit().putInt("picture_quality", quality).commit();
    }

    public void setEBTabName(Context context, String name) {
        putString(context, "eb_tab_name", name);
    }
}

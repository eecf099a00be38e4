/*
 * Stores the app's user switches, remembered flags and server-sent settings as key/value pairs in
 * one private preferences file. The file is reached through a lazily created shared instance.
 * Every accessor goes through prefs, which opens the file from the application context, so methods
 * that take a Context and methods that use BaseApplication's context read and write the same
 * entries. Each write commits synchronously before it returns. Two values live elsewhere: the skin
 * name in BeanManager and the push client id in FileStoreProxy.
 */
package com.oblatia.youzijie.user.manager.my;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.sdk.BaseApplication;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.velmefen.supportlib.BeanManager;

/**
 * The app's settings: the user's own switches (push, sound, vibration...), what the app remembers
 * (first launch, prompt dates, feedback reply) and the server's app settings (WelcomeController
 * .applyAppSettings), kept in SharedPreferences ("app_configuration"). The skin in use is the one
 * the skin switch saved with BeanManager.
 */
public class AppConfigurationManager {

    /**
     * This is the preferences file name, and every key in this class lives in it. Renaming it
     * would leave all previously stored settings behind in the old file.
     */
    private static final String PREFS = "app_configuration";

    private static AppConfigurationManager instance;

    /**
     * The method is synchronized so that two threads calling it at first use cannot create two
     * instances. The class keeps no fields of its own beyond this shared instance.
     */
    public static synchronized AppConfigurationManager getInstance() {
        if (instance == null) {
            instance = new AppConfigurationManager();
        }
        return instance;
    }

    /**
     * Returns the process-wide context from BaseApplication, used by the accessors that take no
     * Context argument.
     */
    private static Context appContext() {
        return BaseApplication.getContext();
    }

    private SharedPreferences prefs(Context context) {
        // Going through getApplicationContext means any Context passed in, whether an activity or
        // a service, resolves to the same file, opened in private mode.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private boolean getBoolean(String key, boolean defValue) {
        return prefs(appContext()).getBoolean(key, defValue);
    }

    private void putBoolean(String key, boolean value) {
        // commit writes to disk on the calling thread and returns only when it is done, so a read
        // made right after already sees the value.
        prefs(appContext()).edit().putBoolean(key, value).commit();
    }

    private String getString(String key) {
        // Strings default to null, so each string getter built on this returns null for a key that
        // was never written.
        return prefs(appContext()).getString(key, null);
    }

    private void putString(String key, String value) {
        prefs(appContext()).edit().putString(key, value).commit();
    }

    private void putInt(String key, int value) {
        prefs(appContext()).edit().putInt(key, value).commit();
    }

    private int getInt(String key, int defValue) {
        return prefs(appContext()).getInt(key, defValue);
    }

    // ---- remembered by the app ----

    /** True until the guide has been passed once. */
    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install or cleared data counts as a first launch until
        // setFirstLaunch(false) is stored.
        return getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        putBoolean("first_launch", firstLaunch);
    }

    /** Whether the user went to rate the app. */
    public boolean isMarkedUs() {
        // Defaults to false until setMarkedUs(true) has been stored.
        return getBoolean("marked_us", false);
    }

    public void setMarkedUs(boolean markedUs) {
        putBoolean("marked_us", markedUs);
    }

    /** The day ("yyyy-MM-dd") the user last refused to rate the app, or null. */
    public String getMarkUsRefuseDate() {
        return getString("mark_us_refuse_date");
    }

    /**
     * The date and the refused flag are written in two separate commits, so they are stored as two
     * steps rather than one.
     */
    public void setMarkUsRefuseDate(String date, boolean refused) {
        putString("mark_us_refuse_date", date);
        putBoolean("mark_us_refused", refused);
    }

    /** The day the update prompt was last shown, or null. */
    public String getUpdatePromptDate() {
        // Dates are stored exactly as the caller passes them; nothing here parses them or checks
        // their format.
        return getString("update_prompt_date");
    }

    public void setUpdatePromptDate(String date) {
        putString("update_prompt_date", date);
    }

    /** The day the full-screen web dialog was last shown, or null. */
    public String getWebDialogDate() {
        return getString("web_dialog_date");
    }

    public void setWebDialogDate(String date) {
        putString("web_dialog_date", date);
    }

    /** The full-screen web dialog's page (app setting "fullscreen_h5"), "" for none. */
    public String getWebDialogUrl() {
        // Reads the key written by setFullscreenH5Url and returns null when nothing has been
        // stored yet.
        return getString("fullscreen_h5_url");
    }

    public void setFullscreenH5Url(String url) {
        putString("fullscreen_h5_url", url);
    }

    public boolean hasFeedbackReply() {
        // Returns false until a reply flag has been stored.
        return getBoolean("has_feedback_reply", false);
    }

    public void setHasFeedbackReply(boolean hasReply) {
        putBoolean("has_feedback_reply", hasReply);
    }

    /** The skin in use, "none" for the app's own look. */
    public String getSkinName() {
        String name = BeanManager.getInstance().getSkinName(appContext());
        // A null or empty name from BeanManager becomes "none"; any other value is passed through
        // unchanged.
        return name == null || name.length() == 0 ? "none" : name;
    }

    /** The file of the skin in use. */
    public String getSkinFile() {
        // The value is passed straight from BeanManager, without the "none" fallback that
        // getSkinName applies.
        return BeanManager.getInstance().getSkinApkName(appContext());
    }

    public void setSimpleThemeName(String name) {
        // The name is saved through BeanManager, which is where getSkinName reads it back. The
        // theme id below, by contrast, goes into this class's own preferences file.
        BeanManager.getInstance().saveSkinName(appContext(), name);
    }

    public void setSimpleThemeId(String id) {
        putString("simple_theme_id", id);
    }

    /** The push service's id of this install, as the push receiver stored it. */
    public String getClientId() {
        // Unlike the other getters, this reads FileStoreProxy instead of the preferences file, so
        // the value is not among this file's keys.
        return FileStoreProxy.getValue("notify_client_id");
    }

    /** The push service's token of this device, as the push receiver stored it. */
    public String getDeviceToken() {
        // The token is stored under device_token in this file, and this returns null until
        // something has written it.
        return getString("device_token");
    }

    // ---- the user's switches ----

    public boolean isPushEnabled() {
        // Push, notification, sound, vibration, auto-play and coin notices default to on. Privacy
        // mode and auto-update default to off.
        return getBoolean("push_enabled", true);
    }

    public void setPushEnabled(boolean enabled) {
        putBoolean("push_enabled", enabled);
    }

    public boolean isNotifyEnabled() {
        return getBoolean("notify_enabled", true);
    }

    public void setNotifyEnabled(boolean enabled) {
        putBoolean("notify_enabled", enabled);
    }

    public boolean isSoundEnabled() {
        return getBoolean("sound_enabled", true);
    }

    public void setSoundEnabled(boolean enabled) {
        putBoolean("sound_enabled", enabled);
    }

    public boolean isVibrateEnabled() {
        return getBoolean("vibrate_enabled", true);
    }

    public void setVibrateEnabled(boolean enabled) {
        putBoolean("vibrate_enabled", enabled);
    }

    public boolean isPrivacyModeEnabled() {
        return getBoolean("privacy_mode_enabled", false);
    }

    public void setPrivacyModeEnabled(boolean enabled) {
        putBoolean("privacy_mode_enabled", enabled);
    }

    public boolean isAutoPlayEnabled() {
        return getBoolean("auto_play_enabled", true);
    }

    public void setAutoPlayEnabled(boolean enabled) {
        putBoolean("auto_play_enabled", enabled);
    }

    public boolean isAutoUpdateEnabled() {
        return getBoolean("auto_update_enabled", false);
    }

    public void setAutoUpdateEnabled(boolean enabled) {
        putBoolean("auto_update_enabled", enabled);
    }

    /** Whether the user hears of new coins. */
    public boolean isCoinNotify() {
        return getBoolean("coin_notify", true);
    }

    public void setCoinNotify(boolean notify) {
        putBoolean("coin_notify", notify);
    }

    // ---- the server's app settings ----

    public void setEmailRegisterEnabled(boolean enabled) {
        // From here on, the values come from the server's app settings and are written through
        // these setters, each one committing a single key.
        putBoolean("email_register_enabled", enabled);
    }

    public void setCycleDay(int day) {
        putInt("cycle_day", day);
    }

    public void setImageUploadMode(boolean mode) {
        putBoolean("image_upload_mode", mode);
    }

    public void setTreasureBoxEnabled(boolean enabled) {
        putBoolean("treasure_box_enabled", enabled);
    }

    public void setMsgPushType(boolean type) {
        putBoolean("msg_push_type", type);
    }

    public void setHomeWebUrl(String url) {
        putString("home_web_url", url);
    }

    public String getMyOrderUrl() {
        return getString("my_order_url");
    }

    public void setMyOrderUrl(String url) {
        putString("my_order_url", url);
    }

    public void setMyOrderEnabled(boolean enabled) {
        putBoolean("my_order_enabled", enabled);
    }

    public String getMyCartUrl() {
        return getString("my_cart_url");
    }

    public void setMyCartUrl(String url) {
        putString("my_cart_url", url);
    }

    public void setMyFavorUrl(String url) {
        putString("my_favor_url", url);
    }

    public void setTopTitle(String title) {
        putString("top_title", title);
    }

    public void setTabTitle(String title) {
        putString("tab_title", title);
    }

    public void setTaobaoPid(String pid) {
        putString("taobao_pid", pid);
    }

    public void setTaePid(String pid) {
        putString("tae_pid", pid);
    }

    public void setYunqiTabEnabled(boolean enabled) {
        putBoolean("yunqi_tab_enabled", enabled);
    }

    public void setSpecialSellStartTime(String time) {
        putString("special_sell_start_time", time);
    }

    public void setSpecialSellEndTime(String time) {
        putString("special_sell_end_time", time);
    }

    public void setVersionTipsEnabled(boolean enabled) {
        putBoolean("version_tips_enabled", enabled);
    }

    public void setFamilyEnabled(boolean enabled) {
        putBoolean("family_enabled", enabled);
    }

    public boolean isDeleteTopicEnabled() {
        return getBoolean("delete_topic_enabled", false);
    }

    public void setDeleteTopicEnabled(boolean enabled) {
        putBoolean("delete_topic_enabled", enabled);
    }

    public int getDeleteTopicTimes() {
        // Counts default to 0 when no value has been stored.
        return getInt("delete_topic_times", 0);
    }

    public void setDeleteTopicTimes(int times) {
        putInt("delete_topic_times", times);
    }

    public boolean isDeleteReviewEnabled() {
        return getBoolean("delete_review_enabled", false);
    }

    public void setDeleteReviewEnabled(boolean enabled) {
        putBoolean("delete_review_enabled", enabled);
    }

    public int getDeleteReviewTimes() {
        return getInt("delete_review_times", 0);
    }

    public void setDeleteReviewTimes(int times) {
        putInt("delete_review_times", times);
    }

    public boolean isChasePostEnabled(Context context) {
        // These methods take a Context, but through prefs they still use the same file as the
        // context-free accessors above.
        return prefs(context).getBoolean("chase_post_enabled", false);
    }

    public void setChasePostEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("chase_post_enabled", enabled).commit();
    }

    public boolean isHotReviewEnabled(Context context) {
        // Like the other server-set flags, this defaults to false until the app settings store a
        // value.
        return prefs(context).getBoolean("hot_review_enabled", false);
    }

    public void setHotReviewEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("hot_review_enabled", enabled).commit();
    }

    public int getHotReviewDefaultNums(Context context) {
        // Returns 0 until the server's value has been stored.
        return prefs(context).getInt("hot_review_default_nums", 0);
    }

    public void setHotReviewDefaultNums(Context context, int nums) {
        prefs(context).edit().putInt("hot_review_default_nums", nums).commit();
    }

    public void setCircleHomeYData(Context context, boolean yData) {
        prefs(context).edit().putBoolean("circle_home_ydata", yData).commit();
    }

    /** Whether the community feeds show the time (app setting "feeds_type", time_view 1). */
    public int getTimeView(Context context) {
        // The value is stored as an int, not a boolean, and reads as 0 until setTimeView has run.
        return prefs(context).getInt("time_view", 0);
    }

    public void setTimeView(Context context, int timeView) {
        prefs(context).edit().putInt("time_view", timeView).commit();
    }

    public int getBottomContent(Context context) {
        // The key carries a yq_ prefix that the method name does not, so any other reader must use
        // the key exactly as written here.
        return prefs(context).getInt("yq_bottom_content", 0);
    }

    public void setBottomContent(Context context, int content) {
        prefs(context).edit().putInt("yq_bottom_content", content).commit();
    }

    public boolean isTopicCacheEnabled(Context context) {
        return prefs(context).getBoolean("topic_cache_enabled", false);
    }

    public void setTopicCacheEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("topic_cache_enabled", enabled).commit();
    }

    public int getTopicCacheTime(Context context) {
        return prefs(context).getInt("topic_cache_time", 0);
    }

    /**
     * The value is stored as given. The parameter name marks it as hours, and nothing here
     * converts it.
     */
    public void setTopicCacheTime(Context context, int hours) {
        prefs(context).edit().putInt("topic_cache_time", hours).commit();
    }

    public String getCopyrightWords(Context context) {
        // Unlike the string getters above, this one defaults to an empty string rather than null.
        return prefs(context).getString("copyright_words", "");
    }

    public void setCopyrightWords(Context context, String words) {
        prefs(context).edit().putString("copyright_words", words).commit();
    }

    public boolean isPhoneBindEnabled(Context context) {
        // Defaults to false, so phone binding stays off until the app settings turn it on.
        return prefs(context).getBoolean("phone_bind_enabled", false);
    }

    public void setPhoneBindEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("phone_bind_enabled", enabled).commit();
    }

    /**
     * Which accounts must bind a phone before posting (1 = yes): signed in with another platform,
     * with an email, or every account.
     */
    public void setPhoneBindConfig(Context context, int otherPlatform, int email, int all) {
        // All three keys go into one editor and one commit, so they are stored together. Each
        // getter below returns 0 for a key that is unset.
        prefs(context).edit().putInt("phone_bind_others_platform", otherPlatform)
                .putInt("phone_bind_email", email).putInt("phone_bind_all", all).commit();
    }

    public int getPhoneBindOtherPlatform(Context context) {
        // The key keeps the spelling phone_bind_others_platform. Changing it here would stop
        // reading the value already stored under the old key.
        return prefs(context).getInt("phone_bind_others_platform", 0);
    }

    public int getPhoneBindEmail(Context context) {
        return prefs(context).getInt("phone_bind_email", 0);
    }

    public int getPhoneBindAll(Context context) {
        return prefs(context).getInt("phone_bind_all", 0);
    }
}

/*
 * Keeps the app's local settings and per-account flags. Most of them live in a private
 * SharedPreferences file named by prefsName; a few go to Pref or FileStoreProxy, and some are also
 * passed on to BeanManager. Callers normally go through getInstance, which builds one shared
 * object around the first Context it receives. Each accessor then reads or writes a single key,
 * and writes to the file end with a synchronous commit(). Keys suffixed with UserController's
 * current user id give each account its own value, while unsuffixed keys are shared by every
 * account on the device. Profile setters raise a per-user changed flag, and three delimited id
 * lists are cached in fields between their load and save calls.
 */
package com.oblatia.youzijie.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 用来存储一些在本地的数据使用
 */
public class DataSaveHelper {

    /**
     * 默认经期周期
     */
    private static final int defaultPeriodCircle = 28;
    /**
     * 默认经期时长
     */
    private static final int defaultPeriodDuration = 5;

    /**
     * Public, static and not final, so a change made from any caller is seen by every later reader
     * in the same process.
     */
    public static int lutealDays = 14;
    /**
     * 默认经期时长
     */
    public static int defaultPeriodDays = 5;

    /**
     * File name the constructor passes to getSharedPreferences in MODE_PRIVATE. Because it is
     * public, other code can open the same file and see or overwrite these keys.
     */
    public static final String prefsName = "data_saver";

    /**
     * Gate checked at the top of every method here. When it is non-null and PatchProxy.isSupport
     * accepts the arguments and the method's own number, the call is handed to
     * PatchProxy.accessDispatch or accessDispatchVoid and the body below is skipped. When it is
     * null, each method runs its normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared object created lazily by getInstance and kept for the life of the process.
     */
    private static DataSaveHelper instance = null;
    /**
     * Handle to the data_saver file, opened once in the constructor and used by every getter that
     * reads this file.
     */
    private SharedPreferences prefs;
    /**
     * Context used for every user-id lookup and for the Pref and BeanManager calls, so it must
     * stay usable for as long as this object is used.
     */
    private Context context;

    /**
     * Cached copy of the read-recommend list, refreshed by loadReadedRecommend and written back by
     * saveReadedRecommend. It starts as an empty string so indexOf works before any load.
     */
    private String readedRecommendIds = "";
    /**
     * Cached "-"-joined home ad ids for the current user, filled by loadHomeAd and written back by
     * persistHomeAd.
     */
    private String homeAdIds = "";
    /**
     * Cached table screen ad string, filled by loadTableScreenAd and written by
     * persistTableScreenAd.
     */
    private String tableScreenAdIds = "";

    /**
     * Returns the shared object, creating it on the first call. Once it exists, the context
     * argument of later calls is ignored, so the first caller's Context is the one kept.
     */
    public static DataSaveHelper getInstance(Context context) {
        // Static call: null is passed as the receiver and true as the static flag, unlike the
        // instance methods below.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5003)) {
            return (DataSaveHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5003);
        }
        // Lazy creation with a plain null check, so the object is only built when first needed.
        if (instance == null) {
            instance = new DataSaveHelper(context);
        }
        return instance;
    }

    /**
     * Gives a fresh Editor on each call, so every setter's put and commit form their own separate
     * transaction.
     */
    private SharedPreferences.Editor editor() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5004)) {
            return (SharedPreferences.Editor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5004);
        }
        return prefs.edit();
    }

    /**
     * Opens the file directly, so an object built with new holds its own cached list fields
     * separate from the shared instance. It still reads and writes the same file.
     */
    public DataSaveHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Writes an arbitrary key into the same file, so a key equal to one used by the named
     * accessors below overwrites that value.
     */
    public void saveString(String key, String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 5005)) {
            PatchProxy.accessDispatchVoid(new Object[]{key, value}, this, changeQuickRedirect, false, 5005);
            return;
        }
        editor().putString(key, value).commit();
    }

    public void loadString(String key, String defultValue) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key, defultValue}, this, changeQuickRedirect, false, 5006)) {
            PatchProxy.accessDispatchVoid(new Object[]{key, defultValue}, this, changeQuickRedirect, false, 5006);
            return;
        }
        prefs.getString(key, defultValue);
    }

    /**
     * An absent key yields an empty string, not null.
     */
    public String getPassword() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5007)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5007);
        }
        return prefs.getString("password", "");
    }

    /**
     * Goes through getPassword, so both a missing key and a stored empty value are judged by
     * StringUtils.isEmpty on the same string.
     */
    public boolean isPasswordEmpty() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5008)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5008)).booleanValue();
        }
        return StringUtils.isEmpty(getPassword());
    }

    /**
     * Stores the password locally and then hands the same normalised value to
     * BeanManager.setPasswords, so both places stay in step.
     */
    public void setPassword(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5009)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5009);
            return;
        }
        // Normalises whatever StringUtils.isEmpty reports as empty to an empty string before it is
        // written or handed on.
        if (StringUtils.isEmpty(value)) {
            value = "";
        }
        editor().putString("password", value).commit();
        // Runs after the commit, so BeanManager receives the value only once the local write has
        // been issued.
        BeanManager.getInstance().setPasswords(context, value);
    }


    /**
     * Compares against the normalised reading from getPeriodCircle. For example, a stored 0 reads
     * as 28, so calling this with 28 raises no flag and then writes 28.
     */
    public void setPeriodCircle(int value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5010)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5010);
            return;
        }
        // The old value is compared before the write, so the flag is raised only when the value
        // changes. A stored value at or below 1 reads as 28.
        if (getPeriodCircle() != value) {
            setUserProfileChanged(true);
        }
        // A negative value is not written, so the previous stored value stays in place. The values
        // 0 and 1 are written but later read back as the default.
        if (value >= 0) {
            editor().putInt("period_circle", value).commit();
        }
    }

    /**
     * Stored values of 1 or less are replaced by defaultPeriodCircle on read.
     */
    public int getPeriodCircle() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5011)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5011)).intValue();
        }
        int result = prefs.getInt("period_circle", defaultPeriodCircle);
        // Worked cases: a missing key gives 28, a stored 1 gives 28, a stored 0 gives 28, and a
        // stored 30 gives 30.
        return result <= 1 ? defaultPeriodCircle : result;
    }

    /**
     * A negative duration is not written. The changed flag is decided from the normalised value
     * returned by getPeriodDuration.
     */
    public void setPeriodDuration(int duration) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 5012)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 5012);
            return;
        }
        // The old value is compared before the write, as in setPeriodCircle.
        if (getPeriodDuration() != duration) {
            setUserProfileChanged(true);
        }
        if (duration >= 0) {
            editor().putInt("period_duration", duration).commit();
        }
    }

    /**
     * Stored values of 1 or less come back as defaultPeriodDuration.
     */
    public int getPeriodDuration() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5013)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5013)).intValue();
        }
        int result = prefs.getInt("period_duration", defaultPeriodDuration);
        // Worked cases: a stored 1 returns 5, a stored 0 returns 5, and a stored 7 returns 7.
        return result <= 1 ? defaultPeriodDuration : result;
    }

    /**
     * Read from Pref rather than from this file, under a key suffixed with the current user id, so
     * each account has its own flag and the default is false.
     */
    public boolean isUserProfileChanged() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5014)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5014)).booleanValue();
        }
        return Pref.getBoolean(context, "is_user_profile_change_" + UserController.getInstance().getCurrentUserId(context), false);
    }

    /**
     * Called by the profile setters in this class with true. Clearing it with false is left to
     * callers, and it applies only to the user current at the moment of the call.
     */
    public void setUserProfileChanged(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5015)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5015);
            return;
        }
        Pref.saveBoolean(context, "is_user_profile_change_" + UserController.getInstance().getCurrentUserId(context), value);
    }

    /**
     * 判断用户的模式是否发生切换
     *
     * @return
     */
    public boolean isUserModeChanged() {
        // Per-user flag held in Pref under a key suffixed with the current user id; false until
        // something sets it.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5016)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5016)).booleanValue();
        }
        return Pref.getBoolean(context, "is_user_mode_change_" + UserController.getInstance().getCurrentUserId(context), false);
    }

    /**
     * 设置用户的模式是否发生切换
     */
    public void setUserModeChanged(boolean value) {
        // Writes to the same Pref key that isUserModeChanged reads, so the flag follows whichever
        // user is current at call time.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5017)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5017);
            return;
        }
        Pref.saveBoolean(context, "is_user_mode_change_" + UserController.getInstance().getCurrentUserId(context), value);
    }

    /**
     * A missing value reads as an empty string rather than null.
     */
    public String getMyHeadPic() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5018)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5018);
        }
        return prefs.getString("my_head_pic", "");
    }

    public void setMyHeadPic(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5019)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5019);
            return;
        }
        // Unlike the other profile setters, this raises the changed flag on every call without
        // comparing against the old value, and it does so before the write.
        setUserProfileChanged(true);
        prefs.edit().putString("my_head_pic", value).commit();
    }

    public String getXiuName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5020)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5020);
        }
        // Defaults to an empty string, whereas the qq, sina and wechat name getters below default
        // to null, so callers must handle both forms.
        return prefs.getString("xiuname", "");
    }

    public void setXiuName(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5021)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5021);
            return;
        }
        prefs.edit().putString("xiuname", value).commit();
    }

    public String getQqName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5022)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5022);
        }
        // Returns null when never set. This key is global and not suffixed with a user id.
        return prefs.getString("qqname", null);
    }

    public void setQqName(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5023)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5023);
            return;
        }
        editor().putString("qqname", value).commit();
    }

    public String getSinaName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5024)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5024);
        }
        return prefs.getString("sinaname", null);
    }

    public void setWechatName(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5025)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5025);
            return;
        }
        // Global key shared by all accounts; getWechatName reads it back with a null default.
        editor().putString("wechatname", value).commit();
    }

    public String getWechatName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5026)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5026);
        }
        return prefs.getString("wechatname", null);
    }


    public void setSinaName(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5027)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5027);
            return;
        }
        editor().putString("sinaname", value).commit();
    }

    /**
     * The binding-name keys (sina, qq and wechat) get the current user id appended, so each
     * account keeps its own bound names.
     */
    public void setBindingSinaName(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5028)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5028);
            return;
        }
        editor().putString("bindingsinaname" + new UserController().getCurrentUserId(context), value).commit();
    }

    public String getBindingSinaName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5029)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5029);
        }
        // Returns null when nothing has been bound for the current user.
        return prefs.getString("bindingsinaname" + new UserController().getCurrentUserId(context), null);
    }

    public String getBindingQqName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5030)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5030);
        }
        return prefs.getString("bindingqqname" + new UserController().getCurrentUserId(context), null);
    }

    public void setBindingWechatName(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5031)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5031);
            return;
        }
        editor().putString("bindingwechatname" + new UserController().getCurrentUserId(context), value).commit();
    }

    public String getBindingWechatName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5032)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5032);
        }
        return prefs.getString("bindingwechatname" + new UserController().getCurrentUserId(context), null);
    }

    /**
     * Pairs with getBindingQqName, which reads the same per-user key.
     */
    public void setBindingQqName(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5033)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5033);
            return;
        }
        editor().putString("bindingqqname" + new UserController().getCurrentUserId(context), value).commit();
    }

    /**
     * Global flag, not tied to a user id.
     */
    public void setSkipQuickSetting(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5034)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5034);
            return;
        }
        prefs.edit().putBoolean("skip_quick_setting", value).commit();
    }

    public boolean isSkipQuickSetting() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5035)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5035)).booleanValue();
        }
        // Defaults to true, so the quick setting counts as skipped until false is stored.
        return prefs.getBoolean("skip_quick_setting", true);
    }

    public String getXiuAccountName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5036)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5036);
        }
        // Returns null when unset, and the key is shared by all accounts.
        return prefs.getString("xiu_accountname", null);
    }

    public void setXiuAccountName(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5037)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5037);
            return;
        }
        prefs.edit().putString("xiu_accountname", value).commit();
    }

    /**
     * The old value is fetched before the write, so the changed flag is raised only when
     * StringUtils.isEqual reports a difference.
     */
    public void setMyBirthday(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5038)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5038);
            return;
        }
        boolean isSame = false;
        isSame = StringUtils.isEqual(value, getMyBirthday());
        if (!isSame) {
            setUserProfileChanged(true);
        }
        prefs.edit().putString("my_birthday", value).commit();
    }

    public String getMyBirthday() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5039)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5039);
        }
        // Stored as the string the caller supplied; no format is applied or checked here.
        return prefs.getString("my_birthday", null);
    }

    /**
     * Returns a boxed Float built from the stored float; 0 when never set.
     */
    public Float getMyHeight() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5040)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5040);
        }
        return prefs.getFloat("my_height", 0);
    }

    public void setMyHeight(Float value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5041)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5041);
            return;
        }
        // The value compared comes from the file, so passing the same height that is already
        // stored leaves the flag as it was.
        if (!getMyHeight().equals(value)) {
            setUserProfileChanged(true);
        }
        prefs.edit().putFloat("my_height", value).commit();
    }

    public boolean isMyMarried() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5042)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5042)).booleanValue();
        }
        return prefs.getBoolean("my_marry", false);
    }

    /**
     * Raises the changed flag only when the boolean actually flips, then writes.
     */
    public void setMyMarried(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5043)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5043);
            return;
        }
        if (isMyMarried() != value) {
            setUserProfileChanged(true);
        }
        // Logs the requested value, and after the commit logs the value read back, so the log
        // shows whether the write took effect.
        LogUtils.log("设置married:" + value);
        prefs.edit().putBoolean("my_marry", value).commit();
        LogUtils.log("isUserMerried:" + isMyMarried());
    }

    /**
     * Global, not per user; false until setVip stores true.
     */
    public boolean isVip() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5044)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5044)).booleanValue();
        }
        return prefs.getBoolean("is_vip", false);
    }

    public void setVip(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5045)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5045);
            return;
        }
        prefs.edit().putBoolean("is_vip", value).commit();
    }

    /**
     * Per-user integer, 0 when never stored for the current user.
     */
    public int getUserRank() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5046)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5046)).intValue();
        }
        return prefs.getInt("userrank" + UserController.getInstance().getCurrentUserId(context), 0);
    }

    public void setUserRank(int value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5047)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5047);
            return;
        }
        prefs.edit().putInt("userrank" + UserController.getInstance().getCurrentUserId(context), value).commit();
    }

    /**
     * Per-user integer keyed like userrank, defaulting to 0.
     */
    public int getActDays() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5048)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5048)).intValue();
        }
        return prefs.getInt("actdays" + UserController.getInstance().getCurrentUserId(context), 0);
    }

    public void setActDays(int value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5049)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5049);
            return;
        }
        prefs.edit().putInt("actdays" + UserController.getInstance().getCurrentUserId(context), value).commit();
    }

    /**
     * 获取宝宝出生时间
     *
     * @return 出生时间的毫秒值
     */
    public long getBabyOutDate() {
        // The stored value is epoch milliseconds; when never set it reads as 0, the epoch itself.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5050)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5050)).longValue();
        }
        return prefs.getLong("babyout_date", 0);
    }

    /**
     * 返回yyyy-M-d格式
     */
    @SuppressLint("SimpleDateFormat")
    public String getBabyOutDateDash() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5051)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5051);
        }
        // Starts empty so an exception during formatting still returns an empty string.
        String dateString = "";

        try {
            // A missing key gives 0, which formats as the epoch date in the device's time zone
            // rather than as an empty string.
            long time = prefs.getLong("babyout_date", 0);
            Calendar instance = (Calendar) Calendar.getInstance().clone();
            instance.setTimeInMillis(time);
            // The pattern gives unpadded month and day, so single-digit months and days appear as
            // one digit.
            dateString = new SimpleDateFormat("yyyy-M-d").format(instance.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * 返回yyyy/M/d格式
     */
    @SuppressLint("SimpleDateFormat")
    public String getBabyOutDateSlash() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5052)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5052);
        }
        String dateString = "";

        try {
            // Reads through getBabyOutDate, so the same key and default of 0 apply as in the dash
            // variant.
            long time = getBabyOutDate();
            Calendar instance = (Calendar) Calendar.getInstance().clone();
            instance.setTimeInMillis(time);
            // Same unpadded pattern as getBabyOutDateDash, only with slashes between the parts.
            dateString = new SimpleDateFormat("yyyy/M/d").format(instance.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    public Calendar getBabyOutCalendar() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5053)) {
            return (Calendar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5053);
        }

        try {
            // A missing key gives a Calendar set to the epoch, not to the present.
            long time = prefs.getLong("babyout_date", 0);
            Calendar instance = (Calendar) Calendar.getInstance().clone();
            instance.setTimeInMillis(time);
            return instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if building the Calendar throws; the caller then gets the current time.
        return Calendar.getInstance();
    }

    public long getBabyOutTimeMillis() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5054)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5054)).longValue();
        }
        // Reads the same key as getBabyOutDate and returns the same value.
        return prefs.getLong("babyout_date", 0);
    }

    public int getBabySex() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5055)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5055)).intValue();
        }
        // Returns -1 when never stored, which lets callers tell an unset value apart from any sex
        // code 0 or above.
        return prefs.getInt("baby_sex", -1);
    }

    public void setBabySex(int value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5056)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5056);
            return;
        }
        prefs.edit().putInt("baby_sex", value).commit();
    }

    public String getMyCity() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5057)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5057);
        }
        // Defaults to an empty string; the hospital and location getters below read their own
        // global keys in the same way.
        return prefs.getString("myc_city", "");
    }

    public String getMyHospital() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5058)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5058);
        }
        return prefs.getString("myc_hospital", "");
    }

    public int getMyHospitalId() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5059)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5059)).intValue();
        }
        // Numeric id defaulting to 0 when absent.
        return prefs.getInt("myc_hospital_id", 0);
    }

    public int getMyHospitalCityId() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5060)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5060)).intValue();
        }
        return prefs.getInt("myc_hospital_city_id", 0);
    }

    public String getCircleNickName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5061)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5061);
        }
        // Returns null when unset. The key differs from the my_name key written by setMyName.
        return prefs.getString("circle_nick_name", null);
    }

    public String getNationCode() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5062)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5062);
        }
        // Global key, defaulting to an empty string.
        return prefs.getString("nation_code", "");
    }

    public String getPhoneNumber() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5063)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5063);
        }
        return prefs.getString("phone_number", "");
    }

    public String getMyName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5064)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5064);
        }
        return prefs.getString("my_name", null);
    }

    /**
     * Writes the name to this file and then passes the same value to
     * BeanManager.saveUserCircleNickName.
     */
    public void setMyName(String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5065)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 5065);
            return;
        }
        prefs.edit().putString("my_name", value).commit();
        BeanManager.getInstance().saveUserCircleNickName(context, value);
    }

    public boolean isUserAddressSync() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5066)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5066)).booleanValue();
        }
        // Per-user flag defaulting to true, so address sync counts as on for a user until false is
        // stored.
        return prefs.getBoolean("user_address_sync" + UserController.getInstance().getCurrentUserId(context), true);
    }

    /**
     * 缩略图模式
     */
    public boolean isThumbMode() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5067)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5067)).booleanValue();
        }
        // Defaults to true when never set.
        return prefs.getBoolean("isThumbMode", true);
    }

    /**
     * Commits the new mode locally, then hands the same value to BeanManager, which keeps the two
     * stores in step.
     */
    public void setThumbMode(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5068)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5068);
            return;
        }
        editor().putBoolean("isThumbMode", value).commit();
        BeanManager.getInstance().setThumbMode(context, value);
    }

    public void setPlayMusicUnderNetMode(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5069)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5069);
            return;
        }
        // Stored through FileStoreProxy rather than this file, with no user suffix.
        FileStoreProxy.setBoolean("playMusicUnderNetMode", value);
    }

    public boolean isPlayMusicUnderNetMode() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5070)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5070)).booleanValue();
        }
        // Reads the FileStoreProxy value, false when absent.
        return FileStoreProxy.getBoolean("playMusicUnderNetMode", false);
    }

    /**
     * 图片质量
     */
    public void setPictureQuality(int value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5071)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5071);
            return;
        }
        // The raw value is stored unclamped; the clamp happens only when it is read back.
        editor().putInt("picture_quality", value).commit();
        BeanManager.getInstance().setPictureQuality(context, value);
    }

    public int getPictureQuality() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5072)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5072)).intValue();
        }
        // Missing key defaults to 70.
        int ret = prefs.getInt("picture_quality", 70);
        // Zero or negative stored values fall back to 70.
        if (ret <= 0) {
            ret = 70;
        }
        // Caps at 100: a stored 150 returns 100, a stored 85 returns 85, and a stored -5 returns
        // 70.
        return ret > 100 ? 100 : ret;
    }

    public boolean isWifi() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5073)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5073)).booleanValue();
        }
        // Global flag, false when never set.
        return prefs.getBoolean("wifi", false);
    }

    public void setWifi(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5074)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5074);
            return;
        }
        editor().putBoolean("wifi", value).commit();
    }

    public void setPasswordOpen(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5075)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5075);
            return;
        }
        // Global flag written with its own commit.
        editor().putBoolean("password_open", value).commit();
    }

    /**
     * 判断当前是否为第一次启动
     *
     * @return true 第一次启动
     */
    public boolean isFirstLaunch() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5076)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5076)).booleanValue();
        }
        // Defaults to true, so the first launch is reported until setFirstLaunch stores false.
        return prefs.getBoolean("isfirstlaunch", true);
    }

    public void setFirstLaunch(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5077)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5077);
            return;
        }
        editor().putBoolean("isfirstlaunch", value).commit();
    }

    public boolean isShortCutCreated() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5078)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5078)).booleanValue();
        }
        // False until setShortCutCreated stores true.
        return prefs.getBoolean("isShortCutCreated", false);
    }

    public void setShortCutCreated(boolean value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5079)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(value)}, this, changeQuickRedirect, false, 5079);
            return;
        }
        editor().putBoolean("isShortCutCreated", value).commit();
    }

    /**
     * 获取资料id列表
     */
    public void loadReadedRecommend() {
        // Refills readedRecommendIds from the file, discarding any unsaved change held in the
        // field.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5080)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5080);
            return;
        }
        // The key joins the current user id and PackageUtil.getVersionName, so each user and each
        // version name keeps a separate list.
        String key = "home_readed_recommend_" + UserController.getInstance().getCurrentUserId(context) + PackageUtil.getVersionName(context);
        readedRecommendIds = prefs.getString(key, "");
    }

    /**
     * 保存推荐阅读的资料id
     */
    public void saveReadedRecommend() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5081)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5081);
            return;
        }
        // Skips the write when the field is null.
        if (readedRecommendIds != null) {
            // Builds the same key as loadReadedRecommend, so a save writes back to the list that
            // was loaded.
            String key = "home_readed_recommend_" + UserController.getInstance().getCurrentUserId(context) + PackageUtil.getVersionName(context);
            editor().putString(key, readedRecommendIds).commit();
        }
    }

    @SuppressLint("DefaultLocale")
    public void addReadedRecommend(int infoId) {
        // Reloads first so the id is appended to the stored list, not to a stale in-memory copy.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(infoId)}, this, changeQuickRedirect, false, 5082)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(infoId)}, this, changeQuickRedirect, false, 5082);
            return;
        }
        loadReadedRecommend();
        // Wrapping the id in brackets keeps lookups exact. With "[3],[12]" stored, searching for 1
        // looks for "[1]" and finds nothing, while a bare "1" would have matched inside "12".
        String mark = String.format("[%d]", infoId);
        int pos = readedRecommendIds.indexOf(mark);
        // Only ids not already present are added and saved, so repeated calls for the same id
        // leave the list unchanged.
        if (pos < 0) {
            // The first entry has no leading comma. Adding 5 to an empty list gives "[5]", and
            // adding 8 after that gives "[5],[8]".
            if (readedRecommendIds.trim().length() == 0) {
                readedRecommendIds = mark;
            } else {
                readedRecommendIds += "," + mark;
            }
            saveReadedRecommend();
        }
    }

    @SuppressLint("DefaultLocale")
    public boolean hasReadedRecommend(int infoId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(infoId)}, this, changeQuickRedirect, false, 5083)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(infoId)}, this, changeQuickRedirect, false, 5083)).booleanValue();
        }
        // Reloads before searching, so the answer reflects the file and not whatever the field
        // last held.
        loadReadedRecommend();
        String mark = String.format("[%d]", infoId);
        int pos = readedRecommendIds.indexOf(mark);
        // True when the bracketed id appears anywhere in the comma-joined list.
        return pos >= 0 ? true : false;
    }

    /**
     * 获取首页广告
     */
    public String loadHomeAd() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5084)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5084);
        }
        // Per-user key; an absent value reads as an empty string.
        String key = "home_ad_" + UserController.getInstance().getCurrentUserId(context);
        homeAdIds = prefs.getString(key, "");
        // Returns the string just read, which is also kept in homeAdIds for addHomeAd to extend.
        return homeAdIds;
    }

    /**
     * 保存首页广告
     */
    private void persistHomeAd() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5085)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5085);
            return;
        }
        // Writes the field back under the current user's key; skipped when the field is null.
        if (homeAdIds != null) {
            String key = "home_ad_" + UserController.getInstance().getCurrentUserId(context);
            editor().putString(key, homeAdIds).commit();
        }
    }

    /**
     * Replaces the whole stored list with the given string and leaves the homeAdIds field
     * untouched, so that field stays stale until the next loadHomeAd.
     */
    public void putHomeAd(String adId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{adId}, this, changeQuickRedirect, false, 5086)) {
            PatchProxy.accessDispatchVoid(new Object[]{adId}, this, changeQuickRedirect, false, 5086);
            return;
        }
        String key = "home_ad_" + UserController.getInstance().getCurrentUserId(context);
        editor().putString(key, adId).commit();
    }

    public void addHomeAd(String adId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{adId}, this, changeQuickRedirect, false, 5087)) {
            PatchProxy.accessDispatchVoid(new Object[]{adId}, this, changeQuickRedirect, false, 5087);
            return;
        }
        // Reloads so the append starts from what is stored for the current user.
        loadHomeAd();
        // An empty list takes the id alone; otherwise the id is appended after a dash. Adding "7"
        // to an empty list gives "7", and then adding "9" gives "7-9".
        if (StringUtils.isEmpty(this.homeAdIds)) {
            this.homeAdIds = adId;
        } else {
            // No duplicate check is made here, so the same id can appear more than once.
            this.homeAdIds = this.homeAdIds + "-" + adId;
        }
        // Commits the joined string under the same per-user key that loadHomeAd reads.
        persistHomeAd();
    }

    public int getUcoinNewFeature() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5088)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5088)).intValue();
        }
        // Returns 0 until markUcoinNewFeature stores 1. The key is global.
        return prefs.getInt("APP_V3.1_NEW_FEATURE_UCOIN", 0);
    }

    public void markUcoinNewFeature() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5089)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5089);
            return;
        }
        editor().putInt("APP_V3.1_NEW_FEATURE_UCOIN", 1).commit();
    }

    public boolean isNewTool() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5090)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5090)).booleanValue();
        }
        // Global marker, false until markNewTool stores true.
        return prefs.getBoolean("APP_V3.3_NEW_TOOL", false);
    }

    public void markNewTool() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5091)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5091);
            return;
        }
        editor().putBoolean("APP_V3.3_NEW_TOOL", true).commit();
    }

    public boolean isNewMyRemind() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5092)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5092)).booleanValue();
        }
        // Global marker, false until markNewMyRemind sets it.
        return prefs.getBoolean("APP_V3.3_NEW_MYREMIND", false);
    }

    public void markNewMyRemind() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5093)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5093);
            return;
        }
        editor().putBoolean("APP_V3.3_NEW_MYREMIND", true).commit();
    }

    public boolean isNewSkin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5094)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5094)).booleanValue();
        }
        // Global marker, false until markNewSkin stores true.
        return prefs.getBoolean("APP_V4.2_NEW_SKIN", false);
    }

    public void markNewSkin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5095)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5095);
            return;
        }
        editor().putBoolean("APP_V4.2_NEW_SKIN", true).commit();
    }

    public String getUcoinNewActionId() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5096)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5096);
        }
        // Per-user string, empty when never stored.
        return prefs.getString("APP_V3.3_UCOIN_NEW_ACTION_ID" + UserController.getInstance().getCurrentUserId(context), "");
    }

    public void setUcoinNewActionId(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5097)) {
            PatchProxy.accessDispatchVoid(new Object[]{id}, this, changeQuickRedirect, false, 5097);
            return;
        }
        editor().putString("APP_V3.3_UCOIN_NEW_ACTION_ID" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public boolean hasUcoinNewAction() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5098)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5098)).booleanValue();
        }
        // Per-user flag, false by default.
        return prefs.getBoolean("APP_V3.3_UCOIN_HAS_NEW_ACTION" + UserController.getInstance().getCurrentUserId(context), false);
    }

    public void setHasUcoinNewAction(boolean id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(id)}, this, changeQuickRedirect, false, 5099)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(id)}, this, changeQuickRedirect, false, 5099);
            return;
        }
        editor().putBoolean("APP_V3.3_UCOIN_HAS_NEW_ACTION" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public String getUserPhoneBinding() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5100)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5100);
        }
        // Per-user phone binding string, empty when absent.
        return prefs.getString("user_phone_binding" + UserController.getInstance().getCurrentUserId(context), "");
    }

    public void setUserPhoneBinding(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5101)) {
            PatchProxy.accessDispatchVoid(new Object[]{id}, this, changeQuickRedirect, false, 5101);
            return;
        }
        editor().putString("user_phone_binding" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public String getUserPhoneLogin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5102)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5102);
        }
        // Per-user string, read separately from the binding value above.
        return prefs.getString("user_phone_login" + UserController.getInstance().getCurrentUserId(context), "");
    }

    public void setUserPhoneLogin(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5103)) {
            PatchProxy.accessDispatchVoid(new Object[]{id}, this, changeQuickRedirect, false, 5103);
            return;
        }
        editor().putString("user_phone_login" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    /**
     * 控制任务遮罩层
     */
    public void setTaskTipsBt(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5104)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5104);
            return;
        }
        // Per-user integer; its getter is not part of this class.
        editor().putInt("task_tips_bt" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    /**
     * 换装自定义
     *
     * @return 返回true，则执行引导提示
     */
    public boolean isNewSkinProfile() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5105)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5105)).booleanValue();
        }
        // Defaults to true for each user, so the guide is shown until clearNewSkinProfile runs for
        // that user.
        return prefs.getBoolean("NEW_2_SKIN_PROFILE" + UserController.getInstance().getCurrentUserId(context), true);
    }

    public void clearNewSkinProfile() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5106)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5106);
            return;
        }
        // Clears only the current user's flag; other accounts still see true.
        editor().putBoolean("NEW_2_SKIN_PROFILE" + UserController.getInstance().getCurrentUserId(context), false).commit();
    }

    /**
     * 商城自定义
     *
     * @return 返回true，则执行引导提示
     */
    public boolean isNewUcoinProfile() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5107)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5107)).booleanValue();
        }
        // Unlike the skin variant, this key has no user suffix, so clearing it once applies to
        // every account on the device.
        return prefs.getBoolean("NEW_2_UCOIN_PROFILE", true);
    }

    public void clearNewUcoinProfile() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5108)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5108);
            return;
        }
        editor().putBoolean("NEW_2_UCOIN_PROFILE", false).commit();
    }

    /**
     * 读取新用户币标记，读取后置为false
     *
     * @return 返回true，则执行引导提示
     */
    public boolean consumeNewUcoin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5109)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5109)).booleanValue();
        }
        // The old value is read before it is overwritten, so only the first call per user returns
        // true and every later call returns false.
        boolean value = prefs.getBoolean("NEW_2_UCOIN" + UserController.getInstance().getCurrentUserId(context), true);
        // Always commits false, even when the stored value was already false.
        editor().putBoolean("NEW_2_UCOIN" + UserController.getInstance().getCurrentUserId(context), false).commit();
        return value;
    }

    /**
     * Per-user flag, false by default.
     */
    public boolean isCheckin4Ucoin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5110)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5110)).booleanValue();
        }
        return prefs.getBoolean("CHECKIN_4_UCOIN" + UserController.getInstance().getCurrentUserId(context), false);
    }

    public void setCheckin4Ucoin(boolean id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(id)}, this, changeQuickRedirect, false, 5111)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(id)}, this, changeQuickRedirect, false, 5111);
            return;
        }
        editor().putBoolean("CHECKIN_4_UCOIN" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public String getLongtitude() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5112)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5112);
        }
        // Coordinates are stored as strings per user, with an empty string when absent. The two
        // keys are written separately, so one can be updated without the other.
        return prefs.getString("longtitude" + UserController.getInstance().getCurrentUserId(context), "");
    }

    public void setLongtitude(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5113)) {
            PatchProxy.accessDispatchVoid(new Object[]{id}, this, changeQuickRedirect, false, 5113);
            return;
        }
        editor().putString("longtitude" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public String getLatitude() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5114)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5114);
        }
        return prefs.getString("latitude" + UserController.getInstance().getCurrentUserId(context), "");
    }

    public void setLatitude(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5115)) {
            PatchProxy.accessDispatchVoid(new Object[]{id}, this, changeQuickRedirect, false, 5115);
            return;
        }
        editor().putString("latitude" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public int getDynamicMsg() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5116)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5116)).intValue();
        }
        // Per-user integer, 0 when never set.
        return prefs.getInt("dynamic_msg" + UserController.getInstance().getCurrentUserId(context), 0);
    }

    public void setDynamicMsg(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5117)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5117);
            return;
        }
        editor().putInt("dynamic_msg" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public void setHomeBanner(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5118)) {
            PatchProxy.accessDispatchVoid(new Object[]{id}, this, changeQuickRedirect, false, 5118);
            return;
        }
        // Per-user string key, read back by getHomeBanner with an empty default.
        editor().putString("home_banner" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public String getHomeBanner() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5119)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5119);
        }
        return prefs.getString("home_banner" + UserController.getInstance().getCurrentUserId(context), "");
    }

    public void setRecommendRequestTime(String time, int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{time, new Integer(position)}, this, changeQuickRedirect, false, 5120)) {
            PatchProxy.accessDispatchVoid(new Object[]{time, new Integer(position)}, this, changeQuickRedirect, false, 5120);
            return;
        }
        // The key is the prefix, then position, then user id joined with no separator, so each
        // position has its own stored time per user.
        editor().putString("recommend_request_time" + position + UserController.getInstance().getCurrentUserId(context), time).commit();
    }

    public String getRecommendRequestTime(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5121)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5121);
        }
        // Defaults to the string "0", not an empty string, when nothing is stored for that
        // position.
        return prefs.getString("recommend_request_time" + position + UserController.getInstance().getCurrentUserId(context), "0");
    }

    /**
     * 推荐话题及新闻保存刷新数据的请求时间
     */
    public void setRecommendNewsTopicRequestTime(String time, int type) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{time, new Integer(type)}, this, changeQuickRedirect, false, 5122)) {
            PatchProxy.accessDispatchVoid(new Object[]{time, new Integer(type)}, this, changeQuickRedirect, false, 5122);
            return;
        }
        // The key is built like the recommend request time, with type in place of position, and
        // absent values read as "0".
        editor().putString("recommend_news_topic_request_time" + type + UserController.getInstance().getCurrentUserId(context), time).commit();
    }

    public String getRecommendNewsTopicRequestTime(int type) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5123)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5123);
        }
        return prefs.getString("recommend_news_topic_request_time" + type + UserController.getInstance().getCurrentUserId(context), "0");
    }

    public void setSkinPackageName(String packageName) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 5124)) {
            PatchProxy.accessDispatchVoid(new Object[]{packageName}, this, changeQuickRedirect, false, 5124);
            return;
        }
        // BeanManager is updated before the local commit, the reverse of the order setThumbMode
        // and setNightMode use.
        BeanManager.getInstance().saveSkinPackageName(context, packageName);
        editor().putString("skin_packagename" + UserController.getInstance().getCurrentUserId(context), packageName).commit();
    }

    public String getSkinPackageName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5125)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5125);
        }
        return prefs.getString("skin_packagename" + UserController.getInstance().getCurrentUserId(context), "");
    }

    public void setSkinId(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5126)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5126);
            return;
        }
        editor().putInt("skin_id" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public int getSkinId() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5127)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5127)).intValue();
        }
        // Returns -1 when no skin id is stored for the current user.
        return prefs.getInt("skin_id" + UserController.getInstance().getCurrentUserId(context), -1);
    }

    public void setSkinNightId(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5128)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5128);
            return;
        }
        // The key differs from skin_id only by the Night part, so the day and night ids are stored
        // separately.
        editor().putInt("skin_Night_id" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public int getSkinNightId() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5129)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5129)).intValue();
        }
        // Returns -1 when unset, matching getSkinId.
        return prefs.getInt("skin_Night_id" + UserController.getInstance().getCurrentUserId(context), -1);
    }

    public void setSkinName(String name) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 5130)) {
            PatchProxy.accessDispatchVoid(new Object[]{name}, this, changeQuickRedirect, false, 5130);
            return;
        }
        // Like setSkinPackageName, this updates BeanManager first and then the per-user key.
        BeanManager.getInstance().saveSkinName(context, name);
        editor().putString("skin_name" + UserController.getInstance().getCurrentUserId(context), name).commit();
    }

    public String getSkinName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5131)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5131);
        }
        // Falls back to the literal "默认" when no name is stored for the current user.
        return prefs.getString("skin_name" + UserController.getInstance().getCurrentUserId(context), "默认");
    }

    public void setSkinNightName(String name) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 5132)) {
            PatchProxy.accessDispatchVoid(new Object[]{name}, this, changeQuickRedirect, false, 5132);
            return;
        }
        // Night name goes to BeanManager and to its own per-user key.
        BeanManager.getInstance().saveSkinNightName(context, name);
        editor().putString("skin_night_name" + UserController.getInstance().getCurrentUserId(context), name).commit();
    }

    public String getSkinNightName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5133)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5133);
        }
        // Same "默认" fallback as getSkinName.
        return prefs.getString("skin_night_name" + UserController.getInstance().getCurrentUserId(context), "默认");
    }

    public void setSkinApkName(String name) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 5134)) {
            PatchProxy.accessDispatchVoid(new Object[]{name}, this, changeQuickRedirect, false, 5134);
            return;
        }
        // BeanManager first, then the per-user apk name key.
        BeanManager.getInstance().saveSkinApkName(context, name);
        editor().putString("skin_apk_name" + UserController.getInstance().getCurrentUserId(context), name).commit();
    }

    public String getSkinApkName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5135)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5135);
        }
        // Empty string when no apk name is stored.
        return prefs.getString("skin_apk_name" + UserController.getInstance().getCurrentUserId(context), "");
    }

    public void setNightSkinApkName(String name) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 5136)) {
            PatchProxy.accessDispatchVoid(new Object[]{name}, this, changeQuickRedirect, false, 5136);
            return;
        }
        // Updates BeanManager and then the night apk key for the current user.
        BeanManager.getInstance().saveNightSkinApkName(context, name);
        editor().putString("night_skin_apk_name" + UserController.getInstance().getCurrentUserId(context), name).commit();
    }

    public String getNightSkinApkName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5137)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5137);
        }
        // Empty string when unset for the current user.
        return prefs.getString("night_skin_apk_name" + UserController.getInstance().getCurrentUserId(context), "");
    }

    public void setNightMode(boolean type) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(type)}, this, changeQuickRedirect, false, 5138)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(type)}, this, changeQuickRedirect, false, 5138);
            return;
        }
        // Commits the per-user flag first, then passes the same value to
        // BeanManager.setIsNightMode.
        editor().putBoolean("is_night_mode" + UserController.getInstance().getCurrentUserId(context), type).commit();
        BeanManager.getInstance().setIsNightMode(context, type);
    }

    public boolean isNightMode() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5139)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5139)).booleanValue();
        }
        // False when never set for the current user.
        return prefs.getBoolean("is_night_mode" + UserController.getInstance().getCurrentUserId(context), false);
    }

    /**
     * 默认关闭
     */
    public boolean isAutoRecom() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5140)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5140)).booleanValue();
        }
        // Per-user flag, false until setAutoRecom stores true.
        return prefs.getBoolean("is_auto_recom" + UserController.getInstance().getCurrentUserId(context), false);
    }

    /**
     * 默认关闭
     */
    public void setAutoRecom(boolean type) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(type)}, this, changeQuickRedirect, false, 5141)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(type)}, this, changeQuickRedirect, false, 5141);
            return;
        }
        editor().putBoolean("is_auto_recom" + UserController.getInstance().getCurrentUserId(context), type).commit();
    }

    public void setUserCoin(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5142)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5142);
            return;
        }
        // Per-user integer; getUserCoin reads it with a default of 0.
        editor().putInt("user_coin" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public int getUserCoin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5143)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5143)).intValue();
        }
        return prefs.getInt("user_coin" + UserController.getInstance().getCurrentUserId(context), 0);
    }

    public void setIsFirst(long id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5144)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5144);
            return;
        }
        // Per-user long under the isFirst key; getIsFirst returns 0 when unset.
        editor().putLong("isFirst" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public long getIsFirst() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5145)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5145)).longValue();
        }
        return prefs.getLong("isFirst" + UserController.getInstance().getCurrentUserId(context), 0);
    }

    public void setIsFirstHomeTime(long time) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5146)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5146);
            return;
        }
        // Per-user long, 0 when never written.
        editor().putLong("isFirstHomeTime" + UserController.getInstance().getCurrentUserId(context), time).commit();
    }

    public long getIsFirstHomeTime() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5147)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5147)).longValue();
        }
        return prefs.getLong("isFirstHomeTime" + UserController.getInstance().getCurrentUserId(context), 0);
    }

    /**
     * 搜索词首次进入时间
     */
    public void setIsSearchPhraseFirstTime(long time) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5148)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5148);
            return;
        }
        // Per-user long, read back with a default of 0.
        editor().putLong("isSearchPhraseFirstTime" + UserController.getInstance().getCurrentUserId(context), time).commit();
    }

    public long getIsSearchPhraseFirstTime() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5149)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5149)).longValue();
        }
        return prefs.getLong("isSearchPhraseFirstTime" + UserController.getInstance().getCurrentUserId(context), 0);
    }

    /**
     * 是否首次添加了默认经期数据
     *
     * @return true 已添加过默认的经期数据
     */
    public boolean checkAndMarkDefaultPdDataAdded() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5150)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5150)).booleanValue();
        }
        // The previous value is read first. The first call for a user returns false and every
        // later call returns true, because the commit below always stores true.
        boolean value = prefs.getBoolean("isDefaultPDDataAdded" + UserController.getInstance().getCurrentUserId(context), false);
        //无论此用户处于的状态如何，都需要将此表示置为true
        editor().putBoolean("isDefaultPDDataAdded" + UserController.getInstance().getCurrentUserId(context), true).commit();

        // Returns the value read before the write, not the one just committed.
        return value;

    }

    /**
     * 社区取消关注时的提示是否显示过，只提示一次
     */
    public boolean isShowCancelFollowTip() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5151)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5151)).booleanValue();
        }
        // False until markShowCancelFollowTip runs for this user.
        return prefs.getBoolean("isShowCancelFollowTip" + UserController.getInstance().getCurrentUserId(context), false);
    }

    public void markShowCancelFollowTip() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5152)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5152);
            return;
        }
        // Sets the current user's flag to true. Nothing here sets it back.
        editor().putBoolean("isShowCancelFollowTip" + UserController.getInstance().getCurrentUserId(context), true).commit();
    }

    /**
     * 用户当天是否提交过签到
     */
    public void setUserSign(int isUserSignLong) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(isUserSignLong)}, this, changeQuickRedirect, false, 5153)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(isUserSignLong)}, this, changeQuickRedirect, false, 5153);
            return;
        }
        // The key adds CalendarUtil.formatDate of the current time after the user id, so a
        // differently formatted date reads and writes a separate entry.
        editor().putInt("isUserSign" + UserController.getInstance().getCurrentUserId(context) + CalendarUtil.formatDate(Calendar.getInstance()), isUserSignLong).commit();

    }

    public int getUserSign() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5154)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5154)).intValue();
        }
        // Rebuilds the same key with the current date, so an entry written under another formatted
        // date is not found and 0 is returned.
        return prefs.getInt("isUserSign" + UserController.getInstance().getCurrentUserId(context) + CalendarUtil.formatDate(Calendar.getInstance()), 0);

    }

    /**
     * 用户在这个手机上当天是否提交过签到
     */
    public void setPhoneSign(int isUserSignLong) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(isUserSignLong)}, this, changeQuickRedirect, false, 5155)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(isUserSignLong)}, this, changeQuickRedirect, false, 5155);
            return;
        }
        // Same date suffix as setUserSign but without the user id, so the value is shared by all
        // accounts on the device.
        editor().putInt("isPhoneSign" + CalendarUtil.formatDate(Calendar.getInstance()), isUserSignLong).commit();

    }

    public int getPhoneSign() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5156)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5156)).intValue();
        }
        // Returns 0 when no entry exists under today's formatted date.
        return prefs.getInt("isPhoneSign" + CalendarUtil.formatDate(Calendar.getInstance()), 0);

    }

    public boolean isShowFriendPaopao() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5157)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5157)).booleanValue();
        }
        // Per-user flag defaulting to true, so the item shows until false is stored.
        return prefs.getBoolean("is_show_friend_paopao" + UserController.getInstance().getCurrentUserId(context), true);
    }

    public void setShowFriendPaopao(boolean isShow) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isShow)}, this, changeQuickRedirect, false, 5158)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isShow)}, this, changeQuickRedirect, false, 5158);
            return;
        }
        editor().putBoolean("is_show_friend_paopao" + UserController.getInstance().getCurrentUserId(context), isShow).commit();
    }

    /**
     * 判断聊天提示是否提示过
     */
    public boolean isShowChatTip() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5159)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5159)).booleanValue();
        }
        // False until markShowChatTip stores true for the current user.
        return prefs.getBoolean("isShowChatTip" + UserController.getInstance().getCurrentUserId(context), false);
    }

    public void markShowChatTip() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5160)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5160);
            return;
        }
        editor().putBoolean("isShowChatTip" + UserController.getInstance().getCurrentUserId(context), true).commit();
    }

    /**
     * 判断对应位置的提示是否提示过
     */
    public boolean isShowChatHint(String tag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 5161)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 5161)).booleanValue();
        }
        // Key is the prefix, the user id, an underscore and the tag, so each tag has its own
        // one-time flag per user.
        return prefs.getBoolean("isShowChatHint" + UserController.getInstance().getCurrentUserId(context) + "_" + tag, false);
    }

    public void markShowChatHint(String tag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 5162)) {
            PatchProxy.accessDispatchVoid(new Object[]{tag}, this, changeQuickRedirect, false, 5162);
            return;
        }
        // Marks only the given tag for the current user.
        editor().putBoolean("isShowChatHint" + UserController.getInstance().getCurrentUserId(context) + "_" + tag, true).commit();
    }

    /**
     * 获取全屏广告
     */
    public String loadTableScreenAd() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5163)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5163);
        }
        // Per-user key; a missing value reads as an empty string.
        String key = "tablecsreen_ad_" + UserController.getInstance().getCurrentUserId(context);
        tableScreenAdIds = prefs.getString(key, "");
        // Returns the string just read and keeps it in tableScreenAdIds.
        return tableScreenAdIds;
    }

    /**
     * 保存全屏广告
     */
    private void persistTableScreenAd() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5164)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5164);
            return;
        }
        // Writes the cached field under the same per-user key that loadTableScreenAd reads;
        // skipped when the field is null.
        if (tableScreenAdIds != null) {
            String key = "tablecsreen_ad_" + UserController.getInstance().getCurrentUserId(context);
            editor().putString(key, tableScreenAdIds).commit();
        }
    }


    /**
     * 标记用户是否在淘宝中绑定
     */
    public void setEbTaobaoBind(boolean isBind) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isBind)}, this, changeQuickRedirect, false, 5165)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isBind)}, this, changeQuickRedirect, false, 5165);
            return;
        }
        // Global flag in FileStoreProxy, with no user suffix.
        FileStoreProxy.setBoolean("eb_taobao_bind", isBind);
    }

    /**
     * 是否在淘宝中绑定
     *
     * @return true 已经绑定
     */
    public boolean isEbTaobaoBind() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5166)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5166)).booleanValue();
        }
        // False when never set.
        return FileStoreProxy.getBoolean("eb_taobao_bind", false);
    }

    /**
     * 获取开屏页面的类名
     */
    public String getSplashAdClassName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5167)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5167);
        }
        // Global key, empty string by default; this class has no matching setter.
        return prefs.getString("splshadclassName", "");
    }

    /**
     * 将对应用户今天更新的消息标记
     */
    public void markUpdateMsgDate() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5168)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5168);
            return;
        }
        // Stored in FileStoreProxy with the user id appended, so each account has its own flag.
        FileStoreProxy.setBoolean("update_msg_date" + UserController.getInstance().getCurrentUserId(context), true);
    }

    /**
     * 判断当前是否有更新消息
     */
    public boolean isUpdateMsgDate() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5169)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5169)).booleanValue();
        }
        // False until markUpdateMsgDate runs for the current user.
        return FileStoreProxy.getBoolean("update_msg_date" + UserController.getInstance().getCurrentUserId(context), false);
    }

    /**
     * 保存首页提示栏目 id
     */
    public void setHomeTipsCategoryId(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5170)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5170);
            return;
        }
        // Global integer, 0 when never set.
        editor().putInt("home_tips_category_id", id).commit();
    }

    public int getHomeTipsCategoryId() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5171)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5171)).intValue();
        }
        return prefs.getInt("home_tips_category_id", 0);
    }

    /**
     * 保存首页提示栏目 title
     */
    public void setHomeTipsCategoryTitle(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5172)) {
            PatchProxy.accessDispatchVoid(new Object[]{id}, this, changeQuickRedirect, false, 5172);
            return;
        }
        // Global string, read back with an empty default.
        editor().putString("home_tips_category_title", id).commit();
    }

    public String getHomeTipsCategoryTitle() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5173)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5173);
        }
        return prefs.getString("home_tips_category_title", "");
    }

    /**
     * 进入夜间模式是否新主题
     */
    public void setNightSkinNew(boolean isNewTheme) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isNewTheme)}, this, changeQuickRedirect, false, 5174)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isNewTheme)}, this, changeQuickRedirect, false, 5174);
            return;
        }
        // Per-user flag, false by default.
        editor().putBoolean("night_skin_new" + UserController.getInstance().getCurrentUserId(context), isNewTheme).commit();
    }

    public boolean isNightSkinNew() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5175)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5175)).booleanValue();
        }
        return prefs.getBoolean("night_skin_new" + UserController.getInstance().getCurrentUserId(context), false);
    }

    /**
     * 首页显示样式，默认 3
     */
    public void setHomeShowStyle(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5176)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5176);
            return;
        }
        // Global integer; getHomeShowStyle reads it back with 3 when absent.
        editor().putInt("home_show_style", id).commit();
    }

    public int getHomeShowStyle() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5177)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5177)).intValue();
        }
        return prefs.getInt("home_show_style", 3);
    }

    /**
     * 首页时间显示样式
     */
    public void setHomeTimeView(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5178)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5178);
            return;
        }
        // Global integer, 0 when never set.
        editor().putInt("home_time_view", id).commit();
    }

    public int getHomeTimeView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5179)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5179)).intValue();
        }
        return prefs.getInt("home_time_view", 0);
    }

    /**
     * 首页底部显示内容，默认 1
     */
    public void setHomeBottomContent(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5180)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5180);
            return;
        }
        // Global integer, 1 when never set.
        editor().putInt("home_bottom_content", id).commit();
    }

    public int getHomeBottomContent() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5181)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5181)).intValue();
        }
        return prefs.getInt("home_bottom_content", 1);
    }

    /**
     * 首页分割样式，默认 0
     */
    public void setHomeSplitBar(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5182)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5182);
            return;
        }
        // Global integer, 0 when never set.
        editor().putInt("home_split_bar", id).commit();
    }

    public int getHomeSplitBar() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5183)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5183)).intValue();
        }
        return prefs.getInt("home_split_bar", 0);
    }

    /**
     * 首页反馈按钮配置
     */
    public void setHomeFeedbackButton(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5184)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5184);
            return;
        }
        // Global integer, 0 when never set.
        editor().putInt("home_feedback_button", id).commit();
    }

    public int getHomeFeedbackButton() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5185)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5185)).intValue();
        }
        return prefs.getInt("home_feedback_button", 0);
    }

    /**
     * 切换社区模式
     */
    public void setNotYqSwitchModeCommunity(boolean id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(id)}, this, changeQuickRedirect, false, 5186)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(id)}, this, changeQuickRedirect, false, 5186);
            return;
        }
        // Global flag, not tied to a user, false by default.
        editor().putBoolean("not_yq_switch_mode_community", id).commit();
    }

    public boolean isNotYqSwitchModeCommunity() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5187)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5187)).booleanValue();
        }
        return prefs.getBoolean("not_yq_switch_mode_community", false);
    }

    /**
     * 首页切换城市cityId
     */
    public String getHomeCityId() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5188)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5188);
        }
        // City id is kept as a string with "0" as the default, not an empty string.
        return prefs.getString("home_cityid", "0");
    }


    /**
     * 首页切换城市名称
     */
    public String getHomeCityName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5189)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5189);
        }
        // Empty string when no city name has been stored.
        return prefs.getString("home_city_name", "");
    }

    /**
     * 首页切换城市cityId
     */
    public void setHomeCityId(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5190)) {
            PatchProxy.accessDispatchVoid(new Object[]{id}, this, changeQuickRedirect, false, 5190);
            return;
        }
        // Writes the id only; the name is set separately through setHomeCityName, so the two can
        // differ between calls.
        editor().putString("home_cityid", id).commit();
    }

    /**
     * 首页切换城市名称
     */
    public void setHomeCityName(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5191)) {
            PatchProxy.accessDispatchVoid(new Object[]{id}, this, changeQuickRedirect, false, 5191);
            return;
        }
        // Global key, shared by every account.
        editor().putString("home_city_name", id).commit();
    }

    /**
     * 首页是否已请求过接口
     */
    public void setHomeFirstRequest(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5192)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5192);
            return;
        }
        // Global integer, 0 until something is stored.
        editor().putInt("home_first_request", id).commit();
    }

    public int getHomeFirstRequest() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5193)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5193)).intValue();
        }
        return prefs.getInt("home_first_request", 0);
    }

    /**
     * 首次切换城市
     */
    public void setIsFirstChangeCity(long id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5194)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5194);
            return;
        }
        // Per-user long, read back with a default of 0.
        editor().putLong("isFirst_change_city" + UserController.getInstance().getCurrentUserId(context), id).commit();
    }

    public long getIsFirstChangeCity() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5195)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5195)).longValue();
        }
        // Returns 0 when the current user has no stored value.
        return prefs.getLong("isFirst_change_city" + UserController.getInstance().getCurrentUserId(context), 0);
    }
}

package com.velmefen.seeyou.account.util_seeyou;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.supportlib.BeanManager;

import java.util.Calendar;

/**
 * The account data kept on the device: how the user logs in (and with which linked QQ, Weibo,
 * WeChat or phone), the linked accounts' names and tokens, the profile and the delivery address.
 * <p>
 * Stored in the app's "data_saver" preferences under the keys the app's own settings helper
 * reads for the same data (birthday, height, hospital, nation code, phone...); the
 * entries that belong to one user (bound phone, phone login, level, address sync) carry the
 * current user id in their key.
 */
public class AccountHelper {

    private static final String PREFS_NAME = "data_saver";

    private static AccountHelper instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AccountHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The helper of the running application (a new application, as in a test, gets a new one).
     */
    public static synchronized AccountHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AccountHelper(app);
        }
        return instance;
    }

    private String userKey(String key) {
        return key + UserController.getInstance().getCurrentUserId(context);
    }

    private String getString(String key) {
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    // ---- how the user logs in: "qq", "sina", "wechat" or "phone" on the one that is the login ----

    public String getQQLogin() {
        return getString("login_qq");
    }

    public void setQQLogin(String value) {
        putString("login_qq", value);
    }

    public String getSinaLogin() {
        return getString("login_sina");
    }

    public void setSinaLogin(String value) {
        putString("login_sina", value);
    }

    public String getWechatLogin() {
        return getString("login_wechat");
    }

    public void setWechatLogin(String value) {
        putString("login_wechat", value);
    }

    /** The phone login of the current user (the phone number, or "phone"). */
    public String getPhoneLogin() {
        return getString(userKey("user_phone_login"));
    }

    public void setPhoneLogin(String value) {
        putString(userKey("user_phone_login"), value);
    }

    public void setUsernameLogin(String value) {
        putString("login_username", value);
    }

    /** The account the server names as the main one ("qq", "sina", "phone", "wechat" or a user name). */
    public void setMainAccount(String value) {
        putString("main_account", value);
    }

    /** How the user registered ("phone", "qq", "sina"...); "" when unknown. */
    public String getLoginType() {
        return getString("login_type");
    }

    public void setLoginType(String value) {
        putString("login_type", value);
    }

    /** Whether a real (not guest) user is logged in. */
    public boolean isLoggedIn() {
        return UserController.getInstance().isLoggedIn(context);
    }

    // ---- names ----

    public String getNickname() {
        return getString("xiuname");
    }

    public void setNickname(String value) {
        putString("xiuname", value);
    }

    public void setScreenName(String value) {
        putString("screen_name", value);
    }

    public String getQQNickname() {
        return getString("qqname");
    }

    public void setQQNickname(String value) {
        putString("qqname", value);
    }

    public String getSinaNickname() {
        return getString("sinaname");
    }

    public void setSinaNickname(String value) {
        putString("sinaname", value);
    }

    public String getWechatNickname() {
        return getString("wechatname");
    }

    public void setWechatNickname(String value) {
        putString("wechatname", value);
    }

    // ---- tokens ----

    public String getQQToken() {
        return getString("token_qq");
    }

    public void setQQToken(String value) {
        putString("token_qq", value);
    }

    public String getSinaToken() {
        return getString("token_sina");
    }

    public void setSinaToken(String value) {
        putString("token_sina", value);
    }

    public String getWechatToken() {
        return getString("token_wechat");
    }

    public void setWechatToken(String value) {
        putString("token_wechat", value);
    }

    /** The token of the platform the user last signed in with (cleared by a password login). */
    public void setThirdPlatformToken(String value) {
        putString("third_platform_token", value);
    }

    public void setThirdPlatformUid(String value) {
        putString("third_platform_uid", value);
    }

    public void setThirdPlatformName(String value) {
        putString("third_platform_name", value);
    }

    /** The user's own token, kept where the user id and guest token are kept (BeanManager). */
    public void setUserToken(String value) {
        BeanManager.getInstance().saveUserToken(context, value);
    }

    public void setVirtualUserToken(String value) {
        BeanManager.getInstance().saveUserVirtualToken(context, value);
    }

    /** What proves the user to the servers: the user's token, else the guest token. */
    public String getAccountCredential() {
        String token = BeanManager.getInstance().getUserToken(context);
        return token == null || token.length() == 0 ? BeanManager.getInstance().getUserVirtualToken(context) : token;
    }

    /** The session of this sign-in: the Base64 request parameters made for now. */
    public String getAccountSession() {
        return UserController.getInstance().encodeRequestParams(context, System.currentTimeMillis() / 1000);
    }

    // ---- phone ----

    /** The phone bound to the current user. */
    public String getBindingPhone() {
        return getString(userKey("user_phone_binding"));
    }

    public void setBindingPhone(String value) {
        putString(userKey("user_phone_binding"), value);
    }

    /** The user's phone number. */
    public String getPhone() {
        return getString("phone_number");
    }

    public void setPhone(String value) {
        putString("phone_number", value);
    }

    /** The country code of the phone ("86"...). */
    public String getNationCode() {
        return getString("nation_code");
    }

    public void setNationCode(String value) {
        putString("nation_code", value);
    }

    // ---- account ----

    public String getAccountName() {
        return getString("xiu_accountname");
    }

    public void setAccountName(String value) {
        putString("xiu_accountname", value);
    }

    /** The account's password as typed at its login ("password" itself is the app lock's). */
    public String getPassword() {
        return getString("account_password");
    }

    public void setPassword(String value) {
        putString("account_password", value);
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String value) {
        putString("email", value);
    }

    public void setContactEmail(String value) {
        putString("contact_email", value);
    }

    public void setQq(String value) {
        putString("qq", value);
    }

    public String getAvatar() {
        return getString("my_head_pic");
    }

    public void setAvatar(String value) {
        putString("my_head_pic", value);
    }

    public void setVip(boolean value) {
        putBoolean("is_vip", value);
    }

    public void setUserInfo(String value) {
        putString("user_info", value);
    }

    /** The key of the user's address book entry on the server; "" until the server names one. */
    public String getUserKey() {
        return getString("user_key");
    }

    public int getUserLevel() {
        return prefs.getInt(userKey("userrank"), 0);
    }

    // ---- profile ----

    public String getBirthday() {
        return getString("my_birthday");
    }

    public void setBirthday(String value) {
        putString("my_birthday", value);
    }

    public float getHeight() {
        return prefs.getFloat("my_height", 0);
    }

    public void setHeight(float value) {
        prefs.edit().putFloat("my_height", value).commit();
    }

    public boolean isMarried() {
        return prefs.getBoolean("my_marry", false);
    }

    public void setMarried(boolean value) {
        putBoolean("my_marry", value);
    }

    public String getCity() {
        return getString("myc_city");
    }

    public void setCity(String value) {
        putString("myc_city", value);
    }

    public String getLocation() {
        return getString("location");
    }

    public void setLocation(String value) {
        putString("location", value);
    }

    public String getHospitalName() {
        return getString("myc_hospital");
    }

    public void setHospitalName(String value) {
        putString("myc_hospital", value);
    }

    public int getHospitalId() {
        return prefs.getInt("myc_hospital_id", 0);
    }

    public void setHospitalId(int value) {
        putInt("myc_hospital_id", value);
    }

    public int getHospitalCityId() {
        return prefs.getInt("myc_hospital_city_id", 0);
    }

    public void setHospitalCityId(int value) {
        putInt("myc_hospital_city_id", value);
    }

    /** The baby's birthday in milliseconds; 0 when none is set. */
    public long getBabyBirthdayTime() {
        return prefs.getLong("babyout_date", 0);
    }

    /** null clears it. */
    public void setBabyBirthday(Calendar calendar) {
        prefs.edit().putLong("babyout_date", calendar == null ? 0 : calendar.getTimeInMillis()).commit();
    }

    public void setMenstrualCycle(int value) {
        putInt("period_circle", value);
    }

    public void setMenstrualDuration(int value) {
        putInt("period_duration", value);
    }

    public void setSkipQuickSetting(boolean value) {
        putBoolean("skip_quick_setting", value);
    }

    // ---- delivery address ----

    public String getAddressRecipient() {
        return getString("address_recipient");
    }

    public void setAddressRecipient(String value) {
        putString("address_recipient", value);
    }

    public String getAddressDetail() {
        return getString("address_detail");
    }

    public void setAddressDetail(String value) {
        putString("address_detail", value);
    }

    public String getAddressZipcode() {
        return getString("address_zipcode");
    }

    public void setAddressZipcode(String value) {
        putString("address_zipcode", value);
    }

    public String getAddressPhone() {
        return getString("address_phone");
    }

    public void setAddressPhone(String value) {
        putString("address_phone", value);
    }

    public int getProvinceId() {
        return prefs.getInt("address_province_id", 0);
    }

    public void setProvinceId(int value) {
        putInt("address_province_id", value);
    }

    public int getCityId() {
        return prefs.getInt("address_city_id", 0);
    }

    public void setCityId(int value) {
        putInt("address_city_id", value);
    }

    public int getAreaId() {
        return prefs.getInt("address_area_id", 0);
    }

    public void setAreaId(int value) {
        putInt("address_area_id", value);
    }

    /** Whether the address on the device is the one on the server. */
    public void setAddressSynced(boolean value) {
        putBoolean(userKey("user_address_sync"), value);
    }

    // ---- flags ----

    public void setNeedSync(boolean value) {
        putBoolean("need_sync", value);
    }

    public void setPendingLogin(boolean value) {
        putBoolean("pending_login", value);
    }

    public void setLoginSaved(boolean value) {
        putBoolean("login_saved", value);
    }

    /** Whether account protection (new devices need confirming) is on: the server's "is_protect". */
    public boolean isAccountSafeOpen() {
        return prefs.getBoolean("account_safe_open", false);
    }

    public void setAccountSafeOpen(boolean value) {
        putBoolean("account_safe_open", value);
    }
}

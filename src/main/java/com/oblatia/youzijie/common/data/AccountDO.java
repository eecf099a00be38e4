/*
 * Holds the signed-in account's credentials, sign-in platform, platform bindings and profile as
 * private fields behind setters, most with getters too, with no logic of its own. Other code
 * reaches it through AccountManager.getAccount(): PsCommonController hands the object out, and
 * BindPhoneController reads getBindingPhone and getLoginPlatform to decide whether posting needs a
 * bound phone.
 */
package com.oblatia.youzijie.common.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * The signed-in account (one row in PsContentProvider's database): token, ids, how it signed in,
 * its bindings to other platforms and the profile the server sent with the sign-in.
 * <p>
 * type 0 is a real account, 2 the guest (virtual) account.
 */
public class AccountDO extends BaseDO {

    /**
     * Null until setAuthToken is called.
     */
    private String authToken;
    private long userId;
    /**
     * An int defaults to 0, so a newly built AccountDO counts as a real account until setType(2)
     * marks it as the guest.
     */
    private int type;
    /** The platform code the server gave the sign-in (3 email, 4 phone...). */
    private int platform;
    /** How the user signed in: "phone", "email", "qq", "sina", "wechat". */
    private String loginPlatform;
    /**
     * Kept as text exactly as given.
     */
    private String userrank;

    private String mainAccount;
    /**
     * BindPhoneController uses TextUtils.isEmpty here, so null and "" both count as no bound
     * phone, and any other value ends the binding check with false.
     */
    private String bindingPhone;
    private String bindingQqToken;
    private String bindingQqUid;
    private String bindingQqName;
    private String bindingSinaToken;
    private String bindingSinaUid;
    private String bindingSinaName;
    private String bindingWechatToken;
    private String bindingWechatUid;
    private String bindingWechatName;

    private String nickname;
    private String screenName;
    private String avatar;
    private String birthday;
    /**
     * Boxed Float, so "never set" (null) stays distinct from a height of 0.
     */
    private Float height;
    /**
     * Boxed Boolean but set through a primitive boolean, so it is null only until setIsMarried is
     * first called, and true or false afterwards.
     */
    private Boolean isMarried;
    /**
     * Like menstrualCycle and mode below, this is 0 until set, and 0 cannot be told apart from an
     * explicit 0.
     */
    private int durationOfMenstruation;
    private int menstrualCycle;
    private int mode;
    private String contactEmail;
    private String babyBirthday;
    private String location;
    /**
     * Boxed like isMarried: null until setIsvip, then always true or false.
     */
    private Boolean isvip;
    private String hospital;
    private int hospitalCityId;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getLoginPlatform() {
        return loginPlatform;
    }

    /**
     * BindPhoneController compares this with "email" and "phone" exactly and case-sensitively. A
     * null or unknown value, e.g. "qq", takes the other-platform rule: binding is required when
     * the setting's "others_platform" is 1.
     */
    public void setLoginPlatform(String loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public String getUserrank() {
        return userrank;
    }

    public void setUserrank(String userrank) {
        this.userrank = userrank;
    }

    public void setMainAccount(String mainAccount) {
        this.mainAccount = mainAccount;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public void setBindingQqToken(String bindingQqToken) {
        this.bindingQqToken = bindingQqToken;
    }

    public void setBindingQqUid(String bindingQqUid) {
        this.bindingQqUid = bindingQqUid;
    }

    public void setBindingQqName(String bindingQqName) {
        this.bindingQqName = bindingQqName;
    }

    public void setBindingSinaToken(String bindingSinaToken) {
        this.bindingSinaToken = bindingSinaToken;
    }

    public void setBindingSinaUid(String bindingSinaUid) {
        this.bindingSinaUid = bindingSinaUid;
    }

    public void setBindingSinaName(String bindingSinaName) {
        this.bindingSinaName = bindingSinaName;
    }

    public void setBindingWechatToken(String bindingWechatToken) {
        this.bindingWechatToken = bindingWechatToken;
    }

    public void setBindingWechatUid(String bindingWechatUid) {
        this.bindingWechatUid = bindingWechatUid;
    }

    public void setBindingWechatName(String bindingWechatName) {
        this.bindingWechatName = bindingWechatName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Accepts null, which returns height to its unset state.
     */
    public void setHeight(Float height) {
        this.height = height;
    }

    /**
     * The primitive argument is autoboxed into the Boolean field.
     */
    public void setIsMarried(boolean isMarried) {
        this.isMarried = isMarried;
    }

    public void setDurationOfMenstruation(int durationOfMenstruation) {
        this.durationOfMenstruation = durationOfMenstruation;
    }

    public void setMenstrualCycle(int menstrualCycle) {
        this.menstrualCycle = menstrualCycle;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setIsvip(boolean isvip) {
        this.isvip = isvip;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setHospitalCityId(int hospitalCityId) {
        this.hospitalCityId = hospitalCityId;
    }
}

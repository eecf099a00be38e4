/*
 * Answers questions about the current account's phone binding and login type, masks phone numbers
 * for display, and sends the user to SMS validation or phone binding. Nothing is cached here:
 * every check reads AccountHelper again for the given context, so results follow the latest
 * account state.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe.SendSmsValidateActivity;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

public class UserBindPhoneControl {

    /**
     * Set on the first getInstance call and reused afterwards; injected instances are separate
     * objects.
     */
    private static UserBindPhoneControl instance;

    @Inject
    public UserBindPhoneControl() {
    }

    public static UserBindPhoneControl getInstance() {
        if (instance == null) {
            instance = new UserBindPhoneControl();
        }
        return instance;
    }

    /**
     * 用户是否已经绑定手机号
     */
    public boolean isPhoneBound(Context context) {
        return !StringUtils.isEmpty(AccountHelper.getInstance(context).getBindingPhone());
    }

    /**
     * 是否为手机登录账户
     */
    public boolean isPhoneLoginAccount(Context context) {
        // Needs both a non-empty phone and a login type of exactly "phone"; the type is read only
        // when the phone is present.
        return !StringUtils.isEmpty(AccountHelper.getInstance(context).getPhone())
                && AccountHelper.getInstance(context).getLoginType().equals("phone");
    }

    /**
     * 是否有手机号
     */
    public boolean hasPhone(Context context) {
        return !StringUtils.isEmpty(AccountHelper.getInstance(context).getPhone());
    }

    /**
     * 对手机号进行掩码处理：
     * 保留前3位和后两位，中间部分为*号，如13912345678--->139******78；
     * 长度不足时不足三位保留前一半，前后两部分不重叠
     */
    public String maskPhone(String phone) {
        StringBuilder phoneNewBuilder = new StringBuilder();
        // Null or empty input gives an empty string. With 11 characters, 3 and 2 are kept around 6
        // stars. With 6 characters the result is 3, one star, then 2. Length 5 or less comes back
        // unchanged: length 4 keeps a prefix of 3 and cuts the suffix to 1, leaving no stars.
        if (!StringUtils.isEmpty(phone)) {
            int length = phone.length();
            int prefixCount = 3;
            int suffixCount = 2;
            if (prefixCount > length) {
                prefixCount = length / 2;
            }

            // Shrinks the suffix so that prefix and suffix never overlap and the star count is
            // never negative; for length 1 the prefix is 0 and the suffix 1.
            if (prefixCount > length - suffixCount) {
                suffixCount = length - prefixCount;
            }

            String prefix = phone.substring(0, prefixCount);
            String suffix = phone.substring(length - suffixCount, length);
            String center = repeatChar(length - prefixCount - suffixCount, '*');
            phoneNewBuilder.append(prefix).append(center).append(suffix);
        }
        return phoneNewBuilder.toString();
    }

    private String repeatChar(int count, char c) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 已绑定手机号时进入短信验证页面，否则进入绑定手机号的页面
     */
    public void bindPhone(Context context) {
        String phone = AccountHelper.getInstance(context).getBindingPhone();
        if (!StringUtils.isEmpty(phone)) {
            SendSmsValidateActivity.start(context, phone, true);
        } else {
            BindingPhoneActivity.startWithDoubtful(context, 2, true);
        }
    }

    public boolean shouldBindPhone(Context context) {
        return isPhoneBound(context) || isThirdPartyLogin(context);
    }

    /**
     * 登录平台不为空，且不是qq、sina、phone、wechat时返回true
     */
    public boolean isThirdPartyLogin(Context context) {
        String platform = AccountHelper.getInstance(context).getLoginType();
        // Any non-empty login type other than these four names counts, so a new login type is
        // treated as third-party unless it is added here.
        return !StringUtils.isEmpty(platform) && !platform.equals("qq") && !platform.equals("sina")
                && !platform.equals("phone") && !platform.equals("wechat");

    }

    /**
     * isThirdPartyLogin为true时返回登录平台，否则返回null
     */
    public String getThirdPartyPlatform(Context context) {
        return isThirdPartyLogin(context) ? AccountHelper.getInstance(context).getLoginType() : null;
    }
}

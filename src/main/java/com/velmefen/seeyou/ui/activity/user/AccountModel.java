package com.velmefen.seeyou.ui.activity.user;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * An account used on this device (/mymobile_account): how it logs in (1 QQ, 2 Weibo, 3 email,
 * 4 phone) and its name there.
 */
public class AccountModel {
    public int loginType;
    public String accountName;

    public AccountModel(JSONObject json) {
        loginType = StringUtils.getJsonInt(json, "login_type");
        accountName = StringUtils.getJsonString(json, "account_name");
    }
}

package com.oblatia.youzijie.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;

/**
 * Whether the user must bind a phone before posting, as the app setting "phone_bind" says: for
 * every account ("all" 1), for accounts signed in with an email ("email" 1) or with another
 * platform ("others_platform" 1). An account with a bound phone never must.
 */
public class BindPhoneController {

    private static BindPhoneController instance;

    public static synchronized BindPhoneController getInstance() {
        if (instance == null) {
            instance = new BindPhoneController();
        }
        return instance;
    }

    public boolean needsBinding(Activity activity) {
        AppConfigurationManager config = AppConfigurationManager.getInstance();
        if (!config.isPhoneBindEnabled(activity)) {
            return false;
        }
        AccountDO account = PSDagger.getInstance().get(AccountManager.class).getAccount();
        if (account == null || !TextUtils.isEmpty(account.getBindingPhone())) {
            return false;
        }
        if (config.getPhoneBindAll(activity) == 1) {
            return true;
        }
        String platform = account.getLoginPlatform();
        if ("email".equals(platform)) {
            return config.getPhoneBindEmail(activity) == 1;
        }
        return !"phone".equals(platform) && config.getPhoneBindOtherPlatform(activity) == 1;
    }
}

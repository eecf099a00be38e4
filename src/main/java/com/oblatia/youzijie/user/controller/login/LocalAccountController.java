/*
 * Fetches local accounts through LocalAccountManager in a queued HTTP task and reports the outcome
 * with exactly one UpdateLocalAccountEvent. Both response strings are parsed as JSON with
 * fastjson: a success body as an array of LocalAccountDO, a failure's error message as an ErrorDO.
 */
package com.oblatia.youzijie.user.controller.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.youzijie.common.data.ErrorDO;
import com.oblatia.youzijie.user.controller.PsUserController;
import com.oblatia.youzijie.user.data.LocalAccountDO;
import com.oblatia.youzijie.user.manager.login.LocalAccountManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class LocalAccountController extends PsUserController {
    @Inject
    LocalAccountManager localAccountManager;

    public void loadLocalAccounts() {
        submitTask("get-local-account", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<String> result = localAccountManager.getLocalAccounts(getHttpHelper());
                // Three outcomes, one event each: success gives the parsed accounts with a null
                // message; failure gives null accounts and the ErrorDO message, or null if parsing
                // yields no object; a null result gives both fields null.
                if (result != null && result.isSuccess()) {
                    List<LocalAccountDO> accounts = JSONArray.parseArray(result.getResult(), LocalAccountDO.class);
                    EventBus.getDefault().post(new UpdateLocalAccountEvent(accounts, null));
                } else if (result != null) {
                    ErrorDO error = JSON.parseObject(result.getErrorMessage(), ErrorDO.class);
                    EventBus.getDefault().post(new UpdateLocalAccountEvent(null, error != null ? error.message : null));
                } else {
                    EventBus.getDefault().post(new UpdateLocalAccountEvent(null, null));
                }
            }
        });
    }

    /**
     * A non-null accounts list means success; errorMessage can be null even on failure, so
     * subscribers should not rely on it alone.
     */
    public static class UpdateLocalAccountEvent {
        public List<LocalAccountDO> accounts;
        public String errorMessage;

        public UpdateLocalAccountEvent(List<LocalAccountDO> accounts, String errorMessage) {
            this.accounts = accounts;
            this.errorMessage = errorMessage;
        }
    }
}

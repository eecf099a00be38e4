/*
 * Looks up the account tied to a phone number in the background and reports the outcome through
 * the EventBus.
 */
package com.oblatia.youzijie.user.controller.login;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.youzijie.user.controller.PsUserController;
import com.oblatia.youzijie.user.data.ForgetAccountDO;
import com.oblatia.youzijie.user.manager.login.RetrieveAccountNickManager;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class RetrieveAccountNickController extends PsUserController{

    public static class UpdateForgetAccountEvent {
        public ForgetAccountDO forgetAccount;
        public UpdateForgetAccountEvent(ForgetAccountDO forgetAccount) {
            this.forgetAccount = forgetAccount;
        }
    }

    @Inject
    RetrieveAccountNickManager retrieveAccountNickManager;

    /**
     * Runs as the network task named "get-forget-account". The event is always posted, carrying
     * null when the request returns nothing or fails, so subscribers must check forgetAccount.
     */
    public void getForgetAccount(final String phone){
        submitNetworkTask("get-forget-account", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = retrieveAccountNickManager.requestForgetAccount(getHttpHelper(),phone);
                ForgetAccountDO fado = null;
                if (result != null
                        && result.isSuccess()) {
                    // The result is assumed to hold a ForgetAccountDO; anything else would fail
                    // this cast.
                    fado = (ForgetAccountDO) result.getResult();
                }
                EventBus.getDefault().post(new UpdateForgetAccountEvent(fado));
            }
        });
    }
}

/*
 * Runs the account-safety requests and reports outcomes over the default EventBus. Each public
 * method first checks network availability, then submits a named HttpRunnable that calls the
 * injected AccountSafeManager. On success it posts an AccountSafeEvent whose first argument tells
 * which operation finished. Nothing is posted when the device is offline or when the response
 * fails its check.
 */
package com.velmefen.seeyou.account.safe.control;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.account.app.AccountApp;
import com.velmefen.seeyou.account.manager.AccountSafeManager;
import com.velmefen.seeyou.account.safe.bean.AccountBindingDeviceModel;
import com.velmefen.seeyou.account.safe.event.AccountSafeEvent;
import com.oblatia.app.common.controller.SeeyouController;
import com.oblatia.framework.biz.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AccountSafeController extends SeeyouController {

    /**
     * Filled in by dependency injection and null until then, so the controller must be obtained
     * from the injector before any method runs.
     */
    @Inject
    AccountSafeManager manager;

    public void refreshDevices() {
        if (NetWorkStatusUtil.isNetworkAvailable(AccountApp.getContext())) {
            submitNetworkTask("requestGetDevices", new HttpRunnable() {

                @Override
                public void run() {
                    HttpResult<LingganDataWrapper> result = manager.getDevices();
                    // isValidResult requires non-null data, so getData().toString() below cannot
                    // hit null; fastjson then parses that text as a JSON array of
                    // AccountBindingDeviceModel.
                    if (manager.isValidResult(result)) {
                        List<AccountBindingDeviceModel> list = JSON.parseArray(result.getResult().getData().toString(), AccountBindingDeviceModel.class);
                        // Posts code 0 with the device list, while the openudid variant posts 1,
                        // so subscribers can tell the two apart.
                        EventBus.getDefault().post(new AccountSafeEvent(0, list));
                    }
                }
            });
        }
    }

    public void refreshDevicesByOpenudid(final String openudid) {
        if (NetWorkStatusUtil.isNetworkAvailable(AccountApp.getContext())) {
            submitNetworkTask("requestGetDevices_openudid", new HttpRunnable() {

                @Override
                public void run() {
                    HttpResult<LingganDataWrapper> result = manager.getDevicesByOpenudid(openudid);
                    if (manager.isValidResult(result)) {
                        List<AccountBindingDeviceModel> list = JSON.parseArray(result.getResult().getData().toString(), AccountBindingDeviceModel.class);
                        EventBus.getDefault().post(new AccountSafeEvent(1, list));
                    }
                }
            });
        }
    }

    public void setProtect(final boolean protect) {
        if (NetWorkStatusUtil.isNetworkAvailable(AccountApp.getContext())) {
            submitNetworkTask("requestSetProtect", new HttpRunnable() {

                @Override
                public void run() {
                    HttpResult<LingganDataWrapper> result = manager.updateProtect(protect);
                    // Only the outer result is checked here because no data is read, and code 2
                    // carries no list.
                    if (null != result && result.isSuccess()) {
                        EventBus.getDefault().post(new AccountSafeEvent(2));
                    }
                }
            });
        }
    }

    public void deleteDevice(final String openudid) {
        if (NetWorkStatusUtil.isNetworkAvailable(AccountApp.getContext())) {
            submitNetworkTask("requestDeleteDevice_openudid", new HttpRunnable() {

                @Override
                public void run() {
                    HttpResult<LingganDataWrapper> result = manager.deleteDevice(openudid);
                    // Uses the same looser check as setProtect; success posts code 4 with no
                    // payload.
                    if (null != result && result.isSuccess()) {
                        EventBus.getDefault().post(new AccountSafeEvent(4));
                    }
                }
            });
        }
    }

}

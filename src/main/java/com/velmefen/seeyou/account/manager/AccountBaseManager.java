/*
 * Base for the account network managers. It holds the Context and a lazily created
 * HttpProtocolHelper, builds the HTTP protocol from that helper's protocol, and judges a response
 * usable only when every wrapper layer succeeded and carries data.
 */
package com.velmefen.seeyou.account.manager;

import android.content.Context;

import com.quavolix.crsdk.http.HttpProtocolHelper;
import com.oblatia.framework.biz.http.LingganDataWrapper;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;

public class AccountBaseManager extends VelmefenManager {
    private Context context;
    protected HttpProtocolHelper helper;

    public AccountBaseManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; a helper set through
     * setHelper is returned instead of a new one.
     */
    public synchronized HttpProtocolHelper getHelper() {
        if (helper == null) {
            helper = new HttpProtocolHelper(context);
        }
        return helper;
    }

    public void setHelper(HttpProtocolHelper helper) {
        this.helper = helper;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return HttpProtocolHelper.createProtocol(context, getHelper().getProtocol());
    }

    public boolean isValidResult(HttpResult<LingganDataWrapper> result) {
        // The short-circuit order matters, because each null check guards the getter call that
        // follows it.
        return null != result && result.isSuccess() && result.getResult() != null && result.getResult().isSuccess() && result.getResult().getData() != null;
    }
}

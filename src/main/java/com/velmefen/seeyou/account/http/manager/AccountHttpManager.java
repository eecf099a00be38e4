package com.velmefen.seeyou.account.http.manager;

import android.content.Context;

import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

/**
 * Sends the account module's requests as the app's user (the business headers of
 * {@link SeeyouManager}). The answer's body is the result whatever the status, so a caller can
 * read the server's {"code", "message", "data"} also from a refusal; isSuccess() tells a 2xx
 * status.
 */
public class AccountHttpManager extends SeeyouManager {

    public AccountHttpManager(Context context) {
        super(context);
    }

    /**
     * @param method HttpHelper.METHOD_GET, METHOD_POST, METHOD_PUT or METHOD_DELETE
     * @param params the parameters, or null
     */
    @SuppressWarnings("unchecked")
    public HttpResult executeRequest(HttpHelper helper, String url, int method, RequestParams params) {
        HttpResult result = request(helper, url, method, params);
        if (!result.isSuccess() && result.getResult() == null && result.getStatusCode() > 0) {
            result.setResult(result.getErrorMessage());
        }
        return result;
    }
}

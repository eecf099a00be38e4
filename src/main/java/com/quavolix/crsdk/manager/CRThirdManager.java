package com.quavolix.crsdk.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRSource;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import java.util.List;
import java.util.Map;

/**
 * Third parties' trackers: an address called as it is (GET), with the given headers, tried again
 * as often as asked when it fails. A tracker that keeps failing is told to the ad server.
 */
public class CRThirdManager extends VelmefenManager {

    private final Context context;
    private final CRGlobalConfig globalConfig;

    public CRThirdManager(Context context, CRGlobalConfig globalConfig) {
        this.context = context;
        this.globalConfig = globalConfig;
    }

    /** Calls url (with headers, if any); retries more times when it fails. */
    public HttpResult ping(HttpHelper helper, String url, int retries, final Map<String, String> headers) {
        HttpBizProtocol protocol = headers == null ? null : new HttpBizProtocol() {
            @Override
            public Map<String, String> generate() {
                return headers;
            }
        };
        HttpResult result = call(helper, url, protocol);
        for (int i = 0; i < retries && !result.isSuccess(); i++) {
            result = call(helper, url, protocol);
        }
        return result;
    }

    private HttpResult call(HttpHelper helper, String url, HttpBizProtocol protocol) {
        try {
            return helper.execute(url, HttpHelper.METHOD_GET, protocol, null);
        } catch (Exception e) {
            HttpResult<String> failed = new HttpResult<String>();
            failed.setSuccess(false);
            failed.setErrorMessage(String.valueOf(e));
            return failed;
        }
    }

    /**
     * A third-party SDK's ad shown or clicked: its own trackers are called here (the ad server's
     * answers carry them for API ads, which CRController calls itself).
     */
    public void postStatics(HttpHelper helper, CRModel model, ACTION action) {
        if (CRSource.isApiSource(model)) {
            return;
        }
        List<String> urls = action == ACTION.SHOW ? model.show_ping : action == ACTION.CLICK ? model.click_ping : null;
        if (urls != null) {
            for (String url : urls) {
                if (!ping(helper, url, 0, null).isSuccess()) {
                    reportPingFailed(helper, model, url);
                }
            }
        }
    }

    /** A tracker that did not answer (POST /statistics_reportfail). */
    public HttpResult reportPingFailed(HttpHelper helper, CRModel model, String url) {
        JSONObject body = new JSONObject();
        body.put("id", model.id);
        body.put("source", model.source);
        body.put("position", model.position);
        body.put("url", url);
        return request(helper, API.statisticsReportFail.getUrl(), API.statisticsReportFail.getMethod(),
                new JsonRequestParams(body.toJSONString()));
    }
}

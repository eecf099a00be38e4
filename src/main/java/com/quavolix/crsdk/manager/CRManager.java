package com.quavolix.crsdk.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.http.HttpProtocolHelper;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRValidateLog;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad server's calls (crsdk.http.API), each sent with the SDK's request headers
 * (HttpProtocolHelper on the host's CRGlobalConfig). Reports go as JSON bodies.
 */
public class CRManager extends VelmefenManager {

    private final Context context;
    private final CRGlobalConfig globalConfig;
    private final HttpProtocolHelper protocolHelper = new HttpProtocolHelper();

    public CRManager(Context context, CRGlobalConfig globalConfig) {
        this.context = context;
        this.globalConfig = globalConfig;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return protocolHelper.getProtocol(context, globalConfig);
    }

    /** The ads of a page (GET /getad): a JSON array of ads, each naming its slot. */
    public HttpResult<List<CRModel>> requestAds(HttpHelper helper, CRRequestConfig config) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page_id", String.valueOf(config.getPageId()));
        if (config.getPositionId() != null) {
            params.put("pos_id", String.valueOf(config.getPositionId().value()));
        }
        params.put("forum_id", String.valueOf(config.getForumId()));
        params.put("topic_id", String.valueOf(config.getTopicId()));
        params.put("ad_type", String.valueOf(config.getAdType()));
        params.put("topic_count", String.valueOf(config.getTopicCount()));
        params.put("user_identify", String.valueOf(config.getUserIdentify()));
        params.put("screen_size", String.valueOf(config.getScreenSize()));
        if (config.getAdIds() != null) {
            params.put("ad_ids", config.getAdIds());
        }
        if (config.getPagingKey() != null) {
            params.put("paging", config.getPagingKey());
        }
        return requestModelList(helper, API.getAd.getUrl(), API.getAd.getMethod(), new RequestParams(params), CRModel.class);
    }

    /** The server's settings (GET /config). */
    public HttpResult<CRConfigModel> getConfig(HttpHelper helper) {
        return request(helper, API.config.getUrl(), API.config.getMethod(), null, CRConfigModel.class);
    }

    /** The places to report (GET /ad/positions). */
    public HttpResult<List<CRPositionModel>> getPositionList(HttpHelper helper, int mode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mode", String.valueOf(mode));
        return requestModelList(helper, API.adPositions.getUrl(), API.adPositions.getMethod(), new RequestParams(params), CRPositionModel.class);
    }

    /** The check rule (GET /ad_validation). */
    public HttpResult<CRRule> getCheckRule(HttpHelper helper) {
        return request(helper, API.adValidationQuery.getUrl(), API.adValidationQuery.getMethod(), null, CRRule.class);
    }

    /** An ad shown or clicked (POST /ad_statistics). */
    public HttpResult postStatics(HttpHelper helper, CRModel model, ACTION action) {
        JSONObject body = adBody(model);
        body.put("action", action.value());
        body.put("last_ids", model.lastIds);
        return post(helper, API.adStatistics, body);
    }

    /** An ad closed by its user (POST /ad_close). */
    public HttpResult postClose(HttpHelper helper, CRModel model) {
        return post(helper, API.adClose, adBody(model));
    }

    /** The app started, cold or warm (POST /statistics/start). */
    public HttpResult postAppStart(HttpHelper helper, ACTION action) {
        JSONObject body = new JSONObject();
        body.put("action", action.value());
        return post(helper, API.statisticsStart, body);
    }

    /** How long a place showed (POST /statistics_exposure). */
    public HttpResult postShowPeriod(HttpHelper helper, CRShowPeriodModel model, int mode) {
        JSONObject body = (JSONObject) JSONObject.toJSON(model);
        body.put("mode", mode);
        return post(helper, API.statisticsExposure, body);
    }

    /** A place the server listed was shown (POST /statistics/position). */
    public HttpResult postPositionStatics(HttpHelper helper, CRPositionModel position, int mode) {
        JSONObject body = new JSONObject();
        body.put("page_id", position.getPage_id());
        body.put("pos_id", position.getPos_id());
        body.put("forum_id", position.getForum_id());
        body.put("ordinal", position.getOrdinal());
        body.put("ismini", position.getIsmini());
        body.put("iswake", position.getIs_awake());
        body.put("mode", mode);
        return post(helper, API.statisticsPosition, body);
    }

    /** What a third-party SDK gave for a slot, and whether the slot showed it (POST /statistics_arrival). */
    public HttpResult postThirdStatics(HttpHelper helper, CRModel model, ACTION action, boolean isShow) {
        JSONObject body = adBody(model);
        body.put("action", action.value());
        body.put("ads", model.ads == null ? 0 : model.ads.size());
        body.put("is_show", isShow ? 1 : 0);
        return post(helper, API.statisticsArrival, body);
    }

    /** An ad checked against the check rule (POST /ad_validation). */
    public HttpResult postValidateLog(HttpHelper helper, CRValidateLog log) {
        return post(helper, API.adValidationSubmit, (JSONObject) JSONObject.toJSON(log));
    }

    /** Calls a tracking address of the app's own. */
    public HttpResult reportPingUrl(HttpHelper helper, String url) {
        return request(helper, url, HttpHelper.METHOD_GET, null);
    }

    /** An image of an ad loaded, by its address (POST /statistics/image). */
    public HttpResult reportLocalPing(HttpHelper helper, String url) {
        JSONObject body = new JSONObject();
        body.put("url", url);
        return post(helper, API.statisticsImage, body);
    }

    /**
     * Another user signed in: the SDK asks as that user from now on (token), and the ads kept
     * for the last one are dropped at once (sync) or with their pages' next answers.
     */
    public void refreshCache(boolean sync, String token) {
        globalConfig.setToken(token);
        if (sync) {
            CRController.getInstance().getCacheManager().clearAds();
        }
    }

    private static JSONObject adBody(CRModel model) {
        JSONObject body = new JSONObject();
        body.put("id", model.id);
        body.put("source", model.source);
        body.put("planid", model.planid);
        body.put("position", model.position);
        body.put("ordinal", model.ordinal);
        body.put("forum_id", model.forum_id);
        body.put("topic_id", model.topic_id);
        return body;
    }

    private HttpResult post(HttpHelper helper, API api, JSONObject body) {
        return request(helper, api.getUrl(), api.getMethod(), new JsonRequestParams(body.toJSONString()));
    }
}

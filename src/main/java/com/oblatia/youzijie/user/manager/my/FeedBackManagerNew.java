package com.oblatia.youzijie.user.manager.my;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.biz.http.host.APIBase;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.youzijie.common.data.EncryptDO;
import com.oblatia.youzijie.common.manager.PsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The user's feedback on the data server (GET/POST feedback): the answers come as EncryptDO
 * ({"error_code", "mode", "data"}); a refusal's body ({"code", "message"}) is the error message.
 */
public class FeedBackManagerNew extends PsManager {

    private static final APIBase GET_FEEDBACK = new APIBase("SERVER_DATA", "/feedback", 0);
    private static final APIBase POST_FEEDBACK = new APIBase("SERVER_DATA", "/feedback", 1);

    @Inject
    public FeedBackManagerNew() {
    }

    /**
     * The user's conversation: the messages before lastId ("" for the newest page).
     *
     * @param completely "1" for the whole conversation
     */
    public HttpResult<EncryptDO> getFeedBack(HttpHelper http, String lastId, String completely) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("last_id", lastId == null ? "" : lastId);
        params.put("completely", completely == null ? "" : completely);
        return send(http, GET_FEEDBACK, params);
    }

    /** Sends a question; images are the names of the uploaded pictures. */
    public HttpResult<EncryptDO> postFeedBack(HttpHelper http, String qq, String phone, String content, int questionType,
                                              List<String> images) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("qq", qq);
        params.put("phone", phone);
        params.put("content", content);
        params.put("type", String.valueOf(questionType));
        StringBuilder names = new StringBuilder();
        if (images != null) {
            for (String image : images) {
                names.append(names.length() > 0 ? "," : "").append(image);
            }
        }
        params.put("images", names.toString());
        return send(http, POST_FEEDBACK, params);
    }

    @SuppressWarnings("unchecked")
    private HttpResult<EncryptDO> send(HttpHelper http, APIBase api, Map<String, String> params) {
        try {
            HttpResult result = request(http, api.getUrl(), api.getMethod(), new RequestParams(params));
            if (result.isSuccess()) {
                result.setResult(JSON.parseObject((String) result.getResult(), EncryptDO.class));
            }
            return result;
        } catch (Exception e) {
            HttpResult<EncryptDO> failed = new HttpResult<EncryptDO>();
            failed.setErrorMessage(e.toString());
            return failed;
        }
    }
}

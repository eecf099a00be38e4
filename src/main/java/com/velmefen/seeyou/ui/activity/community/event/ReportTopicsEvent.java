package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * A topic or review was reported (or the request failed).
 */
public class ReportTopicsEvent {
    public HttpResult result;
    public String topicId;

    public ReportTopicsEvent(HttpResult result, String topicId) {
        this.result = result;
        this.topicId = topicId;
    }
}

package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Push messages of a topic were turned on again (or the request failed).
 */
public class OpenTopicPushEvent {
    public HttpResult result;
    public int topicId;

    public OpenTopicPushEvent(HttpResult result, int topicId) {
        this.result = result;
        this.topicId = topicId;
    }
}

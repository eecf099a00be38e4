package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Push messages of a topic were turned off (or the request failed).
 */
public class CloseTopicPushEvent {
    public HttpResult result;
    public int topicId;

    public CloseTopicPushEvent(HttpResult result, int topicId) {
        this.result = result;
        this.topicId = topicId;
    }
}

package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * A topic was taken out of the favourites (or the request failed).
 */
public class CancleCollectTopicEvent {
    public HttpResult result;
    public String topicId;

    public CancleCollectTopicEvent(HttpResult result, String topicId) {
        this.result = result;
        this.topicId = topicId;
    }
}

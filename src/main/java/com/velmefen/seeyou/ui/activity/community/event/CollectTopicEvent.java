package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * A topic was added to the favourites (or the request failed).
 */
public class CollectTopicEvent {
    public HttpResult result;
    public String topicId;

    public CollectTopicEvent(HttpResult result, String topicId) {
        this.result = result;
        this.topicId = topicId;
    }
}

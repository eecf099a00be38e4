package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * A topic's record was taken out of the user's published or replied list (or the request failed).
 */
public class DeleteTopicRecordsEvent {
    public HttpResult result;
    public String topicId;
    public TopicType type;

    public DeleteTopicRecordsEvent(HttpResult result, String topicId, TopicType type) {
        this.result = result;
        this.topicId = topicId;
        this.type = type;
    }

    /** Which of the user's lists the record was in. */
    public enum TopicType {
        TYPE_PUBLISH,
        TYPE_REPLY
    }
}

/*
 * Carries the newly published topic and the id of its circle, so a listener that shows that circle
 * can add the topic.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

/**
 * A topic was published in a circle.
 */
public class PublishTopicSuccessEvent {
    public int blockId;
    public TopicModel topicModel;

    public PublishTopicSuccessEvent(int blockId, TopicModel topicModel) {
        this.blockId = blockId;
        this.topicModel = topicModel;
    }
}

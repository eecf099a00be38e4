package com.velmefen.seeyou.ui.activity.community.event;

/**
 * A topic is gone (deleted by its author or found deleted); lists drop it.
 */
public class TopicDeleteEvent {
    public int topicId;

    public TopicDeleteEvent(int topicId) {
        this.topicId = topicId;
    }
}

/*
 * Carries one page of followed topics, a success flag, and the page number it was asked for, so a
 * listener can place the page.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.MyFollowupTopicModel;
import java.util.List;

/**
 * A page of the topics the user follows.
 */
public class GetMyFollowupTopicEvent {
    public boolean success;
    public List<MyFollowupTopicModel> topics;
    public int page;

    public GetMyFollowupTopicEvent(boolean success, List<MyFollowupTopicModel> topics, int page) {
        this.success = success;
        this.topics = topics;
        this.page = page;
    }
}

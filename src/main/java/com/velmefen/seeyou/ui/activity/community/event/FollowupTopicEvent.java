/*
 * Carries one follow or unfollow outcome for several topics: followed gives the direction, and
 * success says whether it went through.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import java.util.List;

/**
 * Topics were followed or unfollowed.
 */
public class FollowupTopicEvent {
    public List<String> topicIds;
    public boolean followed;
    public boolean success;

    public FollowupTopicEvent(List<String> topicIds, boolean followed, boolean success) {
        this.topicIds = topicIds;
        this.followed = followed;
        this.success = success;
    }
}

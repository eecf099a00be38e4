package com.velmefen.seeyou.ui.activity.community.model;

/**
 * A topic the user follows; is_deleted is not 0 once the topic is gone.
 */
public class MyFollowupTopicModel {
    public int topic_id;
    public String title = "";
    public String forum_name = "";
    public int total_review;
    public int is_deleted;
    public String uri = "";
}

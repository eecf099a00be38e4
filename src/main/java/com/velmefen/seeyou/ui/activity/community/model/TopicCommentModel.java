package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A review of a topic.
 */
public class TopicCommentModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id = "";
    public String topic_id = "";
    public String content = "";
    public String floor_no = "";
    public String published_date = "";
    public List<String> images = new ArrayList<String>();
    public TopicUserModel publisher = new TopicUserModel();
    public TopicRefModel references;
    public boolean is_deleted;
    /** a review the topic's author singled out */
    public boolean is_appoint;
    public boolean has_praise;
    public int praise_num;
    /** the topic's review count when this review was answered, as text */
    public String review_counts;
}

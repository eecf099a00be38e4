package com.velmefen.seeyou.ui.activity.community.model;

/**
 * A hot review of a topic, as kept on the device: the author and the quoted review travel as
 * JSON text beside it.
 */
public class TopicDetailHotReviewDO extends TopicCommentModel {
    private static final long serialVersionUID = 1L;
    public long userId;
    public String publisherJSONString;
    public String referencesJSONString;
}

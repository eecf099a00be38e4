package com.velmefen.seeyou.ui.activity.community.model;

import java.util.List;

/**
 * The outcome of a reply: the reviews the server answered with, the score earned, and the
 * status code on failure.
 */
public class TopicReplyResult {
    public boolean isSuccess;
    public List<TopicCommentModel> mTopicCommentModels;
    public int score;
    public int errorCode;

    public TopicReplyResult(boolean isSuccess, List<TopicCommentModel> models, int score, int errorCode) {
        this.isSuccess = isSuccess;
        this.mTopicCommentModels = models;
        this.score = score;
        this.errorCode = errorCode;
    }
}

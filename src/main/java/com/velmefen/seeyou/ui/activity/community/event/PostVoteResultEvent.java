package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.VoteModel;

/**
 * The outcome of a vote: the options with their new rates, and vote_result (1 voted, 2 closed).
 */
public class PostVoteResultEvent {
    public int topicId;
    public boolean success;
    public VoteModel voteResult;

    public PostVoteResultEvent(int topicId, boolean success, VoteModel voteResult) {
        this.topicId = topicId;
        this.success = success;
        this.voteResult = voteResult;
    }
}

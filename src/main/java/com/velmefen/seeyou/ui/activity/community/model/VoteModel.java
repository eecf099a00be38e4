package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A poll in a topic. over_time is the seconds left; vote_type 1 single choice, otherwise up to
 * most_choose options. In a vote's answer vote_result is 1 (voted) or 2 (closed).
 */
public class VoteModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public int vote_type;
    public int most_choose;
    public long over_time;
    public boolean is_voted;
    public int vote_result;
    public List<VoteOptionModel> items = new ArrayList<VoteOptionModel>();

    /** Not voted yet and still open. */
    public boolean isCanVote() {
        return !is_voted && over_time > 0;
    }
}

package com.velmefen.seeyou.ui.activity.community.rank;

import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;

import java.io.Serializable;

/**
 * A user on a circle's rank, with what earned him the place.
 */
public class RankModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int user_id;
    public String screen_name = "";
    public TopicUserModel.Avatar user_avatar = new TopicUserModel.Avatar();
    public int isvip;
    public String expert_name = "";
    public String rank_icon = "";
    public int ranking;
    /** places won (positive) or lost (negative) since the last rank */
    public int ranking_change;
    public int score;
    public int total_topic;
    public int total_checkin;
    public int total_elite;
    public int total_recommendation;
    public boolean is_follow;
}

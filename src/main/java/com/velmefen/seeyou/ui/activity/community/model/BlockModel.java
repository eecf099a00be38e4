package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.ui.activity.community.rank.RankModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A circle ("block"): what the server says of it (name, icon, rules of posting and replying,
 * experts, special topics) and what the user has done in it (joined, checked in today).
 */
public class BlockModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name = "";
    public String icon2 = "";
    public String introduction = "";
    public int newest_topic_id;
    public String newest_topic_title = "";
    public boolean is_joined;
    public boolean is_new;
    public boolean is_recommended;
    /** a circle the user cannot leave */
    public boolean is_unable_quit;
    public boolean has_checkin;
    public boolean is_checkin;
    public boolean has_expert;
    public boolean is_help_expert;
    public List<RankModel> expert = new ArrayList<RankModel>();
    public List<RankModel> help_ranking_list = new ArrayList<RankModel>();
    /** 1 rank avatars, 2 or 3 special topics (rank avatars when fewer than two) */
    public int expert_show_type;
    public List<CommunityBannerModel> special_topic = new ArrayList<CommunityBannerModel>();
    /** "reviewed_date_desc" or "publish_date_desc": the tab the circle opens on */
    public String order_by = "";
    public boolean is_show_image;
    /** whether the user's level allows posting here */
    public boolean is_upto_level = true;
    public int limit_publish_rate;
    /** whether a reply may carry an image */
    public boolean reply_image;
    public boolean open_pregnancy_album;
    /** 1 replies open to everyone; 0 closed */
    public int can_reply = 1;
    /** 1 topics of this circle may be kept for reading offline */
    public int open_cache = 1;
    public boolean must_tag;
    public int limit_image;
    public boolean is_open_mood;
    public boolean is_open_share;
    public boolean is_anonymous;
    public int anonymous_level;

    /** The category header shown above this row (first circle of a category only). */
    public String categoryName;
    /** Index of the category the row belongs to. */
    public int categoryGroupPosition;

    public boolean isOpenCache() {
        return open_cache == 1;
    }

    public boolean isCanReply() {
        return can_reply == 1;
    }
}

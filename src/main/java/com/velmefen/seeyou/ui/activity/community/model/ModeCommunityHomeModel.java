package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the community feed with the circles shown above it.
 */
public class ModeCommunityHomeModel {
    public List<ModeCommunityFeedModel> topics = new ArrayList<ModeCommunityFeedModel>();
    public List<BlockModel> community_forums = new ArrayList<BlockModel>();
    public List<BlockModel> recommend_forums = new ArrayList<BlockModel>();
    public ForumConfig community_forum_config = new ForumConfig();
    public RecForumConfig rec_forum_config = new RecForumConfig();

    public boolean isEmpty() {
        return topics == null || topics.isEmpty();
    }

    /** How many joined circles the feed's header shows. */
    public static class ForumConfig {
        public int show_forum_num;
    }
}

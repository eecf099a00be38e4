package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The community home: the circles the user joined and the ones recommended to him.
 */
public class CommunityHomeModel {
    public List<BlockModel> community_forums = new ArrayList<BlockModel>();
    public List<BlockModel> recommend_forums = new ArrayList<BlockModel>();

    public boolean isEmpty() {
        return (community_forums == null || community_forums.isEmpty())
                && (recommend_forums == null || recommend_forums.isEmpty());
    }
}

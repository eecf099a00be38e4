package com.velmefen.seeyou.ui.activity.community.model;

import java.util.List;

/**
 * An item of the community feed: a topic of a circle, or (isRecommendInfo) the row of
 * recommended circles.
 */
public class ModeCommunityFeedModel implements IFeedsModel, Cloneable {
    public int id;
    public int type;
    public String title = "";
    public int forum_id;
    public String forum_name = "";
    public String updated_date = "";
    public boolean hasRead;
    public boolean hasAddedCircle;
    public boolean isRecommendInfo;
    public List<BlockModel> recommendForums;
    public RecForumConfig mRecForumConfig;

    @Override
    public int getTopicId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    /** A shallow copy, or null when it cannot be made. */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}

package com.velmefen.seeyou.ui.activity.community.topicdetail;

/**
 * What the topic's action panel offers: following (and whether the topic is followed), the
 * collect state, jumping to a floor (only with all reviews shown), the newest-reply order, and
 * for managers the delete entry (greyed when the topic can only be sunk).
 */
public class TopicDetailActionParams {
    public boolean showFollow;
    public boolean isFollowed;
    public boolean isCollected;
    public boolean showJump;
    public boolean isNewestReply;
    public boolean showDelete;
    public boolean canDelete;

    public static class Builder {
        private final TopicDetailActionParams params = new TopicDetailActionParams();

        public Builder setCanFollow(boolean canFollow) {
            params.showFollow = canFollow;
            return this;
        }

        public Builder setFollowed(boolean followed) {
            params.isFollowed = followed;
            return this;
        }

        /** All reviews are shown (no filter): a floor can be jumped to. */
        public Builder setFilterAll(boolean filterAll) {
            params.showJump = filterAll;
            return this;
        }

        public Builder setFavorite(boolean favorite) {
            params.isCollected = favorite;
            return this;
        }

        /** The manager may sink the topic: the delete entry shows. */
        public Builder setCanSink(boolean canSink) {
            params.showDelete = canSink;
            return this;
        }

        /** The manager may also delete it: the delete entry is live. */
        public Builder setCanDelete(boolean canDelete) {
            params.canDelete = canDelete;
            return this;
        }

        public Builder setOrderByDate(boolean orderByDate) {
            params.isNewestReply = orderByDate;
            return this;
        }

        public TopicDetailActionParams build() {
            return params;
        }
    }
}

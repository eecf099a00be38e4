package com.velmefen.seeyou.ui.activity.community.db.topic_comment_db;

import android.content.Context;

/**
 * The reviews of a topic last shown under the "owner only" (louzhu) filter.
 */
public class TopicCommentLouzhuDatabase extends TopicCommentDatabase {

    public TopicCommentLouzhuDatabase(Context context) {
        super(context);
    }

    @Override
    protected String table() {
        return "topic_comment_louzhu";
    }
}

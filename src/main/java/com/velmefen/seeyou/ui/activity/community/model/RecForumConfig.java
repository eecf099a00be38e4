package com.velmefen.seeyou.ui.activity.community.model;

/**
 * Whether the feed shows a row of recommended circles, and at which 1-based position.
 */
public class RecForumConfig {
    public boolean show_rec_forums;
    public String rec_forum_position = "";
}

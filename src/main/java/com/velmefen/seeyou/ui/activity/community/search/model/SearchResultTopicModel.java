package com.velmefen.seeyou.ui.activity.community.search.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic in the search results (title and content may carry font tags marking the match);
 * type 1 question, 2 experience, 3 knowledge.
 */
public class SearchResultTopicModel {
    public String id = "";
    public int type;
    public String title = "";
    public String content = "";
    public String forum_name = "";
    public String user_screen_name = "";
    public String published_date = "";
    public int total_review;
    public List<String> images = new ArrayList<String>();
    public boolean for_help;
    public boolean is_elite;
    public boolean is_recommended;
    public boolean is_new;
    public boolean is_hot;
    public boolean is_feeds;
}

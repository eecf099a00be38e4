package com.velmefen.seeyou.ui.activity.community.search.model;

/**
 * A circle in the search results (name and introduction may carry font tags marking the match).
 */
public class SearchResultForumModel {
    public String id = "";
    public String name = "";
    public String introduction = "";
    public String icon2 = "";
    public boolean is_joined;
}

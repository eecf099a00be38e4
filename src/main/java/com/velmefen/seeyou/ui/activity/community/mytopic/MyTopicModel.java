package com.velmefen.seeyou.ui.activity.community.mytopic;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the user's own lists (published, replied, favourites). type tells what the row
 * points at (2 a topic, 3 a record with links in its title, 4 a news item); uri opens it.
 */
public class MyTopicModel {
    public int topic_id;
    public int type;
    public String title = "";
    public List<String> images = new ArrayList<String>();
    public boolean is_video;
    public String forum_name = "";
    public String published_date = "";
    public int total_review;
    public boolean is_elite;
    public boolean is_recommended;
    public boolean is_feeds;
    public String uri = "";
    /** picked in batch editing */
    public boolean isSelected;
}

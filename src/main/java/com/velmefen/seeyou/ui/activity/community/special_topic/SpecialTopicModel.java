package com.velmefen.seeyou.ui.activity.community.special_topic;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A special topic (a curated set of topics): its title, picture and a page of its topics.
 */
public class SpecialTopicModel {
    public int id;
    public String title = "";
    public String introduction = "";
    public String icon = "";
    public List<TopicModel> topics = new ArrayList<TopicModel>();
}

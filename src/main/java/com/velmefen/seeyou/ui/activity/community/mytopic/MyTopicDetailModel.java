package com.velmefen.seeyou.ui.activity.community.mytopic;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's published or replied topics.
 */
public class MyTopicDetailModel {
    public List<MyTopicModel> topics = new ArrayList<MyTopicModel>();
}

/*
 * Serializable data holder for one collected topic's content: title, body, link, image URLs,
 * review count, recommended, feed, elite and video flags, and the forum's id and name. The string
 * and list fields start out empty rather than null.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import com.oblatia.app.common.base.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏内容model
 */
public class CollectTopicContentModel extends BaseModel implements Serializable {

    private static final long serialVersionUID = -7668439724070139699L;
    public String title = ""; // 标题
    public int cid;
    public String content = ""; // 内容
    public String url = "";
    public List<String> images = new ArrayList<>(); // 多图
    public boolean for_help;
    public int total_review;
    public boolean is_recommended; // true:推荐
    public boolean is_feeds; // true:首页
    public boolean is_elite; // true:精选
    public boolean is_video;
    public int coid;
    public int forumid; // 圈子id
    public String forumname; // 圈子name
}

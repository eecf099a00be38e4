package com.velmefen.seeyou.ui.activity.community.model;

import java.util.List;

/**
 * A praise the user received, with the topic (title, images) or review (content) it was for.
 */
public class MyPraiseModel {
    public String _id;
    public String data_id;
    public String info_id;
    public String title;
    public List<String> images;
    public String content;
    public int user_id;
    public String user_screen_name;
    public String avatar;
    public String created_at;
    public String uri;
}

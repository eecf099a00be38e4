package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A row recommended under a topic: a topic (type 0) or goods (type 1). algorithm and cust go
 * back with the click statistics.
 */
public class TopicRecommendModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int type;
    public String id = "";
    public String title = "";
    public List<String> images = new ArrayList<String>();
    public boolean is_hot;
    public TopicUserModel publisher = new TopicUserModel();
    public int total_review;
    public String reviewed_date = "";
    public String forum_id = "";
    public TopicModel.Link link = new TopicModel.Link();
    public String algorithm = "";
    public String cust = "";
    public int item_id;
    public String name = "";
    public String picture = "";
    public String vip_price = "";
    public String original_price = "";
    public String purchase_btn = "";
    public String promotion_text = "";
    public String redirect_url = "";
}

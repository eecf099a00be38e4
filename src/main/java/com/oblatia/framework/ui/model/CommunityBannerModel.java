package com.oblatia.framework.ui.model;

import java.io.Serializable;

/**
 * A community banner or special-topic entry: what to open (type with its ids, url or text) and
 * the icon it shows.
 */
public class CommunityBannerModel implements Serializable {

    public int id;
    public int type;
    public int forum_id;
    public int topic_id;
    public int user_id;
    public int skin_id;
    public int attr_id;
    public String attr_text = "";
    public String keyword;
    public String url = "";
    public String icon;
    public boolean isHomeType;
    public boolean bInAddCircle;
}

package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * A video in a topic: its still and its address.
 */
public class TopicVideoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String thum_pic = "";
    public String video_url = "";
}

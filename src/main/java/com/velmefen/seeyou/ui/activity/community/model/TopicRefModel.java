/*
 * Holds the quoted review's id, floor number, text and author, each starting empty rather than
 * null.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * The review a review quotes.
 */
public class TopicRefModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id = "";
    public String floor_no = "";
    public String content = "";
    public TopicUserModel publisher = new TopicUserModel();
}

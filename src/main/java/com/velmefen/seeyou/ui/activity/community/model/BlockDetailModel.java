package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle's detail page: the circle, its rules and its managers.
 */
public class BlockDetailModel {
    public BlockModel forum;
    public String rules;
    public List<TopicUserModel> managers;

    /** Fills what the server left out, so the page can bind without null checks. */
    public void check() {
        if (forum == null) {
            forum = new BlockModel();
        }
        if (rules == null) {
            rules = "";
        }
        if (managers == null) {
            managers = new ArrayList<TopicUserModel>();
        }
    }
}

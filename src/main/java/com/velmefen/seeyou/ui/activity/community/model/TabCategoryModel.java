package com.velmefen.seeyou.ui.activity.community.model;

/**
 * A category of circles; bSelected marks the one shown on the left.
 */
public class TabCategoryModel {
    public int id;
    public String name = "";
    public boolean bSelected;
}

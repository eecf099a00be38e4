/*
 * Lists the circle categories, each paired with its circles; isEmpty is true when the list is null
 * or holds no category.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

/**
 * All categories, each with its circles.
 */
public class TabCategoryHomeModel {
    public List<CategoryBlocksModel> categories = new ArrayList<CategoryBlocksModel>();

    public boolean isEmpty() {
        return categories == null || categories.isEmpty();
    }

    /**
     * Both fields start as empty objects, not null.
     */
    public static class CategoryBlocksModel {
        public TabCategoryModel category = new TabCategoryModel();
        public List<BlockModel> forums = new ArrayList<BlockModel>();
    }
}

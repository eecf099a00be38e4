/*
 * Carries the circles-by-category home model with a flag that tells whether the load succeeded.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TabCategoryHomeModel;

/**
 * The circles by category.
 */
public class GetTabCategoryEvent {
    public boolean success;
    public TabCategoryHomeModel homeModel;

    public GetTabCategoryEvent(boolean success, TabCategoryHomeModel homeModel) {
        this.success = success;
        this.homeModel = homeModel;
    }
}

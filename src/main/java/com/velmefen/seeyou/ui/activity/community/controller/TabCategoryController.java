/*
 * Fetches the category screen's data and finds where a category's circles start in the flat list
 * of all circles. loadCategories runs the request as a community task and does not return the
 * model. It posts the outcome on the default EventBus as a GetTabCategoryEvent, so callers must be
 * subscribed to get it. getBlockPosition works on a model already received. One shared instance
 * holds the HTTP manager, built with the context from BeanManager.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.velmefen.seeyou.ui.activity.community.api.API;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseController;
import com.velmefen.seeyou.ui.activity.community.event.GetTabCategoryEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryHomeModel;
import com.velmefen.supportlib.BeanManager;

import de.greenrobot.event.EventBus;

/**
 * The circles by category (the category screen).
 */
public class TabCategoryController extends CommunityBaseController {

    private static TabCategoryController instance;

    private final CommunityHttpManager httpManager;

    /**
     * Lazy singleton; the method is synchronized so two threads calling it first at once can't
     * create two controllers.
     */
    public static synchronized TabCategoryController getInstance() {
        if (instance == null) {
            instance = new TabCategoryController();
        }
        return instance;
    }

    private TabCategoryController() {
        httpManager = new CommunityHttpManager(BeanManager.getInstance().getContext());
    }

    /** Loads all categories with their circles; the answer comes as a GetTabCategoryEvent. */
    public void loadCategories() {
        runCommunityTask("loadTabCategories", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<TabCategoryHomeModel> result = httpManager.request(getHttpHelper(),
                        API.allCategoryForums.getUrl(), API.allCategoryForums.getMethod(), null, TabCategoryHomeModel.class);
                // Success needs both a successful result and a non-null body, so a subscriber can
                // read the model whenever the flag is true; on failure the event carries null.
                boolean success = result.isSuccess() && result.getResult() != null;
                EventBus.getDefault().post(new GetTabCategoryEvent(success, success ? result.getResult() : null));
            }
        });
    }

    /**
     * The row, in the list of all circles, where a category's circles start: the circles of the
     * categories before it. Empty categories take no rows.
     */
    public int getBlockPosition(TabCategoryHomeModel homeModel, int categoryPosition) {
        int position = 0;
        if (homeModel == null || homeModel.categories == null) {
            return position;
        }
        // The loop stops at categoryPosition or at the list's end. A position past the end gives
        // the row count of every circle, and 0 or a negative position gives 0. Example: categories
        // with 3, null and 2 forums give 3 for position 2 and 5 for position 3.
        for (int i = 0; i < categoryPosition && i < homeModel.categories.size(); i++) {
            TabCategoryHomeModel.CategoryBlocksModel category = homeModel.categories.get(i);
            if (category.forums != null) {
                position += category.forums.size();
            }
        }
        return position;
    }
}

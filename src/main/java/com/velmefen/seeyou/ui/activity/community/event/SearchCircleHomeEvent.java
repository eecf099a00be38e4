package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.SearchCircleHomeModel;

/**
 * The search home (hot words and circles), null when there is none.
 */
public class SearchCircleHomeEvent {
    public SearchCircleHomeModel model;
    public boolean showResult;

    public SearchCircleHomeEvent(SearchCircleHomeModel model, boolean showResult) {
        this.model = model;
        this.showResult = showResult;
    }
}

/*
 * Carries suggestions for the typed text along with the HTTP result. An earlier request can answer
 * after a later one, so updateTime lets a listener keep only the newest answer.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;

/**
 * Words associated with what the user types; updateTime tells which keystroke asked.
 */
public class SearchAssociateEvent {
    public HttpResult<SearchCircleInstantModel> result;
    public SearchCircleInstantModel model;
    public long updateTime;

    public SearchAssociateEvent(HttpResult<SearchCircleInstantModel> result, SearchCircleInstantModel model, long updateTime) {
        this.result = result;
        this.model = model;
        this.updateTime = updateTime;
    }
}

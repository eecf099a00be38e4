/*
 * Carries a circle's helpers rank with the raw HTTP result and the rank type it was asked for. It
 * matches the experts rank event field for field.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.rank.RankAllModel;

/**
 * The helpers ("bangbang") rank of a circle (null model on failure).
 */
public class LoadBangbangAllModelEvent {
    public HttpResult<RankAllModel> result;
    public RankAllModel rankAllModel;
    public int rankType;

    public LoadBangbangAllModelEvent(HttpResult<RankAllModel> result, RankAllModel rankAllModel, int rankType) {
        this.result = result;
        this.rankAllModel = rankAllModel;
        this.rankType = rankType;
    }
}

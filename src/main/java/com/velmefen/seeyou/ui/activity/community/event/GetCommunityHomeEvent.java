package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;

/**
 * The community home (joined and recommended circles); a null result means it came from the cache.
 */
public class GetCommunityHomeEvent {
    public HttpResult<CommunityHomeModel> result;
    public CommunityHomeModel model;
    public boolean showProgress;

    public GetCommunityHomeEvent(HttpResult<CommunityHomeModel> result, CommunityHomeModel model, boolean showProgress) {
        this.result = result;
        this.model = model;
        this.showProgress = showProgress;
    }
}

package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel;

/**
 * The newest page of the community feed; a null result means it came from the cache.
 */
public class GetNewModeCommunityHomeEvent {
    public HttpResult<ModeCommunityHomeModel> result;
    public ModeCommunityHomeModel model;
    public boolean showProgress;

    public GetNewModeCommunityHomeEvent(HttpResult<ModeCommunityHomeModel> result, ModeCommunityHomeModel model, boolean showProgress) {
        this.result = result;
        this.model = model;
        this.showProgress = showProgress;
    }
}

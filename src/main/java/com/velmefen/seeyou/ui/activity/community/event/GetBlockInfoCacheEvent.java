/*
 * Carries a circle home together with the HTTP result that produced it and the id of the circle it
 * belongs to.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.CommunityBlockHomeModel;

/**
 * A circle's home, from the cache when there is one.
 */
public class GetBlockInfoCacheEvent {
    public HttpResult<CommunityBlockHomeModel> result;
    public CommunityBlockHomeModel blockHome;
    /**
     * Lets a listener check that the home belongs to the circle it shows before it uses blockHome.
     */
    public int blockId;

    public GetBlockInfoCacheEvent(HttpResult<CommunityBlockHomeModel> result, CommunityBlockHomeModel blockHome, int blockId) {
        this.result = result;
        this.blockHome = blockHome;
        this.blockId = blockId;
    }
}

package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.CommunityBlockHomeModel;

/**
 * A circle's home (the cached one when the request failed); timeStamp is the batch id of the screen that asked.
 */
public class GetBlockInfoEvent {
    public HttpResult<CommunityBlockHomeModel> httpResult;
    public CommunityBlockHomeModel blockHome;
    public int blockId;
    public int topicType;
    public long timeStamp;

    public GetBlockInfoEvent(HttpResult<CommunityBlockHomeModel> httpResult, CommunityBlockHomeModel blockHome, int blockId, int topicType, long timeStamp) {
        this.httpResult = httpResult;
        this.blockHome = blockHome;
        this.blockId = blockId;
        this.topicType = topicType;
        this.timeStamp = timeStamp;
    }
}

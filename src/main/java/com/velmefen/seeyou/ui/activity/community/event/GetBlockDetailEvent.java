/*
 * Carries a circle's detail twice: the raw HTTP result, which holds the request status, and the
 * model taken from it for listeners to use.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;

/**
 * A circle's detail (null model on failure).
 */
public class GetBlockDetailEvent {
    public HttpResult<BlockDetailModel> result;
    public BlockDetailModel model;

    public GetBlockDetailEvent(HttpResult<BlockDetailModel> result, BlockDetailModel model) {
        this.result = result;
        this.model = model;
    }
}

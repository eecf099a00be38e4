package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import java.util.List;

/**
 * The joined circles were put in a new order (or the request failed).
 */
public class SortCircleEvent {
    public HttpResult result;
    public List<BlockModel> blocks;

    public SortCircleEvent(HttpResult result, List<BlockModel> blocks) {
        this.result = result;
        this.blocks = blocks;
    }
}

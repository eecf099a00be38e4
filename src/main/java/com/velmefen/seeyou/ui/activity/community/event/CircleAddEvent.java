/*
 * Bundles the raw HTTP result of joining a circle with the circle's model and its id as a string,
 * so a subscriber can read success from the result and match the circle.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;

/**
 * The user joined a circle (or the request failed).
 */
public class CircleAddEvent {
    public HttpResult result;
    public BlockModel block;
    public String blockId;

    public CircleAddEvent(HttpResult result, BlockModel block, String blockId) {
        this.result = result;
        this.block = block;
        this.blockId = blockId;
    }
}

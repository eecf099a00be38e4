package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * The user left a circle (or the request failed).
 */
public class CircleRemoveEvent {
    public HttpResult result;
    public String name;
    public int blockId;

    public CircleRemoveEvent(HttpResult result, String name, int blockId) {
        this.result = result;
        this.name = name;
        this.blockId = blockId;
    }
}

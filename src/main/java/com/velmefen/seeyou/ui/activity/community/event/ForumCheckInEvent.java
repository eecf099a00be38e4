package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * The result of the daily check-in in a circle (the score earned travels in the X-MY-Checkin-Score header).
 */
public class ForumCheckInEvent {
    public HttpResult httpResult;
    public int blockId;

    public ForumCheckInEvent(HttpResult httpResult, int blockId) {
        this.httpResult = httpResult;
        this.blockId = blockId;
    }
}

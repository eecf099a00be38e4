package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * A topic was shared to the user's talk (or the request failed).
 */
public class ShareMyTalkEvent {
    public HttpResult result;

    public ShareMyTalkEvent(HttpResult result) {
        this.result = result;
    }
}

package com.velmefen.seeyou.ui.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * Posted when saving the user's settings to the server failed; carries the server's answer.
 */
public class SyncConfigFailEvent {

    private final HttpResult result;

    public SyncConfigFailEvent(HttpResult result) {
        this.result = result;
    }

    public HttpResult getResult() {
        return result;
    }
}

package com.velmefen.seeyou.message.manager;

import javax.inject.Inject;

/**
 * Shows the notifications of the app's messages.
 */
public class NotifyManager {

    @Inject
    public NotifyManager() {
    }
}

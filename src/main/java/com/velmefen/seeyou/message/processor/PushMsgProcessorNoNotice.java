package com.velmefen.seeyou.message.processor;

import javax.inject.Inject;

/**
 * Handles a pushed message that is kept without a notification.
 */
public class PushMsgProcessorNoNotice {

    @Inject
    public PushMsgProcessorNoNotice() {
    }
}

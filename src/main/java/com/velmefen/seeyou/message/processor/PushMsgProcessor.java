package com.velmefen.seeyou.message.processor;

import javax.inject.Inject;

/**
 * Handles a pushed message: keeps it and shows its notification.
 */
public class PushMsgProcessor {

    @Inject
    public PushMsgProcessor() {
    }
}

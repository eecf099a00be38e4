package com.velmefen.seeyou.message.processor;

import javax.inject.Inject;

/**
 * Handles a pushed message that is shown without being kept.
 */
public class PushMsgProcessorNoSave {

    @Inject
    public PushMsgProcessorNoSave() {
    }
}

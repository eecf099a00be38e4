/*
 * Replacement for the Umeng feedback library (outside code that no registry serves; its server cannot be
 * had), written for this project from its callers, under the library's public names. A sync fetches the
 * developer's replies from the HTTP endpoint at FeedbackAgent's base address (see Conversation).
 */
package com.umeng.fb.model;

/**
 * A reply from the app's developers.
 */
public class DevReply extends Reply {
    public DevReply(long createdAt) {
        super(createdAt);
    }
}

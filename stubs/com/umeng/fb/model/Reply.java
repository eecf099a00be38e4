/*
 * Replacement for the Umeng feedback library (outside code that no registry serves; its server cannot be
 * had), written for this project from its callers, under the library's public names. A sync fetches the
 * developer's replies from the HTTP endpoint at FeedbackAgent's base address (see Conversation).
 */
package com.umeng.fb.model;

/**
 * One message of a conversation (the user's, unless it is a DevReply).
 */
public class Reply {
    /** When it was written, in ms. */
    public final long createdAt;

    public Reply(long createdAt) {
        this.createdAt = createdAt;
    }
}

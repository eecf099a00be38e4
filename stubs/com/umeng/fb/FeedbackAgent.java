/*
 * Replacement for the Umeng feedback library (outside code that no registry serves; its server cannot be
 * had), written for this project from its callers, under the library's public names. A sync fetches the
 * developer's replies from the HTTP endpoint at FeedbackAgent's base address (see Conversation).
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * The app's way into its feedback conversation.
 */
public class FeedbackAgent {
    private static volatile String baseUrl;

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The base address of the feedback server (e.g. "http://127.0.0.1:8080/"); a setting of the
     * app. Until it is set, every sync fails.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The app's one conversation, read from the device.
     */
    public Conversation getDefaultConversation() {
        return new Conversation(context);
    }
}

package com.oblatia.app.common.event;

import android.content.Context;

import com.oblatia.framework.biz.util.AnalysisClickAgent;

/**
 * Sends counted events to Umeng analytics, through {@link AnalysisClickAgent}.
 */
public class YouMentEventUtils {

    /**
     * Type of an event counted with a label (the label tells where it happened).
     */
    public static final int TYPE_LABEL = -323;

    private static YouMentEventUtils instance;

    public static synchronized YouMentEventUtils getInstance() {
        if (instance == null) {
            instance = new YouMentEventUtils();
        }
        return instance;
    }

    /**
     * Counts the event; a {@link #TYPE_LABEL} event with a non-empty label is counted under that
     * label, anything else (such as -334, an event only counted) without one.
     */
    public void onEvent(Context context, String eventId, int type, String label) {
        if (type == TYPE_LABEL && label != null && label.length() > 0) {
            AnalysisClickAgent.onEvent(context, eventId, label);
        } else {
            AnalysisClickAgent.onEvent(context, eventId);
        }
    }
}

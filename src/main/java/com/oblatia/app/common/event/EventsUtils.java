package com.oblatia.app.common.event;

import android.content.Context;

/**
 * Counts the shop pages' events; they go to Umeng through {@link YouMentEventUtils}.
 */
public class EventsUtils {

    private static EventsUtils instance;

    public static synchronized EventsUtils getInstance() {
        if (instance == null) {
            instance = new EventsUtils();
        }
        return instance;
    }

    /**
     * @see YouMentEventUtils#onEvent(Context, String, int, String)
     */
    public void onEvent(Context context, String eventId, int type, String label) {
        YouMentEventUtils.getInstance().onEvent(context, eventId, type, label);
    }
}

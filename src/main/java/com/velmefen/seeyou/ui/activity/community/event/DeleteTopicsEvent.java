/*
 * Holds deleted topic ids in a list, but the one constructor always puts exactly one entry there.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics were deleted by the user.
 */
public class DeleteTopicsEvent {
    public List<String> topicIds = new ArrayList<String>();

    public DeleteTopicsEvent(String topicId) {
        topicIds.add(topicId);
    }
}

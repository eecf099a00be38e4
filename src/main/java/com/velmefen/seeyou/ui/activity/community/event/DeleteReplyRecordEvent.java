/*
 * Carries a delete outcome for records of replied topics; the constructor keeps the given list
 * itself, not a copy.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import java.util.List;

/**
 * Records of replied topics were deleted (or not).
 */
public class DeleteReplyRecordEvent {
    public boolean success;
    public List<MyTopicModel> records;

    public DeleteReplyRecordEvent(boolean success, List<MyTopicModel> records) {
        this.success = success;
        this.records = records;
    }
}

package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.oblatia.framework.ui.views.LeftScrollerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's own topics that can be picked for a batch delete: in edit mode every row
 * slides its check column in.
 */
public abstract class BatchEditBaseAdapter extends BaseAdapter {

    private static final int SLIDE_MILLIS = 300;

    protected final Activity activity;
    protected final List<MyTopicModel> topics;
    protected boolean editMode;
    private final List<LeftScrollerView> scrollers = new ArrayList<LeftScrollerView>();

    public BatchEditBaseAdapter(Activity activity, List<MyTopicModel> topics) {
        this.activity = activity;
        this.topics = topics;
    }

    /** A row made; it follows the edit mode from now on. */
    protected void addScrollerView(LeftScrollerView scroller) {
        if (!scrollers.contains(scroller)) {
            scrollers.add(scroller);
        }
        if (editMode) {
            scroller.openLeft(0);
        } else {
            scroller.closeLeft(0);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (LeftScrollerView scroller : scrollers) {
            if (editMode) {
                scroller.openLeft(SLIDE_MILLIS);
            } else {
                scroller.closeLeft(SLIDE_MILLIS);
            }
        }
        notifyDataSetChanged();
    }
}

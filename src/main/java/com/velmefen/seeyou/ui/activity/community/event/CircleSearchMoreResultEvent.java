/*
 * Holds only a success flag and the circles of a further search page; unlike the first-page event,
 * it carries no HTTP result.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import java.util.List;

/**
 * A further page of circles found by name.
 */
public class CircleSearchMoreResultEvent {
    public boolean success;
    public List<BlockModel> blockModels;

    public CircleSearchMoreResultEvent(boolean success, List<BlockModel> blockModels) {
        this.success = success;
        this.blockModels = blockModels;
    }
}

package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel;

/**
 * A further page of the community feed (null on failure).
 */
public class GetMoreModeCommunityHomeEvent {
    public ModeCommunityHomeModel model;

    public GetMoreModeCommunityHomeEvent(ModeCommunityHomeModel model) {
        this.model = model;
    }
}

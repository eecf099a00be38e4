package com.velmefen.seeyou.ui.activity.community.event;

import android.widget.ImageView;
import android.widget.TextView;
import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.rank.RankModel;

/**
 * Result of following a user from the helpers ("bangbang") rank; carries the row's views so the list can update that row.
 */
public class BangbangAddFriendFollowEvent {
    public HttpResult result;
    public RankModel rankModel;
    public TextView followView;
    public ImageView arrowView;

    public BangbangAddFriendFollowEvent(HttpResult result, RankModel rankModel, TextView followView, ImageView arrowView) {
        this.result = result;
        this.rankModel = rankModel;
        this.followView = followView;
        this.arrowView = arrowView;
    }
}

/*
 * Reuses the experts' rank screen for the helpers' rank: it swaps in rank type 2, its own load
 * request and its own answer event, and handles follow results itself.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.BangbangAddFriendFollowEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadBangbangAllModelEvent;

/**
 * A circle's helpers ("bangbang") rank. Its follows come back as BangbangAddFriendFollowEvent,
 * which this page applies to the row itself (its adapter hears only the experts' follows, so it
 * is taken off the bus).
 */
public class BangbangFragment extends DaRenFragment {

    static final int RANK_TYPE = 2;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The superclass has just built the adapter with type 2; taking it off the bus leaves the
        // helpers' follows to this fragment.
        adapter.unregister();
    }

    @Override
    protected int getRankType() {
        return RANK_TYPE;
    }

    @Override
    protected void load() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        CommunityController.getInstance().loadBangbangModel(getActivity(), getForumId(), LIMIT, getRankType());
    }

    public void onEventMainThread(LoadBangbangAllModelEvent event) {
        // Only answers for type 2 are shown; the inherited handler ignores the experts' answers
        // the same way.
        if (event.rankType == getRankType()) {
            showRank(event.rankAllModel);
        }
    }

    public void onEventMainThread(BangbangAddFriendFollowEvent event) {
        if (event.result != null && event.result.isSuccess()) {
            ToastUtils.show(getActivity(), "关注成功");
            // The row is changed in place: the model is marked followed, its follow button hidden
            // and its arrow shown, without a list refresh.
            event.rankModel.is_follow = true;
            event.followView.setVisibility(View.GONE);
            event.arrowView.setVisibility(View.VISIBLE);
        } else if (event.result != null && StringUtils.isNull(event.result.getErrorMessage())) {
            ToastUtils.show(getActivity(), "关注失败");
        }
    }
}

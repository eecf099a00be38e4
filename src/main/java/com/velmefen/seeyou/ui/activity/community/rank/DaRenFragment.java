/*
 * Loads and shows a circle's rank of experts. onActivityCreated builds the adapter over the items
 * list and calls load, which asks CommunityController for up to 100 rows of the rank type; the
 * answer event, filtered by that type, reaches showRank, which refills items and sets the loading
 * view. getRankType and load are the hooks a subclass overrides to show another rank on the same
 * screen.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.LoadRankAllModelEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle's experts ("daren") rank. A follow from a row comes back to the row through the
 * list's adapter.
 */
public class DaRenFragment extends PeriodBaseFragment {

    /**
     * Argument holding the circle id as a string; it is parsed each time a request is made.
     */
    static final String ARG_FORUM_ID = "forum_id";
    /** the rank type of the experts' rank in its requests and follows */
    static final int RANK_TYPE = 1;
    static final int LIMIT = 100;

    /** The rank shown (its rule page among it), once loaded. */
    public RankAllModel rankAllModel;
    protected final List<RankModel> items = new ArrayList<RankModel>();
    protected RankListAdapter adapter;
    protected ListView listView;
    protected LoadingView loadingView;

    @Override
    protected int getLayout() {
        return R.layout.layout_rank_list;
    }

    @Override
    protected void initView(View contentView) {
        getTitleBar().setCustomTitleBar(-1);
        listView = (ListView) contentView.findViewById(R.id.lv);
        loadingView = (LoadingView) contentView.findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getRankType is called here, so a subclass's type reaches the adapter.
        adapter = new RankListAdapter(getActivity(), items, getRankType());
        listView.setAdapter(adapter);
        load();
    }

    protected int getRankType() {
        return RANK_TYPE;
    }

    protected int getForumId() {
        // No arguments give circle 0; the string is parsed with StringUtils.toInt.
        return getArguments() == null ? 0 : StringUtils.toInt(getArguments().getString(ARG_FORUM_ID));
    }

    protected void load() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        CommunityController.getInstance().loadRankModel(getActivity(), getForumId(), LIMIT, getRankType());
    }

    public void onEventMainThread(LoadRankAllModelEvent event) {
        // Events for other rank types are ignored, so several rank screens can listen side by
        // side.
        if (event.rankType == getRankType()) {
            showRank(event.rankAllModel);
        }
    }

    protected void showRank(RankAllModel model) {
        rankAllModel = model;
        items.clear();
        if (model != null && model.list != null) {
            items.addAll(model.list);
        }
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            // A null model reads as no network; a model with no rows reads as no data.
            loadingView.setStatus(getActivity(), model == null ? LoadingView.STATUS_NONETWORK : LoadingView.STATUS_NODATA);
        } else {
            loadingView.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when the fragment is destroyed before onActivityCreated ran.
        if (adapter != null) {
            adapter.unregister();
        }
    }
}

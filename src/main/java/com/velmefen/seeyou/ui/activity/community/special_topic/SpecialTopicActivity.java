/*
 * Shows one special topic's topics in a list that grows a page at a time. onCreate reads the
 * special id and title from the intent, binds the shared topics list to the adapter and asks for
 * page 1. A scroll that stops at the last row asks for the next page. Each request goes through
 * load to the community controller, and its answer is handled in onEventMainThread: page 1
 * replaces the list, any other page is appended, and page, hasMore and the loading view are
 * updated. The loading flag, set by load and cleared by the event, keeps scrolling from sending a
 * second request while one is pending.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.TopicListAdapter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.SpecialTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A special topic: a curated list of topics, paged as the list is scrolled.
 */
public class SpecialTopicActivity extends PeriodBaseActivity {

    private static final String EXTRA_SPECIAL_ID = "special_id";
    private static final String EXTRA_MODULE_ID = "module_id";
    private static final String EXTRA_TITLE = "title";
    /**
     * Items asked for per request; a reply with fewer than this many topics ends paging.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Owned by the activity and handed to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private final List<TopicModel> topics = new ArrayList<TopicModel>();
    private TopicListAdapter adapter;
    private LoadingView loadingView;
    private String specialId;
    /**
     * Last page received; only onEventMainThread moves it, so a reply without a model leaves it
     * unchanged and the next scroll asks for the same page + 1 again.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    /**
     * @param moduleId the module the special topic was opened from (statistics)
     */
    public static void enterActivity(Context context, int specialId, int moduleId, String title) {
        context.startActivity(createIntent(context, specialId, String.valueOf(moduleId), title));
    }

    public static Intent createIntent(Context context, int specialId, String moduleId, String title) {
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        intent.putExtra(EXTRA_SPECIAL_ID, specialId);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        intent.putExtra(EXTRA_TITLE, title);
        // Lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_special_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id reads as 0 and is sent on as "0".
        specialId = String.valueOf(getIntent().getIntExtra(EXTRA_SPECIAL_ID, 0));
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        getTitleBar().setTitle(StringUtils.isNull(title) ? getString(R.string.community_special_topic) : title);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = TopicListAdapter.show(this, listView, topics);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for the next page only when the scroll has stopped, the last row is
                // visible, the previous reply was a full page and no request is pending; e.g. with
                // 20 rows, when the last visible position is 19.
                if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading && view.getLastVisiblePosition() == view.getCount() - 1) {
                    load(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(1);
            }
        });
        load(1);
    }

    private void load(int pageIndex) {
        loading = true;
        // The full-screen loading state only covers an empty list, so later pages load with the
        // shown topics left in place.
        if (topics.isEmpty()) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        CommunityController.getInstance().loadSpecialTopicData(pageIndex, PAGE_SIZE, 0, specialId);
    }

    public void onEventMainThread(SpecialTopicsEvent event) {
        loading = false;
        if (event.model != null) {
            page = event.page;
            if (page == 1) {
                topics.clear();
                if (!StringUtils.isNull(event.model.title)) {
                    getTitleBar().setTitle(event.model.title);
                }
            }
            topics.addAll(event.model.topics);
            // A full page suggests more: 20 topics with pageSize 20 keeps paging on, while 7 stops
            // it.
            hasMore = event.model.topics.size() >= event.pageSize;
            adapter.notifyDataSetChanged();
        }
        if (!topics.isEmpty()) {
            loadingView.hide();
        } else {
            // With no topics to show, a null model is shown as a failed request and an empty one
            // as no data; a tap on this view reloads page 1.
            loadingView.setStatus(this, event.model == null ? LoadingView.STATUS_NONETWORK : LoadingView.STATUS_NODATA);
        }
    }
}

/*
 * Shows the results of a community search: the matching circles in a header above the list, then
 * the rows of topics and modules, fetched one page at a time. onCreate reads the
 * SearchConfigModel, builds both adapters and starts load(1). load asks CommunityController for a
 * page stamped with the current time, and onEventMainThread applies only the answer that carries
 * that stamp. A first page replaces the circles and rows, a later page appends rows, and scrolling
 * to the bottom while idle asks for the next page.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.LoadingView;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.SearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultForumModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultModel;

import java.util.ArrayList;

/**
 * The results of a community search: the circles found (over the list) and the topics, with
 * the related words and goods modules among them, a page at a time. A related word searches it.
 * The answer is {"forums": [...], "list": [{"type", "data"}...], "has_more": ...}.
 */
public class SearchResultActivity extends PeriodBaseActivity {

    private static final String EXTRA_CONFIG = "search_config";
    private static final String EXTRA_STAT_KEY = "stat_key";

    /**
     * page is the last page applied, hasMore comes from the last answer, loading blocks a second
     * request while one is out, and updateTime is the stamp of the newest request.
     */
    private SearchConfigModel config;
    private String statKey;
    private ListView listView;
    private LoadingView loadingView;
    private LinearListView forumList;
    private SearchResultAdapter adapter;
    private final ArrayList<SearchResultForumModel> forums = new ArrayList<SearchResultForumModel>();
    private SearchResultBlockAdapter forumAdapter;
    private int page = 1;
    private boolean hasMore;
    private boolean loading;
    private long updateTime;

    public static void enterActivity(Context context, SearchConfigModel config, String statKey) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        intent.putExtra(EXTRA_STAT_KEY, statKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (SearchConfigModel) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // Without a config the screen still runs, with an empty keyword and zero for every
        // setting.
        if (config == null) {
            config = SearchConfigModel.newBuilder().build();
        }
        statKey = getIntent().getStringExtra(EXTRA_STAT_KEY);
        getTitleBar().setTitle(config.getKeyword());
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.lv);
        forumList = new LinearListView(this);
        forumList.setOrientation(LinearListView.VERTICAL);
        // The circle list sits in a header view, so it scrolls with the results and counts in the
        // ListView's item count.
        listView.addHeaderView(forumList);
        forumAdapter = new SearchResultBlockAdapter(this, forums, config);
        forumAdapter.setStatParams(statKey, "search_result");
        forumList.setAdapter(forumAdapter);
        adapter = new SearchResultAdapter(this, config, new SearchResultAdapter.OnAboutSearchListener() {
            @Override
            public void onAboutSearchItemClick(String words, int position) {
                // A related word opens a new results screen with that word, keeping this search's
                // type, circle and starting place; the statistics key is passed on unchanged.
                enterActivity(SearchResultActivity.this, SearchConfigModel.newBuilder().setKeyword(words)
                        .setSearchType(config.getSearchType()).setForumId(config.getForum_id())
                        .setPosId(config.getPos_id()).build(), statKey);
            }
        });
        adapter.setStatParams(statKey, "search_result");
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops on the very last item. For
                // example, the header plus 20 rows gives a count of 21 and a last position of 20.
                if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    load(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Tapping the loading view, as after a failed first load, restarts from page 1.
        loadingView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                load(1);
            }
        });
        load(1);
    }

    private void load(int pageIndex) {
        loading = true;
        if (pageIndex == 1) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        // Each call replaces the stamp, so an answer to an earlier request, such as a load-more
        // overtaken by a reload, is dropped on arrival.
        updateTime = System.currentTimeMillis();
        CommunityController.getInstance().loadSearchOverAllResult(getApplicationContext(), pageIndex, config, updateTime, "");
    }

    public void onEventMainThread(SearchResultEvent event) {
        if (event.updateTime != updateTime) {
            return;
        }
        loading = false;
        // On failure, a first page shows the no-network state while a failed load-more stays
        // silent. loading is already cleared, so the next idle scroll at the bottom asks for the
        // same page again.
        if (event.result == null || !event.result.isSuccess()) {
            if (!event.isLoadMore) {
                loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
            }
            return;
        }
        JSONObject answer = JSON.parseObject(event.result.getResult());
        ArrayList<SearchResultModel> rows = new ArrayList<SearchResultModel>();
        JSONArray list = answer.getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            rows.add(SearchResultModel.parse(list.getJSONObject(i)));
        }
        hasMore = answer.getBooleanValue("has_more");
        if (event.isLoadMore) {
            // page advances only once a later page has arrived, so a failed request does not skip
            // a page.
            page++;
            adapter.addResults(rows);
        } else {
            // A first page resets paging and replaces the circle list; an answer without forums
            // leaves the list empty.
            page = 1;
            forums.clear();
            JSONArray found = answer.getJSONArray("forums");
            if (found != null) {
                forums.addAll(found.toJavaList(SearchResultForumModel.class));
            }
            forumAdapter.notifyDataSetChanged();
            adapter.setResults(rows);
        }
        // The empty state needs both no rows and no circles; either one alone is enough to hide
        // the loading view.
        if (adapter.getCount() == 0 && forums.isEmpty()) {
            loadingView.setStatus(this, LoadingView.STATUS_NODATA, getString(R.string.community_search_nothing));
        } else {
            loadingView.hide();
        }
    }
}

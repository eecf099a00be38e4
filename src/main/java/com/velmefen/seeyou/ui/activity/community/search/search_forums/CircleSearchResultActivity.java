/*
 * Shows the circles that match the keyword passed in the "keyword" extra. Searches go to
 * CommunityController, and the answers come back as posted events handled by the onEventMainThread
 * methods. A first-page result replaces the list and creates a new CircleAdapter. Scrolling to the
 * footer asks for the next page, using the current list size as the offset. The loadingMore and
 * loadComplete flags stop repeated paging requests. Join, leave and login events update the
 * adapter's join state or reload the search.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_forums;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.block_category.CircleAdapter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleSearchMoreResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleSearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.ecobase.utils.ViewUtilController;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchResultActivity extends PeriodBaseActivity {

    /**
     * Read from the intent once in readKeywordAndSearch, then passed to every search and load-more
     * call.
     */
    private String keyword;

    private ListView listView;
    private PullToRefreshListView refreshListView;
    private LoadingView loadingView;
    /**
     * The list behind the adapter; its size is the offset sent when asking for the next page.
     */
    private List<BlockModel> blocks = new ArrayList<BlockModel>();
    private CircleAdapter adapter;
    private View footerView;
    /**
     * Set when a page request is sent and cleared when the load-more result arrives, so no second
     * page request is sent while one is running.
     */
    private boolean loadingMore;
    /**
     * Set when a page comes back empty, which stops further paging; reset when a first-page result
     * replaces the list.
     */
    private boolean loadComplete;


    /**
     * Puts in the same extra and flag as CircleSearchActivity.performSearch, so both ways of
     * opening this screen behave alike.
     */
    public static void start(Context mContext, String keyword) {
        Intent intent = new Intent(mContext, CircleSearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews reads the keyword and searches once its views are in (loadData uses
        // loadingView).
        initViews();
        bindListeners();

    }

    private void requestData() {
        readKeywordAndSearch();

    }

    private void readKeywordAndSearch() {
        keyword = getIntent().getStringExtra("keyword");
        // String.valueOf turns a missing extra into the text "null" for the title, not a null
        // argument.
        getTitleBar().setTitle(String.valueOf(keyword));
        loadData(true);
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh passes false, so the loading view is not put back into its
                // loading state.
                loadData(false);
            }
        });
        // Pull-to-refresh stays off until the first non-empty result turns it on in the
        // search-result handler.
        refreshListView.setPullToRefreshEnabled(false);
        footerView = ViewUtilController.getInstance().inflate(ViewFactory.from(this).getLayoutInflater());
        listView.addFooterView(footerView);
        // The footer starts in its NORMAL state; loadMore and the load-more handler later switch
        // it between LOADING, NORMAL and COMPLETE.
        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_circlesearchresult;
    }

    /**
     * When data is true, the loading view shows its loading status; the same flag is passed on to
     * searchCircle.
     */
    private void loadData(boolean data) {
        if (data) {
            loadingView.setStatus(111101);
        }
        CommunityController.getInstance().searchCircle(keyword, data);

    }

    private void loadMore() {
        loadingMore = true;
        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
        // Example: with 20 circles shown, the request asks for results starting at offset 20.
        CommunityController.getInstance().loadMoreSearchCircle(keyword, blocks.size());
    }

    /**
     * Handles the first page: a null or empty result leaves blocks and the adapter as they were,
     * and only the empty-view check below runs.
     */
    public void onEventMainThread(CircleSearchResultEvent event) {
        try {
            // Ends the pull indicator for every result, whether or not a pull started the search.
            refreshListView.onRefreshComplete();
            if (event.blockModels != null && event.blockModels.size() > 0) {
                blocks.clear();
                loadComplete = false;
                blocks.addAll(event.blockModels);
                // A new adapter is created for each non-empty first page, so adapter stays null
                // until one arrives; the join and leave handlers check for that.
                adapter = new CircleAdapter(this, blocks);
                listView.setAdapter(adapter);
                if (event.showLoading) {
                    loadingView.hide();
                }
                if (blocks.size() == 0) {
                    loadingView.setStatus(this, 20200001, getResources().getString(R.string.no_circle_tips));
                } else {
                    refreshListView.setPullToRefreshEnabled(true);
                    ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error status is set only for searches that showed the loading view.
            if (event.showLoading) {
                loadingView.setStatus(this, 30300001);
            }
        }
        // Runs on both the normal path and the error path, and may replace the status set above
        // based on the network and the list size.
        updateEmptyView();
    }

    public void onEventMainThread(CircleSearchMoreResultEvent event) {
        loadingMore = false;
        // A failed page sets the footer to COMPLETE but leaves loadComplete false, so the next
        // idle scroll to the end asks for the same page again.
        if (event.success) {
            if (event.blockModels == null || event.blockModels.size() == 0) {
                loadComplete = true;
                ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
            } else {
                ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                blocks.addAll(event.blockModels);
                adapter.notifyDataSetChanged();
            }
        } else {
            ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
        }
    }

    /**
     * Example: with no network and 0 circles, the list is hidden and the network status is shown;
     * with a network but 0 circles, the no-circle tip is shown instead; with any circles, the list
     * is shown and the loading view hidden.
     */
    private void updateEmptyView() {
        if (!NetWorkStatusUtil.isNetworkAvailable(getApplicationContext())) {
            if (this.blocks.size() == 0) {
                loadingView.setStatus(this, 30300001);
                this.listView.setVisibility(View.GONE);
            } else {
                this.listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            if (this.blocks.size() == 0) {
                loadingView.setStatus(this, 20200001, getResources().getString(R.string.no_circle_tips));
                this.listView.setVisibility(View.GONE);
            } else {
                this.listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        }
    }


    private void bindListeners() {
        // Tapping the loading view repeats the search with the loading status shown.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long l) {
                try {
                    // The analytics event is sent before the lookup, so it is counted even when no
                    // circle opens.
                    YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "ss-ckqz", -334, null);
                    BlockModel circle = blocks.get(position);
                    // Only circles with a positive id open the circle screen.
                    if (circle.id > 0) {
                        CommunityBlockActivity.launchBlock(CircleSearchResultActivity.this, circle.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Paging starts only when scrolling stops, no request is running, more pages
                    // may exist, the list is not empty, and the last row is visible. getAdapter
                    // returns the wrapped adapter that includes the footer, so with 20 circles the
                    // count is 21 and position 20 (the footer) must be visible.
                    if (!loadingMore && !loadComplete && blocks.size() > 0 && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }


    public void onEventMainThread(CircleAddEvent event) {
        if (event.result != null && event.result.isSuccess()) {
            if (adapter != null) {
                // The add event's blockId goes through StringUtils.toInt, while the remove event's
                // blockId is passed to updateJoinState directly.
                adapter.updateJoinState(StringUtils.toInt(event.blockId), true);
            }
        }
    }

    public void onEventMainThread(CircleRemoveEvent event) {
        if (event.result != null && event.result.isSuccess()) {
            if (adapter != null) {
                adapter.updateJoinState(event.blockId, false);
            }
        }

    }

    public void onEventMainThread(LoginEvent event) {
        // A fresh search with the loading view runs only if a user id above 0 is present after the
        // login event.
        if (BeanManager.getInstance().getUserId(this) > 0) {
            loadData(true);
        }
    }

}

/*
 * Fragment that lists UCoin exchange records using UCoinExchangeAdapter, with the same paging
 * scheme as the detail screen but with loading started inside onCreateView. loadFirstPage asks
 * UCoinDataController for page 0, and loadNextPage asks for pageIndex + 1. GetUCoinExchangeEvent
 * replaces exchangeList and resets pageIndex, while GetMoreUCoinExchangeEvent appends to the list
 * and advances it. A single loading flag keeps one query in flight, and both handlers set the
 * footer back to COMPLETE after the scroll listener has set it to LOADING.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.UCoinExchangeAdapter;
import com.quavolix.ecoucoin.controller.UCoinDataController;
import com.quavolix.ecoucoin.model.UCoinExchangeModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.utils.ViewUtilController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class UCoinExchangeFragment extends UCoinBaseFragment {
    /**
     * The guarded methods in this class check this field instead of the base class's
     * robustRedirect.
     */
    public static ChangeQuickRedirect robustRedirect3;
    private UCoinExchangeAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LoadingView loadingView;
    //记录当前页
    private int pageIndex = 0;

    /**
     * Handed to the adapter by reference and then changed in place by both result handlers.
     */
    private List<UCoinExchangeModel> exchangeList = new ArrayList<>();
    /**
     * Set to true when a query is sent and back to false by either result handler; while it is
     * true, both load methods return without querying.
     */
    private boolean loading = false;
    private View footerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (robustRedirect3 != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, robustRedirect3, false, 951)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, robustRedirect3, false, 951);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses layout_ucoin_detail, so pulllistview and loadingView must exist in that layout
        // for this screen too.
        View view = ViewUtil.getInflater(getActivity()).inflate(R.layout.layout_ucoin_detail, null);
        initViews(view);
        // initViews must run first, because loadFirstPage uses loadingView and initScrollListener
        // uses listView, and initViews sets both.
        loadData();
        initScrollListener();
        return view;
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initViews(View view) {
        if (robustRedirect3 != null && PatchProxy.isSupport(new Object[]{view}, this, robustRedirect3, false, 952)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, robustRedirect3, false, 952);
            return;
        }
        titleBarCommon.setCustomTitleBar(-1);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        refreshListView.setPullToRefreshEnabled(false);
        listView = refreshListView.getRefreshableView();
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // A tap on the loading view retries the first page, for example after the no-network
        // status.
        loadingView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect robustRedirect;

            @Override
            public void onClick(View v) {
                if (robustRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, robustRedirect, false, 949)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, robustRedirect, false, 949);
                    return;
                }
                loadFirstPage();
            }
        });

        //按需显示底部加载更多
        footerView = ViewUtilController.getInstance().inflate(LayoutInflater.from(getActivity
                ()));
        // There is no header here, so getCount() in the scroll check counts the records plus this
        // footer.
        listView.addFooterView(footerView);
    }

    private void initScrollListener() {
        if (robustRedirect3 != null && PatchProxy.isSupport(new Object[0], this, robustRedirect3, false, 953)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect3, false, 953);
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect robustRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (robustRedirect != null && PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, robustRedirect, false, 950)) {
                    PatchProxy.accessDispatchVoid(new Object[]{view, new Integer(scrollState)}, this, robustRedirect, false, 950);
                    return;
                }
                // For example, 15 records plus the footer give getCount() 16, so paging starts
                // only when position 15, the footer, is visible, the list is idle (state 0),
                // nothing is loading and at least one record is shown.
                if (scrollState == 0 && !loading && view.getLastVisiblePosition() == view
                        .getCount() - 1 && exchangeList != null && exchangeList.size() > 0) {
                    ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController
                            .ListViewFooterState.LOADING, "");
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            }
        });
    }

    /************
     * 内容展示
     *********************/
    private void loadData() {
        if (robustRedirect3 != null && PatchProxy.isSupport(new Object[0], this, robustRedirect3, false, 954)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect3, false, 954);
            return;
        }
        loadFirstPage();
    }

    private void loadFirstPage() {
        if (robustRedirect3 != null && PatchProxy.isSupport(new Object[0], this, robustRedirect3, false, 955)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect3, false, 955);
            return;
        }
        // With no network, the status is set, no query is sent and loading stays false, so a tap
        // can retry.
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(30300001);
            return;
        }
        if (!loading) {
            loading = true;
            loadingView.setStatus(111101);
            // Always page 0; pageIndex is reset to 0 only when that reply carries records.
            UCoinDataController.getInstance().queryExchangeDetail(0);
        }
    }

    public void onEventMainThread(UCoinDataController.GetUCoinExchangeEvent event) {
        if (robustRedirect3 != null && PatchProxy.isSupport(new Object[]{event}, this, robustRedirect3, false, 956)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, robustRedirect3, false, 956);
            return;
        }
        loading = false;
        loadingView.hide();
        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController
                .ListViewFooterState.COMPLETE, "");
        List<UCoinExchangeModel> exchanges = event.exchanges;
        // A null or empty first page leaves exchangeList as it was and sets the empty status with
        // the no_ucoin_duihuan text.
        if (exchanges != null && exchanges.size() > 0) {
            pageIndex = 0;
            exchangeList.clear();
            exchangeList.addAll(exchanges);
            // The adapter is built on the first non-empty reply; after that, setExchangeList
            // receives the same list and notifyDataSetChanged redraws it.
            if (adapter == null) {
                adapter = new UCoinExchangeAdapter(getActivity(), exchangeList);
                listView.setAdapter(adapter);
            } else {
                adapter.setExchangeList(exchangeList);
                adapter.notifyDataSetChanged();
            }
        } else {
            loadingView.setStatus(20200001, getString(R.string.no_ucoin_duihuan));
        }
    }

    private void loadNextPage() {
        if (robustRedirect3 != null && PatchProxy.isSupport(new Object[0], this, robustRedirect3, false, 957)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect3, false, 957);
            return;
        }
        // The scroll listener set the footer to LOADING just before this call, so when offline it
        // is set back to COMPLETE and nothing is sent.
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController
                    .ListViewFooterState.COMPLETE, "");
            return;
        }
        if (!loading) {
            loading = true;
            // Asks for the page after the last one appended; with pageIndex at 0, that is page 1.
            UCoinDataController.getInstance().queryExchangeDetail(pageIndex + 1);
        }
    }

    /**
     * 获取更多数据
     *
     * @param event
     */
    public void onEventMainThread(UCoinDataController.GetMoreUCoinExchangeEvent event) {
        if (robustRedirect3 != null && PatchProxy.isSupport(new Object[]{event}, this, robustRedirect3, false, 958)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, robustRedirect3, false, 958);
            return;
        }
        // Cleared before the empty check, so even an empty reply lets the next scroll to the
        // bottom query again.
        loading = false;
        loadingView.hide();

        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController
                .ListViewFooterState.COMPLETE, "");
        List<UCoinExchangeModel> exchanges = event.exchanges;
        // An empty reply leaves pageIndex unchanged, so the next scroll to the bottom requests the
        // same page again. A non-empty reply advances it, for example from 1 to 2, which makes the
        // next request page 3.
        if (exchanges != null && exchanges.size() > 0) {
            exchangeList.addAll(exchanges);
            pageIndex = pageIndex + 1;
            if (adapter == null) {
                adapter = new UCoinExchangeAdapter(getActivity(), exchangeList);
                listView.setAdapter(adapter);
            } else {
                adapter.setExchangeList(exchangeList);
                adapter.notifyDataSetChanged();
            }
        }

    }
}

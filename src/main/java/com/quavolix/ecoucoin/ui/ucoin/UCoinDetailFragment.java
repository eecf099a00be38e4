/*
 * Fragment that lists UCoin detail records page by page. Loading starts in onActivityCreated with
 * page 0, and reaching the bottom of the list while idle asks UCoinDataController for pageIndex +
 * 1. Results arrive as EventBus events: GetNewUCoinDetailListEvent replaces the list and resets
 * the page, and GetMoreUCoinDetailListEvent appends to the list and advances the page. The loading
 * flag allows one query at a time and is cleared only by those two handlers, so the whole cycle
 * depends on the base class having registered this fragment.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.controller.UCoinDataController;
import com.quavolix.ecoucoin.model.UCoinDetailModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.utils.ViewUtilController;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments UCoin使用详情（UCoinDetailFragmt）
 */
public class UCoinDetailFragment extends UCoinBaseFragment {
    /**
     * Separate from the base class's robustRedirect; the guarded methods in this class check only
     * this field.
     */
    public static ChangeQuickRedirect robustRedirect2;
    private UCoinDetailAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LoadingView loadingView;
    //记录当前页
    private int pageIndex = 0;

    /**
     * The same list instance is handed to the adapter; the handlers clear it and append to it in
     * place, then call notifyDataSetChanged.
     */
    private List<UCoinDetailModel> detailList = new ArrayList<>();
    /**
     * Set to true when a query is sent and back to false when either result event arrives; while
     * it is true, loadFirstPage and loadNextPage send nothing.
     */
    private boolean loading = false;
    private LayoutInflater inflater;
    /**
     * Kept as a field so the scroll listener and both result paths can switch it between LOADING
     * and COMPLETE.
     */
    private View footerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (robustRedirect2 != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, robustRedirect2, false, 940)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, robustRedirect2, false, 940);
        }
        // The view returned by super is ignored; the fragment returns its own inflated layout
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // Must be assigned before initViews, which uses this field to inflate the header and
        // footer.
        this.inflater = ViewFactory.from(getActivity()).getLayoutInflater(getActivity());
        View view = this.inflater.inflate(R.layout.layout_ucoin_detail, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (robustRedirect2 != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, robustRedirect2, false, 941)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, robustRedirect2, false, 941);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so loadingView and listView already exist when the first load
        // and the scroll listener need them.
        loadData();
        initScrollListener();
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initViews(View view) {
        if (robustRedirect2 != null && PatchProxy.isSupport(new Object[]{view}, this, robustRedirect2, false, 942)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, robustRedirect2, false, 942);
            return;
        }
        titleBarCommon.setCustomTitleBar(-1);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        // Pull-to-refresh is turned off; the wrapped ListView is used directly, and paging is
        // driven by the scroll listener.
        refreshListView.setPullToRefreshEnabled(false);
        listView = refreshListView.getRefreshableView();
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // A tap on the loading view retries the first page, for example after the no-network
        // status.
        loadingView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect robustRedirect;

            @Override
            public void onClick(View v) {
                if (robustRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, robustRedirect, false, 938)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, robustRedirect, false, 938);
                    return;
                }
                loadFirstPage();
            }
        });

        View headerView = inflater.inflate(R.layout.layout_coin_detail_header, null);
        // The header is added before any adapter is set, and the scroll check's getCount()
        // includes both this header and the footer.
        listView.addHeaderView(headerView);
        footerView = ViewUtilController.getInstance().inflate(inflater);

        // The footer starts as COMPLETE with empty text and switches to LOADING only when a
        // next-page load begins.
        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController
                .ListViewFooterState.COMPLETE, "");
        listView.addFooterView(footerView);
    }

    private void initScrollListener() {
        if (robustRedirect2 != null && PatchProxy.isSupport(new Object[0], this, robustRedirect2, false, 943)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect2, false, 943);
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect robustRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (robustRedirect != null && PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, robustRedirect, false, 939)) {
                    PatchProxy.accessDispatchVoid(new Object[]{view, new Integer(scrollState)}, this, robustRedirect, false, 939);
                    return;
                }
                // Paging starts when the list is idle (state 0) and the last position is visible.
                // For example, a header, 20 records and the footer give getCount() 22, so the
                // footer at position 21 must be in view. An empty list never triggers paging, so
                // no next page is requested before a first page has arrived.
                if (scrollState == 0 && !loading && view.getLastVisiblePosition() == view.getCount() - 1 && detailList != null && detailList.size() > 0) {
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
        if (robustRedirect2 != null && PatchProxy.isSupport(new Object[0], this, robustRedirect2, false, 944)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect2, false, 944);
            return;
        }
        loadFirstPage();
    }

    private void loadFirstPage() {
        if (robustRedirect2 != null && PatchProxy.isSupport(new Object[0], this, robustRedirect2, false, 945)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect2, false, 945);
            return;
        }
        // With no network, no query is sent and loading stays false, so a later tap can retry.
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(30300001);
            return;
        }
        // If a query is already in flight, this call does nothing, including when it comes from a
        // tap on the loading view.
        if (!loading) {
            loading = true;
            loadingView.setStatus(111101);
            // Always page 0; detailList and pageIndex are reset only when
            // GetNewUCoinDetailListEvent carries records.
            UCoinDataController.getInstance().queryDetailList(0);
        }
    }

    /**
     * 第一页数据
     *
     * @param event
     */
    public void onEventMainThread(UCoinDataController.GetNewUCoinDetailListEvent event) {
        if (robustRedirect2 != null && PatchProxy.isSupport(new Object[]{event}, this, robustRedirect2, false, 946)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, robustRedirect2, false, 946);
            return;
        }
        // Cleared first, so every reply, empty or not, allows the next request.
        loading = false;
        loadingView.hide();
        List<UCoinDetailModel> details = event.details;
        // A null or empty first page leaves detailList unchanged and sets the empty status with
        // the no_ucoin_detail text.
        if (details != null && details.size() > 0) {
            detailList.clear();
            detailList.addAll(details);
            //重置pageIndex
            pageIndex = 0;
            // The adapter is created on the first non-empty reply; later replies reuse it with the
            // same list instance.
            if (adapter == null) {
                adapter = new UCoinDetailAdapter(getActivity(), detailList);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(detailList);
                adapter.notifyDataSetChanged();
            }
        } else {
            loadingView.setStatus(20200001, getString(R.string.no_ucoin_detail));
        }
    }

    private void loadNextPage() {
        if (robustRedirect2 != null && PatchProxy.isSupport(new Object[0], this, robustRedirect2, false, 947)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect2, false, 947);
            return;
        }
        // The scroll listener has just set the footer to LOADING, so when offline it goes straight
        // back to COMPLETE and no query is sent.
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController
                    .ListViewFooterState.COMPLETE, "");
            return;
        }
        if (!loading) {
            loading = true;
            // Asks for the page after the last one appended; pageIndex itself advances only when
            // that page returns records.
            UCoinDataController.getInstance().queryDetailList(pageIndex + 1);
        }
    }

    /**
     * 获取更多数据
     *
     * @param event
     */
    public void onEventMainThread(UCoinDataController.GetMoreUCoinDetailListEvent event) {
        if (robustRedirect2 != null && PatchProxy.isSupport(new Object[]{event}, this, robustRedirect2, false, 948)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, robustRedirect2, false, 948);
            return;
        }
        loading = false;
        loadingView.hide();

        // The footer returns to COMPLETE on every reply, including an empty one, and an empty
        // reply leaves pageIndex as it is, so the next scroll to the bottom asks for the same page
        // again.
        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController
                .ListViewFooterState.COMPLETE, "");
        List<UCoinDetailModel> details = event.details;
        if (details != null && details.size() > 0) {
            detailList.addAll(details);
            // For example, after the first page pageIndex is 0, so the next request is for page 1;
            // once page 1 returns rows, pageIndex becomes 1 and the next request is for page 2.
            pageIndex = pageIndex + 1;
            if (adapter == null) {
                adapter = new UCoinDetailAdapter(getActivity(), detailList);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(detailList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

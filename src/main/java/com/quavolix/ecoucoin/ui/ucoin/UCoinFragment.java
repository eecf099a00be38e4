/*
 * Shows a two-column grid of products under a header view, with pull-to-refresh, page-by-page
 * loading on scroll and a cached copy used when the network is down. Fetches run as background
 * tasks through UCoinDataController, and their results return through the onEventMainThread
 * handlers, which fill the shared products and layoutModels lists and rebind or refresh the
 * adapters. The isDataLoading flag ties these together: a task sets it when it runs, the new-data
 * and more-data handlers clear it, and while it is set, further page requests are skipped. An
 * "isSign" argument picks a simpler header without the layout list and ignores login refreshes.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.UCoinLayoutAdapter;
import com.quavolix.ecoucoin.adapter.UCoinProductAdapter;
import com.quavolix.ecoucoin.controller.UCoinConfigController;
import com.quavolix.ecoucoin.controller.UCoinDataController;
import com.quavolix.ecoucoin.event.FreshViewEvent;
import com.quavolix.ecoucoin.model.UCoinLayoutModel;
import com.quavolix.ecoucoin.model.UCoinProductModel;
import com.quavolix.ecoucoin.model.UseUCoinHomeModel;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.UcoinFreshEvent;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.ecobase.utils.EventUtils;
import com.oblatia.ecobase.utils.ViewUtilController;
import com.oblatia.framework.biz.ui.webview.WebViewEvent;
import com.oblatia.framework.biz.ui.webview.WebViewParams;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * currentPage holds the last page merged into products; it is reset to 1 on a first-page result
 * and set from the page number on a more-data result.
 */
public class UCoinFragment extends UCoinBaseFragment {
    private PullToRefreshGridviewSkin pullToRefreshView;
    private GridViewWithHeaderAndFooter gridView;
    private View headerView;

    private ListViewEx layoutListView;
    private List<UCoinLayoutModel> layoutModels;
    private UCoinLayoutAdapter layoutAdapter;
    private ArrayList<UCoinProductModel> products;

    private UCoinProductAdapter productAdapter;
    private boolean isDataLoading = false;
    private View footerView;
    private int currentPage = 1;
    private LoadingView loadingView;
    private TextView titleView;
    private TextView coinNumView;
    private boolean isSignMode;
    private UseUCoinHomeModel homeModel;

    @Override
    protected int getLayout() {
        return R.layout.layout_use_ucoin;
    }

    @Override
    protected void initView(View view) {
        // With no arguments, isSignMode stays false and the full header with the layout list is
        // used.
        if (getArguments() != null) {
            isSignMode = getArguments().getBoolean("isSign");
        }
        initTitleBar();

        pullToRefreshView = (PullToRefreshGridviewSkin) view.findViewById(R.id.pullToRefreshGridView);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner must be stopped here, because no result event will arrive
                // to stop it.
                if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                    requestHomeData(false);
                } else {
                    ToastUtils.showRes(getActivity(), R.string.no_network_toast_tip);
                    pullToRefreshView.onRefreshComplete();
                }
            }
        });
        // Pull-to-refresh stays off until some non-empty data has been shown by the network or
        // cache path.
        pullToRefreshView.setPullToRefreshEnabled(false);
        gridView = (GridViewWithHeaderAndFooter) pullToRefreshView.getRefreshableView();
        gridView.setVerticalSpacing(DeviceUtils.dip2px(getActivity(), 10.0F));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // each header row takes two grid cells
                int headerOffset = gridView.getHeaderViewCount() * 2;
                // For example, with one header row, grid position 2 is the first cell after the
                // header, so the index is 2 - 2 = 0.
                int index = position - headerOffset;
                UCoinProductModel productModel = products.get(index);
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "ybsc-spxq");
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "ybzc-spxq");
                EcoWebViewActivity.start(getActivity(), WebViewParams.newBuilder()
                        .withUrl(productModel.url)
                        .withTitle("商品详情")
                        .withUseWebTitle(true)
                        .withRefresh(false)
                        .withSingleBackFinish(true)
                        .build());
            }
        });
        if (isSignMode) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_use_sign_header, null, false);
        } else {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_use_ucoin_header, null, false);
            // layoutListView is only found in this branch, so it stays null in sign mode; every
            // use of it is guarded by !isSignMode.
            layoutListView = (ListViewEx) headerView.findViewById(R.id.lvLayout);
        }
        gridView.addHeaderView(headerView);

        footerView = ViewUtilController.getInstance().inflate(getActivity().getLayoutInflater());
        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
        gridView.addFooterView(footerView);

        pullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer cells, so the check below fires once the
                // footer row is visible.
                int itemscount = view.getCount();
                if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && !isDataLoading
                            && view.getLastVisiblePosition() >= itemscount - 1) {
                        // An empty list means no first page has loaded yet, so there is nothing to
                        // page on from.
                        if (products.size() > 0) {
                            loadMoreData();
                        }
                    }
                } else {
                    // Offline, the footer is shown as complete instead of starting a page request
                    // that would fail.
                    ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view retries the first page with the full loading status
                // shown.
                requestHomeData(true);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lists are created here and kept for the fragment's life; handlers clear and refill
        // them rather than replacing them, so adapters holding them stay valid.
        products = new ArrayList<UCoinProductModel>();
        layoutModels = new ArrayList<UCoinLayoutModel>();
        loadHomeData();
    }

    /**
     * A new adapter is built and set on each first-page result, while later pages only notify the
     * existing one, so loadMoreData needs a first page to have been bound.
     */
    private void bindProductAdapter() {
        loadingView.hide();
        productAdapter = new UCoinProductAdapter(products, getActivity());
        gridView.setAdapter(productAdapter);
        productAdapter.notifyDataSetChanged();
    }

    private void loadHomeData() {
        requestHomeData(true);
    }

    /**
     * showLoading is true for first entry and retry, and false for pull, login and coin refreshes,
     * which already show the pull spinner.
     */
    private void requestHomeData(final boolean showLoading) {
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            // If a request is already running, nothing new is submitted; the running request's
            // handler stops the spinner.
            if (!isDataLoading) {
                if (showLoading) {
                    // loading status
                    loadingView.setStatus(111101);
                }
                TaskManager.getInstance().submit("query-ucoin-home-new-data", new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set inside the task rather than before submitting, so it
                        // only turns on once the task starts running.
                        isDataLoading = true;
                        UCoinDataController.getInstance().queryHomeData(1, showLoading, true, false);
                    }
                });
            }
        } else {
            // Offline, the cached home model is shown instead of making a request.
            loadCachedHomeData();
        }
    }

    private void loadMoreData() {
        if (!isDataLoading) {
            ViewUtilController.getInstance().updateFooter(footerView,
                    ViewUtilController.ListViewFooterState.LOADING, null);

            TaskManager.getInstance().submit("query-ucoin-home-more-data", new Runnable() {
                @Override
                public void run() {
                    isDataLoading = true;
                    // currentPage is read when the task runs, so the page requested is one past
                    // the last page merged so far.
                    int nextPage = currentPage + 1;
                    UCoinDataController.getInstance().queryHomeData(nextPage, false, false, false);
                }
            });
        }
    }

    /**
     * The cache is read on a background task, then applied on the UI thread; the steps mirror the
     * first-page network handler, but without saving or the isRefresh check.
     */
    private void loadCachedHomeData() {
        TaskManager.getInstance().submit("query-ucoin-home-cache", new Runnable() {
            @Override
            public void run() {
                final UseUCoinHomeModel cachedModel = UCoinDataController.getInstance().loadHomeData();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is stopped before any branch, because this path can be
                        // reached from a pull that is still spinning.
                        pullToRefreshView.onRefreshComplete();
                        if (cachedModel != null) {
                            UseUCoinHomeModel model = cachedModel;
                            // Posting the coin count as an event lets the GetUCoinNumEvent handler
                            // update the title bar, as a network result would.
                            EventBus.getDefault().post(new UCoinDataController.GetUCoinNumEvent(model.user_currency));
                            if (!isSignMode) {
                                if (model.layout_data.size() > 0) {
                                    layoutModels.clear();
                                    layoutModels.addAll(model.layout_data);
                                    if (layoutAdapter == null) {
                                        layoutAdapter = new UCoinLayoutAdapter(getActivity(), layoutModels);
                                        layoutListView.setAdapter(layoutAdapter);
                                    } else {
                                        layoutAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            if (model.products.size() > 0) {
                                products.clear();
                                products.addAll(model.products);
                                padProductsToEven();
                                bindProductAdapter();
                                ViewUtilController.getInstance().updateFooter(footerView,
                                        ViewUtilController.ListViewFooterState.LOADING, null);
                                // currentPage is reset so the next scroll asks for page 2 after
                                // cached page 1.
                                currentPage = 1;
                            }
                            if (model.layout_data.size() == 0 && model.products.size() == 0) {
                                // empty data status
                                loadingView.setStatus(20200001);
                            } else {
                                pullToRefreshView.setPullToRefreshEnabled(true);
                            }
                        } else {
                            // no network status
                            loadingView.setStatus(30300001);
                        }
                    }
                });

            }
        });
    }

    /**
     * Sets up the custom title bar: the title text, a coin count that opens the user's coin screen
     * after a login check, and a back button that closes the activity.
     */
    private void initTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.layout_usecoin_title);
        titleView = (TextView) titleBarCommon.findViewById(R.id.tvTitle);
        titleView.setText(R.string.my_u_coin);
        coinNumView = (TextView) titleBarCommon.findViewById(R.id.tvRight);
        coinNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.getInstance().onEventWithType(getActivity(), "ybzc-wdyb", EventUtils.Type.FROM, "花柚币");
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "wdyb-zyb");
                // Without login, the user is sent to the login flow; a later successful LoginEvent
                // refreshes this screen in non-sign mode.
                if (!UCoinConfigController.getInstance().isLogin()) {
                    ToastUtils.showRes(getActivity(), R.string.no_login_tips);
                    UCoinConfigController.getInstance().jumpToLogin(getActivity());
                    return;
                }
                MyUCoinActivity.launch(getActivity(), 0);
            }
        });
        ((ImageView) titleBarCommon.findViewById(R.id.baselayout_iv_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        SkinEngine.getInstance().setTextColor(getActivity(), titleView, R.color.top_tab_text_color_nor);
    }

    public void onEventMainThread(WebViewEvent event) {
        // type 6: the coin count may have changed
        if (event.type == 6) {
            queryCoinNum();
        }
    }

    /**
     * Handles a first-page result: replaces the layout list and product list, updates the coin
     * count, and caches any non-empty result for offline use.
     */
    public void onEventMainThread(UCoinDataController.GetNewHomeDataEvent event) {
        isDataLoading = false;
        pullToRefreshView.onRefreshComplete();
        if (event.homeData != null) {
            homeModel = event.homeData;
            if (!isSignMode) {
                if (homeModel.layout_data.size() > 0) {
                    layoutModels.clear();
                    layoutModels.addAll(homeModel.layout_data);
                    if (layoutAdapter == null) {
                        layoutAdapter = new UCoinLayoutAdapter(getActivity(), layoutModels);
                        layoutListView.setAdapter(layoutAdapter);
                    } else {
                        layoutAdapter.notifyDataSetChanged();
                    }
                }
            }
            // The coin count is updated even when the lists are empty.
            coinNumView.setText(String.valueOf(homeModel.user_currency));
            if (homeModel.products.size() > 0) {
                products.clear();
                products.addAll(homeModel.products);
                padProductsToEven();
                bindProductAdapter();
                ViewUtilController.getInstance().updateFooter(footerView,
                        ViewUtilController.ListViewFooterState.LOADING, null);
                currentPage = 1;
            }
            // Empty data shows the empty status only on a refresh-type result; otherwise the
            // current screen is left as it is.
            if (homeModel.layout_data.size() == 0 && homeModel.products.size() == 0) {
                if (event.isRefresh) {
                    // empty data status
                    loadingView.setStatus(20200001);
                }
            } else {
                pullToRefreshView.setPullToRefreshEnabled(true);
                // Only non-empty results are saved, so an empty response never replaces a good
                // cached copy.
                UCoinDataController.getInstance().saveHomeData(homeModel);
            }
        } else {
            if (event.isRefresh) {
                // A failed first-page load on refresh falls back to the cache, which shows its own
                // status if nothing is cached.
                loadCachedHomeData();
            }
        }
    }

    public void onEventMainThread(UCoinDataController.GetMoreHomeDataEvent event) {
        isDataLoading = false;
        // A pull or login refresh that came while this page loaded was skipped, so its spinner
        // stops here.
        pullToRefreshView.onRefreshComplete();
        // A null result leaves the footer in its loading state, so the next idle scroll to the
        // bottom retries the same page.
        if (event.homeData != null) {
            UseUCoinHomeModel moreData = event.homeData;
            if (moreData.products.size() > 0) {
                products.addAll(moreData.products);
                // Padding again after appending can place a blank cell in the middle of the list,
                // since the earlier padding item stays in the list.
                padProductsToEven();
                productAdapter.notifyDataSetChanged();
                ViewUtilController.getInstance().updateFooter(footerView,
                        ViewUtilController.ListViewFooterState.LOADING, null);
                currentPage = moreData.page;
            } else {
                // An empty page marks the footer complete; scrolling can still trigger further
                // requests, because this handler does not stop them.
                ViewUtilController.getInstance().updateFooter(footerView,
                        ViewUtilController.ListViewFooterState.COMPLETE, null);
            }
        }

    }

    public void onEventMainThread(UCoinDataController.GetUCoinNumEvent event) {
        coinNumView.setText(String.valueOf(event.ucoinNum));
    }

    /**
     * Only redraws the product cells, and only once an adapter has been bound.
     */
    public void onEventMainThread(FreshViewEvent event) {
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for page 1 again so the coin count can be updated; it is skipped silently when offline
     * and, unlike requestHomeData, does not check or set isDataLoading.
     */
    private void queryCoinNum() {
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            TaskManager.getInstance().submit("query-coin-num", new Runnable() {
                @Override
                public void run() {
                    UCoinDataController.getInstance().queryHomeData(1, false, true, true);
                }
            });
        }
    }

    // the grid shows two products per row, so pad an odd list with an empty item
    private void padProductsToEven() {
        // For example, 5 products gain one blank model to make 6, filling the last row; 6 products
        // are left as they are.
        if (products.size() % 2 != 0) {
            UCoinProductModel emptyModel = new UCoinProductModel();
            products.add(emptyModel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pullToRefreshView != null) {
            // The pull-to-refresh view is released on destroy; it can be null if the view was
            // never built.
            pullToRefreshView.release();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Sign mode ignores login, so its content is not reloaded after signing in.
        if (event.success && !isSignMode) {
            // The spinner is started by hand here, because requestHomeData(false) does not show
            // the loading view.
            pullToRefreshView.setRefreshing();
            requestHomeData(false);
        }
    }

    public void onEventMainThread(UcoinFreshEvent event) {
        // needRefresh reloads the whole first page; otherwise only the coin count carried in the
        // event is shown.
        if (event.needRefresh) {
            pullToRefreshView.setRefreshing();
            requestHomeData(false);
        } else {
            coinNumView.setText(String.valueOf(event.ucoinNum));
        }
    }
}

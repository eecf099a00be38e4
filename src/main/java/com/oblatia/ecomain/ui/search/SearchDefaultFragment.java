/*
 * Shows product search results for one keyword in a sticky-header grid, fetching pages on a
 * background task and appending each page as the user scrolls to the bottom. Primary results come
 * from the search endpoint; when they are empty, fail, or run out and a stored preference flag is
 * on, a second related-item search continues the list in the same adapter. Shared fields track the
 * latest response and page for each source, loading flags that block overlapping requests, and a
 * footer state that decides whether reaching the bottom starts another load. Exposure records are
 * sent when the fragment pauses or hides, before adapter data changes, and on a column switch.
 */
package com.oblatia.ecomain.ui.search;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.sdk.core.StringUtils;
import com.oblatia.ecobase.base.EcoSchemeParser;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SearchDefaultAdapter;
import com.oblatia.ecomain.constant.EnumStickyState;
import com.oblatia.ecomain.http.MainHttpHelp;
import com.oblatia.ecomain.inf.OnPriceSortChangeListener;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultTBModel;
import com.oblatia.ecomain.stickygridheaders.StickyGridHeadersGridView;
import com.oblatia.ecomain.view.EcoPullToRefreshGridview;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchDefaultFragment extends EcoBaseFragment {

    private LoadingView loadingView;
    private StickyGridHeadersGridView gridView;
    private EcoPullToRefreshGridview pullToRefreshGrid;
    private SearchDefaultAdapter adapter;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private Button footerButton;

    private String loadingText;
    private String errorText;
    private String endText;
    /**
     * Last footer mode passed to setFooterState; the scroll listener reads it and starts no
     * further load while it is 2 (end) or -1 (error).
     */
    private int footerState;

    /**
     * Latest responses from each endpoint; the background tasks write these fields and onFinish
     * reads the fields rather than its result argument.
     */
    private BaseModel<SearchResultModel> searchResult;
    private BaseModel<SearchResultTBModel> relatedResult;
    public List<SearchResultItemModel> relatedItems = new ArrayList<>();
    private SearchResultTBModel itemPage, relatedData;
    private SearchResultModel searchData;
    /**
     * Page counters start at 1 and change only in showResult, so they hold the last rendered page;
     * total is -1 after a failed search, 0 after an empty one, otherwise the server total.
     */
    private int searchPage = 1, relatedPage = 1, total;
    private List<SearchResultModel.CategoryModel> categories = new ArrayList<>();

    private String categoryId = "";
    public String keyword = "";
    /**
     * columnCount is the requested grid width; the scroll positions are updated by the scroll
     * listener and drive load-more, the back-to-top button and the column-switch selection.
     */
    private int columnCount = 1, lastVisiblePosition, firstVisiblePosition, totalCount;
    private boolean backToTop;
    private boolean needRefresh;

    private int sortType;
    private OnPriceSortChangeListener priceSortListener;
    /**
     * Set when a request is queued and cleared in onFinish, so a second call to loadSearch or
     * loadRelated while one is in flight is ignored.
     */
    private boolean searchLoading, relatedLoading;
    private boolean userVisible;


    @Override
    protected int getLayout() {
        return R.layout.fragment_search_default;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setListeners dereferences loadingView, gridView and aKeyTopView, so those must already
        // be assigned when this runs.
        getTitleBar().setCustomTitleBar(-1);
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending refresh request is consumed once: the flag is cleared first, then the grid is
        // reset and page 1 reloaded.
        if (isNeedRefresh()) {
            setNeedRefresh(false);
            hideNotify();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fragment needs an arguments bundle; the keyword from it is used in every request and
        // exposure report until replaced by setNotifyText.
        keyword = getArguments().getString("keyword");
        loadingView = (LoadingView) view.findViewById(R.id.search_result_loadingView);
        gridView = (StickyGridHeadersGridView) view.findViewById(R.id.gridview_searchResult);
        gridView.setAreHeadersSticky(true);
        // A first load is started here only if the page is already visible; otherwise loadSearch
        // would return at once because of its visibility guard.
        if (userVisible) {
            loadSearch(false, 1);
        }
        // The footer is built after the first request is queued; setFooterState does nothing while
        // footerView is still null.
        initFooterView();

    }

    private void initFooterView() {
        loadingText = getActivity().getResources().getString(R.string.eco_load_more);
        errorText = getActivity().getResources().getString(R.string.eco_load_err);
        endText = getActivity().getResources().getString(R.string.eco_search_load_end);
        // The footer starts invisible with its progress bar and button hidden; setFooterState
        // reveals parts of it later.
        footerView = ViewUtil.getInflater(getActivity()).inflate(R.layout.eco_gridfooter_more, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more);
        footerButton = (Button)footerView.findViewById(R.id.btn_back_home);
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer button logs an analytics event and then opens the sale
                // scheme, leaving this search screen's data untouched.
                MobclickAgent.onEvent(getContext(),"ssspjg-fhsy");
                EcoSchemeParser.handleScheme(getActivity(), EcoScheme.SALE_SCHEME);
            }
        });
        footerButton.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);
        // The footer is wrapped in a full-width layout and centered; the footer-count check keeps
        // a repeated initView from adding a second footer.
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.addView(footerView, params);
        if (gridView.getFooterViewCount() == 0)
            gridView.addFullWidthFooter(layout);
    }

    /**
     * State codes: -1 shows error text with the button, 0 hides the footer, 1 shows a spinner with
     * loading text, 2 shows end text with the button; any other value is only stored.
     */
    private void setFooterState(int state) {
        if (footerView == null) {
            return;
        }
        try {
            footerState = state;
            switch (state) {
                case -1:// error
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerText.setText(errorText);
                    footerButton.setVisibility(View.VISIBLE);
                    break;
                case 0:// onEndGone
                    footerView.setVisibility(View.GONE);
                    break;
                case 1:// loading
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setText(loadingText);
                    footerButton.setVisibility(View.GONE);
                    break;
                case 2:// end
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.INVISIBLE);
                    footerText.setText(endText);
                    footerButton.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userVisible gates loadSearch, so a tab that is not shown fires no search requests.
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    /**
     * Resets to the top of the grid, hides the footer and reloads the first page with the current
     * keyword, category and sort.
     */
    public void hideNotify() {
        if (gridView != null) {
            gridView.setSelection(0);
        }
        setFooterState(0);
        loadSearch(false, 1);
    }

    /**
     * load is false for a fresh first-page search, which hides the grid and puts the loading view
     * into its loading status; load-more calls pass true and keep the grid visible.
     */
    public void loadSearch(boolean load, final int page) {
        if (searchLoading || !userVisible) {
            return;
        }
        searchLoading = true;
        if (!load) {//加载首页数据
            gridView.setVisibility(View.INVISIBLE);
            loadingView.setStatus(111101);
        }
        ThreadUtil.addTask(getActivity(), false, null, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                searchLoading = true;
                // The request uses the current category, sort type and keyword, so setters called
                // before loadSearch decide what is fetched.
                searchResult = MainHttpHelp.searchProducts(getActivity(), page, categoryId, sortType, keyword);
                return searchResult;
            }

            @Override
            public void onFinish(Object result) {
                searchLoading = false;
                if (searchResult != null) {
                    searchData = searchResult.data;
                    if (searchResult.status) {//请求成功
                        if (searchResult.data != null) {
                            SearchResultTBModel temp_item_data = searchResult.data.item_data;
                            // A successful response with no items clears the count and categories,
                            // then either falls back to the related search from page 1 or shows
                            // the server message in the loading view.
                            if (temp_item_data == null || temp_item_data.data == null || temp_item_data.data.size() == 0) {
                                total = 0;
                                if (adapter != null) {
                                    adapter.setTotal(total);
                                    adapter.setSearchModel(searchResult);
                                }
                                if (categories != null) {
                                    categories.clear();
                                }
                                if(Pref.getBoolean(getActivity(), "taobao_related_item_search_switch", false)){
                                    loadRelated(1);
                                } else {
                                    loadingView.setStatus(20200001, searchResult.msg);
                                }
                                return;
                            }

                            // A response is applied only if no page is cached, its page is higher
                            // than the cached one, or it is page 1; for example, with page 3
                            // cached, a late page-2 response is dropped.
                            if (itemPage == null || (itemPage != null && itemPage.page < temp_item_data.page) || temp_item_data.page == 1) {
                                itemPage = searchData.item_data;
                                total = itemPage.total;
                                // Categories are replaced only when no category filter is set, so
                                // filtering by a category keeps the list the user picked from.
                                if (searchData.category_data != null && StringUtils.isNull(categoryId)) {
                                    categories.clear();
                                    categories.addAll(searchData.category_data);
                                }
                                if (adapter != null) {
                                    adapter.setTotal(total);
                                }
                                // With more pages the footer is hidden until the next bottom
                                // scroll; on the last page showEnd either starts the related
                                // search or marks the end.
                                if (itemPage.has_more) {
                                    showResult(false);
                                    loadingView.setStatus(0);
                                    setFooterState(0);
                                } else {
                                    showEnd();
                                }
                            }

                        }
                    } else {//请求失败
                        // A failed request sets total to -1 for the adapter before the fallback or
                        // error display.
                        total = -1;
                        if (adapter != null) {
                            adapter.setTotal(total);
                            adapter.setSearchModel(searchResult);
                        }

                        if(Pref.getBoolean(getActivity(), "taobao_related_item_search_switch", false)){
                            loadRelated(1);
                        } else {
                            loadingView.setStatus(0);
                            showError(searchResult.msg);
                        }
                    }
                } else {
                    if(Pref.getBoolean(getActivity(), "taobao_related_item_search_switch", false)){
                        loadRelated(1);
                    } else {
                        loadingView.setStatus(20200001);
                    }
                }
            }
        });
    }

    /**
     * The related-item search continues after primary results; page is the page to request, and
     * relatedPage moves to it only when showResult renders the data.
     */
    private void loadRelated(final int page){
        if(relatedLoading){
            return;
        }
        relatedLoading = true;
        ThreadUtil.addTask(getActivity(), false, null, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                relatedLoading = true;
                relatedResult = MainHttpHelp.searchTaobaoProducts(getActivity(), page, keyword);
                return relatedResult;
            }

            @Override
            public void onFinish(Object result) {
                relatedLoading = false;
                // Any failed or empty-bodied response ends here: with nothing in the grid the
                // first page shows a full error and later pages an error footer; otherwise the
                // grid is revealed, the last primary page rendered if no more remain, and the
                // error footer shown.
                if(relatedResult != null && relatedResult.status && relatedResult.data != null && relatedResult.data.data != null){
                    relatedData = relatedResult.data;
                    relatedItems = relatedData.data;
                } else {
                    if(getAdapterCount() == 0) {
                        if (relatedPage == 1){
                            showError("");
                        } else {
                            setFooterState(-1);
                        }
                    } else {
                        loadingView.setStatus(0);
                        gridView.setVisibility(View.VISIBLE);
                        if (itemPage != null && !itemPage.has_more) {
                            showResult(false);
                        }
                        setFooterState(-1);
                    }
                    return;
                }
                // An empty related list after primary results shows those results with the end
                // footer; with no primary results it is an error on the first related page and an
                // error footer on later ones.
                if(relatedItems == null || relatedItems.size() == 0){
                    if(searchResult != null){
                        if(searchData != null && itemPage != null && itemPage.data != null && itemPage.data.size() != 0){
                            loadingView.setStatus(0);
                            showResult(false);
                            setFooterState(2);
                        } else {
                            if (relatedPage == 1){
                                showError(searchResult.msg);
                            } else {
                                setFooterState(-1);
                            }
                        }
                    } else {
                        showError("");
                    }
                } else {
                    // Non-empty related data is always rendered; has_more only decides between a
                    // hidden footer, allowing another bottom-scroll load, and the end footer.
                    if (relatedData.has_more) {
                        showResult(true);
                        setFooterState(0);
                    } else {
                        showResult(true);
                        setFooterState(2);
                    }
                    loadingView.setStatus(0);
                }
            }
        });
    }

    public void showResult(boolean relatedItem) {
        // For related data, the list is replaced only on a first page: relatedPage 1 with no
        // primary page, or primary page 1 when both are shown; otherwise the items are appended.
        if (relatedItem && relatedData != null){
            setRelatedPage(relatedData.page);
            if (itemPage == null) {
                updateAdapter(relatedPage == 1 ? false : true, null, relatedData.data);
            } else {
                if (itemPage.page == 1) {
                    updateAdapter(false, itemPage.data, relatedData.data);
                } else {
                    updateAdapter(true, itemPage.data, relatedData.data);
                }
            }
        } else if (itemPage != null){
            setSearchPage(itemPage.page);
            updateAdapter(searchPage == 1 ? false : true, itemPage.data, null);
        }

        // The listener is told the current sort type after every render, including load-more
        // pages.
        if (priceSortListener != null) {
            priceSortListener.onPriceSortChanged(sortType);
        }
    }

    public void showError(String msg) {
        // With no network the loading view gets its offline status; otherwise its error status,
        // with msg only when it is not empty.
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(30300001);
        } else {
            if (StringUtils.isNull(msg)) {
                loadingView.setStatus(20200001);
            } else {
                loadingView.setStatus(20200001, msg);
            }
        }
    }

    /**
     * Triggered by the scroll listener after it sets the loading footer; it clears the loading
     * view status and sends a statistics event first.
     */
    public void loadMore() {
        loadingView.setStatus(0);
        EcoStatisticsManager.getInstance().sendStatisticsAndReset("024");
        // Primary pages are fetched while the last one has more; after that, with the flag on, the
        // next related page is requested.
        if (itemPage != null && (itemPage == null || itemPage.has_more)) {
            loadSearch(true, searchPage + 1);
        } else if(Pref.getBoolean(getActivity(), "taobao_related_item_search_switch", false)){
            loadRelated(relatedPage + 1);
            // Clearing itemPage makes later loadMore calls keep paging the related search, and
            // makes showResult(true) take its related-only branch, appending while relatedPage is
            // above 1.
            itemPage = null;
        }
    }

    private void setListeners() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view retries the first page of the primary search.
                loadSearch(false, 1);
            }
        });

        aKeyTopView.setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {

            @Override
            public void onAKeyTopClick() {
                // Only acts when the grid has items, and assumes the host is SearchResultActivity;
                // it jumps to the first row and resets lastVisiblePosition so the next reload
                // skips its own scroll to the top.
                if (gridView != null && gridView.getCount() > 0) {
                    ((SearchResultActivity) getActivity()).openDragLayout();
                    gridView.setSelection(0);
                    lastVisiblePosition = 0;
                    backToTop = true;
                }
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {

                    // Worked case: totalItemCount 40, first visible 35 and 5 visible give
                    // lastVisiblePosition 39, which equals end 39, so a load starts when both
                    // requests are idle and the footer is not in end or error state.
                    int end = totalCount - 1;
                    if (!searchLoading && !relatedLoading && lastVisiblePosition == (end) // 判断是否滑到了底部
                            && footerState != 2 && footerState != -1) {
                        setFooterState(1);
                        loadMore();
                    }
                    aKeyTopView.setScrollIdle(true);
                    // The back-to-top button appears on idle past row 12 and is hidden by onScroll
                    // once the first visible row is 12 or less.
                    if (lastVisiblePosition > 12) {
                        aKeyTopView.show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (getActivity() instanceof SearchResultActivity) {
                    ((SearchResultActivity) getActivity()).setDragOffset(firstVisibleItem);
                }
                // lastVisiblePosition keeps its old value while the first row is at the top, so a
                // list that fits on screen never reaches the load-more check from scrolling.
                if (firstVisibleItem > 0)
                    lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                if (firstVisibleItem <= 12) {
                    aKeyTopView.hide();
                }
                SearchDefaultFragment.this.totalCount = totalItemCount;
                SearchDefaultFragment.this.firstVisiblePosition = firstVisibleItem;
            }
        });
    }

    /**
     * Reached when primary results have no further page: either switch to the related search from
     * its first page or show the end footer under the primary results.
     */
    public void showEnd() {
        if (Pref.getBoolean(getActivity(), "taobao_related_item_search_switch", false)) {
            loadRelated(1);
        } else {
            loadingView.setStatus(0);
            setFooterState(2);
            showResult(false);
        }
    }

    private void setSearchPage(int page) {
        this.searchPage = page;
    }

    private void setRelatedPage(int page) {
        this.relatedPage = page;
    }

    protected void updateAdapter(boolean isLoadMore, List<SearchResultItemModel> searchresult, List<SearchResultItemModel> relatedResult) {
        // A new adapter is built when none exists or its column count differs from the requested
        // one; it starts empty and receives the rows through setData below.
        if (adapter == null || getColumnCount() != columnCount) {
            adapter = new SearchDefaultAdapter(getActivity(), new ArrayList<SearchResultItemModel>(), searchResult);
            adapter.setKeyword(keyword);
            gridView.setNumColumns(columnCount);
            adapter.setColumnCount(columnCount);
            gridView.setAdapter(adapter);
        }
        // Exposure for the items currently shown is reported before setData changes the adapter's
        // contents.
        reportExposure();
        adapter.setData(isLoadMore, searchresult, relatedResult);
        // On a replace, the grid returns to the top unless it is already marked at position 0.
        if (!isLoadMore && lastVisiblePosition != 0) {
            gridView.setSelection(0);
        }
        gridView.setVisibility(View.VISIBLE);
    }

    public int getAdapterCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * Switches the grid to columnCount columns by rebuilding the adapter with its current rows.
     * The selection shifts by one: with firstVisiblePosition 10, switching to 2 columns selects
     * 11, and switching to any other count selects 9; an unchanged count selects 0.
     */
    public void getTabIcon(int columnCount) {
        int selection = 0;

        if (this.columnCount != columnCount) {
            selection = columnCount == 2 ? firstVisiblePosition + 1 : firstVisiblePosition - 1;
            this.columnCount = columnCount;
        }
        reportExposure();
        if (adapter != null) {
            adapter = new SearchDefaultAdapter(getActivity(), adapter.getData(), searchResult);
            adapter.setKeyword(keyword);
            gridView.setNumColumns(columnCount);
            adapter.setColumnCount(columnCount);
            gridView.setAdapter(adapter);
            gridView.setSelection(selection);
        }
    }

    public void setPriceSortListener(OnPriceSortChangeListener priceSortListener) {
        this.priceSortListener = priceSortListener;
    }

    /**
     * Reports the adapter's column count, or 1 before any adapter exists, which updateAdapter
     * compares with columnCount.
     */
    public int getColumnCount() {
        return adapter != null ? adapter.getColumnCount() : 1;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public void setNotifyText(String text) {
        // Replaces the keyword used by the next request, the adapter and exposure reports; it does
        // not itself start a search.
        this.keyword = text;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Drops cached responses and pages so the next primary response is accepted through the
     * itemPage null check; the page counters are left as they are.
     */
    public void clearResults() {
        itemPage = null;
        searchResult = null;
        relatedResult = null;
        searchData = null;
        relatedData = null;
        relatedItems.clear();
        if (adapter != null) {
            adapter.clearData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public List<SearchResultModel.CategoryModel> getCategories() {
        return categories;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * The grid's sticky state is returned only when headers are sticky; otherwise, or before the
     * grid exists, the GONE code is returned.
     */
    public int getStickyState() {
        return gridView != null && gridView.areHeadersSticky() ? gridView.getStickyState() : EnumStickyState.GONE.getCode();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            reportExposure();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reportExposure();
    }

    /**
     * Sends the adapter's exposure records with the current keyword, and does nothing when there
     * is no adapter or no records; errors while sending are printed and swallowed.
     */
    public void reportExposure() {
        if (adapter != null) {
            List<ExposureRecordDo> mData = adapter.getExposureRecords();
            if (null != mData && mData.size() > 0) {
                TreeMap extra = EcoExposureManager.getInstance().buildExposureParams("026000000");
                try {
                    if (adapter != null) {
                        extra.put("keyword", "" + keyword);
                    }
                    EcoExposureManager.getInstance().sendExposure(getContext(), extra, mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Shows one brand sale area: a header (banner picture, tag, description, optional end-time
 * countdown) above a one- or two-column grid of items, with paging, pull-to-refresh and a button
 * that opens the next area. onActivityCreated reads the area ids from the activity extras or the
 * fragment arguments and builds the header and footers. loadInitialData then shows the first
 * result of TodaySaleController.loadItemList and always follows it with loadItems for page 1.
 * loadItems allows one request at a time through isLoading, moves pageIndex, and merges each
 * response into the items list that the adapter renders, padding it to an even count in two-column
 * mode. updateEmptyState and showNoMore then decide which of the loading view, grid, footer text
 * and next-area button are visible.
 */
package com.quavolix.ecoucoin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.TaeCategoryListAdapter;
import com.quavolix.ecoucoin.controller.TimerController;
import com.quavolix.ecoucoin.controller.TodaySaleController;
import com.quavolix.ecoucoin.model.TaeChildItemModel;
import com.quavolix.ecoucoin.model.TaeItemModel;
import com.quavolix.ecoucoin.model.TaeTipsModel;
import com.oblatia.app.common.util.Contants;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.event.ShowTaePayErrorEventMessage;
import com.oblatia.ecobase.event.UpdateSpecialHeaderEventMessage;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoListviewFooterController;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.view.SynopsisExtendTextView;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.TimeTextView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIParam;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌专场页面
 */
public class SpecialConcertFragment extends EcoBaseFragment {
    private final String logTag = "SpecialConcertFragment";
    /**
     * brandAreaId stays 0 when the activity extras carry no usable id, which makes initArguments
     * fall back to the fragment arguments; all three ids are sent with every item request.
     */
    private long brandAreaId, activityId, itemId;
    /**
     * One-based page counter: raised before a paging request, lowered again when that request
     * returns null, and set back to 1 for every non-paging load.
     */
    private int pageIndex = 1;
    private int lastVisibleIndex = 0;
    /**
     * Set by onScroll when the last adapter position is on screen and read by onScrollStateChanged
     * to decide whether to request the next page.
     */
    private boolean atListEnd;
    private boolean firstSpecial = false;
    /**
     * True from the start of a loadItems request until its onFinish runs; while set, further
     * loadItems calls do nothing and updateEmptyState leaves the loading view alone.
     */
    private boolean isLoading = false;
    /**
     * Set by showNoMore and cleared by each non-paging load; while true, scrolling to the end does
     * not request another page.
     */
    private boolean noMoreData;
    /**
     * Taken only from a URI-style bundle; otherwise the title bar is later filled from the model
     * name.
     */
    private String title = "";
    /**
     * source and tab go to the adapter and to every fetchItemList call; they are cleared in
     * onDestroy.
     */
    private String source = "";
    private String tab = "";
    // 跳转协议传入的参数
    private String uriParams = "";
    /**
     * The same list object is handed to the adapter, so code here mutates it and then calls
     * notifyDataSetChanged rather than giving the adapter a new list.
     */
    private List<TaeChildItemModel> items = new ArrayList<TaeChildItemModel>();
    // 两列模式下补位的空白项
    private TaeChildItemModel paddingItem;
    /**
     * has_more of the last page with items; above 0 lets scrolling to the end load another page,
     * otherwise showNoMore is called.
     */
    private int hasMorePages;
    // 是否嵌入主页面
    private boolean embedMain = false;
    /**
     * Updated from each response; 0 means there is no next area, so showNoMore hides the next-area
     * button and the tab layout.
     */
    public long nextBrandAreaId;
    private LayoutInflater inflater;
    // 接口返回码，400 时显示返回的错误信息
    private int errorCode = -1;
    /**
     * Read together with errorCode by updateEmptyState; a 400 code only takes effect when this
     * text is non-empty.
     */
    private String errorMessage = null;
    /**
     * Becomes true once a load returns a model, so that a missing network is reported by toast
     * only when content is already on screen.
     */
    private boolean hasData = false;
    private GridViewWithHeaderAndFooter gridView;
    private PullToRefreshGridviewSkin refreshView;
    private TaeCategoryListAdapter adapter;
    private View headerView;
    private LoaderImageView headerPicView;
    private TimeTextView endTimeView;
    private TextView infoView;
    private SynopsisExtendTextView descriptionView;
    private Button nextBrandButton;
    private View footerView;
    private View dividerView;

    /**
     * A page shown inside another one (a tab of the sale home); args are the route's parameters.
     */
    public static SpecialConcertFragment newInstance(Bundle args, boolean embedMain) {
        SpecialConcertFragment fragment = new SpecialConcertFragment();
        fragment.setArguments(args);
        fragment.embedMain = embedMain;
        return fragment;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setBrandAreaId(long brandAreaId) {
        this.brandAreaId = brandAreaId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * Stored as source; when the arguments are a plain bundle, parseArguments in onActivityCreated
     * overwrites source and tab, possibly with null.
     */
    public void setRunText(String runtext) {
        this.source = runtext;
    }

    /**
     * Sets the tab sent with the next request; it does not reload by itself.
     */
    public void onTabClick(String clickTab) {
        this.tab = clickTab;
    }

    @Override
    protected int getLayout() {
        return R.layout.ecu_special_concert_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the SDK's CallbackContext so screens the SDK opened from here can
        // deliver their results.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments();
        EcoStatisticsManager.getInstance().flushContext("003000000");
        EcoStatisticsManager.getInstance().pushHome(embedMain);
        Log.d(logTag, "---- onActivityCreated: sendS = " + source + "  isFirstSpecial = " + firstSpecial + "  embed_main = " + embedMain + "  mBrandAreaId = " + brandAreaId);
        inflater = ViewFactory.from(getActivity().getApplicationContext()).getLayoutInflater();
        initTitleBar();
        initHeaderViews();
        loadInitialData();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Activity extras win; if they yield no brandAreaId the fragment arguments are parsed as well.
     * Example: a tab host whose intent has no brand_area_id gets embedMain true and its ids from
     * getArguments().
     */
    private void initArguments() {
        Bundle bundle = getActivity().getIntent().getExtras();
        parseArguments(bundle);
        if (brandAreaId == 0) {
            // 没有从页面参数拿到专场id时，视为嵌入主页面，改从 arguments 读取
            embedMain = true;
            parseArguments(getArguments());
        }
        // A statistics path containing this code also marks the page as embedded, even when the
        // extras supplied an id.
        if (EcoStatisticsManager.getInstance().containsPath("002")) {
            embedMain = true;
        }
    }

    /**
     * Accepts two bundle formats. URI bundles carry strings, and each id is assigned only when it
     * is present and numeric, so "abc" leaves the old value. Plain bundles assign every field,
     * defaulting ids to 0 and strings to null. Any exception is printed, and fields set before it
     * keep their values.
     */
    private void parseArguments(Bundle arguments) {
        try {
            if (arguments != null) {
                if (UIInterpreterParam.isFromUri(arguments)) {
                    String brandAreaIdParam = UIInterpreterParam.getParam(UIParam.BRAND_AREA_ID, arguments);
                    if (!StringUtils.isNull(brandAreaIdParam)) {
                        if (StringUtils.isNumber(brandAreaIdParam)) {
                            brandAreaId = EcoStringUtils.toLong(brandAreaIdParam);
                        }
                    }
                    String activityIdParam = UIInterpreterParam.getParam(UIParam.ACTIVITY_ID, arguments);
                    if (!StringToolUtils.isEmpty(activityIdParam)) {
                        if (StringUtils.isNumber(activityIdParam)) {
                            activityId = EcoStringUtils.toLong(activityIdParam);
                        }
                    }
                    String itemIdParam = UIInterpreterParam.getParam(UIParam.ITEM_ID, arguments);
                    if (!StringToolUtils.isEmpty(itemIdParam)) {
                        if (StringUtils.isNumber(itemIdParam)) {
                            itemId = EcoStringUtils.toLong(itemIdParam);
                        }
                    }
                    uriParams = UIInterpreterParam.getParams(arguments);
                    // Only the URI format supplies a title; the plain format leaves the "" default
                    // in place.
                    title = arguments.getString("title");
                } else {
                    // Every id is overwritten here, so a second parse in initArguments replaces
                    // even ids the first parse had set.
                    brandAreaId = arguments.getLong("brand_area_id", 0);
                    activityId = arguments.getLong("activity_id", 0);
                    itemId = arguments.getLong("item_id", 0);
                    source = arguments.getString("source");
                    tab = arguments.getString("tab");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            gridView.removeHeaderView(headerView);
            gridView.removeFooterView(footerView);

            source = "";
            tab = "";
            if (footerView != null) {
                footerView = null;
            }
            gridView = null;
            refreshView = null;
            headerView = null;
            headerPicView = null;
            endTimeView = null;
            loadingView = null;
            TimerController.getInstance().stop();
            adapter = null;
            items.clear();
            items = null;
            countdownPositions.clear();
            countdownPositions = null;
            EventBus.getDefault().post(new TimerController.MyTime());
            // An embedded page pops only its own statistics model; a standalone page pops all it
            // pushed and pushes home again if the "003" path is still present.
            if (embedMain) {
                EcoStatisticsManager.getInstance().popModel();
            } else {
                EcoStatisticsManager.getInstance().popAllPushed();
                if (EcoStatisticsManager.getInstance().containsPath("003")) {
                    EcoStatisticsManager.getInstance().pushHome(embedMain);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        // 标题
        getTitleBar().setLeftButtonRes(R.drawable.back_layout).setTitle(title).setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private LoadingView loadingView;
    private LinearLayout tabLayout2;

    /**
     * The header is inflated without a parent and added as the grid header; the footer with the
     * next-area button and an extra empty-space footer follow it. addLeftTab and loadTopNotify are
     * called unqualified and are not defined here, so they come from a superclass.
     */
    private void initHeaderViews() {
        headerView = inflater.inflate(R.layout.ucoin_special_concert_header, null);
        headerPicView = (LoaderImageView) headerView.findViewById(R.id.header_special_pic);
        infoView = (TextView) headerView.findViewById(R.id.info_tv);
        descriptionView = (SynopsisExtendTextView) headerView.findViewById(R.id.special_concert_header_description_view);
        infoDividerView = headerView.findViewById(R.id.info_divider);
        dividerView = headerView.findViewById(R.id.dividerHeader);
        endTimeView = (TimeTextView) headerView.findViewById(R.id.end_time_tv);
        refreshView = (PullToRefreshGridviewSkin) baseLayout.findViewById(R.id.mPullToRefreshGridView);
        gridView = (GridViewWithHeaderAndFooter) refreshView.getRefreshableView();
        gridView.addHeaderView(headerView);
        footerView = EcoListviewFooterController.getInstance().createFooterViewFromLayout(inflater, R.layout.listfooter_more_ecu_special);
        nextBrandButton = (Button) footerView.findViewById(R.id.show_next_brand);
        gridView.addFooterView(footerView);
        View emptySpaceView = inflater.inflate(R.layout.ecu_empty_space, null);
        gridView.addFooterView(emptySpaceView);
        loadingView = (LoadingView) baseLayout.findViewById(R.id.loadingView);
        tabLayout2 = (LinearLayout) baseLayout.findViewById(R.id.ecoTabLayout);
        // Assumes the tab layout sits in a RelativeLayout; otherwise this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout2.getLayoutParams();
        // Lifts the tab layout 60 dp above the bottom edge.
        layoutParams.bottomMargin = DeviceUtils.dip2px(getActivity(), 60);
        tabLayout2.setLayoutParams(layoutParams);
        addLeftTab(tabLayout2);
        loadTopNotify();
    }

    /**
     * Reapplies skin drawables and colors to the title bar, end time, next-area button and tag
     * text; any failure is printed and the remaining calls are skipped.
     */
    private void applySkin() {
        try {
            applyBaseSkin();
            SkinManager.getInstance().setDrawable((ImageView) getTitleBar().getLeftButtonView(), R.drawable.back_layout);
            SkinManager.getInstance().setTextColor(getTitleBar().getTitle(), R.color.white_a);
            SkinManager.getInstance().setTextColor(getTitleBar().getRightTextView(), R.color.white_a);
            SkinManager.getInstance().setTextColor(endTimeView, R.color.black_b);
            SkinManager.getInstance().setBackground((View) footerView.findViewById(R.id.show_next_brand), R.drawable.btn_red_selector);
            SkinManager.getInstance().setTextColor(((Button) footerView.findViewById(R.id.show_next_brand)), R.color.white_a);
            SkinManager.getInstance().setTextColor(infoView, R.color.red_bt);
            SkinManager.getInstance().setBackground((View) infoView, R.color.white_a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一次加载页面使用
     */
    private void loadInitialData() {
        // Starts with list style 1, which bindItems later renders as one column, until a model
        // supplies its own style.
        adapter = new TaeCategoryListAdapter(items, getActivity(), 1, false);
        adapter.setSource(source, tab);
        adapter.setFirstSpecial(firstSpecial);
        gridView.setAdapter(adapter);
        // The spinner shows and the grid stays hidden until a result is bound.
        loadingView.setStatus(getActivity(), 111101);
        refreshView.setVisibility(View.GONE);
        ThreadUtil.addTask(getActivity(), true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // tipsModel is written on the worker thread and read in onFinish to relabel the
                // pull-to-refresh header.
                tipsModel = TodaySaleController.getInstance().loadTips(getActivity());
                return TodaySaleController.getInstance().loadItemList(getActivity(), brandAreaId, itemId);
            }

            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    hasData = true;
                    TaeItemModel model = (TaeItemModel) result;
                    // Error fields are kept for updateEmptyState, which may hide the grid for a
                    // 400 code.
                    errorCode = model.code;
                    errorMessage = model.code_error_message;
                    if (!embedMain) {
                        getTitleBar().setTitle(model.name);
                    }
                    // Saves the model's pay error text in the file store under this key.
                    FileStoreProxy.setValue("pay_error_message", model.pay_error_message);
                    // Called before the timer block below, so it sees the end-time visibility of
                    // the previous bind; the block then sets dividerView again for this model.
                    bindHeaderPic(headerPicView, model.brand_picture, model.bp_link_type, model.bp_link_value,
                            model.bp_redirect_type, model.top_tag, model.description, model.shop_type);
                    if (model.is_timer == 1) {
                        endTimeView.setVisibility(View.VISIBLE);
                        endTimeView.setTimerType(2);
                        endTimeView.setTime(model.end_time, model.curr_time);
                        dividerView.setVisibility(View.GONE);
                    } else {
                        endTimeView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.VISIBLE);
                    }
                    items.clear();
                    if (model.items != null) {
                        items.addAll(model.items);
                    }
                    // 左右两列模式是为了保证左右布局的数据正确。
                    if (items.size() % 2 == 1) {
                        TaeChildItemModel taeChildItemModel = new TaeChildItemModel();
                        items.add(taeChildItemModel);
                        paddingItem = taeChildItemModel;
                    }
                    // Passing false takes bindItems' non-paging branch, which stops the timer and
                    // zeroes every down_count.
                    bindItems(false, model.list_style, false);
                    if (updateTabs(model.layer_tab)) {
                        tabLayout2.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout2.setVisibility(View.GONE);
                    }
                } else {
                    hasData = false;
                }
                updateEmptyState();

                if (tipsModel != null) {
                    String refreshingLabel = tipsModel.getRefreshingLabel();
                    if (!StringUtils.isNull(refreshingLabel)) {
                        refreshView.setRefreshingTimeVisibility(View.GONE);
                        refreshView.setRefreshingLabel(refreshingLabel);
                        refreshView.setReleaseLabel(refreshingLabel);
                        refreshView.setPullLabel(refreshingLabel);
                    }
                }
                // Runs whether or not the first result was null, so the page is always refreshed
                // through loadItems.
                loadItems(false);
            }
        });
    }

    /**
     * isPaging true appends the next page; false reloads page 1 and replaces the list. The network
     * toast is shown even when an earlier request is still running, but nothing else happens in
     * that case.
     */
    private void loadItems(final boolean isPaging) {
        checkNetworkToast(getActivity());
        if (!isLoading) {
            isLoading = true;
            // With items present the grid stays visible during the reload; only an empty list gets
            // the spinner.
            if (items.size() > 0) {
                loadingView.hide();
                refreshView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setStatus(getActivity(), 111101);
                refreshView.setVisibility(View.GONE);
            }
            // Stopped before every request; bindItems restarts it once new data is bound.
            TimerController.getInstance().stop();
            if (isPaging) {
                EcoListviewFooterController.getInstance().updateFooterState(footerView,
                        EcoListviewFooterController.ListViewFooterState.LOADING,
                        getResources().getString(R.string.eco_load_more));
                // Raised before the task reads it. Example: after page 2 this asks for 3, and a
                // null result puts it back to 2.
                pageIndex++;
            } else {
                pageIndex = 1;
                noMoreData = false;

                // Hidden for a reload; showNoMore shows it again when a next area exists.
                nextBrandButton.setVisibility(View.GONE);
            }

            ThreadUtil.addTask(getActivity(), false, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    tipsModel = TodaySaleController.getInstance().loadTips(getActivity());
                    // pageIndex is read on the worker thread when the task runs, after the update
                    // above.
                    TaeItemModel taeItemModel = new TodaySaleController().fetchItemList(getActivity(), brandAreaId, activityId, itemId, pageIndex, source, tab, uriParams);
                    // Only page 1 is saved, under the same brandAreaId and itemId that
                    // loadInitialData passes to loadItemList.
                    if (pageIndex == 1) {
                        TodaySaleController.getInstance().saveItemList(getActivity(), taeItemModel, brandAreaId, itemId);
                    }
                    return taeItemModel;
                }

                @Override
                public void onFinish(Object result1) {
                    // Cleared first so that updateEmptyState below treats the request as finished.
                    isLoading = false;
                    if (result1 == null && isPaging) {
                        pageIndex--;
                    }
                    if (result1 != null) {
                        hasData = true;
                        TaeItemModel model = (TaeItemModel) result1;
                        if (model == null) {
                            showNoMore();
                            return;
                        }
                        errorCode = model.code;
                        errorMessage = model.code_error_message;
                        if (!StringUtils.isNull(model.toast)) {
                            ToastUtils.show(getActivity().getApplicationContext(), model.toast);
                        }
                        nextBrandAreaId = model.next_brand_area_id;
                        // Unlike loadInitialData, the model name replaces the title here even when
                        // embedded.
                        getTitleBar().setTitle(model.name);
                        if (model.is_timer == 1) {
                            endTimeView.setVisibility(View.VISIBLE);
                            endTimeView.setTimerType(2);
                            endTimeView.setTime(model.end_time, model.curr_time);
                            dividerView.setVisibility(View.GONE);
                        } else {
                            endTimeView.setVisibility(View.GONE);
                            dividerView.setVisibility(View.VISIBLE);
                        }
                        bindHeaderPic(headerPicView, model.brand_picture, model.bp_link_type, model.bp_link_value,
                                model.bp_redirect_type, model.top_tag, model.description, model.shop_type);
                        // A page with no items leaves the list as it was and ends paging through
                        // showNoMore.
                        if (model.items != null && model.items.size() > 0) {
                            if (pageIndex == 1) {
                                items.clear();
                            }
                            // Removes the blank padding before appending, so it never sits in the
                            // middle. Example: 5 + padding on page 1, then 4 new items: 5 + 4 = 9,
                            // padded to 10 in style 2.
                            if (!items.isEmpty() && items.get(items.size() - 1) == paddingItem) {
                                items.remove(items.size() - 1);
                            }
                            paddingItem = null;
                            items.addAll(model.items);
                            // 左右两列模式是为了保证左右布局的数据正确。
                            if (model.list_style == 2 && items.size() % 2 == 1) {
                                TaeChildItemModel taeChildItemModel = new TaeChildItemModel();
                                items.add(taeChildItemModel);
                                paddingItem = taeChildItemModel;
                            }
                            // Always true here, even for a page-1 reload, so every successful
                            // response may start the countdown and posts the first-item tip.
                            bindItems(true, model.list_style, model.isShowZhuanxiang);
                            hasMorePages = model.has_more;
                            if (model.has_more == 0) {
                                showNoMore();
                            } else {
                                EcoListviewFooterController.getInstance().updateFooterState(
                                        footerView,
                                        EcoListviewFooterController.ListViewFooterState.LOADING,
                                        getResources().getString(R.string.eco_load_more));
                            }
                        } else {
                            showNoMore();
                        }
                        // updateTabs, from the superclass, decides from layer_tab whether the tab
                        // layout is shown.
                        if (updateTabs(model.layer_tab)) {
                            tabLayout2.setVisibility(View.VISIBLE);
                        } else {
                            tabLayout2.setVisibility(View.GONE);
                        }
                    }
                    // Runs for a null result as well, so a failed request still ends the
                    // pull-to-refresh state.
                    updateEmptyState();
                    if (tipsModel != null) {
                        String refreshingLabel = tipsModel.getRefreshingLabel();
                        if (!StringUtils.isNull(refreshingLabel)) {
                            refreshView.setRefreshingTimeVisibility(View.GONE);
                            refreshView.setRefreshingLabel(refreshingLabel);
                            refreshView.setReleaseLabel(refreshingLabel);
                            refreshView.setPullLabel(refreshingLabel);
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks paging finished and shows the completion text; the next-area button and tab layout
     * appear only when the last response named a next area.
     */
    private void showNoMore() {
        noMoreData = true;
        loadingView.hide();
        refreshView.setVisibility(View.VISIBLE);
        if (nextBrandAreaId != 0) {
            EcoListviewFooterController.getInstance().updateFooterState(footerView,
                    EcoListviewFooterController.ListViewFooterState.COMPLETE,
                    getResources().getString(R.string.special_nomore_tips));
            nextBrandButton.setVisibility(View.VISIBLE);
            tabLayout2.setVisibility(View.VISIBLE);
            // Re-measures the footer after the button's visibility changed.
            footerView.requestLayout();
        } else {
            tabLayout2.setVisibility(View.GONE);
            EcoListviewFooterController.getInstance().updateFooterState(footerView,
                    EcoListviewFooterController.ListViewFooterState.COMPLETE,
                    getResources().getString(R.string.special_nomore_tips));
            nextBrandButton.setVisibility(View.GONE);
        }
    }

    /**
     * At most four indices into items whose down_count the timer listener lowers on each tick.
     */
    private ArrayList<Integer> countdownPositions = new ArrayList<Integer>();
    private View infoDividerView;
    /**
     * Message code sent after a paging bind; refreshHandler answers it with
     * adapter.showFirstItemTip.
     */
    final private int refreshMessageWhat = 110001;
    /**
     * The no-argument Handler is tied to the Looper of the thread that constructs the fragment.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessageWhat:
                    if (adapter != null) {
                        adapter.showFirstItemTip();
                    }
                    break;
            }
        }
    };
    private TaeTipsModel tipsModel;

    /**
     * True when at least one item has a nonzero down_count and timer_type 1 or 2; an empty list
     * gives false.
     */
    private boolean hasCountdownItems() {
        for (TaeChildItemModel childModel : items) {
            if (childModel.down_count == 0) {
                continue;
            }
            if (childModel.timer_type == 1 || childModel.timer_type == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the grid, updates or creates the adapter, and sets one column for style 1 and two
     * otherwise. With isPaging and a network the countdown is started; otherwise the timer stops
     * and every down_count is zeroed. On an exception it shows the loading state and reloads page
     * 1 after one second.
     */
    private void bindItems(final boolean isPaging, int listStyle, final boolean isNotify) {
        loadingView.hide();
        refreshView.setVisibility(View.VISIBLE);
        try {
            // An existing adapter already holds the items list, so it only needs its style, its
            // notify flag and a redraw.
            if (adapter == null) {
                adapter = new TaeCategoryListAdapter(items, getActivity(), listStyle, isNotify);
                gridView.setAdapter(adapter);
            } else {
                adapter.setListStyle(listStyle);
                adapter.setNotifyFirstItem(isNotify);
                adapter.notifyDataSetChanged();
            }
            if (listStyle == 1) {
                gridView.setNumColumns(1);
            } else {
                gridView.setNumColumns(2);
            }
            if (isPaging && NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                // 有倒计时才执行
                if (hasCountdownItems()) {
                    // 开始倒计时
                    countdownPositions.clear();
                    // Takes the first four items with timer_type 1 or 2, whatever their
                    // down_count. Example: types [0,1,2,0,1,1,2] give positions 1, 2, 4 and 5.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).timer_type == 1 || items.get(i).timer_type == 2) {
                            if (countdownPositions.size() < 4) {
                                countdownPositions.add(i);
                                LogUtils.info("倒计时出现位置: " + i);
                            }
                        }
                    }
                    // Started only when idle, but the listener is replaced on every bind so ticks
                    // use the latest positions.
                    if (!TimerController.getInstance().isRunning()) {
                        TimerController.getInstance().start();
                    }
                    TimerController.getInstance().setListener(new OnCallBackListener() {
                        @Override
                        public void onCallBack(Object obj) {
                            if (TimerController.getInstance().isRunning()) {
                                for (int pos : countdownPositions) {
                                    items.get(pos).down_count--;
                                }
                            }
                        }
                    });
                } else {
                    TimerController.getInstance().stop();
                }
            } else {
                TimerController.getInstance().stop();
                // After zeroing, hasCountdownItems stays false until new data arrives.
                for (TaeChildItemModel model : items) {
                    model.down_count = 0;
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Contants.DEBUG) {
                ToastUtils.show(getActivity(), "调试日志，异常处理");
            }
            if (loadingView != null) {
                loadingView.setStatus(getActivity(), 111101);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadItems(false);
                }
            }, 1000);
        }
        // Runs after a new adapter may have been created, so the reload callback is always
        // attached to the current one.
        bindAdapterCallback();
        if (isPaging) {
            refreshHandler.sendEmptyMessageDelayed(refreshMessageWhat, 800);
        }
    }
    private boolean hasMoreData = false;

    /**
     * 根据网络状态和数据刷新加载视图
     */
    private void updateEmptyState() {
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            if (items.size() == 0) {
                if (!isLoading) {
                    loadingView.setStatus(getActivity(), 30300001);
                }
                refreshView.setVisibility(View.GONE);
            } else {
                refreshView.setVisibility(View.VISIBLE);
                EcoListviewFooterController.getInstance().updateFooterState(
                        footerView, EcoListviewFooterController.ListViewFooterState.COMPLETE,
                        getResources().getString(R.string.special_nomore_tips));
                if (!isLoading) {
                    loadingView.hide();
                }
            }
        } else if (errorCode == 400 && !TextUtils.isEmpty(errorMessage)) {
            if (!isLoading) {
                loadingView.setStatus(20200001, errorMessage);
            }
            refreshView.setVisibility(View.GONE);
        } else if (items.size() == 0) {
            if (!isLoading) {
                loadingView.setStatus(getActivity(), 20200001);
            }
            refreshView.setVisibility(View.GONE);
        } else {
            refreshView.setVisibility(View.VISIBLE);
            if (!isLoading) {
                loadingView.hide();
            }
        }
        refreshView.onRefreshComplete();
    }

    /**
     * Without earlier data no toast appears; updateEmptyState shows the offline status instead.
     */
    private void checkNetworkToast(Context context) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            if (hasData) {
                ToastUtils.show(context, getResources().getString(R.string.not_network));
            }
        }
    }

    /**
     * Raw Y of the last down or move event, used to tell the drag direction.
     */
    private float lastTouchY;

    private void bindListeners() {
        // keyTopView is not declared here, so it comes from the superclass; a tap jumps to the
        // first position and hides its user view.
        keyTopView.setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {

            @Override
            public void onAKeyTopClick() {
                if (gridView != null && gridView.getCount() > 0) {
                    MobclickAgent.onEvent(getActivity(), "ppzc-db");
                    gridView.setSelection(0);
                    keyTopView.hideUserView();
                }
            }
        });
        // Tapping the loading or error view retries page 1.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadItems(false);
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset only when idle; loadItems(false) sets page 1 itself when it proceeds and
                // ignores the call while a request runs.
                if (!isLoading) {
                    pageIndex = 1;
                }
                loadItems(false);
                EcoStatisticsManager.getInstance().restart();
            }
        });
        refreshView.setOnScrollListener(new OnListViewScrollListener(getActivity(), new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        keyTopView.setScrollIdle(true);
                    }
                    LogUtils.info(logTag, "lastIndex:" + adapter.getCount() + "-->mLastVisibleIndex:"
                            + lastVisibleIndex + "-->isLoading:" + isLoading + "-->scrollState:"
                            + scrollState);
                    // Paging fires only when scrolling stops with the last position visible, no
                    // request running and no end reached; it then loads the next page or, if
                    // has_more was 0, calls showNoMore.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading
                            && atListEnd && !noMoreData) {
                        if (hasMorePages > 0) {
                            loadItems(true);
                        } else {
                            showNoMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: first 10 and 6 visible give 10 - 1 + 6 - 3 = 12.
                lastVisibleIndex = firstVisibleItem - 1 + visibleItemCount - 3;
                // True only when the visible range reaches the total and the list is not empty.
                // Example: first 14, 6 visible, total 20 gives 20 < 20 false, so true.
                atListEnd = (firstVisibleItem + visibleItemCount < totalItemCount
                        || totalItemCount == 0
                        ? false
                        : true);

                // Past the twelfth row the user view of the back-to-top control is hidden.
                if (firstVisibleItem > 12) {
                    keyTopView.hideUserView();
                    LogUtils.info("mUserView INVISIBLE");
                } else {
                    keyTopView.showUserView();
                }
            }
        }));
        // Records the click and opens a new area screen with the next id, the same activityId and
        // itemId 0; a standalone page then finishes, so back does not return to it, while an
        // embedded page stays.
        nextBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "ppzc-xygzc");
                EcoStatisticsManager.getInstance().selectController("003");
                Map<String, String> extra = new HashMap<>();
                extra.put("brand_area_id", nextBrandAreaId + "");
                extra.put("cur_brand_area_id", brandAreaId + "");
                EcoStatisticsManager.getInstance().sendStatistics("001000", 0, extra);
                SpecialConcertActivity.startWithExtras(getActivity(), nextBrandAreaId, activityId, 0, "", "");
                if (!embedMain) {
                    getActivity().finish();
                }
            }
        });

        // distanceY is lastTouchY minus the new Y, so a positive value means the finger moved up.
        // Example: 500 to 480 gives 20, reported as scrolling up. Returning false leaves the
        // grid's own scrolling untouched.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:// 按下
                        lastTouchY = y;
                        break;
                    case MotionEvent.ACTION_MOVE: // 移动
                        int distanceY = (int) (lastTouchY - y);
                        if (distanceY != 0) {
                            if (distanceY < 0) {
                                LogUtils.debug("SpecialConcertFragment", "向下");
                                keyTopView.setScrollUp(false);
                            } else {
                                LogUtils.debug("SpecialConcertFragment", "向上");
                                keyTopView.setScrollUp(true);
                            }
                        }
                        lastTouchY = y;
                        break;
                    case MotionEvent.ACTION_UP:// 松开
                        break;
                }
                return false;
            }
        });

        // The adapter already exists from loadInitialData when this runs.
        bindAdapterCallback();
    }

    /**
     * Any adapter callback reloads page 1; bindItems calls this again after each bind.
     */
    private void bindAdapterCallback() {
        if (adapter != null) {
            adapter.setCallBackListener(new OnCallBackListener() {

                @Override
                public void onCallBack(Object obj) {
                    loadItems(false);
                }
            });
        }
    }

    /**
     * Shows the tag and description when each is non-empty, and the divider between them only when
     * both are. The lower divider is the opposite of endTimeView's current visibility, so callers
     * set the end time first or reset dividerView afterwards.
     */
    private void bindHeaderPic(LoaderImageView headImageView, String bpUrl, final String bp_link_type, final String bp_link_value,
                               String bp_redirect_type, String topTag, String description, int shopType) {
        if (!StringUtils.isNull(topTag)) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(topTag);
        } else {
            infoView.setVisibility(View.GONE);
        }
        if (!StringUtils.isNull(description)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setArrowText(description);
            descriptionView.setArrowTextColor(R.color.black_at);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        if (!StringUtils.isNull(topTag) && !StringUtils.isNull(description)) {
            infoDividerView.setVisibility(View.VISIBLE);
        } else {
            infoDividerView.setVisibility(View.GONE);
        }
        if (endTimeView.getVisibility() == View.GONE) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headImageView.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(getActivity());
        // The size comes from the picture URL as [width, height] and the banner keeps that aspect
        // at full screen width. Example: 750x300 on a 1080 px screen gives 300 * 1080 / 750 = 432.
        // Without a size the height is 0.
        int[] sizes = UrlUtil.getImageSize(bpUrl);
        if (sizes != null && sizes.length == 2) {
            layoutParams.height = sizes[1] * screenWidth / sizes[0];
        } else {
            layoutParams.height = DeviceUtils.dip2px(getActivity(), 0);
        }
        layoutParams.width = screenWidth;
        headImageView.requestLayout();

        // Loads only for a non-empty URL, at the computed width and height, with transparent
        // placeholders.
        if (!StringUtils.isNull(bpUrl)) {
            ImageLoader.getInstance().loadImage(getActivity(), headImageView,
                    bpUrl, R.color.bg_transparent,
                    R.color.bg_transparent, R.color.bg_transparent,
                    R.color.bg_transparent, false,
                    screenWidth, layoutParams.height, null
            );
        }
        // Replaced on every bind; bp_link_type is only logged, and the click opens bp_link_value
        // through the global listener after sending statistics.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "ppzc-zcsm");
                LogUtils.debug(getClass().getSimpleName(), "sendStatistics handleHeaderPic: isFirstSpecial = " + firstSpecial + "   mSource = " + source + "  bp_link_type = " + bp_link_type);
                EcoStatisticsManager.getInstance().selectController("003");
                Map<String, String> extra = new HashMap<>();
                extra.put("brand_area_id", nextBrandAreaId + "");
                extra.put("cur_brand_area_id", brandAreaId + "");
                EcoStatisticsManager.getInstance().sendStatistics("001000", 0, extra);
                EcoUcoinGlobalListener.getInstance().openUri(getActivity(), bp_link_value);
            }
        });
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread; this one shows the SDK pay
     * error dialog.
     */
    public void onEventMainThread(ShowTaePayErrorEventMessage showTaePayErrorEvent) {
        if (showTaePayErrorEvent != null) {
            AliTaeUtil.showPayError(getActivity());
        }
    }

    /**
     * 收到专场头部更新事件时刷新列表
     *
     * @param updateSpecialHeaderEventMessage
     */
    public void onEventMainThread(UpdateSpecialHeaderEventMessage updateSpecialHeaderEventMessage) {
        // Only redraws the grid items; the header views themselves are not rebound here.
        if (updateSpecialHeaderEventMessage.isNeedUpdate() && headerView != null && gridView != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

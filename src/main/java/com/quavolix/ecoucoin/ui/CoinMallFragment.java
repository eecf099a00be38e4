/*
 * Shows the coin mall screen: a RecyclerView of sale items under a header with banner, category
 * row, shop windows and slogan, plus a custom title bar showing the user's coin count.
 * CoinMallPresenter loads the data and calls back the update methods of the CoinMallView
 * interface, and each method fills one part of the screen. onCreate reads the come_from extra
 * before anything else. That value decides whether a SignView is put into the header and whether
 * reloadData refreshes that view or the coin number. addSignView needs headerLayout, which
 * addHeaderView builds from initView, and bindListeners needs the title bar views found in
 * initTitleBar.
 */
package com.quavolix.ecoucoin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.CoinMallAdapter;
import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.TaeTipsModel;
import com.quavolix.ecoucoin.model.TodaySaleItemModel;
import com.quavolix.ecoucoin.model.abs.CoinMallView;
import com.quavolix.ecoucoin.presenter.CoinMallPresenter;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.data.ISignView;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoListviewFooterController;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ShopWindowViewHelp;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.CategoryView;
import com.oblatia.ecobase.view.SignView;
import com.oblatia.ecobase.view.SloganView;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优币商城
 */
public class CoinMallFragment extends EcoBaseFragment implements View.OnClickListener, CoinMallView,ISignView {
    /**
     * Created on the first non-empty shop window list and reused on later updates, so it always
     * renders into the same shopWindowLayout.
     */
    private ShopWindowViewHelp shopWindowHelper;
    /**
     * Last list position seen that was above zero; it keeps its old value when the layout reports
     * 0 or -1, and it decides whether the back-to-top button shows.
     */
    private int lastVisiblePosition;
    private CoinMallPresenter presenter;
    private Context appContext;

    private TextView headerTitleText;
    private TextView headerCoinText;
    private ImageView headerBackIcon;
    private LinearLayout headerSignEntry;
    private LinearLayout headerLayout;
    private View titleBarView;

    private LoadingView loadingView;
    private SwipeToLoadLayout refreshLayout;
    private RefreshHeader refreshHeader;
    private RecyclerView recyclerView;

    private Banner bannerView;
    private CategoryView categoryView;
    private SignView signView;
    private LinearLayout shopWindowLayout;
    private SloganView sloganView;

    private CoinMallAdapter mallAdapter;
    private WrapAdapter wrapAdapter;

    /**
     * Stays "0" unless the host activity's extras carry a come_from value; "0" adds the SignView
     * and routes reloadData to it.
     */
    private String comeFrom = "0";

    @Override
    protected int getLayout() {
        return R.layout.fragment_coin_mall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().flushContext("017000000");
        // Kept so that later analytics and controller calls use the application context rather
        // than the fragment's activity.
        appContext = getActivity().getApplicationContext();
        // Must run before reportEntryEvent, which reports the source that comeFrom now holds.
        readComeFrom();
        reportEntryEvent();
    }

    /**
     * With no intent or no extras, comeFrom keeps its default of "0".
     */
    private void readComeFrom() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // 0：签到
                comeFrom = EcoStringUtils.getCallParam("come_from", bundle);
            }
        }
    }

    /**
     * Sends one analytics event with a single entry: the from tag mapped to the sign tag when
     * comeFrom is "0" and to the mine tag otherwise. Any exception is printed and swallowed, so a
     * reporting failure cannot stop onCreate.
     */
    private void reportEntryEvent() {
        try {
            Map<String, String> map = new HashMap<>();
            //查看归属数据
            String value = "";
            if (comeFrom.equals("0")) {//签到
                value = EcoStringUtils.getStringRes(R.string.event_tag_sign);
            } else {
                value = EcoStringUtils.getStringRes(R.string.event_tag_mine_ucoin);
            }
            map.put(EcoStringUtils.getStringRes(R.string.event_tag_from), value);
            MobclickAgent.onEvent(getContext(), "wdyb", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initTitleBar finds the header views that bindListeners attaches click
        // handlers to, and addSignView inserts into headerLayout.
        initTitleBar();
        addSignView();
        bindListeners();
        initPresenter();
    }

    /**
     * Tips and mall data load on every start. The coin number is requested only for a logged-in
     * user; otherwise the header keeps the cached value set in initTitleBar.
     */
    private void initPresenter() {
        presenter = new CoinMallPresenter(this);
        presenter.loadTips();
        presenter.loadCoinMall();
        if (EcoController.getInstance(appContext).isLoggedIn()) {
            presenter.loadCoinNumber();
        }
    }

    private void addSignView() {
        // Inserted at index 0 so the sign view sits above the banner inside the list header.
        if (comeFrom.equals("0")) {
            signView = new SignView(getContext());
            headerLayout.addView(signView, 0);
            signView.setSignViewListener(this).setActivity(getActivity()).setSourceType(0).refreshView();
        }
    }

    private void initTitleBar() {
        getTitleBar().setCustomTitleBar(R.layout.title_coin_mall);
        titleBarView = getTitleBar().getTitleBar();

        headerBackIcon = (ImageView) titleBarView.findViewById(R.id.coin_mall_header_left);
        headerTitleText = (TextView) titleBarView.findViewById(R.id.coin_mall_header_title);
        headerSignEntry = (LinearLayout) titleBarView.findViewById(R.id.coin_mall_header_sign);
        headerCoinText = (TextView) titleBarView.findViewById(R.id.coin_mall_header_coin);
        // Shows the coin count cached under the "coin_number" preference until updateCoinNumber
        // delivers a fresh one; an empty cache leaves the layout's own text.
        if (!StringUtils.isEmpty(Pref.getString("coin_number", getContext()))) {
            headerCoinText.setText(Pref.getString("coin_number", getContext()));
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        loadingView = (LoadingView) view.findViewById(R.id.coin_mall_loadding_view);
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.coin_mall_refresh);
        refreshHeader = (RefreshHeader) view.findViewById(R.id.coin_mall_refresh_header);
        recyclerView = (RecyclerView) view.findViewById(R.id.coin_mall_recycleview);

        recyclerView.setHasFixedSize(true);
        mallAdapter = new CoinMallAdapter(getActivity());
        // Items go into mallAdapter, while WrapAdapter adds the header and footer around them, so
        // list positions include the header.
        wrapAdapter = new WrapAdapter(mallAdapter);
        recyclerView.setAdapter(wrapAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Only the header is added here; the footer is added after the first updateItem.
        addHeaderView();
    }

    private void bindListeners() {
        headerBackIcon.setOnClickListener(this);
        headerSignEntry.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Both branches behave the same: they do nothing while the adapter is empty, otherwise log
        // a click event and jump to position 0. Only the way the click is hooked differs on API
        // 17.
        if (Build.VERSION.SDK_INT == 17) {//使用原先的回顶部
            keyTopView.keyTopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mallAdapter == null || mallAdapter.getItemCount() <= 0) {
                        return;
                    }
                    MobclickAgent.onEvent(appContext, "zxtm-db");
                    recyclerView.scrollToPosition(0);
                }
            });
        } else {
            //回顶部
            keyTopView.setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {

                @Override
                public void onAKeyTopClick() {
                    if (mallAdapter == null || mallAdapter.getItemCount() <= 0) {
                        return;
                    }
                    MobclickAgent.onEvent(appContext, "zxtm-db");
                    recyclerView.scrollToPosition(0);
                }
            });
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: a last visible position of 11 hides the button and 12 shows it; a 0 or
                // -1 leaves the previous value in place.
                int lastPosition = ((LinearLayoutManager) CoinMallFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastPosition > 0) {
                    lastVisiblePosition = lastPosition;
                }
                if (lastVisiblePosition < 12) {
                    keyTopView.hide();
                } else {
                    keyTopView.show();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The load-more gesture only clears its indicator; no further page is requested
                // here.
                refreshLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles clicks by comparing view ids: the back icon closes the host activity and the
        // sign entry opens the sign screen.
        if (v.getId() == headerBackIcon.getId()) {
            getActivity().finish();
        } else if (v.getId() == headerSignEntry.getId()) {
            EcoActivityCtrl.getInstance().openSaleSign(appContext);
        }
    }

    /**
     * Shows the refresh spinner and reloads tips and mall data, then reloadData refreshes either
     * the sign view or the coin count. updateItem later stops the spinner.
     */
    private void refreshData() {
        refreshLayout.setRefreshing(true);
        refreshHeader.onRefreshStart();

        presenter.loadTips();
        presenter.loadCoinMall();

        reloadData();
    }

    /**
     * Head
     */
    private void addHeaderView() {
        // Inflated without a parent because WrapAdapter, not a ViewGroup, becomes the owner of
        // this header.
        headerLayout = (LinearLayout) ViewUtil.getInflater(getContext()).inflate(R.layout.header_coin_mall, null);
        bannerView = (Banner) headerLayout.findViewById(R.id.coin_mall_banner);
        categoryView = (CategoryView) headerLayout.findViewById(R.id.coin_mall_category_view);
        shopWindowLayout = (LinearLayout) headerLayout.findViewById(R.id.coin_mall_shop_window);
        sloganView = (SloganView) headerLayout.findViewById(R.id.coin_mall_slogan);

        wrapAdapter.addHeaderView(headerLayout);
    }

    /**
     * Footer
     */
    private void addFooterView() {
        // Built already in the COMPLETE state with a fixed end-of-list message, since nothing more
        // is loaded after the items.
        View view = EcoListviewFooterController.getInstance().createFooterViewFromLayout(LayoutInflater.from(getActivity()), R.layout.footer_coin_mall);
        EcoListviewFooterController.getInstance().updateFooterState(view, EcoListviewFooterController.ListViewFooterState.COMPLETE, "暂时木有啦，每天都会上新哟~");
        wrapAdapter.addFooterView(view);
    }

    /**
     * 更新banner下方的分类
     *
     * @param categories 需要的数据
     */
    @Override
    public void updateCategroy(final List<SaleCategoryDO> categories) {
        // A null list or one with fewer than four categories hides the whole row: three categories
        // hide it, four show it.
        if (categories == null || (categories != null && categories.size() < 4)) {
            ViewUtil.setVisible(categoryView, false);
            return;
        }
        ViewUtil.setVisible(categoryView, true);
        categoryView.setCategories(categories);

        categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // The event name suffix is one-based, so the first category (position 0) logs
                    // suffix 1.
                    MobclickAgent.onEvent(getActivity(), "wdyb-hd" + (position + 1));
                    SaleCategoryDO scdo = categories.get(position);
                    EcoStatisticsManager.getInstance().selectController("017");
                    // Click parameters from the category id are merged with the query parameters
                    // parsed from its redirect URL and sent with the position before the URL is
                    // opened. Any failure is printed and swallowed, so a bad item cannot crash the
                    // click.
                    Map<String, Object> map = EcoStatisticsManager.getInstance().createClickParams("" + scdo.id);
                    map.putAll(EcoStringUtils.parseQueryParams(scdo.redirect_url));
                    EcoStatisticsManager.getInstance().sendStatistics("003000", position, map);
                    EcoUcoinGlobalListener.getInstance().openUri(getActivity(), scdo.redirect_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 匹配要显示的item
     */
    @Override
    public void updateItem(CoinMallModel cmDo) {
        // The refresh container is revealed once the first mall data arrives.
        refreshLayout.setVisibility(View.VISIBLE);
        List<CoinMallModel.CoinMallTempModel> item_list = cmDo.item_list;
        // Only the first group's items are shown. Clearing before adding makes a refresh replace
        // the rows instead of appending; an empty group list leaves the previous rows in place.
        if (item_list != null && item_list.size() != 0) {
            List<TodaySaleItemModel> list = item_list.get(0).item_list;

            mallAdapter.clearData();
            mallAdapter.addItems(list);
        }

        // Stops the pull-to-refresh state, then finishes the header's animation 350 ms later.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            refreshHeader.postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshHeader.onRefreshComplete();
                }
            }, 350);
        }

        // The footer count check adds the footer only once, however many times the data is
        // refreshed.
        if (wrapAdapter.getFooterCount() == 0) {
            addFooterView();
        }
    }

    /**
     * 更新橱窗
     */
    @Override
    public void updateShopWindows(CoinMallModel cmDo) {
        List<ShopWindowModel> shopWindows = cmDo.shopwindow_list;
        // A null or empty shop window list hides the section.
        if (shopWindows == null || (shopWindows != null && shopWindows.size() == 0)) {
            ViewUtil.setVisible(shopWindowLayout, false);
            return;
        }
        ViewUtil.setVisible(shopWindowLayout, true);
        if (shopWindows.size() > 0) {
            shopWindowLayout.setVisibility(View.VISIBLE);
            if (shopWindowHelper == null) {
                shopWindowHelper = new ShopWindowViewHelp(getActivity(), getActivity()
                        .getApplicationContext(), shopWindowLayout, "");
            }
            shopWindowHelper.renderList(shopWindows);
        } else {
            shopWindowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLoading(int status) {
        loadingView.setStatus(status);
    }

    @Override
    public void updateTips(TaeTipsModel taeTipsDo) {
        // Only a non-empty label replaces the pull-to-refresh text, so the old text stays
        // otherwise.
        String refreshingLabel = taeTipsDo.getRefreshingLabel();
        if (!StringUtils.isEmpty(refreshingLabel)) {
            refreshHeader.setRefreshText(refreshingLabel);
        }
    }

    @Override
    public void updateTitle(CoinMallModel cmDo) {
        // Falls back to the coin_mall string resource when the server title is empty.
        if (!TextUtils.isEmpty(cmDo.header_title))
            headerTitleText.setText(cmDo.header_title);
        else headerTitleText.setText(getResources().getString(R.string.coin_mall));

    }

    @Override
    public void updateCoinNumber(String coinNumber) {
        headerCoinText.setText(coinNumber);
    }

    @Override
    public void updateSlogan(CoinMallModel cmDo) {
        // The slogan comes from the first item group; with no groups the slogan view is left
        // unchanged.
        List<CoinMallModel.CoinMallTempModel> item_list = cmDo.item_list;
        if (item_list == null || item_list.size() == 0) {
            return;
        }

        CoinMallModel.CoinMallTempModel coinMallTempModel = item_list.get(0);
        sloganView.setSlogan(coinMallTempModel.slogan_picture, coinMallTempModel.update_msg);
    }

    @Override
    public void updateBanner(final List<SaleBannerDo> banners) {
        if (banners == null || (banners != null && banners.size() == 0)) {
            ViewUtil.setVisible(bannerView, false);
            return;
        }
        ViewUtil.setVisible(bannerView, true);

        // The first banner's image size sets the height for the whole carousel, and that height is
        // also passed to the image loader.
        int height = adjustBannerHeight(banners.get(0));

        // At most six pictures are shown; with nine banners, positions 0 to 5 map to the first
        // six, which the click handler reads back by the same index.
        int size = banners.size() > 6 ? 6 : banners.size();
        String[] bannerPictures = new String[size];
        for (int i = 0; i < size; i++) {
            bannerPictures[i] = banners.get(i).picture_url;
        }
        // Several pictures get a 5000 ms autoplay delay and indicator settings; a single picture
        // uses style 0 with no delay.
        if (size != 1) {
            bannerView.setDelayTime(5000).setBannerStyle(1).setIndicatorGravity(7).setImageLoader(new BannerImageLoader(height));
        } else {
            bannerView.setBannerStyle(0).setImageLoader(new BannerImageLoader(height));
        }
        bannerView.setImages(Arrays.asList(bannerPictures));
        bannerView.setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {
                // Two separate try blocks make sure an analytics failure still lets the banner
                // open its redirect URL.
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("banner", "" + position);
                    MobclickAgent.onEvent(appContext, "wdyb-banner",
                            map);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    SaleBannerDo sbd = banners.get(position);
                    EcoStatisticsManager.getInstance().selectController("017");
                    Map<String, Object> map = EcoStatisticsManager.getInstance().createClickParams(
                            "" + sbd.id);
                    EcoStatisticsManager.getInstance().sendStatistics("002000", position, map);
                    EcoUcoinGlobalListener.getInstance().openUri(getActivity(), sbd.redirect_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调整banner height
     *
     * @return 调整好的height
     */
    private int adjustBannerHeight(SaleBannerDo sbd) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // Returns a width and height pair, which is used to scale the banner to the screen width.
        int[] ints = UrlUtil.getImageSize(sbd.picture_url);
        if (ints != null && ints.length == 2) {
            // Multiplying before dividing keeps integer precision: a 1080 px wide screen and a
            // 750x300 image give 1080*300/750 = 432.
            layoutParams.height = DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * ints[1] / ints[0];
            // Above 2000 px the height falls back to a third of the screen height.
            if (layoutParams.height > 2000) {
                layoutParams.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            }
        } else {
            // Without a readable size, a quarter of the screen height is used, for example 1920/4
            // = 480.
            layoutParams.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
        }
        // Applies the new height to the banner.
        bannerView.requestLayout();
        return layoutParams.height;
    }

    @Override
    public void showUserPhoto(RoundedImageView userIconImage) {
        EcoController.getInstance(getContext()).showUserPhoto(getActivity(), userIconImage);
    }

    // 接收登录成功事件
    public void onEventMainThread(
            final LoginEvent<BaseAccountDO> event) {
        // A null or failed login event is ignored.
        if (event != null && event.isSuccess()) {
            reloadData();
        }
    }

    /**
     * Refreshes the SignView when it exists for a sign entry; in every other case it requests the
     * coin number, here without the login check used in initPresenter.
     */
    public void reloadData() {
        if (signView != null && comeFrom.equals("0")) {
            signView.refreshView();
        } else {
            presenter.loadCoinNumber();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the footer views held by the shared footer controller.
        EcoListviewFooterController.getInstance().releaseViews();
    }

}

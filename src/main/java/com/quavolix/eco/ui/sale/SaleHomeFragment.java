/*
 * Shows a tabbed list of sale channels, one page per channel, under a custom title bar and a
 * rotating notice bar. getTabIcon sets pageMode, which initView and initTitleBar read, so it must
 * be called before them. onActivityCreated starts SaleHomePresenter loading channels and notice
 * data. The presenter then calls back into showChannels, showNotifyModels, onLoadError and
 * updateChannelLoading. showChannels builds the ViewPager adapter and tabs, and trackTabClick
 * indexes that adapter by tab position. The lifecycle methods share isPaused, needRefresh,
 * lastStopTime and notifyModels to stop the notice bar's rotation while the page is hidden and to
 * show it again on return.
 */
package com.quavolix.eco.ui.sale;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.model.SaleHomeDo;
import com.quavolix.eco.presenter.SaleHomePresenter;
import com.quavolix.eco.ui.adapter.SaleHomeAdapter;
import com.quavolix.eco.ui.view.ISaleHomeView;
import com.quavolix.eco.ui.view.IViewInit;
import com.quavolix.eco.ui.view.OnChangeModelListener;
import com.quavolix.eco.util.TestUtils;
import com.quavolix.eco.util.TodaySaleNotifyAdController;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.AppUtil;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.ecotae.EcoTaeOrderLogMapUtil;
import com.oblatia.ecobase.event.PaymentFinishEvent;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.presenter.SaleChannelDataManager;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.TabLayoutHelper;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.ui.webview.AliTaeActivityLiftcycleListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 显示商品频道列表的页面
 */
public class SaleHomeFragment extends EcoBaseFragment implements View.OnClickListener, ISaleHomeView, IViewInit, OnChangeModelListener {
    public static final String COME_FROM_KEY = "come_from";
    /**
     * Values for pageMode. MODE_OTHER matches no case in updateTitleByMode, so that mode leaves
     * the sign and category views as the layout defines them.
     */
    public static final int MODE_HOME = 0;
    public static final int MODE_SALE_CHANNEL = 1;
    public static final int MODE_SALE_CATEGORY = 2;
    public static final int MODE_OTHER = 3;
    public String logTag = getClass().getSimpleName();
    //页面模式，默认是主页模式
    public int pageMode = 0;
    /**
     * Application context from initView; initTitleBar uses it for the inflater and
     * setupEcoTabLayout uses it for the app-flavour checks.
     */
    private Context context;
    //标题栏
    private TextView titleTextView;
    private RelativeLayout titleFlLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout signLayout;
    //主页的内容部分
    private LoadingView loadingView;
    private LinearLayout container;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout ecoTabLayout;
    private SaleHomeAdapter adapter;
    private RelativeLayout topNotifyLayout;
    private SaleHomePresenter presenter;
    private SaleChannelDataManager channelDataManager;
    private LayoutInflater inflater;
    //轮播通告栏的控制器
    private TodaySaleNotifyAdController adController = null;
    /**
     * Last list passed to showNotifyModels. onResume replays it when needRefresh is set, and
     * onStop scans it for type 7 entries.
     */
    private List<TodaySaleNotifyModel> notifyModels;
    /**
     * Stays 0 until an onStop sees a notice of type 7; onStart compares it with the clock.
     */
    private long lastStopTime;
    /**
     * Set by onStart after a long stop and cleared by onResume once the stored notices have been
     * shown again.
     */
    private boolean needRefresh;
    /**
     * Changed only by onHiddenChanged; while true, showNotifyModels stores new notices without
     * showing them.
     */
    private boolean isPaused;
    private int spareIntOne;
    private int spareIntTwo;
    private int spareIntThree;
    private AnimationDrawable loadingAnimation;
    /**
     * Kept from initView because initTitleBar, which runs later, needs it to find the eco tab
     * strip.
     */
    private View rootView;


    /**
     * 设置主页Fragment的显示模式
     *
     * @param mode 主页模式值是 MODE_HOME
     *             二级页面模式值是 MODE_SALE_CHANNEL
     */
    public void getTabIcon(int mode) {
        // Only stores the mode. The ad controller's tab index and the title-bar visibility read it
        // once during setup, so a later call does not update them.
        pageMode = mode;
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_sale_home;
    }

    @Override
    protected void initView(View _rootView) {
        super.initView(_rootView);
        rootView = _rootView;
        // The presenter reports back through the ISaleHomeView methods of this fragment.
        presenter = new SaleHomePresenter(this);
        channelDataManager = new SaleChannelDataManager(getActivity());
        adController = new TodaySaleNotifyAdController(getActivity());

        // Passes the mode at creation time to the ad controller.
        adController.setTabIndex(pageMode);
        // The application context, not the activity, is what later calls receive.
        context = getContext().getApplicationContext();
        tabLayout = (TabLayout) _rootView.findViewById(R.id.sale_home_tablayout);
        viewPager = (ViewPager) _rootView.findViewById(R.id.sale_home_viewpager);
        container = (LinearLayout) _rootView.findViewById(R.id.sale_home_container);
        // The notice area is attached to the title bar later, in initTitleBar.
        topNotifyLayout = (RelativeLayout) _rootView.findViewById(R.id.sale_home_top_notify);
        loadingView = (LoadingView) _rootView.findViewById(R.id.sale_home_loading_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The statistics context is flushed only when the host is SaleHomeActivity.
        if (getActivity() instanceof SaleHomeActivity) {
            EcoStatisticsManager.getInstance().flushContext("002000000");
        }
        // Relies on the views found in initView; initTitleBar must run before initListeners and
        // setLoadingState because it also builds the tab strip.
        initTitleBar();
        initSkin();
        initListeners();
        // Shows the loading view and hides the content until showChannels succeeds.
        setLoadingState(true, true);
        // Overrides the status that setLoadingState chose with the value hideNotify checks, so a
        // tap on the loading view during this first load does not start a second fetch.
        loadingView.setStatus(111101);
        // Online, channels come from the network; offline, the presenter falls back to its cache.
        // Notice data is requested in both cases.
        if (NetWorkStatusUtil.isNetworkAvailable(getContext())) {
            presenter.fetchChannels(false);
        } else {
            presenter.loadCachedChannels(true);
        }
        presenter.fetchNotifyData();
    }

    @Override
    public void onPreload() {
    }

    @Override
    public void initTitleBar() {
        inflater = ViewUtil.getInflater(context);
        getTitleBar().setCustomTitleBar(R.layout.titlebar_sale_home);
        View _view = getTitleBar().getTitleBar();

        RelativeLayout back = (RelativeLayout) _view.findViewById(R.id.title_sale_rl_back);
        // The back button and the search button are shown only outside home mode.
        ViewUtil.setVisible(back, pageMode == MODE_HOME ? false : true);
        titleFlLayout = (RelativeLayout) _view.findViewById(R.id.title_sale_rl_fl);
        searchLayout = (RelativeLayout) _view.findViewById(R.id.title_right_search_rl);
        ViewUtil.setVisible(searchLayout, pageMode == MODE_HOME ? false : true);
        titleTextView = (TextView) _view.findViewById(R.id.title_sale_tv_title);
        // The app name is a placeholder until the presenter calls showTitle.
        setTitleText(getResources().getText(R.string.app_name).toString());

        signLayout = (RelativeLayout) _view.findViewById(R.id.title_sale_rl_sign);
        searchLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        titleFlLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        // Adds topNotifyLayout, found in initView, as the notice bar.
        addNotifyBar(topNotifyLayout);
        //添加头部页签布局
        setupEcoTabLayout(rootView);
    }

    private void initSkin() {
        // Any exception from the skin calls is printed and ignored, so onActivityCreated goes on
        // to set up listeners and start loading.
        try {
            updateSkin();
            SkinEngine.getInstance().setTextColor(getActivity(), getTitleBar().getTitle(), R.color.white_a);
            SkinEngine.getInstance().setTextColor(getActivity(), getTitleBar().getRightTextView(), R.color.white_a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Paints the custom title bar in the skin's colour. */
    private void updateSkin() {
        SkinManager.getInstance().setBackgroundColor(getTitleBar().getTitleBar(), R.color.red_b);
    }

    /**
     * A null or empty title falls back to the app name, so the title view never shows blank text.
     */
    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.app_name);
        }
        titleTextView.setText(title);
    }

    @Override
    public void initListeners() {
        // A selected tab is recorded for statistics and turns red_b; a deselected tab goes back to
        // black_at. Reselecting a tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                /******统计频道点击的点击事件***/
                trackTabClick(position);
                setTabTextColor(tab, R.color.red_b);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextColor(tab, R.color.black_at);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A tap on the loading view retries the load through hideNotify.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideNotify();
            }
        });
    }

    private void setTabTextColor(TabLayout.Tab tab, int color) {
        // Tabs without a custom view, or whose view lacks tab_item_tv, are skipped without error.
        if (tab != null) {
            View childView = tab.getCustomView();
            if (childView != null) {
                TextView tab_tv = (TextView) childView.findViewById(R.id.tab_item_tv);
                if (tab_tv != null) {
                    SkinManager.getInstance().setTextColor(tab_tv, color);
                }
            }
        }
    }

    public void hideNotify() {
        // Refetches only when the status is not the in-progress value, then sets that value so
        // repeated taps do nothing. For example, after onLoadError, setLoadingState sets 20200001
        // or 30300001, so one tap fetches again and further taps are ignored.
        if (loadingView.getStatus() != 111101) {
            //如果在非正常加载中时，才刷新
            presenter.fetchChannels(true);
            presenter.fetchNotifyData();
            loadingView.setStatus(111101);
        }
    }

    /**
     * 统计频道点击的点击事件
     *
     * @param position
     */
    private void trackTabClick(int position) {
        // Pops the statistics path back to "001" and, if nothing is recorded there, sends the base
        // page event first. It then switches to controller "002" and sends a channel event.
        EcoStatisticsManager.getInstance().popUntilPath(true, "001");
        if (EcoStatisticsManager.getInstance().isActionEmpty("001")) {
            EcoStatisticsManager.getInstance().sendStatistics("002000", 0, new HashMap<String, Object>());
        }
        EcoStatisticsManager.getInstance().selectController("002");
        // The position indexes adapter.getHomeItems(); this works because setupWithViewPager
        // creates the tabs in adapter order.
        long channelId = adapter.getHomeItems().get(position).typeDo.id;
        int channelStype = adapter.getHomeItems().get(position).typeDo.style_type;
        Map<String, Object> params = EcoStatisticsManager.getInstance().createParams();
        params.put("channelid", String.valueOf(channelId));
        params.put("style_type", String.valueOf(channelStype));
        EcoStatisticsManager.getInstance().sendStatisticsAndFlush("002",
                "020000", position, params
        );
    }

    @Override
    public void onBottomBarHidden() {
        super.onBottomBarHidden();
        // Before showChannels has built an adapter there are no channels to notify.
        if (adapter == null || viewPager == null || adapter.getHomeItems() == null) {
            return;
        }
        //通知所有频道
        LinkedList<SaleHomeDo> _items = adapter.getHomeItems();
        // Forwards the event to every created page that is a SaleChannelFragment; pages not yet
        // created have a null fragment and are skipped.
        for (int i = 0, count = _items.size(); i < count; i++) {
            Fragment _fragment = _items.get(i).fragment;
            if (_fragment != null && _fragment instanceof SaleChannelFragment) {
                ((SaleChannelFragment) _fragment).onBottomBarHidden();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_sale_rl_back) {
            getActivity().onBackPressed();
        } else if (id == R.id.title_sale_rl_fl || id == R.id.title_right_search_rl) {
            presenter.openSearch(getActivity());
        } else if (id == R.id.title_sale_rl_sign) {
            presenter.openSign(getActivity());
        }
    }

    /**
     * 初始化顶部页签布局
     */
    private void setupEcoTabLayout(View _rootView) {
        ecoTabLayout = (LinearLayout) _rootView.findViewById(R.id.sale_home_ecoTabLayout);
        // The top tab strip is shown only in the eco, partner and lite app flavours; otherwise it
        // keeps its layout visibility.
        boolean isShow = (AppUtil.getInstance().isEcoApp(context) || AppUtil.getInstance().isPartnerApp(context) || AppUtil.getInstance().isLiteApp(context)) ? true : false;
        if (isShow) {
            ViewUtil.setVisible(ecoTabLayout, true);
            addLeftTab(ecoTabLayout);
            adjustLayoutMargins(false, ecoTabLayout, null);
        }
        updateTitleByMode();
    }

    private void updateTitleByMode() {
        // The preference defaults to true, so the category entry is shown in home mode unless it
        // has been switched off.
        boolean showLeftTitle = Pref.getBoolean(getActivity(), "index_category_switch", true);
        switch (pageMode) {
            case MODE_HOME:
                ViewUtil.setVisible(signLayout, true);
                ViewUtil.setVisible(titleFlLayout, showLeftTitle);
                break;
            case MODE_SALE_CHANNEL:
                // The channel mode hides only the category entry and leaves the sign button as
                // laid out.
                ViewUtil.setVisible(titleFlLayout, false);

                break;
            case MODE_SALE_CATEGORY:
                ViewUtil.setVisible(titleFlLayout, false);
                ViewUtil.setVisible(signLayout, false);
                setupTabs("1,2");
                break;
        }
    }

    @Override
    public void setLoadingState(boolean isLoading, boolean needAnim) {
        // The loading view and the content container are always opposite, so exactly one of them
        // is visible.
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        container.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (isLoading) {
            // The status is chosen from the network state at the time of the call, giving
            // different screens for online and offline loading.
            if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(getActivity(), 20200001);
            } else {
                loadingView.setStatus(getActivity(), 30300001);
            }
        } else {
            loadingView.setStatus(0);

        }
    }

    @Override
    public void onLoadError(int code, String msg) {
        //无网络且已有频道时交给presenter处理，否则显示loadView
        if (NetWorkStatusUtil.isNetworkAvailable(getContext()) || tabLayout.getTabCount() == 0) {
            setLoadingState(true, false);
            // Code -2 retries at once. hideNotify runs here because setLoadingState has just set a
            // status other than the in-progress value.
            if (code == -2) {
                hideNotify();
            }
        } else {
            presenter.handleLoadFailure();
        }
    }

    @Override
    public void showTitle(String name) {
        setTitleText(name);
    }

    @Override
    public SaleChannelTypeDo getCurrentChannelType() {
        // Before any channels load this returns an empty SaleChannelTypeDo rather than null.
        if (adapter != null && viewPager != null) {
            return adapter.getHomeItems().get(viewPager.getCurrentItem()).typeDo;
        } else {
            return new SaleChannelTypeDo();
        }
    }

    @Override
    public void showChannels(List<SaleChannelTypeDo> channels) {
        //当频道列表为空或者null的时候
        if (channels == null && viewPager.getAdapter() == null || (channels != null && channels.size() == 0)) {
            setLoadingState(true, false);
            return;
        }
        if (channels == null) {
            return;
        }
        setLoadingState(false, false);
        LinkedList<SaleHomeDo> data = new LinkedList<SaleHomeDo>();
        for (SaleChannelTypeDo sctd : channels) {
            // The change is made to the incoming channel object itself. It applies only in the eco
            // flavour when the host is not SaleHomeActivity.
            if (AppUtil.getInstance().isEcoApp(getActivity()) && !(getActivity() instanceof SaleHomeActivity)) {
                sctd.redirect_url = sctd.redirect_url + "&padding=1";
            }
            data.add(new SaleHomeDo(sctd));
        }
        // A reload reuses the adapter: it replaces the items and rebuilds the tabs from the pager.
        // The first load creates the adapter on the child fragment manager and registers this
        // fragment as its model-change listener.
        if (adapter != null) {
            adapter.replaceItems(data);
            tabLayout.removeAllTabs();
            tabLayout.setupWithViewPager(viewPager);
        } else {
            adapter = new SaleHomeAdapter(getChildFragmentManager(), data);
            adapter.setChangeModelListener(this);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        // This must follow setupWithViewPager so that the tab count equals data.size() when
        // setupTabs indexes data.
        setupTabs(data);
        // The tab strip is hidden when there is only one channel.
        ViewUtil.setVisible(tabLayout, data.size() == 1 ? false : true);//只有一个频道时隐藏页签
    }

    private void setupTabs(LinkedList<SaleHomeDo> data) {
        // Every tab gets a custom view with the channel's name and picture. The loop runs over the
        // tab count and reads data by index, so data needs at least as many entries as there are
        // tabs.
        TabLayoutHelper helper = new TabLayoutHelper(getContext());
        helper.setTabMargin(tabLayout, 10);
        for (int i = 0, size = tabLayout.getTabCount(); i < size; i++) {
            SaleHomeDo shd = data.get(i);
            tabLayout.getTabAt(i).setCustomView(helper.createImageTabItem(shd.typeDo.channel_name, shd.typeDo.picture, i));
        }
    }

    /**
     * Wraps each channel in a SaleHomeDo, then adds five fixed entries built with newChannelType
     * and the TestUtils pictures; the last entry is given channel_type 3.
     */
    private LinkedList<SaleHomeDo> buildSaleHomeList(List<SaleChannelTypeDo> channels) {
        SaleChannelTypeDo newChannelType;
        LinkedList<SaleHomeDo> data = new LinkedList<SaleHomeDo>();
        for (SaleChannelTypeDo sctd : channels) {
            data.add(new SaleHomeDo(sctd));
        }

        //测试数据
        newChannelType = newChannelType(9, "专场Test", "oblatia:///sale/session?params=eyJpc191c2VfcHJvdG9jb2wiOnRydWUsImJyYW5kX2FyZWFfaWQiOjE1MTg5NywidGl0bGUiOiJcdTY3MWZcdTRlMmRcdTY1ODdcdTUxNzdcdTViNTBcdTRlMTNcdTk4OTgifQ", TestUtils.testPictures[0]);
        data.add(new SaleHomeDo(newChannelType));

        newChannelType = newChannelType(10, "活动Test", "oblatia:///sale/activity?params=eyJpc191c2VfcHJvdG9jb2wiOnRydWUsImlteV9zaGFyZSI6MSwiYWN0aXZpdHlfaWQiOiIxIn0", TestUtils.testPictures[1]);
        data.add(new SaleHomeDo(newChannelType));
        newChannelType = newChannelType(5, "专题T", "oblatia:///ebweb?params=eyJ1cmwiOiJodHRwOlwvXC90ZXN0LW0teXpqaGQueW91emlidXkuY29tXC90b3BpY19pbmZvP3BsYXRmb3JtPWFuZHJvaWQmdj0yLjIuMCZhcHBfaWQ9NyZkZXZpY2VfaWQ9MzU4MjM5MDU2NzU1MzkyJmltZWk9MzU4MjM5MDU2NzU1MzkyJm15dWlkPTE0MzU3NjIxNyZ0YnVpZD1BQUVEY1hHZ0FDTHZqUmRNQTEyNFYyTVEmdG9waWNfaWQ9MTcmaXNfdG9waWM9MSJ9", TestUtils.testPictures[2]);
        data.add(new SaleHomeDo(newChannelType));
        newChannelType = newChannelType(8, "内嵌网页", "oblatia:///ebweb?params=eyJ1cmwiOiJodHRwczpcL1wvcy5jbGljay50YW9iYW8uY29tXC90P2U9bSUzRDIlMjZzJTNEM3NaSkdWWVZJZGdjUWlwS3dRemVQQ3BlclZkWmVKdmlFVmlRMFAxVmYya2d1TU44WGpDbEFyTHVsVmdMMktCU0R2cUhWbkRIWk91JTJCZjZGJTJCR1R6OHV3b041c2NwS1hUMUdXNHJwQ2tTRTRQbDAxRTZiSm9FTEtiNmglMkJhdVZnZHlDRUROR0Jwd3g1aU0lMkJodEg3MWFYNmpid2s4UTd6UElvZUVWJTJCTSUyQldFNm1kbXNLZ2tHalkwUGpSJTJGYUZNM3BSOUQ3ZjB4RDNlNFVNYjNMTU1hMTNQaEwxdFZmVmRDajloRW4yVXhYVklKSEdXaVolMkJRTWxHejZGUSUzRCUzRCJ9", TestUtils.testPictures[3]);
        data.add(new SaleHomeDo(newChannelType));
        //品牌频道类型为3
        newChannelType = newChannelType(8, "品牌", "oblatia:///sale/channel", TestUtils.testPictures[3]).setChannel_type(3);
        data.add(new SaleHomeDo(newChannelType));

        return data;
    }

    /**
     * 显示通告栏接口数据
     */
    @Override
    public void showNotifyModels(List<TodaySaleNotifyModel> notifyModels) {
        // The list is always stored. It is handed to the ad controller only when the page is
        // neither hidden nor invisible; otherwise onResume shows it later if needRefresh is set.
        this.notifyModels = notifyModels;
        if (!isPaused) {   //不是Paused状态
            LogUtils.debug(logTag, "onFinish:  isPause = " + isPaused + "   visable = " + isVisible());
            if (isVisible()) {
                adController.showAds(notifyModels);
            }
        }
    }

    @Override
    public void updateChannelLoading(boolean isLoading, boolean deleteAll) {
        // Nothing happens unless an adapter exists and deleteAll is true.
        if (adapter != null) {
            if (!deleteAll) {
                return;
            }
            LinkedList<SaleHomeDo> _lists = adapter.getHomeItems();
            for (SaleHomeDo _item : _lists) {
                try {
                    // Each page is tried separately, so an exception from one page is printed and
                    // the rest are still updated. Only SaleChannelFragment pages whose
                    // hideNotify() result has channel_type 1 are synced.
                    if (_item.fragment != null
                            && _item.fragment instanceof SaleChannelFragment
                            && ((SaleChannelFragment) _item.fragment).hideNotify().channel_type == 1L) {
                        ((SaleChannelFragment) _item.fragment).syncListStyle(isLoading, deleteAll);
                    }
                } catch (Exception _e) {
                    _e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(logTag, "Notify  onHiddenChanged: hidden = " + hidden + "-------------------");
        // Hiding marks the page paused and stops the rotation; showing it again clears the flag
        // and restarts every notice.
        if (hidden) {
            isPaused = true;
            stopAds();
        } else {
            isPaused = false;
            if (adController != null) {
                adController.showAll();
            }
        }
    }

    /**
     * 停止轮播
     */
    public void stopAds() {
        // Dismisses the notice views only when the fragment is not visible, so an onPause while
        // still visible leaves them showing.
        if (!isVisible()) {
            //在不可见时，停止轮播
            if (adController != null) {
                adController.dismissNewSpec();
                adController.dismissTypeOne();
                adController.dismissTypeTwo();
                adController.dismissNewRemind();
                adController.hideGuide();
            }
        }
    }

    /**
     * 支付结果返回后调用
     *
     * @param event 支付返回的结果
     */
    public void onEventMainThread(PaymentFinishEvent event) {
        // Events aimed at another class are ignored. The comparison uses the class of the host
        // context, and an event with an empty target is handled.
        if (!TextUtils.isEmpty(event.targetClassName) && !event.targetClassName.equals(getContext().getClass().getName())) {
            return;
        }
        // 0 counts as success, the listed codes as failure, and 651 uploads an item-ID error log.
        // Any other code has no handling here.
        switch (event.resultCode) {
            case 0:
                MobclickAgent.onEvent(getActivity(), "fkcg");
                AliTaeUtil.handlePaymentSuccess(getActivity(), event.tradeResult, "支付成功");
                break;
            case 805:
            case 808:
            case 806:
            case 807:
            case 10010:
                MobclickAgent.onEvent(getActivity(), "zfsb");
                AliTaeUtil.handlePaymentFailure(getActivity());
                break;
            case 651:
                //Item ID访问异常
                AliTaeActivityLiftcycleListener.getInstance().getAliTaeActivityCustomDelegate().uploadItemIDErrorLog(getActivity(),
                        AliTaeActivityLiftcycleListener.getInstance().getItemID(), AliTaeActivityLiftcycleListener.getInstance().getCommissionType());
                break;
        }
        // The order log is saved whenever a trade result is present, whatever the result code.
        if (event.tradeResult != null) {
            EcoTaeOrderLogMapUtil.saveOrderLog(getContext().getApplicationContext(), AliTaeActivityLiftcycleListener.getInstance().getOrderLogMap(), event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(logTag, "onStart--------------------");
        //上次停止的值不为0，且距现在超过1小时（3600000毫秒）的时候，就需要强刷
        if (lastStopTime != 0 && lastStopTime + 3600000 < System.currentTimeMillis()) {
            needRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(logTag, "onResume--------------------");
        // The top notice is reloaded on every resume, before the rotation restarts.
        loadTopNotify();
        //在可见的时候重新启动通告栏的轮播
        if (adController != null && isVisible()) {
            adController.showAll();
        }
        // Replays the stored notices, which may be null if none have arrived, then clears the flag
        // so the next resume does not replay them.
        if (needRefresh) {
            adController.showAds(notifyModels);
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAds();
        Log.i(logTag, "Notify  onPause: -------------------- ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(logTag, "isVisibleToUser--- " + isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop time is recorded only when a type 7 notice is present; otherwise lastStopTime
        // keeps its earlier value, which may be 0.
        if (notifyModels != null) {
            for (int i = 0; i < notifyModels.size(); i++) {
                if (notifyModels.get(i).type == 7) {
                    lastStopTime = System.currentTimeMillis();
                }
            }
        }
        Log.i(logTag, "Notify  onStop: -------------------- " + System.currentTimeMillis());
    }

    /**
     * Sets only id, channel_name and redirect_url; every other field keeps the default of a new
     * SaleChannelTypeDo.
     */
    public SaleChannelTypeDo newChannelType(long id, String name, String rurl, String picture) {
        SaleChannelTypeDo newChannelType = new SaleChannelTypeDo();
        newChannelType.id = id;
        newChannelType.channel_name = name;
        newChannelType.redirect_url = rurl;
        return newChannelType;
    }

}

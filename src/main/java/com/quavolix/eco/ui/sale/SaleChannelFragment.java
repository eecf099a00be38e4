/*
 * Shows one sale channel as a pull-to-refresh item list, headed by operation slots (banner,
 * category icons, shop windows, a React Native custom page, brand list, top texts and an optional
 * sign-in view) and closed by a footer. initView builds the views, the presenter and the wrapped
 * adapter. onActivityCreated then wires the title bar, sign view and listeners, applies the list
 * style and requests channel data plus the first item page. SaleChannelPresenter answers through
 * view callbacks such as showBanners and onItemListLoaded, which share the channel record from
 * hideNotify(), the paging fields pageIndex and hasMore, and the scroll fields that drive
 * load-more, the go-to-top button and the percent indicator. Most methods first offer the call to
 * PatchProxy through the static patchRedirect.
 */
package com.quavolix.eco.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.uimanager.SizeMonitoringFrameLayout;
import com.quavolix.eco.R;
import com.quavolix.ecoucoin.controller.TodaySaleFragmentController;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.quavolix.eco.model.GoodRecommendDo;
import com.quavolix.eco.presenter.SaleChannelPresenter;
import com.quavolix.ecoucoin.controller.TodaySaleController;
import com.quavolix.eco.ui.adapter.SaleBrandViewAdapter;
import com.quavolix.eco.ui.adapter.SaleChannelAdapter;
import com.quavolix.eco.ui.view.IChangeModeView;
import com.quavolix.eco.ui.view.IFooter;
import com.quavolix.eco.ui.view.IHeader;
import com.quavolix.eco.ui.view.ISaleChannelView;
import com.quavolix.eco.ui.view.ITopTextView;
import com.quavolix.eco.ui.view.IViewInit;
import com.quavolix.eco.ui.view.OnChangeModelListener;
import com.quavolix.eco.util.TodaySaleNotifyAdController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.ExitLoginEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.AppUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.data.ISignView;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.http.EcoHttpHelper;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleCusotmPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.react.EcoReactPackage;
import com.oblatia.ecobase.react.ReactPackManager;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.BuildTypeUtils;
import com.oblatia.ecobase.utils.EcoListviewFooterController;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ShopWindowViewHelp;
import com.oblatia.ecobase.utils.TimeUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.CategoryView;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.ecobase.view.SignView;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.framework.biz.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.ShowImageLoadingLayout;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Des:今日特卖Channel Fragment
 * - 商品列表
 * - 运营搭建：轮转图、分类图标、店铺橱窗、品牌介绍
 * - 广告位/气泡广告
 */
public class SaleChannelFragment extends EcoBaseFragment implements View.OnClickListener,
        SaleChannelAdapter.AddGoodRecommendListener, IChangeModeView, IFooter, IHeader, ISaleChannelView, ITopTextView, IViewInit, ISignView {
    /**
     * Bundle key under which onSaveInstanceState stores the channel record and onActivityCreated
     * reads it back.
     */
    public static final String CHANNEL_MODEL_KEY = "channel_model";
    /**
     * When non-null and PatchProxy.isSupport accepts a call, methods hand their arguments to
     * PatchProxy and skip their own body; each anonymous listener below declares its own field of
     * the same kind.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Log tag, equal to the simple class name; also read by the anonymous size listener in
     * initReactView.
     */
    public String tag = this.getClass().getSimpleName();
    /**
     * onScrolled calls loadMore once fewer than this many items remain past the last visible
     * position, e.g. 60 loaded items with the last visible at 45 leaves 15, which is below 20.
     */
    private static final int LOAD_MORE_THRESHOLD = 20;//加载更多的offset
    // 当前Channel
    protected SaleChannelTypeDo channelType;
    /**
     * Told of list-style changes by onClick and onListStyleSwitched; may stay null, so every use
     * is null-checked.
     */
    public OnChangeModelListener changeModelListener;

    // View部分
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    //group分组
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Wraps channelAdapter so headerLayout and footerView scroll with the items; its span listener
     * in initListeners decides which rows fill a whole grid row.
     */
    private WrapAdapter<SaleChannelAdapter> wrapAdapter;
    private SaleChannelAdapter channelAdapter;
    private LoadingView loadingView;
    private ImageButton changeModeButton;
    private LinearLayout ecoTabLayout;
    private LinearLayout percentLayout;
    private TextView percentUpText;
    private TextView percentDownText;
    /**
     * Pull-down header animation: started in startRefresh, stopped with a delay in stopRefreshing.
     */
    private ShowImageLoadingLayout refreshHeader;
    private View footerView;
    /**
     * Holds every operation slot; initSignView inserts into it, so addHeaderView (run from
     * initView) has to come first.
     */
    private LinearLayout headerLayout;

    // 运营位部分
    private Banner banner;
    private CategoryView categoryView;
    private LinearLayout shopWindowLayout;
    private LinearLayout customPageLayout;
    private LinearLayout brandTopTextLayout;
    private RecyclerView brandRecyclerView;
    private ImageView goodRecommendView;
    /**
     * Created on the first non-empty shop-window list and reused afterwards.
     */
    private ShopWindowViewHelp shopWindowViewHelp;
    /**
     * Created in initReactView, attached to customPageLayout only once by showCustomPage, and
     * unmounted in onDestroy.
     */
    private ReactRootView reactRootView;
    /**
     * Obtained from ReactPackManager in initReactView and passed to startReactApplication in
     * showCustomPage.
     */
    private ReactInstanceManager reactInstanceManager;

    /**
     * Refreshed by showAll after a successful login event.
     */
    private TodaySaleNotifyAdController notifyAdController = null; // 气泡广告
    private TodaySaleFragmentController todaySaleController;

    // 顶部条幅
    private RelativeLayout newGoodsBar;
    private RelativeLayout topTextLayout;
    private LoaderImageView sloganImage;
    private TextView newGoodsTitle;

    private TextView brandItemTag;
    private SignView signView;

    private Context appContext;
    private SaleChannelPresenter presenter;
    private LayoutInflater layoutInflater;
    private boolean isInitialized;
    /**
     * Base code passed to buildExposureParams in reportExposure.
     */
    private String defaultStatCode = "002000000";
    private String saveKey = "save";
    /**
     * Server-driven grid flag written only by onListStyleSwitched; updateChangeButtonVisibility
     * reads it. Methods with a local of the same name do not touch this field.
     */
    private boolean isGridStyle;
    /**
     * Set true on DRAGGING and false on IDLE; onScrolled updates the percent indicator only while
     * it is true.
     */
    private boolean isScrolling = false; // 是否正在滑动
    /**
     * Taken from the layout manager in onScrolled, saved as "firstItem", used by applyListStyle to
     * keep the scroll place when the manager is swapped, and zeroed by resetPosition and
     * resetScrollState.
     */
    private int firstVisiblePosition; // 保存首个可见的view
    /**
     * Last visible adapter position from the latest onScrolled that reported a positive one;
     * values of 12 and up enable the percent indicator and go-to-top button.
     */
    private int visibleCount;
    /**
     * Server total from the latest page; getDataPosition caps the shown position at it.
     */
    private int totalCount;//商品列表总数量
    /**
     * Copied from has_more of each loaded page; both onScrolled and loadMore refuse to page when
     * it is false.
     */
    private boolean hasMore;
    /**
     * Page to request next: startRefresh and refreshes reset it to 1, and every accepted page in
     * onItemListLoaded increments it.
     */
    private int pageIndex = 1;

    @Override
    public SaleChannelTypeDo hideNotify() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2690)) {
            return (SaleChannelTypeDo) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2690);
        } else {
            // Creates an empty record on first use, so the non-redirected path never returns null
            // and callers can write fields through it directly.
            if (channelType == null) {
                channelType = new SaleChannelTypeDo();
            }
            return channelType;
        }
    }

    public void setChannelType(SaleChannelTypeDo channelType) {
        this.channelType = channelType;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Intent.extras
     */
    public static SaleChannelFragment newInstanceFromBundle(Bundle bundle) {
        SaleChannelFragment fragment;
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, null, patchRedirect, true, 2691)) {
            fragment = (SaleChannelFragment) PatchProxy.accessDispatch(new Object[]{bundle}, null, patchRedirect, true, 2691);
        } else {
            // The bundle becomes the fragment arguments; channelType stays null until hideNotify
            // creates it.
            fragment = new SaleChannelFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public static SaleChannelFragment newInstanceFromType(SaleChannelTypeDo channelType) {
        SaleChannelFragment fragment;
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{channelType}, null, patchRedirect, true, 2692)) {
            fragment = (SaleChannelFragment) PatchProxy.accessDispatch(new Object[]{channelType}, null, patchRedirect, true, 2692);
        } else {
            // The record is set directly instead of via arguments, so after recreation only the
            // copy written by onSaveInstanceState brings it back.
            fragment = new SaleChannelFragment();
            fragment.setChannelType(channelType);
        }
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sale_channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2693)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 2693);
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs before any view exists and fills the channel record from arguments or the activity
        // intent, so later setup can read id and type.
        loadArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2694)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 2694);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The statistics context is flushed only inside SaleChannelActivity, with a separate code
        // for channel type 3 (the type isBrandChannel tests).
        if (getActivity() instanceof SaleChannelActivity) {
            if (hideNotify().channel_type == 3) {
                EcoStatisticsManager.getInstance().flushContext("022000000");
            } else {
                EcoStatisticsManager.getInstance().flushContext("002000000");
            }
        }
        // initSignView needs headerLayout and initListeners needs the views created in initView,
        // so these calls must stay after it.
        initTitleBar();
        initSignView();
        initListeners();
        // The saved grid preference is applied only to channel type 1; any other type is forced to
        // the linear list here.
        boolean isGridStyle = Pref.getBoolean(getActivity(), "sale_user_list_stylechannel", false);
        applyListStyle(hideNotify().channel_type == 1 && isGridStyle);

        // The saved record replaces the one built in onCreate; a failed cast or read is printed
        // and the current record is kept.
        if (savedInstanceState != null) {
            try {
                SaleChannelTypeDo channelType = (SaleChannelTypeDo) savedInstanceState
                        .getSerializable(CHANNEL_MODEL_KEY);
                setChannelType(channelType);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // hideNotify cannot yield null on the normal path, so the check rests on presenter from
        // initView. Channel slots and the first item page (pageIndex 1) are then requested
        // together with the loading state shown.
        if (presenter != null && hideNotify() != null) {
            showLoading(true, false);
            loadingView.setStatus(getActivity(), 111101);
            EcoHttpHelper.syncSignState(getContext());
            presenter.loadChannelData(false, hideNotify().id, hideNotify().channel_type);
            presenter.loadItemList(false, pageIndex, hideNotify().id, hideNotify().channel_type);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // 友盟统计
        try {
            // Analytics event tagged with the channel id and a fixed "from" value.
            Map<String, String> map = new HashMap<>();
            map.put(EcoStringUtils.getStringRes(R.string.event_tag_channel), hideNotify().id + "");
            map.put(EcoStringUtils.getStringRes(R.string.event_tag_from), EcoStringUtils.getStringRes(R.string.event_tag_other));
            MobclickAgent.onEvent(getContext(), "zxtm-pd", map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, patchRedirect, false, 2695)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, patchRedirect, false, 2695);
            return;
        }
        super.onSaveInstanceState(outState);
        // The channel record goes in with putSerializable, so SaleChannelTypeDo has to be
        // Serializable for this to work.
        outState.putInt("firstItem", firstVisiblePosition);
        outState.putSerializable(CHANNEL_MODEL_KEY, hideNotify());
    }

    @Override
    protected void initView(View view) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2696)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, patchRedirect, false, 2696);
            return;
        }
        super.initView(view);
        // The application context is kept for Pref, analytics and custom-app checks that run after
        // views exist.
        appContext = getContext().getApplicationContext();
        layoutInflater = ViewUtil.getInflater(getActivity());
        // The presenter receives this fragment as its main view and, through separate setters, as
        // top-text, change-mode and recommend listener.
        presenter = new SaleChannelPresenter(this);
        presenter.setTopTextView((ITopTextView) this);
        presenter.setChangeModeView((IChangeModeView) this);
        presenter.setAddGoodRecommendListener((SaleChannelAdapter.AddGoodRecommendListener) this);
        notifyAdController = new TodaySaleNotifyAdController(getActivity());
        todaySaleController = new TodaySaleFragmentController(getActivity());

        initReactView(); // React Native View初始化

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.sale_channel_refresh);
        initRefreshHeader(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.channel_swipe_target);
        recyclerView.setHasFixedSize(true);
        // Adapter
        channelAdapter = new SaleChannelAdapter(getActivity());
        channelAdapter.setAddGoodRecommendListener(this);
        channelAdapter.setChannelType(hideNotify());
        // Header and footer are added to this wrapper later, so addHeaderView and addFooterView
        // must run after this line.
        wrapAdapter = new WrapAdapter<>(channelAdapter);
        recyclerView.setAdapter(wrapAdapter);

        loadingView = (LoadingView) view.findViewById(R.id.sale_channel_loadding_view);
        // Starts with the list visible and the loading view gone; showLoading keeps the two
        // mutually exclusive.
        showLoading(false, false);
        initTabViews(view);
        addHeaderView(view);
        addFooterView(view);
        // The adapter is still empty here, so applyListStyle never takes its early return and
        // always installs a layout manager.
        boolean isGridStyle = Pref.getBoolean(getActivity(), "sale_user_list_stylechannel", false);
        applyListStyle(isGridStyle);

        try {
            // Writes name and id into a text view; any failure is printed and ignored.
            TextView mTvText = (TextView) view.findViewById(R.id.sale_channel_text);
            if (channelType != null) {
                mTvText.setText(channelType.channel_name + channelType.id);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initReactView() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2697)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2697);
            return;
        }
        // The root view is only created here; it is attached and started later by showCustomPage
        // once a module name arrives.
        reactRootView = new ReactRootView(getActivity());
        reactInstanceManager = ReactPackManager.getInstance().initInstance(getActivity().getApplication(),
                                                                           new EcoReactPackage(getActivity()));
        // The size listener only logs the new and old dimensions.
        reactRootView.setOnSizeChangedListener(new SizeMonitoringFrameLayout.OnSizeChangedListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 2677)) {
                    PatchProxy.accessDispatchVoid(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 2677);
                } else {
                    Log.i(tag, "onSizeChanged: width = " + w + "  height = " + h + "  oldWidth = " + oldw + "  oldHeight = " + oldh);
                }
            }
        });
    }

    /**
     * 初始化Tab页的views
     *
     * @param view
     */
    private void initTabViews(View view) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2698)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, patchRedirect, false, 2698);
            return;
        }
        // Fetches the tab strip, the style button and the percent indicator parts used by the
        // scroll listener.
        ecoTabLayout = (LinearLayout) view.findViewById(R.id.sale_channel_ecoTabLayout);
        changeModeButton = (ImageButton) view.findViewById(R.id.sale_channel_change_mode);
        percentLayout = (LinearLayout) view.findViewById(R.id.sale_channel_percent);
        percentUpText = (TextView) view.findViewById(R.id.sale_channel_percent_up);
        percentDownText = (TextView) view.findViewById(R.id.sale_channel_percent_down);
        // Sign channels show the tab strip and shift margins, except in a custom app, where
        // nothing changes; other channels get the non-sign margins.
        if (hideNotify().isSign) {
            if (!AppUtil.getInstance().isCustomApp(appContext)) {
                ViewUtil.setVisible(ecoTabLayout, true);
                adjustLayoutMargins(true, ecoTabLayout, percentLayout);
            }
        } else {
            adjustLayoutMargins(false, ecoTabLayout, percentLayout);
        }
    }

    @Override
    public RelativeLayout.LayoutParams createBottomLayoutParams() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2699)) {
            return (RelativeLayout.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2699);
        }
        // Full-size params aligned to the parent bottom; the margin is -10dp for sign channels and
        // 20dp otherwise, converted to pixels by dip2px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (hideNotify().isSign) {
            params.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), -10f);
        } else {
            params.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 20.0f);
        }
        return params;
    }

    /**
     * 添加轮转图、分类图标
     *
     * @param view
     */
    @Override
    public void addHeaderView(View view) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2700)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, patchRedirect, false, 2700);
            return;
        }
        layoutInflater.inflate(R.layout.header_sale_channel, null).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated without a parent, so the layout params are set explicitly to full width and
        // wrapped height.
        headerLayout = (LinearLayout) layoutInflater.inflate(R.layout.header_sale_channel, null);
        headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner = (Banner) headerLayout.findViewById(R.id.sale_channel_banner);
        // Initial banner height is a quarter of the screen height; adjustBannerHeight replaces it
        // once banner data arrives.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ViewUtil.getDisplayMetrics().heightPixels / 4));
        banner.setLayoutParams(layoutParams);
        categoryView = (CategoryView) headerLayout.findViewById(R.id.sale_channel_category_view);
        shopWindowLayout = (LinearLayout) headerLayout.findViewById(R.id.sale_channel_shop_window);
        customPageLayout = (LinearLayout) headerLayout.findViewById(R.id.sale_channel_custom_h5);
        brandTopTextLayout = (LinearLayout) headerLayout.findViewById(R.id.sale_channel_brand_top_text);
        brandRecyclerView = (RecyclerView) headerLayout.findViewById(R.id.sale_channel_brand_recycle);
        // showBrands casts this adapter back to SaleBrandViewAdapter, so the type must stay the
        // same.
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        brandRecyclerView.setAdapter(new SaleBrandViewAdapter(getActivity()));

        newGoodsBar = (RelativeLayout) headerLayout.findViewById(R.id.sale_channel_new_goods_bar);
        topTextLayout = (RelativeLayout) headerLayout.findViewById(R.id.sale_channel_rl_top_text);
        sloganImage = (LoaderImageView) headerLayout.findViewById(R.id.sale_channel_slogan);
        newGoodsTitle = (TextView) headerLayout.findViewById(R.id.sale_channel_new_title);
        brandItemTag = (TextView) headerLayout.findViewById(R.id.sale_channel_brand_item_tag);
        goodRecommendView = (ImageView) headerLayout.findViewById(R.id.sale_channel_good_recommend);
        // The recommend image starts hidden; its clicks go to onClick.
        goodRecommendView.setVisibility(View.GONE);
        goodRecommendView.setOnClickListener(this);

        // Added as a wrapper header so the whole block scrolls with the items.
        wrapAdapter.addHeaderView(headerLayout);
    }

    private void initSignView() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2701)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2701);
            return;
        }
        // Only sign channels get the view; index 0 places it above the banner, and refreshView
        // runs after listener, activity and source type are set.
        if (hideNotify().isSign) {
            signView = new SignView(getContext());
            headerLayout.addView(signView, 0);
            signView.setSignViewListener(this).setActivity(getActivity()).setSourceType(1).refreshView();
        }
    }

    private void applyListStyle(boolean isGridStyle) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isGridStyle)}, this, patchRedirect, false, 2702)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isGridStyle)}, this, patchRedirect, false, 2702);
            return;
        }
        // Returns when there is no adapter, or when it already has items and the current manager
        // matches the request. Example: 30 items, grid asked for, manager already a
        // GridLayoutManager, so nothing happens; an empty adapter is always re-styled.
        if (null == channelAdapter || (channelAdapter.getItemCount() > 0 && ((isGridStyle && channelAdapter.getLayoutManager() instanceof GridLayoutManager) || (!isGridStyle && !(channelAdapter.getLayoutManager() instanceof GridLayoutManager)))))
            return;
        try {
            // Analytics event naming the chosen one- or two-column style; failures are printed.
            Map<String, String> map = new HashMap<>();
            String style = isGridStyle ? EcoStringUtils.getStringRes(R.string.event_tag_line_two) : EcoStringUtils.getStringRes(R.string.event_tag_line_one);
            map.put(EcoStringUtils.getStringRes(R.string.event_tag_style), style);
            MobclickAgent.onEvent(appContext, "zxtm-ysqh", map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The style is written back into the channel record: 2 with a two-column grid, 1 with a
        // linear list, and the button icon swapped to match.
        if (isGridStyle) {
            hideNotify().style_type = 2;
            layoutManager = new GridLayoutManager(getActivity(), 2);
            changeModeButton.setImageResource(R.drawable.ic_nav_change);
        } else {
            hideNotify().style_type = 1;
            layoutManager = new LinearLayoutManager(getActivity());
            changeModeButton.setImageResource(R.drawable.ic_nav_fenlei);
        }
        // Exposures are sent before the manager changes, because the set of visible items changes
        // with it.
        reportExposure(); // 切换商品样式统计一次曝光
        // Adapter and recycler share one manager instance; the wrapper is rebound after the swap
        // and the saved first position restored.
        channelAdapter.setLayoutManager(layoutManager);
        if (null != recyclerView) {
            recyclerView.setLayoutManager(layoutManager);
            wrapAdapter.bindRecyclerView(recyclerView);
            recyclerView.scrollToPosition(firstVisiblePosition);
        }
    }

    @Override
    public void addFooterView(View view) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2703)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, patchRedirect, false, 2703);
            return;
        }
        // The footer comes from the shared footer controller, starts in its LOADING state and is
        // released again in onDestroy.
        footerView = EcoListviewFooterController.getInstance().createFooterViewFromLayout(LayoutInflater.from(getActivity()), R.layout.footer_sale_channel);
        EcoListviewFooterController.getInstance().updateFooterState(footerView, EcoListviewFooterController.ListViewFooterState.LOADING, "正在加载更多...");
        wrapAdapter.addFooterView(footerView);
    }

    private View initRefreshHeader(View view) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2704)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2704);
        }
        // Sets the pull-down header image; the return value is not used by initView.
        refreshHeader = (ShowImageLoadingLayout) view.findViewById(R.id.channel_swipe_refresh_header);
        refreshHeader.getContentView().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.apk_refresh_pic));
        return refreshHeader;
    }

    @Override
    public void loadArguments() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2705)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2705);
            return;
        }
        // 通过Protocol和Fragment.newInstant进来的区别
        if (!TextUtils.isEmpty(hideNotify().redirect_url) || getCustomArgs() != null) { // Fragment.newInstant
            parseArguments(getCustomArgs());
        } else { // protocol
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                parseArguments(extras);
            }
        }
    }

    private void parseArguments(Bundle extras) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{extras}, this, patchRedirect, false, 2706)) {
            PatchProxy.accessDispatchVoid(new Object[]{extras}, this, patchRedirect, false, 2706);
            return;
        }
        if (extras != null) {
            // Path defaults to empty; "/brand" stops channel_id from being read out of the JSON
            // parameters.
            String now_path = extras.getString("uri-call-path", "");
            boolean isBrand = ("/brand".equals(now_path));
            // URI launches carry a JSON string with name, type and (except for brands) id; a parse
            // failure is printed and leaves any fields already set.
            if (UIInterpreterParam.isFromUri(extras)) { // 额外jsonObject,解析参数
                String jsonString = UIInterpreterParam.getParams(extras);
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        hideNotify().channel_name = (StringUtils.getJsonString(jsonObject, "channel_name"));
                        hideNotify().channel_type = (EcoStringUtils.getJsonLong(jsonObject, "channel_type"));
                        // 品牌不读取channel_id
                        if (!isBrand)
                            hideNotify().id = (EcoStringUtils.getJsonLong(jsonObject, "channel_id"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else { // 无额外jsonObject,解析参数
                // Plain extras default type and id to 0 when absent, and the name may be null.
                hideNotify().channel_type = extras.getLong("channel_type", 0);
                hideNotify().id = extras.getLong("channel_id", 0);
                hideNotify().channel_name = extras.getString("channel_name");
            }
            // Path overrides run after parsing: "/brand" forces type 3 and "/sale/sign" sets
            // isSign. channelType is non-null here because loadArguments already called
            // hideNotify.
            if ("/brand".equals(now_path)) { // 特殊处理品牌
                channelType.channel_type = 3;
            }  else if ("/sale/sign".equals(now_path)) { //特殊处理签到
                channelType.isSign = true;
            }
        }
    }

    @Override
    public void initTitleBar() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2707)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2707);
            return;
        }
        // 当前Activity为SaleChannelActivity或者存在跳转链接时，不显示标题栏
        if (getActivity() instanceof SaleChannelActivity || (!TextUtils.isEmpty(hideNotify().redirect_url))) {
            getTitleBar().setCustomTitleBar(android.view.View.NO_ID);
        } else {
            // An empty channel name falls back to a fixed title.
            String title = TextUtils.isEmpty(hideNotify().channel_name) ? "精选特卖" : hideNotify().channel_name;
            getTitleBar().setCustomTitleBar(R.layout.titlebar_sale_channel);
            View titlebar = getTitleBar().getTitleBar();
            RelativeLayout titleLayout = (RelativeLayout) titlebar.findViewById(R.id.title_sale_channel_fl);
            TextView textView = (TextView) titlebar.findViewById(R.id.title_sale_channel_tv_title);
            textView.setText(title);
            boolean switchState = Pref.getBoolean(getContext(), "index_category_switch", false); // 分类切换控制
            if (switchState) {
                ViewUtil.setVisible(titleLayout, true);
                // With the category switch on, tapping the title sends statistics under controller
                // "022" and opens the classify URI with the application context.
                titleLayout.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View view) {
                        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2681)) {
                            PatchProxy.accessDispatchVoid(new Object[]{view}, this, patchRedirect, false, 2681);
                            return;
                        }
                        EcoStatisticsManager.getInstance().selectController("022");
                        Map<String, Object> hashMap = new ArrayMap<>();
                        hashMap.put("key", "brand");
                        EcoStatisticsManager.getInstance().sendStatistics("003000", 0, hashMap);
                        EcoUcoinGlobalListener.getInstance().openUri(getContext().getApplicationContext(), "oblatia:///sale/ecoClassify");
                    }
                });
            } else {
                ViewUtil.setVisible(titleLayout, true);
            }
        }
    }

    @Override
    public void initListeners() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2708)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2708);
            return;
        }
        // On API 17 the button itself gets a click listener; on other versions AKeyTopView's own
        // callback is used. Both end in resetPosition.
        if (Build.VERSION.SDK_INT == 17) {
            aKeyTopView.keyTopButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2682)) {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 2682);
                        return;
                    }
                    resetPosition();
                }
            });
        } else {
            aKeyTopView.setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAKeyTopClick() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2683)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2683);
                        return;
                    }
                    resetPosition();
                }
            });
        }
        changeModeButton.setOnClickListener(this);
        // Tapping the loading view sets its status and re-runs onBottomBarHidden, which refreshes
        // and scrolls to the top.
        loadingView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2684)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 2684);
                    return;
                }
                loadingView.setStatus(111101);
                onBottomBarHidden();
            }
        });
        // A pull passes true, so startRefresh proceeds even while the layout already reports
        // refreshing.
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRefresh() {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2685)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2685);
                    return;
                }
                startRefresh(true);
            }
        });
        // This callback only clears the load-more flag; paging is started from onScrolled through
        // loadMore.
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoadMore() {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2686)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2686);
                    return;
                }
                swipeToLoadLayout.setLoadingMore(false);
            }
        });
        // Rows whose view type is 10000 or above take the full row in grid mode; positions are
        // passed straight to channelAdapter.getItem.
        wrapAdapter.setOnAdjustSpanSizeListener(new WrapAdapter.OnAdjustSpanSizeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean isFullSpan(int position) {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 2687)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 2687)).booleanValue();
                } else {
                    return channelAdapter.getItem(position).viewType >= 10000;
                }
            }
        });
        // Tracks scroll state, records visible positions, starts paging and drives the go-to-top
        // button and percent indicator.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 2688)) {
                    PatchProxy.accessDispatchVoid(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 2688);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // When scrolling stops past the first dozen positions, the go-to-top button
                    // replaces the percent indicator.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        aKeyTopView.setScrollIdle(true);
                        isScrolling = false;
                        if (visibleCount >= 12) {
                            aKeyTopView.show();
                            percentLayout.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 2689)) {
                    PatchProxy.accessDispatchVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 2689);
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = 0;
                int totalItemCount = 0;
                // GridLayoutManager is tested first because it extends LinearLayoutManager;
                // reversed, the linear branch would match both.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    firstVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Despite its name, this holds the last visible adapter position, not a count.
                    visibleItemCount = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
                // A result of 0 or NO_POSITION (-1) keeps the previous visibleCount.
                if (visibleItemCount > 0) {
                    visibleCount = visibleItemCount;
                }
                // 加载更多逻辑
                if (!swipeToLoadLayout.isLoadingMore() & !swipeToLoadLayout.isRefreshing() & hasMore) {
                    totalItemCount = channelAdapter.getDataCount();
                    if ((totalItemCount - visibleItemCount) < LOAD_MORE_THRESHOLD) {
                        loadMore();
                    }
                }
                // Run on every scroll event so the style button follows the first visible
                // position.
                updateChangeButtonVisibility(firstVisiblePosition);
                // 控制滚动%数统计
                try {
                    // Below 12 both indicators are hidden; otherwise, while the user drags, the
                    // percent text shows the item position and the go-to-top button hides.
                    if (visibleCount < 12) {
                        percentLayout.setVisibility(View.INVISIBLE);
                        aKeyTopView.hide();
                    } else {
                        if (isScrolling) {
                            percentUpText.setText(String.valueOf(getDataPosition(visibleCount)));
                            percentLayout.setVisibility(View.VISIBLE);
                            aKeyTopView.hide();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns a raw list position into an item number by dropping the rows recorded under
     * position-map keys 3 and 4 when the position is at or past them, then capping at totalCount.
     * Example: key 3 at 5, key 4 at 50, position 30 gives 30 - 1 = 29; position 120 with a total
     * of 100 gives 118, capped to 100. A recorded 0 counts as absent.
     */
    private int getDataPosition(int dataPosition) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(dataPosition)}, this, patchRedirect, false, 2709)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dataPosition)}, this, patchRedirect, false, 2709)).intValue();
        } else {
            int sub = 0;
            if (channelAdapter.getPositionMap().size() > 0) {
                sub = 0;
                if (channelAdapter.getPositionMap().indexOfKey(3) >= 0) {
                    int originChannelY = channelAdapter.getPositionMap().get(3, 0);
                    if (originChannelY != 0 && dataPosition >= originChannelY)
                        sub++;
                }
                if (channelAdapter.getPositionMap().indexOfKey(4) >= 0) {
                    int originShopY = channelAdapter.getPositionMap().get(4, 0);
                    if(originShopY != 0 && dataPosition >= originShopY)
                        sub++;
                }
            }
            int position = dataPosition - sub;
            int count = totalCount;
            if (position >= count) {
                position = count;
            }
            return position;
        }
    }

    private void loadMore() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2710)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2710);
            return;
        }
        // Stops while the presenter has a request in flight or no pages remain.
        if (!presenter.canRequest() || !hasMore) // 不允许加载更多
            return;
        swipeToLoadLayout.setLoadingMore(true);
        // When items exist but pageIndex still reads 1, page 2 is asked for so page 1 is not
        // fetched twice.
        if(channelAdapter.getItemCount() > 0 && pageIndex == 1) {
            pageIndex = 2;
        }
        Log.i(tag, "onLoadMore: pageIndex = " + pageIndex);
        // isRefresh false makes onItemListLoaded append the page rather than clear the list; it
        // increments pageIndex on success.
        presenter.requestItemList(false, pageIndex, hideNotify().id, hideNotify().channel_type);
    }

    private void resetPosition() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2711)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2711);
            return;
        }
        // Only acts when the list has items; then logs an event, zeroes the scroll fields, jumps
        // to the top and shows the go-to-top button.
        if (channelAdapter == null || channelAdapter.getItemCount() <= 0)
            return;
        MobclickAgent.onEvent(appContext, "zxtm-db");
        firstVisiblePosition = 0;
        visibleCount = 0;
        recyclerView.scrollToPosition(firstVisiblePosition);
        aKeyTopView.show();
    }

    @Override
    public void onBottomBarHidden() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2712)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2712);
            return;
        }
        super.onBottomBarHidden();
        // Passes false, so a refresh already running is left alone; the scroll state is then reset
        // to the top.
        startRefresh(false);
        resetScrollState();
    }

    private void startRefresh(boolean isTopBarClicked) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isTopBarClicked)}, this, patchRedirect, false, 2713)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isTopBarClicked)}, this, patchRedirect, false, 2713);
            return;
        }
        // Returns with no layout, during load-more, or when a refresh is running and this is not a
        // user pull. A busy presenter or a second call within 2000 ms (the time stored under the
        // view tag) only stops the spinner.
        if (null == swipeToLoadLayout || (!isTopBarClicked && swipeToLoadLayout.isRefreshing()) || swipeToLoadLayout.isLoadingMore()) {
            return;
        } else if (!presenter.canRequest() || ViewUtil.checkRapidClick(swipeToLoadLayout, R.id.swipe_refresh_tag, 2000l)) {
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        refreshHeader.resetLoading();
        refreshHeader.startLoading();
        EcoStatisticsManager.getInstance().selectController("002");

        Map<String, Object> extra = new ArrayMap<>();
        extra.put("channelid", String.valueOf(hideNotify().id));
        EcoStatisticsManager.getInstance().sendStatistics("020000", "", String.valueOf(hideNotify().id), hideNotify().position, extra, true);

        swipeToLoadLayout.setRefreshing(true);
        // Exposures are reported before the request, while the current items are still on screen.
        reportExposure();
        presenter.requestChannelData(true, hideNotify().id, hideNotify().channel_type);
        // Channel slots and page 1 are requested with isRefresh true; onItemListLoaded then clears
        // the list and advances pageIndex to 2.
        pageIndex = 1;
        presenter.requestItemList(true, pageIndex, hideNotify().id, hideNotify().channel_type);
    }

    /**
     * 重置滚动相关的状态
     */
    private void resetScrollState() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2714)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2714);
            return;
        }
        // Shares the reset steps of resetPosition, but without its event, item-count check or
        // button change.
        firstVisiblePosition = 0;
        visibleCount = 0;
        recyclerView.scrollToPosition(firstVisiblePosition);
    }

    @Override
    public void onListStyleSwitched(int styleType, boolean isGridStyle, boolean isSyncOther) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(styleType), new Boolean(isGridStyle), new Boolean(isSyncOther)}, this, patchRedirect, false, 2715)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(styleType), new Boolean(isGridStyle), new Boolean(isSyncOther)}, this, patchRedirect, false, 2715);
            return;
        }
        // Only channel type 1 reacts, and only when asked to sync. A styleType of 2 means grid. If
        // the server asks for grid, the first call stores that user style and sets the saved flag;
        // later calls keep the stored user style instead. Example: server grid, styleType 1, first
        // time gives a saved and applied linear list.
        if (hideNotify().channel_type == 1 && isSyncOther) {
            this.isGridStyle = isGridStyle;
            boolean isSwitched = Pref.getBoolean(getActivity(), "sale_list_style_save", false); // 是否已保存过样式
            boolean userIsGridStyle = (styleType == 2);
            if (isGridStyle) {
                boolean truth_is_grid_style = Pref.getBoolean(getActivity(), "sale_user_list_stylechannel", false); // 正在展示的的分组样式
                if (!isSwitched) { // 未保存过时记录当前样式
                    Pref.saveBoolean(getActivity(), "sale_user_list_stylechannel", userIsGridStyle);
                    Pref.saveBoolean(getActivity(), "sale_list_style_save", true);
                } else {
                    userIsGridStyle = truth_is_grid_style;
                }
            }
            // Per-channel key (suffix is the channel id) recording the server style; syncListStyle
            // acts only while it is true.
            Pref.saveBoolean(getActivity(), "sale_sys_list_stylechannel" + hideNotify().id, isGridStyle);
            if (null != changeModeButton) {
                // The style button is hidden here; updateChangeButtonVisibility can show it again
                // while scrolling.
                ViewUtil.setVisible(changeModeButton, false);
            }
            applyListStyle(userIsGridStyle); // 切换分组样式
            // 通知监听者
            if (null != changeModelListener && isGridStyle) {
                // The listener hears only about server-grid switches, with false as its second
                // argument, unlike onClick, which passes true.
                changeModelListener.updateChannelLoading(userIsGridStyle, false);
            }
        }
    }

    @Override
    public void syncListStyle(boolean isGridStyle, boolean fromHistory) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isGridStyle), new Boolean(fromHistory)}, this, patchRedirect, false, 2716)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isGridStyle), new Boolean(fromHistory)}, this, patchRedirect, false, 2716);
            return;
        }
        // Applies and stores the given style only for channels whose saved server style flag is
        // true.
        if (Pref.getBoolean(getActivity(), "sale_sys_list_stylechannel" + hideNotify().id, false)) {
            applyListStyle(isGridStyle);
            Pref.saveBoolean(getActivity(), "sale_user_list_stylechannel", isGridStyle);
        }
    }

    private void updateChangeButtonVisibility(int firstVisiblePosition) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(firstVisiblePosition)}, this, patchRedirect, false, 2717)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(firstVisiblePosition)}, this, patchRedirect, false, 2717);
            return;
        }
        // Shown only once the first item has scrolled off and the server grid flag is set.
        ViewUtil.setVisible(changeModeButton, (firstVisiblePosition != 0) && isGridStyle);
    }

    @Override
    public void onFooterReset() {
    }

    @Override
    public boolean isBrandChannel() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2718)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2718)).booleanValue();
        } else {
            // Type 3 is the value parseArguments forces for the "/brand" path.
            return hideNotify().channel_type == 3;
        }
    }

    @Override
    public void setFooterText(String footer_url, String desc) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{footer_url, desc}, this, patchRedirect, false, 2719)) {
            PatchProxy.accessDispatchVoid(new Object[]{footer_url, desc}, this, patchRedirect, false, 2719);
            return;
        }
        // An empty URL keeps the footer item's existing link; an empty description falls back to a
        // default string resource.
        if (!TextUtils.isEmpty(footer_url)) {
            channelAdapter.getFooterItem().footerUrl = footer_url;
        }
        String text = TextUtils.isEmpty(desc) ? this.getResources().getString(R.string.sale_channel_footer_default_str) : desc;
        channelAdapter.getFooterItem().footerStr = text;
    }

    @Override
    public void showLoading(boolean isShow, boolean needReport) {
        // 8 and 0 are View.GONE and View.VISIBLE, so the list is hidden exactly when the loading
        // view is shown.
        int i = 8;
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isShow), new Boolean(needReport)}, this, patchRedirect, false, 2720)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isShow), new Boolean(needReport)}, this, patchRedirect, false, 2720);
            return;
        }
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        SwipeToLoadLayout swipeToLoadLayout2 = swipeToLoadLayout;
        if (!isShow) {
            i = 0;
        }
        swipeToLoadLayout2.setVisibility(i);
        // When shown, the loading view's status is picked by whether the network is available.
        if (isShow) {
            // 展示空状态
            if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(getActivity(), 20200001);
            } else {
                loadingView.setStatus(getActivity(), 30300001);
            }
        }
    }

    private void stopRefreshing() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2721)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2721);
            return;
        }
        // The spinner flag clears at once, but the header animation stops after 350 ms and then
        // hides 300 ms later.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
            // 延迟收起刷新头
            refreshHeader.postDelayed(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2678)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2678);
                        return;
                    }
                    refreshHeader.stopLoading();
                    refreshHeader.hideDelayed(300);
                }
            }, 350);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadError(int errorType, String errorMessge, final boolean isRefreshing) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(errorType), errorMessge, new Boolean(isRefreshing)}, this, patchRedirect, false, 2722)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(errorType), errorMessge, new Boolean(isRefreshing)}, this, patchRedirect, false, 2722);
            return;
        }
        // Indicators stop first; with a network an empty list gets the empty state and a filled
        // list just a toast, while without one the presenter handles it.
        stopRefreshing();
        if (NetWorkStatusUtil.isNetworkAvailable(getContext())) {
            if (channelAdapter.getItemCount() <= 0) {
                showLoading(true, false); // 展示空状态
            } else {
                ToastUtils.show(getContext(), getContext().getResources().getString(R.string.load_fail));
            }
        } else {
            presenter.onNetworkError();
        }
    }

    @Override
    public void showBanners(List<SaleBannerDo> data, boolean isShowLoading) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{data, new Boolean(isShowLoading)}, this, patchRedirect, false, 2723)) {
            PatchProxy.accessDispatchVoid(new Object[]{data, new Boolean(isShowLoading)}, this, patchRedirect, false, 2723);
            return;
        }
        // Null or empty data, or a sign channel whose "banner_switch" preference (default true) is
        // off, toggles the banner's visibility and binds nothing.
        if (data == null || (data != null && data.size() == 0) || (hideNotify().isSign && !Pref.getBoolean(appContext, "banner_switch", true))) {
            ViewUtil.toggleVisibility(banner);
            return;
        }
        ViewUtil.setVisible(banner, true);
        showLoading(false, isShowLoading);
        // The first banner's image sets the shared height given to the image loader.
        final int height = adjustBannerHeight(data.get(0));
        // At most 6 images are shown; e.g. 8 banners yield 6.
        int shownSize = data.size() > 6 ? 6 : data.size();
        String[] images = new String[shownSize];
        for (int i = 0; i < shownSize; i++) {
            images[i] = data.get(i).picture_url;
        }
        // Several images get a 5000 ms rotation delay with an indicator; a single image uses style
        // 0 and no delay.
        if (images.length != 1) {
            banner.setDelayTime(5000).setBannerStyle(1).setIndicatorGravity(7).setImageLoader(new BannerImageLoader(height));
        } else {
            banner.setBannerStyle(0).setImageLoader(new BannerImageLoader(height));
        }
        banner.setImages(Arrays.asList(images));
        banner.setOnBannerListener(new OnBannerListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void OnBannerClick(int position) {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 2679)) {
                    PatchProxy.accessDispatchVoid(new Object[]{new Integer(position)}, this, patchRedirect, false, 2679);
                    return;
                }
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put(EcoStringUtils.getStringRes(R.string.event_tag_belongs_channel), hideNotify().id + "");
                    MobclickAgent.onEvent(getContext(), "zxtm-banner", map);
                    MobclickAgent.onEvent(getContext(), "zxtm-banner" + position, map);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // position indexes the captured list; a failure in lookup, statistics or
                // navigation is printed and skipped. Type 3 channels report under controller
                // "022", others under "002".
                try {
                    SaleBannerDo sbd = data.get(position);
                    // [Start] EcoStatisticsManager
                    Map<String, Object> extra = EcoStatisticsManager.getInstance().createClickParams(sbd.id + "");
                    extra.put("channelid", String.valueOf(hideNotify().id));

                    if (hideNotify() != null && hideNotify().channel_type == 3) {
                        EcoStatisticsManager.getInstance().selectController("022");
                        EcoStatisticsManager.getInstance().sendStatistics("004000", position, extra);
                    } else {
                        EcoStatisticsManager.getInstance().selectController("002");
                        EcoStatisticsManager.getInstance().sendStatistics("001000", position, extra);
                    }
                    EcoUcoinGlobalListener.getInstance().openUri(getActivity(), sbd.redirect_url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private int adjustBannerHeight(SaleBannerDo bannerDo) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{bannerDo}, this, patchRedirect, false, 2724)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bannerDo}, this, patchRedirect, false, 2724)).intValue();
        } else {
            LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
            int[] size = UrlUtil.getImageSize(bannerDo.picture_url);
            if (size != null && size.length == 2) {
                // Keeps the image aspect ratio at screen width, e.g. 1080 px wide with a 750x300
                // image gives 1080 * 300 / 750 = 432. Heights over 2000 fall back to a third of
                // screen height.
                bannerParams.height = DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * size[1] / size[0];
                if (bannerParams.height > 2000) // 1. 最大适配
                    bannerParams.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            } else { // 2. 最小适配
                // Without two size values parsed from the URL, a quarter of the screen height is
                // used.
                bannerParams.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
            }
            banner.requestLayout();
            return bannerParams.height;
        }
    }

    @Override
    public void showCategories(final List<SaleCategoryDO> data, boolean isShowLoading) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{data, new Boolean(isShowLoading)}, this, patchRedirect, false, 2725)) {
            PatchProxy.accessDispatchVoid(new Object[]{data, new Boolean(isShowLoading)}, this, patchRedirect, false, 2725);
            return;
        }
        // Null or fewer than 4 categories hide the whole category view.
        if (data == null || (data != null && data.size() < 4)) { // 少于4个分类时隐藏
            ViewUtil.setVisible(categoryView, false);
            return;
        }
        ViewUtil.setVisible(categoryView, true);
        showLoading(false, isShowLoading);
        categoryView.setCategories(data);
        categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 2680)) {
                    PatchProxy.accessDispatchVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 2680);
                    return;
                }
                try {
                    // Event names use a 1-based position, so the first icon logs suffix 1.
                    MobclickAgent.onEvent(getContext(), "wdyb-hd" + (position + 1));
                    final SaleCategoryDO categoryDO = data.get(position);
                    // [Start] EcoStatisticsManager
                    Map<String, Object> extra = EcoStatisticsManager.getInstance().createClickParams(categoryDO.id + "");
                    if (hideNotify() != null) {
                        extra.put("channelid", String.valueOf(hideNotify().id));
                    }
                    // Query parameters of the category URL are merged into the click statistics;
                    // type 3 channels report under controller "022", others under "002".
                    extra.putAll(EcoStringUtils.parseQueryParams(categoryDO.redirect_url));
                    if (hideNotify() != null && hideNotify().channel_type == 3) {
                        EcoStatisticsManager.getInstance().selectController("022");
                        EcoStatisticsManager.getInstance().sendStatistics("005000", position, extra);
                    } else {
                        EcoStatisticsManager.getInstance().selectController("002");
                        EcoStatisticsManager.getInstance().sendStatistics("002000", position, extra);
                    }
                    // [End] EcoStatisticsManager
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put(EcoStringUtils.getStringRes(R.string.event_tag_belongs_channel), hideNotify().id + "");
                        MobclickAgent.onEvent(getContext(), "zxtm-fl", map);
                        MobclickAgent.onEvent(getContext(), "zxtm-fl" + (position + 1), map);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    EcoUcoinGlobalListener.getInstance().openUri(getContext(), categoryDO.redirect_url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showShopWindows(List<ShopWindowModel> shopWindows, boolean isShowLoading) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{shopWindows, new Boolean(isShowLoading)}, this, patchRedirect, false, 2726)) {
            PatchProxy.accessDispatchVoid(new Object[]{shopWindows, new Boolean(isShowLoading)}, this, patchRedirect, false, 2726);
            return;
        }
        // Null or empty toggles the layout's visibility and renders nothing.
        if (shopWindows == null || (shopWindows != null && shopWindows.size() == 0)) {
            ViewUtil.toggleVisibility(shopWindowLayout);
            return;
        }
        ViewUtil.setVisible(shopWindowLayout, true);
        showLoading(false, isShowLoading);
        if (shopWindows.size() > 0) {
            shopWindowLayout.setVisibility(View.VISIBLE);
            if (shopWindowViewHelp == null) { // 优化一下，别每次都重新创建viewHelp
                shopWindowViewHelp = new ShopWindowViewHelp(getActivity(),
                        getActivity().getApplicationContext(), shopWindowLayout, "");
            }
            // The helper receives the current channel record before each render.
            shopWindowViewHelp.setSaleChannel(hideNotify());
            shopWindowViewHelp.renderList(shopWindows);
        } else {
            shopWindowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCustomPage(SaleCusotmPageDo data, boolean isShowLoading) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{data, new Boolean(isShowLoading)}, this, patchRedirect, false, 2727)) {
            PatchProxy.accessDispatchVoid(new Object[]{data, new Boolean(isShowLoading)}, this, patchRedirect, false, 2727);
            return;
        }
        // Null data, a zero height or an empty module name hides the slot.
        if (data == null || (null != data && data.height == 0) || TextUtils.isEmpty(data.moduleName)) {
            ViewUtil.setVisible(customPageLayout, false);
            return;
        }
        try {
            ViewUtil.setVisible(customPageLayout, true);
            showLoading(false, isShowLoading);
            // Only the first call with an empty layout sizes and mounts the React view; later
            // calls neither resize nor restart it.
            if (customPageLayout.getChildCount() == 0) {
                // 保持宽高比
                int customHeight = data.width == 0 ? data.height : DeviceUtils.getScreenWidth(getActivity()) * data.height / data.width;
                customPageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, customHeight));
                reactRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, customHeight));
                // 添加ReactView
                customPageLayout.addView(reactRootView);
                Bundle bundle = new Bundle();
                // 设置页面名称
                bundle.putString("page", "CustomH5");
                // 设置环境变量
                bundle.putString("env", BuildTypeUtils.getBuildType());
                reactRootView.startReactApplication(reactInstanceManager, data.moduleName, bundle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showGoodRecommend(GoodRecommendDo data, boolean hasHistory) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{data, new Boolean(hasHistory)}, this, patchRedirect, false, 2728)) {
            PatchProxy.accessDispatchVoid(new Object[]{data, new Boolean(hasHistory)}, this, patchRedirect, false, 2728);
            return;
        }
        // Nothing is set unless the recommend data carries a non-empty item list.
        if (data == null || (data != null && data.item_list == null) || (data != null && data.item_list == null || data.item_list.size() == 0))
            return;
        channelAdapter.setGoodRecommend(data);
    }

    @Override
    public void showBrands(List<BrandItemModel> data, boolean isShowLoading) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{data, new Boolean(isShowLoading)}, this, patchRedirect, false, 2729)) {
            PatchProxy.accessDispatchVoid(new Object[]{data, new Boolean(isShowLoading)}, this, patchRedirect, false, 2729);
            return;
        }
        // Null toggles visibility; an empty list still shows the recycler with no rows.
        if (data == null) {
            ViewUtil.toggleVisibility(brandRecyclerView);
            return;
        }
        ViewUtil.setVisible(brandRecyclerView, true);
        showLoading(false, isShowLoading);
        // The cast relies on addHeaderView having installed a SaleBrandViewAdapter.
        SaleBrandViewAdapter adapter = (SaleBrandViewAdapter) brandRecyclerView.getAdapter();
        adapter.setBrands(data);
    }

    @Override
    public void onItemListLoaded(ChannelBrandListDo data, boolean isRefresh, boolean isLoadCache) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{data, new Boolean(isRefresh), new Boolean(isLoadCache)}, this, patchRedirect, false, 2730)) {
            PatchProxy.accessDispatchVoid(new Object[]{data, new Boolean(isRefresh), new Boolean(isLoadCache)}, this, patchRedirect, false, 2730);
            return;
        }
        // A null page or item list stops the indicators; on a refresh the footer is disabled and
        // load type 3 raises onLoadError. Load type 3 is set for later calls in every case.
        if (data == null || (data != null && data.item_list == null)) {
            if (isRefresh) { // 网络刷新返回空，说明非正常情况
                if (presenter.getLoadType() == 3) {
                    onLoadError(-1, getResources().getString(R.string.load_fail), isRefresh);
                }
                wrapAdapter.setFooterEnabled(false);
            }
            presenter.setLoadType(3);
            stopRefreshing();
            Log.i(tag, "updateCouponsItems: 刷新失败");
            return;
        }
        // Set before the checks below so load-more sees the latest flag even when the page is
        // dropped.
        hasMore = data.has_more;
        // An empty refreshed page while the load type is 3 ends in onLoadError, which also stops
        // the indicators.
        if (data.item_list.size() == 0 && isRefresh) {
            if (presenter.getLoadType() == 3) {
                onLoadError(-1, getResources().getString(R.string.load_fail), isRefresh);
                presenter.setLoadType(3);
                return;
            }
        }
        try {
            // A non-refresh page arriving after the end row is already last is dropped, so nothing
            // is appended below it.
            if (channelAdapter.getDataCount() > 0 && !isRefresh && channelAdapter.getItem(channelAdapter.getItemCount() - 1).viewType == SaleChannelAdapter.TYPE_END)
                return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Log.i(tag, "updateItemList:pageIndex start isRefresh = " + isRefresh + "  pageIndex = " + pageIndex);
            // A refresh clears the list and restarts at 1; the increment then points at the next
            // page, e.g. after page 1 pageIndex becomes 2.
            if (isRefresh) {
                channelAdapter.clearData();
                pageIndex = 1;
            }
            pageIndex++;
            updateItemList(data, isRefresh);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        stopRefreshing();
        // The list replaces the loading view; the second argument is not read in showLoading.
        showLoading(false, isRefresh);
    }

    private void updateItemList(ChannelBrandListDo data, boolean isRefresh) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{data, new Boolean(isRefresh)}, this, patchRedirect, false, 2731)) {
            PatchProxy.accessDispatchVoid(new Object[]{data, new Boolean(isRefresh)}, this, patchRedirect, false, 2731);
        } else {
            Log.i(tag, "updateItemList:pageIndex end isRefresh = " + isRefresh + "  pageIndex = " + pageIndex);
            // list_style_id 2 selects the adapter's double-column mode, any other value single
            // column.
            if (data.list_style_id == 2) {//list_style_id:1单列，2双列
                channelAdapter.setDoubleColumn(true);
            } else {
                channelAdapter.setDoubleColumn(false);
            }
            if (hideNotify().channel_type == 3) { // 品牌链接会显示品牌top文案
                setTopTexts(brandTopTextLayout, data.top_text);
            }
            // History description and icon go to the adapter on every page.
            channelAdapter.setHistoryInfo(data.history_descript, data.history_icon);
            hasMore = data.has_more;
            // With no more pages the footer is disabled and, unless the list already ends with the
            // end row, the footer item is appended as the end row; position key 4 is then set to
            // the new item count, which getDataPosition subtracts.
            if (!hasMore) { // 没有更多数据
                wrapAdapter.setFooterEnabled(false);
                if (data.item_list == null) {
                    data.item_list = new ArrayList<>();
                }
                if (channelAdapter.getItemCount() == 0 || (channelAdapter.getItemCount() > 0 && channelAdapter.getItem(channelAdapter.getItemCount() - 1).viewType != SaleChannelAdapter.TYPE_END)) {
                    ChannelBrandItemDo channelBrandItemDo = channelAdapter.getFooterItem();
                    channelBrandItemDo.isItemEnd = true;
                    channelBrandItemDo.viewType = SaleChannelAdapter.TYPE_END;
                    data.item_list.add(channelBrandItemDo);
                    channelAdapter.addItems(data.item_list);
                    channelAdapter.putPosition(4, channelAdapter.getItemCount());
                } else {
                    // When an end row already exists, the footer item is only unmarked and the
                    // items are appended as they are.
                    channelAdapter.getFooterItem().isItemEnd = false;
                    channelAdapter.addItems(data.item_list);
                }
            } else {
                wrapAdapter.setFooterEnabled(true); // 有更多数据
                channelAdapter.getFooterItem().isItemEnd = false;
                channelAdapter.addItems(data.item_list);
            }
            // The wrapper is notified, so header, items and footer all rebind.
            wrapAdapter.notifyDataSetChanged();
            // 如果是刷新，直接滚动到顶部
            if(isRefresh)
                recyclerView.scrollToPosition(0);
            // totalCount feeds the cap in getDataPosition, and the total is shown in the percent
            // indicator.
            totalCount = data.total;
            percentDownText.setText(String.valueOf(data.total));
        }
    }

    public void setTopTexts(LinearLayout layout, String data) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{layout, data}, this, patchRedirect, false, 2732)) {
            PatchProxy.accessDispatchVoid(new Object[]{layout, data}, this, patchRedirect, false, 2732);
            return;
        }
        // Empty text hides the layout; otherwise it is rebuilt from scratch each call.
        if (StringUtils.isNull(data)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            // Splits on the marker while keeping it; empty segments are skipped, but since the
            // mark test uses the array index, any segment past index 0 gets the leading mark
            // drawable.
            String[] arrData = EcoStringUtils.splitKeepingDelimiter(data, "<爱心>");
            for (int i = 0, len = arrData.length; i < len; i++) {
                // 避免显示空view
                if (StringUtils.isNull(arrData[i]))
                    continue;
                TextView tag = new TextView(getActivity());
                tag.setTextSize(16);
                tag.setTextColor(getActivity().getResources().getColor(R.color.red_b));
                tag.setSingleLine();
                if (i != 0) {
                    tag.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.apk_ic_mark), null, null, null);
                }
                tag.setPadding(0, 0, 10, 0);
                tag.setGravity(Gravity.CENTER);
                tag.setEllipsize(TextUtils.TruncateAt.END);
                tag.setText(arrData[i]);
                layout.addView(tag);
            }
        }
    }

    @Override
    public boolean isViewAlive() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2733)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2733)).booleanValue();
        } else {
            // Alive means attached to an activity and not detached.
            return isAdded() && !isDetached();
        }
    }

    @Override
    public void onClick(View v) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2734)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 2734);
            return;
        }
        int id = v.getId();
        if (id == R.id.sale_channel_change_mode) {
            // The new style is the opposite of the recycler's current manager, and the listener is
            // told with true as its second argument.
            boolean isGridStyle = (recyclerView.getLayoutManager() instanceof GridLayoutManager);
            applyListStyle(!isGridStyle);
            if (changeModelListener != null) {
                changeModelListener.updateChannelLoading(!isGridStyle, true);
            }
        } else if (id == R.id.sale_channel_loadding_view) {
            // Same action as the loading view's own click listener in initListeners.
            loadingView.setStatus(111101);
            onBottomBarHidden();
        }
    }

    @Override
    public void setNewGoodsBar(String text, boolean isNewStatus) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{text, new Boolean(isNewStatus)}, this, patchRedirect, false, 2735)) {
            PatchProxy.accessDispatchVoid(new Object[]{text, new Boolean(isNewStatus)}, this, patchRedirect, false, 2735);
            return;
        }
        // A new status shows the text bar and hides the slogan; otherwise the whole bar is hidden.
        if (isNewStatus) {
            ViewUtil.setVisible(newGoodsBar, true);
            ViewUtil.setVisible(topTextLayout, true);
            ViewUtil.setVisible(sloganImage, false);
            newGoodsTitle.setText(text);
        } else {
            ViewUtil.setVisible(newGoodsBar, false);
        }
    }

    @Override
    public void showSlogan(String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, 2736)) {
            PatchProxy.accessDispatchVoid(new Object[]{url}, this, patchRedirect, false, 2736);
            return;
        }
        // Shows the bar in slogan mode: text hidden, image loaded fit-centre with a failure
        // placeholder.
        ViewUtil.setVisible(newGoodsBar, true);
        ViewUtil.setVisible(topTextLayout, false);
        ViewUtil.setVisible(sloganImage, true);
        ImageLoadParams loader = new ImageLoadParams();
        loader.failHolder = R.drawable.slogan_failure;
        loader.scaleType = ImageView.ScaleType.FIT_CENTER;
        ImageLoader.getInstance().loadImage(appContext, sloganImage, url, loader, null);
    }

    @Override
    public void reloadData() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2737)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2737);
            return;
        }
        // Passes false to the presenter's recommend reload.
        presenter.reloadRecommend(false);
    }

    @Override
    public void getTabIcon(int position) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 2738)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(position)}, this, patchRedirect, false, 2738);
            return;
        }
        int index = position;
        // -1 means the recommend row position is taken from the position map under KEY_RECOMMEND,
        // when present.
        if (position == -1) {
            if (channelAdapter.getPositionMap().get(SaleChannelAdapter.KEY_RECOMMEND) != null) {
                index = channelAdapter.getPositionMap().get(SaleChannelAdapter.KEY_RECOMMEND);
            }
        }
        if (channelAdapter.getGoodRecommend() != null) {
            channelAdapter.removeGoodRecommend(index);
            // The next page is saved as 0 once the recommend date has expired, else the
            // recommend's own next_page; this must happen before the recommend is cleared below.
            if (TimeUtils.isDateTimeExpired(TodaySaleController.getInstance().getRecommendDate(getContext())))
                TodaySaleController.getInstance().saveNextPage(getContext(), 0);
            else
                TodaySaleController.getInstance().saveNextPage(getContext(), channelAdapter.getGoodRecommend().next_page);
            channelAdapter.setGoodRecommend((GoodRecommendDo) null);
            // After removal the percent total shows the adapter's data count.
            percentDownText.setText(String.valueOf(channelAdapter.getDataCount()));
        }
    }

    @Override
    public void onGoodRecommendAction(boolean isLogin, int position) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isLogin), new Integer(position)}, this, patchRedirect, false, 2739)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isLogin), new Integer(position)}, this, patchRedirect, false, 2739);
            return;
        }
        if (isLogin) {
            // A logged-in user over the limit sees a tip and the block is removed through
            // getTabIcon; otherwise the list jumps to position 1 and the item is marked ended with
            // a payload update.
            if (TodaySaleController.getInstance().isRecommendLimited(getActivity())) {
                todaySaleController.showTip(recommendTextView, TodaySaleController.getInstance().getRecommendLimitTip(getActivity()));
                getTabIcon(position);
            } else {
                recyclerView.scrollToPosition(1);
                ChannelBrandItemDo item = channelAdapter.getItem(position);
                item.isGoodsEnd = true;
                channelAdapter.notifyItemChanged(position, item);
                TodaySaleController.getInstance().saveNextPage(getActivity(), channelAdapter.getGoodRecommend().next_page);
                percentDownText.setText(String.valueOf(channelAdapter.getDataCount()));
            }
        } else {
            // Without login the recommend block is reloaded instead.
            presenter.reloadRecommend(false);
        }
    }

    public void reportExposure() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2740)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2740);
            return;
        }
        if (null == channelAdapter)
            return;
        List<ExposureRecordDo> recordList = channelAdapter.getExposureRecords();
        // Nothing is sent without records; otherwise params from defaultStatCode plus the channel
        // id go with them, and a send failure is printed.
        if (null != recordList && recordList.size() > 0) {
            TreeMap<String, String> extraData = EcoExposureManager.getInstance().buildExposureParams(defaultStatCode);
            try {
                extraData.put("channelid", String.valueOf(hideNotify().id));
                EcoExposureManager.getInstance().sendExposure(getContext(), extraData, recordList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2741)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2741);
            return;
        }
        super.onStart();
        // Autoplay starts here and stops in onStop, so it runs only while the fragment is started.
        banner.startAutoPlay();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(hidden)}, this, patchRedirect, false, 2742)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(hidden)}, this, patchRedirect, false, 2742);
            return;
        }
        super.onHiddenChanged(hidden);
        // Hiding the fragment flushes exposures, like onPause does.
        if (hidden) {
            reportExposure();
        }
        Log.i(tag, "Notify  onHiddenChanged: hidden = " + hidden + "----------channel_name:" + hideNotify().channel_name);
    }

    @Override
    public void onStop() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2743)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2743);
            return;
        }
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onPause() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2744)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2744);
            return;
        }
        super.onPause();
        Log.i(tag, "Notify  onPause: ----------channel_name:" + hideNotify().channel_name);
        // Exposures are sent and both spinners cleared so none stays active while paused.
        reportExposure();
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onDestroy() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2745)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 2745);
            return;
        }
        super.onDestroy();
        if (reactRootView != null) {
            // Unmounts the React app that showCustomPage may have started.
            reactRootView.unmountReactApplication();
        }
        EcoListviewFooterController.getInstance().releaseViews(); // 释放引用
        // Records action "022" when that one is empty, else "002" when that is empty, and neither
        // otherwise.
        if (EcoStatisticsManager.getInstance().isActionEmpty("022")) {
            EcoStatisticsManager.getInstance().recordAction("022");
        } else if (EcoStatisticsManager.getInstance().isActionEmpty("002")) {
            EcoStatisticsManager.getInstance().recordAction("002");
        }
    }

    public OnChangeModelListener getChangeModelListener() {
        return changeModelListener;
    }

    public void setChangeModelListener(OnChangeModelListener changeModelListener) {
        this.changeModelListener = changeModelListener;
    }

    /**
     * Follows the EventBus onEventMainThread naming for ExitLoginEvent; the list reloads only
     * while a recommend block is shown.
     */
    public void onEventMainThread(ExitLoginEvent event) {//退出登录通知
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 2746)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, patchRedirect, false, 2746);
            return;
        }
        if (channelAdapter != null && channelAdapter.hasGoodRecommend())
            onBottomBarHidden();
    }

    @Override
    public void showUserPhoto(RoundedImageView view) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2747)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, patchRedirect, false, 2747);
            return;
        }
        // Delegates to EcoController with the hosting activity.
        EcoController.getInstance(getContext()).showUserPhoto(getActivity(), view);
    }

    @Override
    public void updateCoinNumber(String level) {
    }

    /**
     * On a successful login the bubble ads are refreshed, sign data reloads for sign channels and
     * a WebViewEvent(4) is posted; a refresh runs even for a failed or null event.
     */
    public void onEventMainThread(LoginEvent<BaseAccountDO> event) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 2748)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, patchRedirect, false, 2748);
            return;
        }
        // 刷新气泡广告
        if ((null != event && event.isSuccess()) && null != notifyAdController) {
            notifyAdController.showAll();
        }
        if (event != null && event.isSuccess() && signView != null && hideNotify().isSign) {
            signView.loadSignData();
        }
        if(event != null && event.isSuccess()) {
            EventBus.getDefault().post(new WebViewEvent(4));
        }
        onBottomBarHidden();
    }
}

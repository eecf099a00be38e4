/*
 * Shows a scrolling sale page whose layout depends on pageType (sale, home sign-in or mall). The
 * page has a custom title bar, a list header (banner gallery, category grid, user and sign-in
 * strip, optional two-tab bar) and a pull-to-refresh list of brand rows followed by sale item
 * rows. onActivityCreated binds the views, then setupByType starts loadHomeData, which hands off
 * to fetchHomeData; that requests "/youbi" with parameters from jumpParams, itemId and brandAreaId
 * and refills the shared lists in place before rebinding the adapters. The positioning fields set
 * through getTabIcon, setTargetType, setTargetMode and onTabClick are read after each load and on
 * resume, with row 0 always the header. Sign-in, login, refresh and payment results arrive through
 * the onEventMainThread handlers and onExtendOperation and update the coin counts, the sign strip
 * and the list.
 */
package com.quavolix.ecoucoin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.BannerAdapter;
import com.quavolix.ecoucoin.adapter.BrandItemListAdapter;
import com.quavolix.ecoucoin.adapter.CategoryGridViewAdapter;
import com.quavolix.ecoucoin.controller.TimerController;
import com.quavolix.ecoucoin.controller.TodaySaleController;
import com.quavolix.ecoucoin.controller.TodaySaleFragmentController;
import com.quavolix.ecoucoin.event.EcoUcoinSignEvent;
import com.quavolix.ecoucoin.http.EcoHttpManager;
import com.quavolix.ecoucoin.manager.TaeClickStatsManager;
import com.quavolix.ecoucoin.model.BannerModel;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.quavolix.ecoucoin.model.BrandModel;
import com.quavolix.ecoucoin.model.CategoryModel;
import com.quavolix.ecoucoin.model.TaeTipsModel;
import com.quavolix.ecoucoin.model.TodaySaleHomePageModel;
import com.quavolix.ecoucoin.model.TodaySaleItemModel;
import com.quavolix.ecoucoin.model.TodaySaleModel;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.ViewUtilController;
import com.oblatia.ecobase.constants.EnumSignStatus;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.ecotae.EcoTaeOrderLogMapUtil;
import com.oblatia.ecobase.event.CheckDataEvent;
import com.oblatia.ecobase.event.PaymentFinishEvent;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.UCoinSignController;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoListviewFooterController;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.view.AddCoinAnimationDialog;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.framework.biz.event.TodaySaleRefreshMessage;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.ui.webview.AliTaeActivityLiftcycleListener;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIParam;
import com.oblatia.framework.uriprotocol.UIPath;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the title bar's ll_sign_out view through onClick. It also receives operation
 * codes through onExtendOperation, registered in onActivityCreated and unregistered in onDestroy.
 */
public class TodaySaleFragment extends EcoBaseFragment implements View.OnClickListener, ExtendOperationListener {
    //##Begin###静态变量######################################################################################################
    private static final String TAG="TodaySaleFragment";
    /**
     * Handed to the banner gallery's setAutoScrollTime in initViews.
     */
    private static final long AUTO_SCROLL_TIME = 5000L;// banner轮播自动滚动时间
    public static final String COME_FROM = "come_from";// 来源 key
    /**
     * pageType is compared with these three values in onCreate, setupTitleBarMode, initViews,
     * setupByType, loadData, toggleReload and the event handlers; other values get no title bar
     * setup and no data load.
     */
    public static final int PAGE_TYPE_SALE = 0;// 0,特卖
    public static final int PAGE_TYPE_HOME = 1;// 1,首页签到
    public static final int PAGE_TYPE_MALL = 2;// 2,商城
    private static boolean unusedFlag = false;
    /**
     * Static, so it is shared by every instance; each successful load overwrites it with the
     * model's redirect_cart, and 3 stays until then.
     */
    public static int redirectCart = 3;
    //##End###静态变量######################################################################################################

    //##Begin###视图变量######################################################################################################
    private LinearLayout userHeaderLayout;
    private RelativeLayout noLoginContainer;
    private RoundedImageView noLoginAvatar;
    private TextView noLoginText;
    private LinearLayout loginContainer;
    private RelativeLayout loginLayout;
    private RoundedImageView loginAvatar;
    private TextView userNameView;
    /**
     * applySignData parses this text with Integer.parseInt, so it must always hold a whole number;
     * loadUserCoin and the sign event write plain integers into it.
     */
    private TextView coinView;// 用户币数
    private TextView coinUnitView;
    private RelativeLayout signLayout;
    /**
     * initViews also hands this same view to the controller as coinTextView, so the controller and
     * applySignData both write to it.
     */
    private TextView signTextView;// 签到信息
    private LinearLayout signContainerUnused;
    private ImageView triangleUnused;
    private TextView unusedView;
    private TextView unusedTextView;

    private IndicatorScrollGallery bannerGallery;
    TextView titleTextView;
    private View signOutView;// 签到控件
    /**
     * Title bar coin total, filled first from the cached Pref value in loadUserCoin, then from the
     * network, CheckDataEvent and EcoUcoinSignEvent.
     */
    private TextView signNumberView;// 签到币数
    private RelativeLayout signLayoutTitle;// 签到控件容器
    private ImageView signIcon;// 签到图标
    private LoaderImageView rightLoaderIcon;

    private LoadingView loadingView;
    private LinearLayout shopWindow;
    /**
     * Floating bar shown over the list while the first visible row is a sale item whose sttag_type
     * is 5; onScroll toggles it.
     */
    private RelativeLayout suspensionBar;
    private ImageView newTagIcon;
    private TextView suspensionText;
    private View suspensionLine;
    private LinearLayout percentLayout;
    private TextView percentUpView;
    private TextView percentDownView;
    private View titleBar;
    private ImageView backIcon;
    private TextView titleView;
    private ImageView rightIcon;
    private TextView rightText;
    private View bannerSpaceView;
    /**
     * Refreshable view inside pullListView; row 0 is headerView, so adapter row p sits at list
     * position p + 1, which every setSelection call here accounts for.
     */
    private ListView listView;
    private MeasureGridView categoryGrid;
    private PullToRefreshListView pullListView;
    /**
     * Non-null only while the title bar sign animation may be running; every stop path also nulls
     * it so it is not stopped twice.
     */
    private AnimationDrawable signAnimation;// 签到iconanimation frame
    public String topRightUri;
    public String topRightIcon;
    private LinearLayout ecoTabLayout;
    /**
     * headerHolder scrolls with the list header, while activityHolder is a copy in the activity
     * layout used as a pinned tab bar; both share the id holder_view and are kept in the same
     * checked state.
     */
    private RelativeLayout headerHolder;
    private RelativeLayout activityHolder;
    private View headerView;
    private View spareHeaderView;
    private View footerView;
    private BannerAdapter bannerAdapter;
    /**
     * Created once in setupList and reused; later loads call resetData on it, so it must never be
     * replaced while the list shows it.
     */
    private BrandItemListAdapter brandAdapter;
    private View emptyView;
    //##End###视图变量######################################################################################################

    //##Begin###数据变量######################################################################################################
    String headTitle="";
    /**
     * Footer text shown by showFooterComplete; applyHomeHeader replaces it only when the model
     * carries a non-empty next_update_msg, otherwise the previous text stays.
     */
    String nextUpdateMsg="暂时木有啦，每天都会上新哟~";

    /**
     * Must be set before onCreate, which already branches on it; it stays 0 (the sale page) if
     * never set.
     */
    public int pageType;
    /**
     * Set from each fetched model and saved to Pref by applyTabState when the tab dot is cleared.
     */
    String timestamp;
    /**
     * Rough index of the last visible sale item, computed in onScroll and capped at
     * saleItems.size(); the key-top view is shown from 12 upward and it is reset to 0 on every
     * jump to the top.
     */
    int currentPosition = 0;
    /**
     * True from onCreate until the first onPause, so onResume runs its second refreshIfNotEmpty
     * only on later resumes.
     */
    private boolean created = false;// 是否刚创建
    TodaySaleFragmentController controller = null;
    /**
     * Number of non-empty banner, category and brand sections, 0 to 3, subtracted in onScroll when
     * turning list rows into currentPosition.
     */
    private int sectionCount = 0;
    private Timer countdownTimer;
    /**
     * Created lazily by showCoinDialog and cancelled in onDestroy.
     */
    private Timer dialogTimer;
    private UCoinSignInModel signInModel = null;// 签到结果
    private O2OUCoinModel coinModel = null;// 积分请求结果
    /**
     * These four lists are never replaced, only cleared and refilled, because BannerAdapter and
     * BrandItemListAdapter are built on these same objects.
     */
    private List<BannerModel> bannerList = new ArrayList<BannerModel>();
    private List<CategoryModel> categoryList = new ArrayList<CategoryModel>();
    private List<TodaySaleItemModel> saleItems = new ArrayList<TodaySaleItemModel>();
    private List<BrandItemModel> brandItems = new ArrayList<BrandItemModel>();
    private onBannerItemClickListener bannerClickListener;
    private Context appContext;
    private int lastVisible;
    private boolean isSpecialMode = false;
    private boolean externalFlag = false;
    /**
     * 0 means no target; otherwise an item or brand id matched by scrollToItemPosition, or an id
     * passed to scrollToShowPosition together with targetMode.
     */
    private int targetId;
    /**
     * targetType 2 matches a sale item id and 3 a brand area id in scrollToItemPosition;
     * targetMode is the type handed to findPositionByIds, and 1 disables that jump.
     */
    private int targetType, targetMode;
    /**
     * True for the sale and mall pages and false for home, set in setupByType;
     * scrollToPendingPosition returns at once while it is false.
     */
    private boolean canScrollToTarget = false;
    /**
     * JSON text whose "params" member is itself a JSON string; its keys are added to the request
     * in appendParams and its gotoShowID and gotoShowType pick a scroll target.
     */
    private String jumpParams = null;
    private String itemId, brandAreaId;
    private float lastTouchY;
    private int lastPosition = -1;
    /**
     * True when the model asks for list_style 2; only then does onScroll move the pinned tab bar.
     */
    private boolean isTwoTabs = false;
    private boolean isPaused = false;
    private int spareCount;
    private int spareWidth;
    private int spareHeight;
    /**
     * Set once a model has been applied; toastNoNetwork stays silent until then because the empty
     * page already shows a status.
     */
    private boolean hasData = false;
    /**
     * Written by the worker threads of loadHomeData and fetchHomeData and read in their onFinish
     * callbacks to relabel the pull header.
     */
    private TaeTipsModel tipsModel;
    private String statCode = "017000000";
    /**
     * Assigned in onActivityCreated before initViews inflates headerView with it.
     */
    private LayoutInflater inflater;
    IBaseView baseView = new IBaseView() {
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    };
    //##End###数据变量######################################################################################################

    //##Begin###控制变量######################################################################################################
    /** 列表显示模式 */
    int displayMode = 0;
    boolean pullRefresh = false;
    boolean isScrolling = false;
    int pendingOffset=0;
    /**
     * Each array holds an x, y pair from getLocationInWindow or getLocationOnScreen; only index 1,
     * the y value, is compared in onScroll.
     */
    int[] startLocation = new int[2];
    int[] endLocation = new int[2];
    int[] pointX = new int[2];
    int[] pointY = new int[2];
    int[] viewLocation = new int[2];
    private boolean initialTabState = true;
    private int maxVisible=4;
    //##End###控制变量######################################################################################################

    @Override
    protected int getLayout() {
        return R.layout.layout_today_sale_euc;
    }

    /**
     * 设置需要定位的目标 id
     *
     * @param position
     *            目标 id
     */
    public void getTabIcon(int position) {
        // targetId is only read after data arrives, in scrollToItemPosition and
        // scrollToPendingPosition, so calling this after a load has no effect until the next load
        // or resume.
        targetId = position;
    }


    /**
     * 设置外部传入的标记
     *
     * @param externalFlag
     */
    public void setExternalFlag(boolean externalFlag) {
        this.externalFlag = externalFlag;
    }


    /**
     * 设置定位类型
     *
     * @param type
     */
    public void setTargetType(int type) {
        targetType = type;
    }


    /**
     * 设置定位模式
     *
     * @param mode
     */
    public void setTargetMode(int mode) {
        targetMode = mode;
    }

    /**
     * 设置单品 id
     *
     * @param itemId
     */
    public void setRunText(String itemId) {
        // Sent as the item_id request parameter by fetchHomeData when not empty, replacing any
        // item_id taken from jumpParams.
        this.itemId = itemId;
    }


    /**
     * 设置 JSON 格式的跳转参数
     *
     * @param jumpParams
     */
    public void onTabClick(String jumpParams) {
        // Parsed by appendParams on each fetch and by scrollToPendingPosition after each load.
        this.jumpParams = jumpParams;
    }

    /**
     * 设置品牌专场 id
     *
     * @param brandAreaId
     */
    public void setBrandAreaId(String brandAreaId) {
        // Sent as brand_area_id by fetchHomeData when not empty, replacing any value from
        // jumpParams.
        this.brandAreaId = brandAreaId;
    }

    /**
     * 滚动到顶部(供外界调用)
     */
    public void scrollToTop() {
        // Jumps to the top, reports and resets the "017" statistics, then clears the target
        // (targetId 0, targetMode 1) so the reload does not scroll back; jumpParams can still pick
        // a position.
        try {
            if (listView != null && listView.getCount() > 0) {
                listView.setSelectionFromTop(0, 0);
            }
            EcoStatisticsManager.getInstance().sendStatisticsAndReset("017");
            targetId = 0;
            targetMode = 1;
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshIfNotEmpty() {
        try {
            // Only reapplies the pending scroll target; nothing is fetched. An empty list is
            // skipped because positions are meaningless before data arrives.
            if (listView != null && listView.getCount() > 0) {
                scrollToPendingPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTitleBarMode() {
        // Depends on the title bar views found in onActivityCreated; any other pageType leaves the
        // title bar as inflated.
        switch (pageType) {
            case PAGE_TYPE_SALE:
                setupTitleBarForType0();
                break;
            case PAGE_TYPE_HOME:
                setupTitleBarForType1();
                break;
            case PAGE_TYPE_MALL:
                setupTitleBarForType2();
                break;
        }
    }

    /**
     * Mall title bar: hides the sign icon strip, shows a skinned back icon that finishes the
     * activity, and shows the coin count view, which reads "0" when logged out and routes clicks
     * to onClick.
     */
    private void setupTitleBarForType2() {
        signLayoutTitle.setVisibility(View.GONE);
        signIcon.setVisibility(View.GONE);
        SkinManager.getInstance().applySkin(backIcon, R.drawable.back_layout);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        rightLoaderIcon.setVisibility(View.GONE);
        signOutView.setVisibility(View.VISIBLE);
        signNumberView.setVisibility(View.VISIBLE);
        if (!EcoController.getInstance(appContext).isLoggedIn()) {
            signNumberView.setText("0");
        }
        signOutView.setOnClickListener(this);
    }

    /**
     * Home title bar; the same steps as the mall page.
     */
    private void setupTitleBarForType1() {
        signLayoutTitle.setVisibility(View.GONE);
        signIcon.setVisibility(View.GONE);
        SkinManager.getInstance().applySkin(backIcon, R.drawable.back_layout);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        rightLoaderIcon.setVisibility(View.GONE);
        signOutView.setVisibility(View.VISIBLE);
        signNumberView.setVisibility(View.VISIBLE);
        if (!EcoController.getInstance(appContext).isLoggedIn()) {
            signNumberView.setText("0");
        }
        signOutView.setOnClickListener(this);
        rightLoaderIcon.setVisibility(View.GONE);
    }

    private void setupTitleBarForType0() {
        // 签到动画控件初始化
        backIcon.setVisibility(View.VISIBLE);
        // Sale title bar: shows the sign icon, whose animation startSignAnimation runs on resume.
        signLayoutTitle.setVisibility(View.VISIBLE);
        signIcon.setVisibility(View.VISIBLE);
        signLayoutTitle.setOnClickListener(new View.OnClickListener() {// 签到事件初始化
            @Override
            public void onClick(View v) {
                // Opens the check-in page through a URI built with IS_CHECK true, then stops and
                // drops the animation so it does not keep playing behind that page.
                JSONObject args = new JSONObject();
                try {
                    args.put(UIInterpreterParam.getParamKey(UIParam.IS_CHECK), true);
                    EcoController.getInstance(getActivity()).jumpTo(UIInterpreterParam.buildUri(UIPath.CHECK_IN, args));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (signAnimation != null) {
                    signAnimation.stop();
                    signAnimation = null;
                }
            }
        });
    }

    private void initViews() {
        // Must run after onActivityCreated has found the title bar views, since each title bar
        // mode uses them.
        setupTitleBarMode();

        // These views are looked up in the activity's layout, not the fragment's header, so they
        // exist only once the activity content is set.
        suspensionBar = (RelativeLayout) getActivity().findViewById(R.id.rl_suspensionbar);
        suspensionLine = (View) getActivity().findViewById(R.id.suspens_line);
        suspensionText = (TextView) getActivity().findViewById(R.id.suspension_text);
        newTagIcon = (ImageView) getActivity().findViewById(R.id.t3_iv_shangxin_red);
        percentLayout = (LinearLayout) getActivity().findViewById(R.id.ll_percent);
        percentUpView = (TextView) getActivity().findViewById(R.id.percent_up);
        percentDownView = (TextView) getActivity().findViewById(R.id.percent_down);

        ecoTabLayout = (LinearLayout) getActivity().findViewById(R.id.ecoTabLayout);
        ecoTabLayout.setVisibility(View.GONE);

        // Home and mall get 20dp below the key-top view and 30dp below the percent and tab
        // layouts; the sale page gets 60dp for each.
        RelativeLayout akeytop = (RelativeLayout) getActivity().findViewById(R.id.rl_base_akeytop);
        if (pageType == PAGE_TYPE_HOME) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) akeytop.getLayoutParams();
            layoutParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 20);
            akeytop.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutPercent = (RelativeLayout.LayoutParams) percentLayout.getLayoutParams();
            layoutPercent.setMargins(0, 0, DeviceUtils.dip2px(appContext, 10), DeviceUtils.dip2px(appContext, 30));
            percentLayout.setLayoutParams(layoutPercent);
            RelativeLayout.LayoutParams tabLayoutPercent = (RelativeLayout.LayoutParams) ecoTabLayout.getLayoutParams();
            tabLayoutPercent.bottomMargin = DeviceUtils.dip2px(appContext, 30);
            ecoTabLayout.setLayoutParams(tabLayoutPercent);
        } else if (pageType == PAGE_TYPE_SALE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) akeytop.getLayoutParams();
            layoutParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 60);
            akeytop.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutPercent = (RelativeLayout.LayoutParams) percentLayout.getLayoutParams();
            layoutPercent.setMargins(0, 0, DeviceUtils.dip2px(appContext, 10), DeviceUtils.dip2px(appContext, 60));
            percentLayout.setLayoutParams(layoutPercent);
            RelativeLayout.LayoutParams tabLayoutPercent = (RelativeLayout.LayoutParams) ecoTabLayout.getLayoutParams();
            tabLayoutPercent.bottomMargin = DeviceUtils.dip2px(appContext, 60);
            ecoTabLayout.setLayoutParams(tabLayoutPercent);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) akeytop.getLayoutParams();
            layoutParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 20);
            akeytop.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutPercent = (RelativeLayout.LayoutParams) percentLayout.getLayoutParams();
            layoutPercent.setMargins(0, 0, DeviceUtils.dip2px(appContext, 10), DeviceUtils.dip2px(appContext, 30));
            percentLayout.setLayoutParams(layoutPercent);
            RelativeLayout.LayoutParams tabLayoutPercent = (RelativeLayout.LayoutParams) ecoTabLayout.getLayoutParams();
            tabLayoutPercent.bottomMargin = DeviceUtils.dip2px(appContext, 30);
            ecoTabLayout.setLayoutParams(tabLayoutPercent);
        }

        // Header for the list, holding the banner, category grid, user strip and in-list tab bar.
        headerView = inflater.inflate(R.layout.today_sale_header_euc, null);
        headerHolder = (RelativeLayout) headerView.findViewById(R.id.holder_view);
        // Same id as headerHolder but found in the activity layout, so this is the pinned copy; it
        // stays invisible until applyHomeHeader chooses the two-tab style.
        activityHolder = (RelativeLayout) getActivity().findViewById(R.id.holder_view);
        activityHolder.setVisibility(View.INVISIBLE);
        categoryGrid = (MeasureGridView) headerView.findViewById(R.id.gridview_category);// 设置商品分类对应grid

        bannerGallery = (IndicatorScrollGallery) headerView.findViewById(R.id.banner);// 设置轮播广告栏的滚动时间
        bannerGallery.getGallery().setAutoScrollTime(AUTO_SCROLL_TIME);
        shopWindow = (LinearLayout) headerView.findViewById(R.id.shopwindow);
        pullListView = (PullToRefreshListView) getActivity().findViewById(R.id.pulllistview_today_sale);
        pullListView.init();
        pullListView.setFriction(1.4f);
        // The header and footer are added here, before setupList sets an adapter, which older
        // ListView versions require.
        listView = (ListView) pullListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(true);// 是否显示滚动条
        listView.addHeaderView(headerView);
        // The footer comes from a shared controller instance and its image is hidden; onDestroy
        // releases its views.
        footerView = EcoListviewFooterController.getInstance().createFooterView(LayoutInflater.from(getActivity()));// footer view
        EcoListviewFooterController.getInstance().setImageVisibility(View.GONE);
        listView.addFooterView(footerView);
        loadingView = (LoadingView) getActivity().findViewById(R.id.loadingView_sale);

        userHeaderLayout = (LinearLayout) headerView.findViewById(R.id.ll_user_header);
        noLoginContainer = (RelativeLayout) headerView.findViewById(R.id.rl_user_no_login_container);
        noLoginAvatar = (RoundedImageView) headerView.findViewById(R.id.iv_user_nologin);
        noLoginText = (TextView) headerView.findViewById(R.id.tv_nologin);
        loginContainer = (LinearLayout) headerView.findViewById(R.id.ll_user_login_container);
        loginLayout = (RelativeLayout) headerView.findViewById(R.id.rl_user_login);
        loginAvatar = (RoundedImageView) headerView.findViewById(R.id.iv_user_login);
        userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);
        coinView = (TextView) headerView.findViewById(R.id.tv_coin);
        coinUnitView = (TextView) headerView.findViewById(R.id.tv_coin_unit);
        signLayout = (RelativeLayout) headerView.findViewById(R.id.rl_sign);
        signTextView = (TextView) headerView.findViewById(R.id.tv_sign);
        // The controller needs the sign label before bindViews runs.
        controller.coinTextView = signTextView;

        // The header's sign strip views are handed to the controller, which later draws the sign
        // animation into them.
        controller.bindViews(headerView);
        bannerSpaceView = (View) headerView.findViewById(R.id.banner_space_view_1);
        // Builds the tab layout kept hidden above; fetch results decide its visibility through
        // updateTabs.
        addLeftTab(ecoTabLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept if already set, so a recreated fragment instance reuses an injected controller.
        if (controller == null) {
            controller = new TodaySaleFragmentController(getActivity());
        }
        EcoStatisticsManager.getInstance().flushContext(statCode);
        appContext = getActivity().getApplicationContext();
        // Read by onResume to skip the second refresh on the first resume.
        created = true;
        // Sale, home and any other value report through EventsUtils with a page label; the mall
        // page reports through MobclickAgent instead.
        switch (pageType) {
            case PAGE_TYPE_SALE:// 特卖
                EventsUtils.getInstance().onEvent(getActivity().getApplicationContext(), "zxtm", -323, "特卖");
                break;
            case PAGE_TYPE_HOME:// 首页签到
                EventsUtils.getInstance().onEvent(getActivity().getApplicationContext(), "zxtm", -323, "首页签到");
                break;
            case PAGE_TYPE_MALL:// 商城
                MobclickAgent.onEvent(getActivity(), "zxtm");
                break;
            default:
                EventsUtils.getInstance().onEvent(getActivity().getApplicationContext(), "zxtm", -323, "特卖");
                break;
        }
    }

    /**
     * 空实现
     */
    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "wdyb");
        // Paired with unregister in onDestroy.
        ExtendOperationController.getInstance().register(this);
        // The custom title bar layout must be set before the lookups below, which search inside
        // it.
        getTitleBar().setCustomTitleBar(R.layout.fragment_today_sale_head_euc);
        titleBar = getTitleBar().getTitleBar();
        backIcon = (ImageView) titleBar.findViewById(R.id.baselayout_iv_left);
        titleView = (TextView) titleBar.findViewById(R.id.baselayout_tv_title);
        rightIcon = (ImageView) titleBar.findViewById(R.id.baselayout_iv_right);
        rightLoaderIcon = (LoaderImageView) titleBar.findViewById(R.id.mIvLoadRight);
        rightText = (TextView) titleBar.findViewById(R.id.baselayout_tv_right);
        signLayoutTitle = (RelativeLayout) titleBar.findViewById(R.id.rlQian);
        signIcon = (ImageView) titleBar.findViewById(R.id.ivQian);
        signNumberView = (TextView) titleBar.findViewById(R.id.tv_sigb_ucon_number);
        signOutView = (View) titleBar.findViewById(R.id.ll_sign_out);

        titleView.setText("");
        // Must be ready before initViews inflates the header.
        inflater = ViewFactory.getInstance(getActivity().getApplicationContext()).getLayoutInflater();

        // Order matters: views first, then setupByType starts loading, then setupListeners
        // attaches handlers to views both earlier steps fill.
        initViews();
        setupByType();
        setupListeners();

        // Logged-out users keep the "0" set by the title bar setup until a LoginEvent triggers
        // loadUserCoin on the mall page.
        if (EcoController.getInstance(appContext).isLoggedIn()) {
            loadUserCoin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TodaySaleFragment");
        // Cleared here and set again in onPause or when hidden.
        isPaused = false;
        refreshIfNotEmpty();

        // Only the sale page shows the sign icon, so only it animates.
        if (pageType == 0) {
            startSignAnimation();
        }

        // After the first pause, created is false, so later resumes run refreshIfNotEmpty a second
        // time after the animation starts.
        if (!created) {
            refreshIfNotEmpty();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.debug("SLIDING", "main Thead: " + hidden);
        super.onHiddenChanged(hidden);
        // isPaused follows the hidden state as well as the pause state.
        if (hidden) {
            isPaused = true;
            checkHiddenState();
        } else {
            isPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TodaySaleFragment");
        // 离开页面时上报单品与品牌的点击统计
        sendClickStats();
        isPaused = true;
        // The sign animation is stopped on pause and restarted by onResume for the sale page.
        stopSignAnimation();
        created = false;
    }

    public void checkHiddenState() {
        if (!isPaused) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Order: statistics, pull list, pending dialog timer, view references, banner gallery,
        // shared timer and footer controllers, then the operation listener.
        EcoStatisticsManager.getInstance().popIfMatch("017");
        if (pullListView != null)
            pullListView.release();
        // Cancelling stops a queued auto-dismiss task from touching a dialog after the fragment is
        // gone.
        if (dialogTimer != null) {
            dialogTimer.cancel();
        }
        listView = null;
        shopWindow = null;
        bannerClickListener = null;
        // Assumes initViews ran, since bannerGallery is dereferenced without a check.
        bannerGallery.release();
        bannerGallery = null;
        TimerController.getInstance().stop();
        EcoListviewFooterController.getInstance().releaseViews();
        ExtendOperationController.getInstance().unregister(this);
    }

    private void startSignAnimation() {
        try {
            // 获取是否已经签到
            if (!isSignedToday()) {
                // Not signed today: sets the animated drawable as the background and restarts it;
                // any failure, such as a background that is not an AnimationDrawable, is caught
                // below.
                signIcon.setBackgroundResource(R.drawable.anim_sign_coin);
                signAnimation = (AnimationDrawable) signIcon.getBackground();// 获取AnimationDrawable对象
                if (signAnimation.isRunning()) {// 若正在播放则先停止，再重新播放
                    signAnimation.stop();
                }
                signAnimation.start();
            } else {
                // Already signed: stops any running frames and shows the static coin icon.
                stopSignAnimation();
                signIcon.setBackgroundResource(R.drawable.apk_checkin_coin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopSignAnimation() {
        try {
            // Safe to call when nothing is running, since a null animation is skipped.
            if (signAnimation != null) {
                signAnimation.stop();
                signAnimation = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Alibaba SDK callback context so flows started through that SDK
        // receive them.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置显示类型
     */
    private void setupByType() {
        // Each known type sets whether targets may be scrolled to, the header layout and the first
        // load; other values load nothing.
        switch (pageType) {
            case PAGE_TYPE_SALE:// 特卖
                isSpecialMode = false;
                canScrollToTarget = true;
                EventsUtils.getInstance().onEvent(getActivity().getApplicationContext(), "zxtm", -323, "特卖");
                // Sale page: no spacer and no user strip.
                bannerSpaceView.setVisibility(View.GONE);
                userHeaderLayout.setVisibility(View.GONE);
                loadHomeData();
                break;
            case PAGE_TYPE_HOME:// 首页签到
                isSpecialMode = false;
                canScrollToTarget = false;
                EventsUtils.getInstance().onEvent(getActivity().getApplicationContext(), "zxtm", -323, "首页签到");
                // Home page: spacer and user strip shown, filled by refreshUserInfo before the
                // data load starts.
                bannerSpaceView.setVisibility(View.VISIBLE);
                userHeaderLayout.setVisibility(View.VISIBLE);
                refreshUserInfo();
                loadHomeData();
                break;
            case PAGE_TYPE_MALL:// 商城
                isSpecialMode = true;
                canScrollToTarget = true;
                MobclickAgent.onEvent(getActivity(), "zxtm");
                bannerSpaceView.setVisibility(View.GONE);
                userHeaderLayout.setVisibility(View.GONE);
                // The mall page fills the user strip even though it is hidden, which also starts
                // loadCoinInfo.
                refreshUserInfo();
                loadHomeData();
                break;
        }
    }

    private void loadData() {
        switch (pageType) {
            case PAGE_TYPE_SALE:// 特卖
                // Shows the pull spinner instead of the loading mask; updateListState later ends
                // it with onRefreshComplete.
                pullListView.setRefreshing();
                fetchHomeData(false);
                break;
            case PAGE_TYPE_HOME:// 首页签到
                pullListView.setRefreshing();
                // The home page also refreshes sign info, running in parallel with the data fetch.
                loadCoinInfo();
                fetchHomeData(false);
                break;
            case PAGE_TYPE_MALL:// 商城
                pullListView.setRefreshing();
                fetchHomeData(false);
                break;
        }
    }

    private void loadHomeData() {
        // Full loading mask, status 111101, with the list hidden until data is applied.
        loadingView.setStatus(getActivity(), 111101);// 加载蒙层
        pullListView.setVisibility(View.GONE);
        // Tips are read from the cache on the worker. No home model is cached, so the worker
        // returns none; onFinish applies one if it came back, then always starts fetchHomeData.
        ThreadUtil.addTask(getActivity().getApplicationContext(), true, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                tipsModel = TodaySaleController.getInstance().loadTips(getActivity());
                return null;
            }

            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    hasData = true;
                    TodaySaleModel resultModel = (TodaySaleModel) result;
                    if (!StringUtils.isNull(resultModel.history_descript)) {
                        EcoController.getInstance(getActivity()).setNewShopHint(resultModel.history_descript);
                    }
                    redirectCart = resultModel.redirect_cart;
                    topRightIcon = resultModel.top_right_corner_icon;
                    topRightUri = resultModel.top_right_corner_uri;
                    applyHomeHeader(resultModel);
                    TodaySaleHomePageModel pageModel = resultModel.bean;
                    List<BannerModel> newBannerList = pageModel.bannerList;
                    bannerList.clear();
                    bannerList.addAll(newBannerList);
                    List<CategoryModel> newCategoryList = pageModel.categoryList;
                    categoryList.clear();
                    categoryList.addAll(newCategoryList);
                    saleItems.clear();
                    saleItems.addAll(resultModel.item_list);
                    List<BrandModel> newBrandList = pageModel.brandList;
                    if (newBrandList != null && newBrandList.size() > 0) {
                        // 品牌不为空
                        brandItems.clear();
                        for (int i = 0; i < newBrandList.size(); i++) {
                            BrandModel info = newBrandList.get(i);
                            if (info != null && info.list != null) {
                                brandItems.addAll(info.list);
                            }
                        }
                    }
                    countSections();
                    scrollToItemPosition(targetType, targetId);
                    setCategories(categoryList);
                    refreshContent(false);
                    if (updateTabs(resultModel.layer_tab)) {
                        ecoTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        ecoTabLayout.setVisibility(View.GONE);
                    }
                } else {
                    hasData = false;
                }
                // With false, updateListState never shows the empty or no-network status and does
                // not hide the mask, so the mask stays until fetchHomeData finishes.
                updateListState(false);
                fetchHomeData(false);
                // Runs before any adapter exists on the first load, so scrollToShowPosition
                // returns early; fetchHomeData repeats the call once data is bound.
                scrollToPendingPosition();
                if (tipsModel != null) {
                    String pullTips = tipsModel.getRefreshingLabel();
                    if (!StringUtils.isNull(pullTips)) {
                        pullListView.setRefreshingTimeVisibility(View.GONE);
                        pullListView.setRefreshingLabel(pullTips);
                        pullListView.setReleaseLabel(pullTips);
                        pullListView.setPullLabel(pullTips);
                    }
                }
                showFooterComplete();
            }
        });

    }

    private void scrollToItemPosition(int xType, int yId) {
        // Type 2 matches a sale item id, type 3 a brand area id; other types do nothing.
        if (xType == 2) {
            // 对于单品的跳转
            if (saleItems != null) {
                for (int i = 0; i < saleItems.size(); i++) {
                    if (yId == saleItems.get(i).id) {
                        int offset = 0;
                        if (brandItems != null) {
                            offset = brandItems.size();
                        }
                        // Sale rows come after the header and every brand row: with 3 brand items
                        // and a match at sale index 2, the selection is 2 + 3 + 1 = 6.
                        listView.setSelection(i + offset + 1);
                        return;
                    }
                }
            }
        } else if (xType == 3) {
            // 对于品牌的跳转
            if (brandItems != null) {
                // The loop does not stop at a match, so when several brand rows share the id the
                // last one stays selected; brand index i maps to row i + 1.
                for (int i = 0; i < brandItems.size(); i++) {
                    if (yId == brandItems.get(i).brand_area_id) {
                        listView.setSelection(i + 1);
                    }
                }
            }
        }
    }

    private void countSections() {
        // Example: banners and brands present but no categories gives 2.
        sectionCount = 0;
        if (bannerList != null && bannerList.size() != 0)
            sectionCount++;
        if (categoryList != null && categoryList.size() != 0)
            sectionCount++;
        if (brandItems != null && brandItems.size() != 0)
            sectionCount++;
    }

    private void updateListState(boolean isShowLoading) {
        // The empty status appears only when all four lists are empty and the caller passes true;
        // otherwise the list is shown even if empty.
        if (bannerList.size() == 0 && categoryList.size() == 0 && brandItems.size() == 0 && saleItems.size() == 0 && isShowLoading) {
            // 全空了
            pullListView.setVisibility(View.GONE);
            ecoTabLayout.setVisibility(View.GONE);
            if (!NetWorkStatusUtil.isNetworkAvailable(appContext)) {
                // 无网络
                loadingView.setStatus(getActivity(), 30300001);
            } else {
                // 无特卖
                loadingView.setStatus(getActivity(), 20200001);
            }
        } else {
            pullListView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutPullList = (RelativeLayout.LayoutParams) pullListView.getLayoutParams();
            if (pageType == PAGE_TYPE_SALE) {
                // Only the sale page resets the list's bottom margin to 0.
                layoutPullList.bottomMargin = DeviceUtils.dip2px(appContext, 0);
                pullListView.setLayoutParams(layoutPullList);
            }
            if (isShowLoading) {
                loadingView.hide();
            }
        }
        // Called in every branch so the pull-to-refresh spinner always stops after a load.
        pullListView.onRefreshComplete();
    }

    private void refreshUserInfo() {
        // Logged in: shows avatar and name, using a placeholder string when the name is empty, and
        // reloads local sign info on a worker with nothing to do on finish.
        if (EcoController.getInstance(appContext).isLoggedIn()) {
            noLoginContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            // 读取用户头像
            EcoController.getInstance(appContext).showUserPhoto(getActivity(), loginAvatar);
            String userName = EcoController.getInstance(appContext).getUserName();
            if (StringUtils.isNull(userName)) {
                userNameView.setText(R.string.not_nickname_set_yet);
            } else {
                userNameView.setText(userName);
            }
            ThreadUtil.addTask(getActivity().getApplicationContext(), true, "", new ThreadUtil.ITasker() {

                @Override
                public Object onExcute() {
                    UCoinSignController.getInstance().loadSignInfoFromLocal();
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                }
            });
        } else {
            EventsUtils.getInstance().onEvent(appContext, "dl", -323, "专享特卖");
            noLoginContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
        }
        // Runs for both logged-in and logged-out users.
        loadCoinInfo();
    }

    private void toastNoNetwork(Context context) {
        // Silent on the first load, when hasData is false, because updateListState shows the
        // no-network status instead.
        if (!NetWorkStatusUtil.isNetworkAvailable(context) && hasData) {
            ToastUtils.show(context, getResources().getString(R.string.not_network));
        }
    }

    private void fetchHomeData(final boolean load) {
        // A true load comes from the reload tap and shows the mask; pull and silent refreshes pass
        // false.
        if (load) {
            loadingView.setStatus(getActivity(), 111101);// 加载蒙层
        }
        toastNoNetwork(getActivity());
        ThreadUtil.addTask(getActivity().getApplicationContext(), false, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                tipsModel = TodaySaleController.getInstance().fetchTips(appContext);
                HashMap<String, String> data = new HashMap<String, String>();
                // Parameters from jumpParams go in first, so the item_id and brand_area_id added
                // next replace any same-named keys from it.
                Map<String, String> tmpData = appendParams(data);
                if (!StringUtils.isNull(itemId)) {
                    tmpData.put("item_id", itemId);
                }

                if (!StringUtils.isNull(brandAreaId)) {
                    tmpData.put("brand_area_id", brandAreaId);
                }
                // The request result is parsed only on success; a failed request or bad JSON
                // returns null, and onFinish then keeps the old lists.
                HttpResult result = com.oblatia.ecobase.http.EcoHttpManager.getInstance().getPathWithParams(new HttpHelper(), appContext, "/youbi", tmpData);
                try {
                    // A non-null model records the banner display counts before returning.
                    TodaySaleModel model = result.isSuccess() ? new TodaySaleModel(new JSONObject((String) result.getResult())) : null;
                    if (model != null) {
                        // 今日特卖展示Banner时记录一次，播放够次数的排到后面
                        TodaySaleController.getInstance().recordBannerShows(appContext, model.bean.bannerList);
                    }
                    return model;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onFinish(Object result) {
                // Only a parsed model changes state; a null result falls through to
                // updateListState with the previous lists.
                if (result != null) {
                    hasData = true;
                    TodaySaleModel resultModel = (TodaySaleModel) result;
                    redirectCart = resultModel.redirect_cart;
                    topRightIcon = resultModel.top_right_corner_icon;
                    topRightUri = resultModel.top_right_corner_uri;
                    if (!StringUtils.isNull(resultModel.history_descript)) {
                        EcoController.getInstance(getActivity()).setNewShopHint(resultModel.history_descript);
                    }
                    if (!StringUtils.isNull(resultModel.toast)) {
                        ToastUtils.show(getActivity(), resultModel.toast);
                    }
                    timestamp = resultModel.timestamp;
                    applyHomeHeader(resultModel);
                    TodaySaleHomePageModel pageModel = resultModel.bean;
                    List<BannerModel> newBannerList = pageModel.bannerList;
                    bannerList.clear();
                    bannerList.addAll(newBannerList);
                    List<CategoryModel> newCategoryList = pageModel.categoryList;
                    categoryList.clear();
                    categoryList.addAll(newCategoryList);
                    List<BrandModel> newBrandList = pageModel.brandList;
                    saleItems.clear();
                    saleItems.addAll(resultModel.item_list);
                    // Cleared every time here, so a response without brands empties the brand
                    // rows.
                    brandItems.clear();
                    if (newBrandList != null && newBrandList.size() > 0) {
                        // 品牌不为空
                        for (int i = 0; i < newBrandList.size(); i++) {
                            BrandModel info = newBrandList.get(i);
                            if (info != null && info.list != null) {
                                brandItems.addAll(info.list);
                            }
                        }
                    }
                    LogUtils.info(TAG, "AAA 获取branch list size:" + brandItems.size());
                    countSections();
                    setCategories(categoryList);
                    // Silent and pull refreshes pass true, which hides the key-top view and resets
                    // currentPosition; the reload tap passes false.
                    refreshContent(!load);
                    // Runs after setupList so the adapter already holds the new rows.
                    scrollToItemPosition(targetType, targetId);
                    if (updateTabs(resultModel.layer_tab)) {
                        ecoTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        ecoTabLayout.setVisibility(View.GONE);
                    }
                }
                // Shows the empty or no-network status only when all lists are empty, for example
                // on a first load that failed; earlier content stays visible otherwise.
                updateListState(true);
                scrollToPendingPosition();
                if (tipsModel != null) {
                    String pullTips = tipsModel.getRefreshingLabel();
                    if (!StringUtils.isNull(pullTips)) {
                        // A non-empty tip replaces all three pull labels with the same text and
                        // hides the refresh time.
                        pullListView.setRefreshingTimeVisibility(View.GONE);
                        pullListView.setRefreshingLabel(pullTips);
                        pullListView.setReleaseLabel(pullTips);
                        pullListView.setPullLabel(pullTips);
                    }
                }
                showFooterComplete();
            }
        });
    }

    /**
     * 滚动到 promotion_type 为 4 的单品
     */
    private void scrollToTodayItem() {
        // Stays 0 when no item has promotion_type 4, so the brand count alone then decides the
        // position.
        int todayPosition = 0;
        for (int i = 0; i < saleItems.size(); i++) {
            if (saleItems.get(i).promotion_type == 4) {
                // Adds 1 for the header row; with 2 brand rows and the match at index 3 the final
                // position is 3 + 1 + 2 = 6.
                todayPosition = i + 1;
                break;
            }
        }
        if (brandItems != null) {
            todayPosition += brandItems.size();
        }
        // Places that row 210dp below the top of the list.
        int offset = DeviceUtils.dip2px(getActivity(), 210);
        listView.setSelectionFromTop(todayPosition, offset);// 定位到指定位置并距顶部offset
    }

    // 根据页面需求滚动到目标位置, JSON 参数优先
    private void scrollToPendingPosition() {
        // Only the sale and mall pages jump to a target.
        if (!canScrollToTarget)
            return;
        // jumpParams wins only while targetId is 0; a target from getTabIcon takes the other
        // branch.
        if (!TextUtils.isEmpty(jumpParams) && targetId == 0) {
            try {
                JSONObject json = new JSONObject(jumpParams);
                String paramString = json.getString("params");
                // Example: params "{\"gotoShowType\":2,\"gotoShowID\":15}" leads to
                // scrollToShowPosition(15, 2); a params value without gotoShowID is skipped, and
                // parse errors are ignored.
                if (!TextUtils.isEmpty(paramString) && paramString.contains("gotoShowID")) {
                    json = new JSONObject(paramString);
                    int type = json.getInt("gotoShowType");
                    int id = json.getInt("gotoShowID");
                    scrollToShowPosition(id, type);
                }
            } catch (Exception e) {
                // ignore
            }
        } else {
            // targetMode 1 is what scrollToTop and a pull refresh set, so those never jump.
            if (targetId != 0 && targetMode != 1) {
                scrollToShowPosition(targetId, targetMode);
            }
        }
    }

    // 按 id 和类型定位列表位置
    private void scrollToShowPosition(int id, int type) {
        // Returns before the first data load, when no adapter exists yet.
        if (brandAdapter == null)
            return;
        // The adapter maps the id and type to a row index in its own list.
        int position = brandAdapter.findPositionByIds(id, type);
        LogUtils.info("xxxx: position: " + position);
        int offset = 0;
        // Rows with sttag type 5 are placed 48dp below the list top; others align to it.
        if (brandAdapter.getSttagType(position) == 5) {
            offset = DeviceUtils.dip2px(getActivity().getApplicationContext(), 48);
        }
        // Adds 1 to skip the header row.
        listView.setSelectionFromTop(position + 1, offset);
    }

    // 在已有参数列表中加入 jumpParams 中的参数
    private Map<String, String> appendParams(Map<String, String> param) {
        try {
            // Only the inner "params" object is copied, key by key; empty values are skipped and
            // existing keys are overwritten.
            if (!TextUtils.isEmpty(jumpParams)) {
                JSONObject json = new JSONObject(jumpParams);
                String paramString = json.getString("params");

                if (!TextUtils.isEmpty(paramString)) {
                    json = new JSONObject(paramString);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = json.getString(key);
                        // Example: params "{\"a\":\"1\",\"b\":\"\"}" adds only a=1.
                        if (!TextUtils.isEmpty(value))
                            param.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure midway keeps whatever keys were added before it.
        return param;
    }

    private void sendClickStats() {
        // 显示图片的点击统计
        if (displayMode == 2 || displayMode == 3) {
            // Reports sale item and brand area click counts, only in display modes 2 and 3.
            TaeClickStatsManager.getInstance().reportStats(appContext, "item", statCode);// 特卖单品点击
            TaeClickStatsManager.getInstance().reportStats(appContext, "brand_area", statCode);// 特卖品牌点击
        }

    }

    private void loadCoinInfo() {
        // Runs on a worker with no result handling here; the UI does not change in onFinish.
        ThreadUtil.addTask(getActivity().getApplicationContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                UCoinSignController.getInstance().requestSignInfo();
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    private void toggleReload(boolean showLoading) {
        // Every page except sale and mall, which means home, also reloads the user strip before
        // refetching.
        if (pageType != PAGE_TYPE_SALE && pageType != PAGE_TYPE_MALL) {
            refreshUserInfo();
            fetchHomeData(showLoading);
        } else {
            fetchHomeData(showLoading);
        }
    }

    private void applyHomeHeader(TodaySaleModel resultModel) {
        // if is two tabs
        if (resultModel.list_style == 2) {
            // Two-tab style: both tab bars are shown and bound with the left tab checked, while
            // displayMode follows cur_tab (2 gives 0, anything else gives 1).
            isTwoTabs = true;
            activityHolder.setVisibility(View.VISIBLE);
            headerHolder.setVisibility(View.VISIBLE);
            bindTabHeader(activityHolder, true, resultModel.tab1_title, resultModel.tab2_title, resultModel.display_tab2_dot);
            bindTabHeader(headerHolder, true, resultModel.tab1_title, resultModel.tab2_title, resultModel.display_tab2_dot);
            if (resultModel.cur_tab == 2) {
                displayMode = 0;
            } else {
                displayMode = 1;
            }
        } else {
            isTwoTabs = false;
            activityHolder.setVisibility(View.GONE);
            headerHolder.setVisibility(View.GONE);
            // Single list style: both tab bars are hidden; cur_tab 2 gives displayMode 3, anything
            // else 2.
            if (resultModel.cur_tab == 2) {
                displayMode = 3;
            } else {
                displayMode = 2;
            }
        }
        // The null check comes after resultModel has already been used above, so callers must pass
        // a non-null model.
        if (resultModel != null && !TextUtils.isEmpty(resultModel.head_title)) {
            headTitle = resultModel.head_title;
        } else {
            headTitle = "柚币商城";
        }
        titleView.setText(headTitle);
        getTitleBar().setTitle(headTitle);
        // An empty message keeps the footer text from the previous load.
        if (!StringUtils.isNull(resultModel.next_update_msg))
            nextUpdateMsg = resultModel.next_update_msg;
    }

    private void refreshContent(boolean fromTop) {
        // Banner adapter and list adapter are rebuilt from the already refilled lists; the percent
        // view then shows the sale item count.
        refreshBannerAndTabs(fromTop);
        setupBanner();
        setupList();
        percentDownView.setText(String.valueOf(saleItems.size()));
    }

    public void refreshBannerAndTabs(boolean fromTop) {
        loadingView.hide();
        pullListView.setVisibility(View.VISIBLE);
        // Only a refresh from the top hides the key-top view and resets currentPosition; a reload
        // tap keeps them.
        if (fromTop) {
            keyTopView.hide();
            currentPosition = 0;
        }
    }

    private void setupBanner() {
        // Stays -1 for the adapter when there are no banners.
        int height = -1;
        if (bannerList.size() == 0) {
            bannerGallery.setVisibility(View.GONE);
        } else {
            bannerGallery.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerGallery.getLayoutParams();
            // Size comes from the first banner's URL and is read as width at 0 and height at 1.
            // Example: a 1080px-wide screen and a 750x300 image give 1080 * 300 / 750 = 432px;
            // without a size the height is a quarter of the screen height.
            int[] info = UrlUtil.getImageSize(bannerList.get(0).picture_url);
            if (info == null || info.length != 2) {
                params.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
            } else {
                // Heights above 2000px fall back to a third of the screen height.
                params.height = DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * info[1] / info[0];
                if (params.height > 2000)
                    params.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            }
            height = params.height;
            bannerGallery.requestLayout();
        }
        // A new adapter each time, sized with the computed height.
        bannerAdapter = new BannerAdapter(appContext, bannerList, height);
        bannerGallery.setAdapter(bannerAdapter);
        // With more than one banner the gallery starts far from position 0, for example 30 for 3
        // banners; getRealPosition maps gallery positions back to list indexes in the click
        // listener.
        if (bannerList.size() > 1) {
            bannerGallery.setSelection(bannerList.size() * 10);
        }
        if (bannerClickListener == null) {
            bannerClickListener = new onBannerItemClickListener();
        }
        bannerGallery.setOnItemClickListener(bannerClickListener);
    }

    /**
     * One instance is created and reused across banner rebuilds; it reads bannerAdapter and
     * bannerList at click time, so it always uses the current data.
     */
    private class onBannerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Analytics and navigation are in separate try blocks so a failing Umeng call does
                // not stop the banner from opening.
                try {
                    // 将数值记录到map中,供友盟统计使用..
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("banner", "" + bannerAdapter.getRealPosition(position));
                    MobclickAgent.onEvent(appContext, "wdyb-banner", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Sends a "002000" statistic with the banner id and real index under controller "017",
            // then opens the banner's redirect URL.
            try {
                BannerModel item = bannerList.get(bannerAdapter.getRealPosition(position));
                EcoStatisticsManager.getInstance().selectController("017");
                Map<String, Object> logStatParams = EcoStatisticsManager.getInstance().createClickParams("" + item.id);
                EcoStatisticsManager.getInstance().sendStatistics("002000", bannerAdapter.getRealPosition(position), logStatParams);
                EcoUcoinGlobalListener.getInstance().openUri(getActivity(), item.redirect_url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the title bar coin view is routed here: logged in opens the coin task page, logged
        // out starts login.
        if (v.getId() == R.id.ll_sign_out) {
            if (EcoController.getInstance(appContext).isLoggedIn()) {
                EcoController.getInstance(appContext).jumpToCoinTask();
            } else {
                EcoController.getInstance(appContext).login();
            }
        }
    }

    /**
     * @return 用户当天是否签到过
     */
    public boolean isSignedToday() {
        boolean isSigned = false;
        String storedDate = FileStoreProxy.getValue("isUserSign");
        // Same pattern as the stored "isUserSign" value (UCoinSignController.markUserSigned). A
        // missing value means not signed. The day changes in the device's default time zone.
        String nowDate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(System.currentTimeMillis()));
        if (storedDate != null && nowDate.equals(storedDate)) {
            isSigned = true;
        }
        return isSigned;
    }

    private void dispatchSignAction(int setting, String target, int number, String schema, int platform, String keyWord) {
        try {
            // Null is replaced because jumpActivity always receives a keyword string.
            if (keyWord == null)
                keyWord = "";
            EcoController.getInstance(getActivity()).jumpActivity(getActivity(), setting, target, keyWord, number, schema, platform);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupList() {
        // First call builds the adapter on the shared lists; later calls hand it the same lists
        // and the current displayMode, then redraw.
        if (brandAdapter == null) {
            brandAdapter = new BrandItemListAdapter(brandItems, saleItems, getActivity(), displayMode);
            listView.setAdapter(brandAdapter);
        } else {
            brandAdapter.resetData(getActivity(), brandItems, saleItems, displayMode);
            brandAdapter.notifyDataSetChanged();
        }
        LogUtils.info(TAG, "更新列表：" + bannerList.size());
    }

    private void setupListeners() {


        LogUtils.debug(TAG, "setListener: Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT +
                "  Build.VERSION_CODES.JELLY_BEAN_MR1 = " + Build.VERSION_CODES.JELLY_BEAN_MR1 );

        // Android 4.2 (API 17) 直接给按钮设置点击事件
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1){
            // On API 17 the listener goes straight onto the key-top button and hides it after the
            // jump; other versions use the view's own callback, which shows it after the jump.
            keyTopView.keyTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.debug(TAG, "setListener  onClick: listView.getCount() = " + ((listView != null)?listView.getCount():null));
                    if(listView != null && listView.getCount() > 0){
                        MobclickAgent.onEvent(appContext, "zxtm-db");
                        listView.setSelection(0);
                        currentPosition = 0 ;
                        keyTopView.hide();
                    }
                }
            });
        }else {
            keyTopView.setOnAKeyTopClickListener( new AKeyTopView.OnAKeyTopClickListener() {
                @Override
                public void onAKeyTopClick() {
                    LogUtils.debug(TAG, "setListener  OnAKeyTopClick: listView.getCount() = " + ((listView != null)?listView.getCount():null));
                    if(listView != null && listView.getCount() > 0){
                        MobclickAgent.onEvent(appContext, "zxtm-db");
                        listView.setSelection(0);
                        keyTopView.show();
                        currentPosition = 0 ;
                    }
                }
            });
        }



        // The tab listeners need activityHolder and headerHolder from initViews.
        setupTabListeners();
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsUtils.getInstance().onEvent(appContext, "wdyb-qd", -334, "");
                // Signs in only for a logged-in user whose stored status is not already SIGN;
                // otherwise the tap goes to the login-or-wallet path.
                if (EcoController.getInstance(appContext).isLoggedIn() && EcoController.getInstance(appContext).getUserSignStatusCode() != EnumSignStatus.SIGN.getCode()) {
                    doSign();
                } else {
                    checkLoginOrOpenWallet();
                }
            }
        });
        userHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLoginOrOpenWallet();
            }
        });
        noLoginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoController.getInstance(appContext).login();
            }
        });
        // Tapping the loading or error mask retries with the mask shown.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleReload(true);
            }
        });

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 没有网络时提示
                toastNoNetwork(getActivity());
                // A pull refresh resets the statistics and clears the target (targetId 0,
                // targetMode 1) so the reload stays at the top.
                isSpecialMode = false;
                pullRefresh = false;
                toggleReload(false);
                EcoStatisticsManager.getInstance().sendStatisticsAndReset("017");
                targetId = 0;
                targetMode = 1;
            }
        });
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops at item 12 or later, the key-top view is shown and the
                    // percent layout hidden.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        keyTopView.setScrollIdle(true);
                        if (currentPosition >= 12) {
                            keyTopView.show();
                            percentLayout.setVisibility(View.INVISIBLE);
                        }
                        LogUtils.info("lalala", "isScroll停止滚动" + isScrolling);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    // Uses the last visible row: first 5, 6 visible and 2 sections gives 5 + 6 - 1
                    // - 2 = 8; at the very top the previous value is kept.
                    if (firstVisibleItem > 0) {
                        currentPosition = firstVisibleItem + visibleItemCount - 1 - sectionCount;
                    }

                    // Capped so the count never exceeds the number of sale items.
                    if (currentPosition > saleItems.size()) {
                        currentPosition = saleItems.size();
                    }
                    LogUtils.info(TAG,"firstVisibleItem:"+firstVisibleItem);
                    LogUtils.info(TAG,"mBrandList.size():"+brandItems.size());
                    LogUtils.info(TAG,"postionItem:"+currentPosition);
                    LogUtils.info(TAG,"mSaleList"+saleItems.size());
                    LogUtils.info(TAG,"totalItemCount:"+totalItemCount);
                    LogUtils.info(TAG,"visibleItemCount"+visibleItemCount);


                    if (firstVisibleItem > brandItems.size()) {
                        // Maps a list row to a sale index by skipping the header and brand rows:
                        // with 2 brand rows, row 4 is saleItems[1]. A row past the end, such as
                        // the footer, throws and the catch below leaves the bar as it was.
                        if (saleItems.get(firstVisibleItem - brandItems.size() - 1).sttag_type == 5) {
                            suspensionBar.setVisibility(View.VISIBLE);
                            if (StringUtils.isEmpty(saleItems.get(firstVisibleItem - brandItems.size() - 1).update_msg) == false) {
                                suspensionText.setText(saleItems.get(firstVisibleItem - brandItems.size() - 1).update_msg);
                            }
                        } else {
                            suspensionBar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        suspensionBar.setVisibility(View.INVISIBLE);
                    }
                    // Two-tab style only: the pinned tab bar stays hidden while the in-list tab
                    // bar is at or below the list top or the pinned bar, and appears once the
                    // in-list bar has scrolled above it.
                    if (isTwoTabs) {
                        headerHolder.getLocationInWindow(pointX);
                        activityHolder.getLocationOnScreen(pointY);
                        listView.getLocationInWindow(viewLocation);
                        if(pointX[1] >= viewLocation[1]){
                            activityHolder.setVisibility(View.INVISIBLE);
                        }else if(pointX[1]>=pointY[1]){
                            activityHolder.setVisibility(View.INVISIBLE);
                        }else{
                            activityHolder.setVisibility(View.VISIBLE);
                        }

                    }

                   LogUtils.info(TAG, "isScroll是否滚动:" + (isScrolling ? "是" : "否"));
                    // 处理滚动
                    if (currentPosition < 12) {
                        // Same threshold of 12 as the idle handler.
                        keyTopView.hide();
                    } else {
                        keyTopView.show();
                    }
                } catch (Exception e) {
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Compares raw screen Y with the last event: a finger moving up gives a positive
                // deltaY and setScrollUp(true); a finger moving down gives false.
                float y = motionEvent.getRawY();
                int action = (motionEvent.getAction()) & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int deltaY = (int) (lastTouchY - y);
                        if (deltaY != 0) {
                            if (deltaY < 0) {
                                LogUtils.debug(TAG, "向下");
                                keyTopView.setScrollUp(false);
                            } else {
                                LogUtils.debug(TAG, "向上");
                                keyTopView.setScrollUp(true);
                            }
                        }
                        lastTouchY = y;
                        break;
                }
                // Returning false leaves the touch to the list's own scrolling and pull handling.
                return false;
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void bindTabHeader(View holder, boolean highlightLeft, String leftText, String rightText, int hot) {
        RadioButton leftButton = (RadioButton) holder.findViewById(R.id.radioButton);
        RadioButton rightButton = (RadioButton) holder.findViewById(R.id.radioButton2);
        // These click listeners only log analytics; checked-state changes are handled by the
        // RadioGroup listeners in setupTabListeners.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(appContext, "zxtm-tab1");
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(appContext, "zxtm-tab2");
            }
        });

        TextView dot = (TextView) holder.findViewById(R.id.radio2_hot_img);
        // The badge count is reset to 0; visibility of the dot is then chosen from hot.
        ViewUtilController.getInstance().setBadge(getActivity().getApplicationContext(), dot, 0);
        TextView spareView = (TextView) holder.findViewById(R.id.hide_radio_text2);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        spareView.setText(rightText);
        // Only a hot value of 1 shows the dot on the right tab.
        if (hot == 1) {
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.INVISIBLE);
        }
        // The checked tab gets the red skin colour and the other the black one, and setRadioIcons
        // shows the matching indicator.
        if (highlightLeft) {
            leftButton.setChecked(true);
            SkinManager.getInstance().applySkin(leftButton, R.color.red_b);
            SkinManager.getInstance().applySkin(rightButton, R.color.black_a);
        } else {
            rightButton.setChecked(true);
            SkinManager.getInstance().applySkin(rightButton, R.color.red_b);
            SkinManager.getInstance().applySkin(leftButton, R.color.black_a);
        }
        setRadioIcons(holder, highlightLeft);
    }

    private void applyTabState(View holder, boolean highlightLeft) {
        try {
            RadioButton leftButton = (RadioButton) holder.findViewById(R.id.radioButton);
            RadioButton rightButton = (RadioButton) holder.findViewById(R.id.radioButton2);
            // Same highlight rules as bindTabHeader, applied without rebinding text or click
            // listeners.
            if (highlightLeft) {
                leftButton.setChecked(true);
                SkinManager.getInstance().applySkin(leftButton, R.color.red_b);
                SkinManager.getInstance().applySkin(rightButton, R.color.black_a);
            } else {
                rightButton.setChecked(true);
                SkinManager.getInstance().applySkin(rightButton, R.color.red_b);
                SkinManager.getInstance().applySkin(leftButton, R.color.black_a);
            }
            setRadioIcons(holder, highlightLeft);
            TextView matchedView1 = (TextView) (activityHolder.findViewById(R.id.radio2_hot_img));
            TextView matchedView2 = (TextView) (headerHolder.findViewById(R.id.radio2_hot_img));

            // If the pinned bar's dot was showing, the current fetch timestamp is saved, then both
            // dots are hidden; any tab change therefore clears them.
            if (matchedView1.getVisibility() == View.VISIBLE) {
                Pref.saveString("today_sale_timestamp_str", timestamp, appContext);
            }
            matchedView1.setVisibility(View.INVISIBLE);
            matchedView2.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setRadioIcons(View holder, boolean active) {
        ImageView icon1 = (ImageView) holder.findViewById(R.id.radio_img1);
        ImageView icon2 = (ImageView) holder.findViewById(R.id.radio_img2);
        // true shows the left indicator image and hides the right; false does the reverse.
        if (active) {
            icon1.setVisibility(View.VISIBLE);
            icon2.setVisibility(View.INVISIBLE);
        } else {
            icon1.setVisibility(View.INVISIBLE);
            icon2.setVisibility(View.VISIBLE);
        }
    }

    private void toggleTab() {
        // Flips between 0 and 1; a value of 2 or 3 from the single list style also becomes 1.
        if (displayMode == 1) {
            displayMode = 0;
        } else {
            displayMode = 1;
            initialTabState = false;
        }
        // Pushes the new mode to the adapter when one exists; setupList otherwise picks it up on
        // creation.
        if (brandAdapter != null) {
            brandAdapter.setDisplayMode(displayMode);
        }
    }

    private void setupTabListeners() {
        RadioGroup btnGroup1 = (RadioGroup) activityHolder.findViewById(R.id.radio_group);
        btnGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The pinned bar reacts only while visible, and applies the change to both bars
                // without touching displayMode.
                if (activityHolder.getVisibility() == View.VISIBLE) {
                    if (checkedId == R.id.radioButton) {
                        applyTabState(activityHolder, true);
                        applyTabState(headerHolder, true);
                    } else {
                        applyTabState(activityHolder, false);
                        applyTabState(headerHolder, false);
                    }
                }
            }
        });

        RadioGroup btnGroup2 = (RadioGroup) headerHolder.findViewById(R.id.radio_group);
        btnGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The in-list bar applies the change to both bars and is the only place that calls
                // toggleTab.
                if (checkedId == R.id.radioButton) {
                    applyTabState(headerHolder, true);
                    setRadioIcons(activityHolder, true);
                    applyTabState(activityHolder, true);
                } else {
                    applyTabState(headerHolder, false);
                    setRadioIcons(headerHolder, false);
                    applyTabState(activityHolder, false);
                }
                TodaySaleFragment.this.toggleTab();
            }
        });
    }

    private void checkLoginOrOpenWallet() {
        // Logged out: a toast and the login flow; logged in: only an analytics event.
        if (!EcoController.getInstance(appContext).isLoggedIn()) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.login_if_youwant_something));
            EcoController.getInstance(appContext).login();
        } else {
            MobclickAgent.onEvent(appContext, "wdyb-tx");
        }
    }

    @SuppressLint("ResourceAsColor")
    private void applySignData(CheckDataModel model) {
        // The coin area is revealed on the first sign data.
        headerView.findViewById(R.id.coin_layout).setVisibility(View.VISIBLE);
        if (model != null) {
            int countInPage = model.total_currency;
            // The shown count only grows: with "120" on screen, a total of 150 updates both views,
            // while 100 leaves them as they are.
            int countNow = Integer.parseInt(coinView.getText().toString());
            if (countNow < countInPage) {
                coinView.setText("" + countInPage);
                signNumberView.setText("" + countInPage);
            }
            // Already signed today: the strip becomes unclickable and shows the real consecutive
            // day count in red.
            if (model.today_check) {
                signLayout.setClickable(false);
                signTextView.setText(getActivity().getResources().getString(R.string.sign_in_for, model.real_continuous));
                signTextView.setTextColor(getResources().getColor(R.color.red_b));
                signLayout.setBackgroundResource(R.drawable.apk_check_redbg_up);
            } else {
                int coins = model.normal_check_coin;
                // The bonus is added when the next sign-in reaches the streak milestone:
                // continuous 6, continuous_check 7, normal 2 and extra 5 shows "签到+ 7".
                if (model.continuous + 1 == model.continuous_check) {
                    coins = model.normal_check_coin + model.extra_coin;
                }
                signLayout.setClickable(true);
                signTextView.setText(" 签到+ " + coins);
                signTextView.setTextColor(getResources().getColor(R.color.white_a));
                signLayout.setBackgroundResource(R.drawable.apk_check_redbg);
            }
            // The controller draws the strip's animation from the streak and per-day coin list.
            controller.showSignAnimation(0, model.continuous, model.continuous_check, model.earn_coin);
        } else {
            // Without data the strip offers one coin and animates seven days of one coin each.
            signTextView.setText(" 签到+1 ");
            signLayout.setClickable(true);
            signTextView.setTextColor(getResources().getColor(R.color.white_a));
            signLayout.setBackgroundResource(R.drawable.apk_check_redbg);
            List<Integer> dayList = new ArrayList<Integer>();
            dayList.add(1);
            dayList.add(1);
            dayList.add(1);
            dayList.add(1);
            dayList.add(1);
            dayList.add(1);
            dayList.add(1);
            controller.showSignAnimation(0, 0, 0, dayList);
        }
    }

    private void setCategories(final List<CategoryModel> mCategoryList) {
        bindCategories(mCategoryList);
    }

    private void bindCategories(final List<CategoryModel> mCategoryList) {
        // An empty or null list hides the grid; otherwise a new adapter is built on the trimmed
        // list.
        if (mCategoryList == null || mCategoryList.size() == 0) {
            categoryGrid.setVisibility(View.GONE);
        } else {
            final List<CategoryModel> displayCategories = selectCategories(mCategoryList);
            categoryGrid.setVisibility(View.VISIBLE);
            final CategoryGridViewAdapter adapter = new CategoryGridViewAdapter(getActivity().getApplicationContext(), displayCategories);
            adapter.setOnItemClickListener(new CategoryGridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CategoryModel category, int position) {
                    try {
                        // The event name carries the 1-based position, for example "wdyb-hd3" for
                        // the third cell.
                        MobclickAgent.onEvent(getActivity(), "wdyb-hd" + (position + 1));
                        CategoryModel categoryModel = displayCategories.get(position);
                        EcoStatisticsManager.getInstance().selectController("017");
                        Map<String, Object> logStatParams = EcoStatisticsManager.getInstance().createClickParams("" + categoryModel.id);
                        // The redirect URL's query parameters are merged into the "003000"
                        // statistic before the URL is opened.
                        Map<String, String> uriParams = EcoStringUtils.parseQueryParams(category.redirect_url);
                        logStatParams.putAll(uriParams);
                        EcoStatisticsManager.getInstance().sendStatistics("003000", position, logStatParams);
                        EcoUcoinGlobalListener.getInstance().openUri(getActivity(), categoryModel.redirect_url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            categoryGrid.setAdapter(adapter);
        }
    }

    private List<CategoryModel> selectCategories(List<CategoryModel> mCategoryList) {
        List<CategoryModel> displayCategories = new ArrayList<CategoryModel>();
        int number = mCategoryList.size();
        // 4 or 8 show all in 4 columns; 5 to 7 show the first 5 in 5 columns; 9 shows the first 8
        // with the column count unchanged; 10 or more show the first 10 in 5 columns.
        if (number == 4 || number == 8) {
            categoryGrid.setNumColumns(4);
            displayCategories.addAll(mCategoryList);
        } else if (4 < number && number < 8) {
            categoryGrid.setNumColumns(5);
            displayCategories.addAll(mCategoryList.subList(0, 5));
        } else if (number == 9) {
            displayCategories.addAll(mCategoryList.subList(0, 8));
        } else if (number >= 10) {
            categoryGrid.setNumColumns(5);
            displayCategories.addAll(mCategoryList.subList(0, 10));
        } else {
            // 1 to 3 categories give an empty list, so the grid is visible but shows no cells.
            categoryGrid.setNumColumns(4);
        }
        return displayCategories;
    }

    private void doSign() {
        EventsUtils.getInstance().onEvent(appContext, "zxtm-qd", -334, null);
        // Runs with a progress message; the parsed result is posted as an EcoUcoinSignEvent and
        // handled by onEventMainThread below.
        ThreadUtil.addTask(getActivity(), false, "正在签到...", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return new EcoHttpManager(getActivity()).checkIn(getActivity());
            }

            @Override
            public void onFinish(Object result) {
                // Failed requests and unparsable JSON post nothing, so the strip keeps its current
                // state.
                if (result != null && result instanceof HttpResult) {
                    HttpResult httpResult = (HttpResult) result;
                    if (httpResult.isSuccess()) {
                        String json = (String) httpResult.getResult();
                        try {
                            JSONObject obj = new JSONObject(json);
                            UCoinSignInModel model = new UCoinSignInModel(obj, null);
                            EventBus.getDefault().post(new EcoUcoinSignEvent(model));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void showCoinDialog(final boolean notify, boolean autoDismiss, final int continuous, final int todayCoin, final int totalCoin, int extra,
                                final List<Integer> earnCoins) {
        try {
            // The dialog's confirm calls the strip animation, dismisses the dialog and finishes
            // the activity; cancel only runs the animation.
            final AddCoinAnimationDialog dialog = new AddCoinAnimationDialog(getActivity(), notify, continuous, todayCoin, totalCoin, extra);
            dialog.setOnDialogClickListener(new AddCoinAnimationDialog.onDialogClickListener() {
                @Override
                public void onConfirm() {
                    controller.showSignAnimation(1, continuous, todayCoin, earnCoins);
                    dialog.dismiss();
                    closePage();
                }

                @Override
                public void onCancel() {
                    controller.showSignAnimation(1, continuous, todayCoin, earnCoins);
                }
            });
            dialog.show();
            // The auto-dismiss task runs after 2 seconds on dialogTimer, which is created once and
            // reused. onDestroy cancels it. The dialog and the sign strip change on the main thread.
            if (autoDismiss) {
                if (dialogTimer == null) {
                    dialogTimer = new Timer();
                }
                final Handler main = new Handler();
                dialogTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                controller.showSignAnimation(1, continuous, todayCoin, earnCoins);
                            }
                        });
                    }
                }, 2000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyBrandAdapter() {
        if (brandAdapter != null) {
            brandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 关闭当前页面.
     */
    public void closePage() {
        // Finishes the host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onExtendOperation(int type, Object value) {
        // -1060003 redraws the list rows; -40800 on the home page reloads the avatar after a
        // one-second delay.
        if (type == -1060003) {
            notifyBrandAdapter();
        }
        if(type == -40800){//收到event，更新数据
            if(pageType == PAGE_TYPE_HOME){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 更新界面头像
                        EcoController.getInstance(appContext).showUserPhoto(getActivity(), loginAvatar);
                    }
                },1000);
            }
        }
    }

    private void showFooterComplete() {
        // The footer is marked complete with nextUpdateMsg, and its image hidden again.
        EcoListviewFooterController.getInstance().updateFooterState(footerView, EcoListviewFooterController.ListViewFooterState.COMPLETE, nextUpdateMsg);
        EcoListviewFooterController.getInstance().setImageVisibility(View.GONE);
    }

    private void showLoggedInUser() {
        // Does the logged-in half of refreshUserInfo without the sign info task or coin reload.
        if (EcoController.getInstance(appContext).isLoggedIn()) {
            noLoginContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            // 读取用户头像
            EcoController.getInstance(appContext).showUserPhoto(getActivity(), loginAvatar);
            String userName = EcoController.getInstance(appContext).getUserName();
            if (StringUtils.isNull(userName)) {
                userNameView.setText(R.string.not_nickname_set_yet);
            } else {
                userNameView.setText(userName);
            }
        }
    }

    private void loadUserCoin() {
        // The cached count is shown at once, or "0" when none is stored, before the network result
        // arrives.
        signNumberView.setText(TextUtils.isEmpty(Pref.getString("eco_ucoin_user_coin_number", getActivity())) ? "0" : Pref.getString("eco_ucoin_user_coin_number", getActivity()));


        ThreadUtil.addTask(getActivity().getApplicationContext(), true, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                // Returns the total as an Integer on success; "" marks any failure.
                HttpResult httpResult = new EcoHttpManager(getActivity()).getUserCoin(new HttpHelper(), getActivity());
                if (httpResult.isSuccess() && httpResult.getResult() != null) {
                    try {
                        JSONObject obj = new JSONObject((String) httpResult.getResult());
                        int count = StringUtils.getJsonInt(obj, "total_currency");
                        return count;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return "";
            }

            @Override
            public void onFinish(Object result) {
                // The "" check guards the Integer cast; a valid total updates both views and the
                // cache.
                if (result != null && !"".equals(result)) {
                    String user_coin = ((Integer) result).intValue() + "";
                    signNumberView.setText(user_coin);
                    coinView.setText(user_coin);
                    Pref.saveString("eco_ucoin_user_coin_number", ((Integer) result).intValue() + "", getActivity());
                }
            }
        });


    }

    /**************************************************************************************************************************
     * event handle
     **************************************************************************************************************************/

    public void onEventMainThread(TodaySaleRefreshMessage message) {
        // Ignored while the fragment is hidden; otherwise jumps to the top, shows the spinner,
        // resets statistics and reloads without the mask, keeping any target fields.
        if (message.isRefresh() && !isHidden()) {
            listView.setSelectionFromTop(0, 0);
            pullListView.setRefreshing();
            EcoStatisticsManager.getInstance().sendStatisticsAndReset("017");
            toggleReload(false);
        }
    }

    public void onEventMainThread(LoginEvent<BaseAccountDO> event) {
        // A successful login refreshes the user strip on the home page and the coin count on the
        // mall page; the sale page ignores it.
        if (event != null && event.isSuccess() && pageType == PAGE_TYPE_HOME) {
            refreshUserInfo();
        }
        if(event!=null && event.isSuccess() && pageType == PAGE_TYPE_MALL){
            loadUserCoin();
        }
    }

    public void onEventMainThread(CheckDataEvent event) {// 获取到签到界面数据后更新上方的签到显示
        if (event != null && event.checkDataModel != null) {
            // The streak length is stored on the controller before applySignData draws the strip.
            controller.totalDays = event.checkDataModel.continuous_check;
            applySignData(event.checkDataModel);
        }
    }

    /**
     * 响应签到后,显示达标弹层
     * 
     * @param event
     */
    public void onEventMainThread(EcoUcoinSignEvent event) {
        if (event != null && event.signInModel != null) {
            // A positive total updates the title bar even when isSuccess is false.
            if (event.signInModel.totalCurrency > 0) {
                signNumberView.setText("" + event.signInModel.totalCurrency);// 签到后签到账户显示刷新
            }
            signInModel = event.signInModel;
            if (signInModel != null && signInModel.isSuccess)// 若成功签到
            {
                controller.totalDays = signInModel.continuousCheck;
                // Marking the status SIGN makes a later strip tap take the login-or-wallet path
                // instead of doInSign.
                EcoController.getInstance(appContext).setUserSignStatusCode(EnumSignStatus.SIGN.getCode());
                coinView.setText("" + signInModel.totalCurrency);
                // currentDay -1 is set before the dialog runs the strip animation.
                controller.currentDay = -1;
                showCoinDialog(true, true, signInModel.continuous, signInModel.continuousCheck, signInModel.todayCoin, signInModel.extraCoin, signInModel.earnCoinList);
                // The consecutive-day text is shown only when both values are non-zero; otherwise
                // it is hidden.
                if (signInModel.continuousCheck != 0 && signInModel.todayCoin != 0) {
                    signTextView.setVisibility(View.VISIBLE);
                    signLayout.setClickable(false);
                    signLayout.setBackgroundResource(R.drawable.apk_check_redbg_up);
                    signTextView.setTextColor(getResources().getColor(R.color.red_b));
                    signTextView.setText(getActivity().getResources().getString(R.string.sign_in_for, signInModel.realContinuous));
                } else {
                    signTextView.setVisibility(View.GONE);// 隐藏签到连续天数
                }
                // The "userchanged" flag is cleared before isUserChanged decides whether to show
                // the server message.
                Pref.saveBoolean(getActivity(), "userchanged", false);
                if (EcoController.getInstance(appContext).isUserChanged() && !StringUtils.isNull(signInModel.message)) {
                    ToastUtils.show(getActivity(), signInModel.message);
                }
            }
            // The offline toast runs whether or not the sign-in succeeded.
            if (!NetWorkStatusUtil.isNetworkAvailable(appContext)) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.not_network));
            }
        }
    }

    public void onEventMainThread(PaymentFinishEvent event) {
        // Handled only when no target class is given or it names this fragment's host activity.
        if (TextUtils.isEmpty(event.targetClassName) || event.targetClassName.equals(getActivity().getClass().getName())) {
            int code = event.resultCode;
            // Code 0 is treated as success; 805 to 808 and 10010 as failure; 651 uploads an item
            // ID error log.
            if (code == 0) {
                MobclickAgent.onEvent(getActivity(), "fkcg");
                AliTaeUtil.handlePaymentSuccess(getActivity(), event.tradeResult, "支付成功");
            } else if (code == 805
                    || code == 808
                    || code == 806
                    || code == 807
                    || code == 10010) {

                MobclickAgent.onEvent(getActivity(), "zfsb");
                AliTaeUtil.handlePaymentFailure(getActivity());
            } else if (code == 651) {
                AliTaeActivityLiftcycleListener.getInstance().getAliTaeActivityCustomDelegate().uploadItemIDErrorLog(getActivity(),
                        AliTaeActivityLiftcycleListener.getInstance().getItemID(), AliTaeActivityLiftcycleListener.getInstance().getCommissionType());
            }
            // The order log is saved whenever a trade result is present, whatever the code.
            if (event.tradeResult != null) {
                EcoTaeOrderLogMapUtil.saveOrderLog(getActivity(), AliTaeActivityLiftcycleListener.getInstance().getOrderLogMap(), event);
            }
        }
    }

}

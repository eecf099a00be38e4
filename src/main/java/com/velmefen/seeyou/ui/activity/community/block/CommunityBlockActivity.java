/*
 * Shows one community group: a header with the group's info, join and check-in controls, expert
 * rankings or special-topic tiles and pinned rows, above a paged topic list with four tabs and ads
 * mixed in. Loading starts in onCreate from a model passed in the intent, a cached block home or
 * the network. Block info replies arrive as GetBlockInfoEvent and trigger topic requests.
 * GetBlockTopicListEvent replies then fill topicList, the per-tab caches and displayTopics, after
 * which ads are requested through a CRRequestConfig. Replies are accepted only when they carry
 * startTime, the batch number taken at creation, so replies meant for other instances are dropped.
 * The paths share topicList (the adapters' data), the loading flag that blocks overlapping
 * requests, and currentTab, whose value selects the order, filter, cache type and saved scroll
 * offset.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.ui.activity.community.block_help.BlockHelpActivity;
import com.velmefen.seeyou.ui.activity.community.blockdetail.BlockDetailActivity;
import com.velmefen.seeyou.ui.activity.community.common.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.dialog.AddScoreToast;
import com.velmefen.seeyou.ui.activity.community.event.CheckCircleJoinedEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CommunityHttpEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.ForumCheckInEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockInfoEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.PublishTopicSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeleteEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityBlockHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.publish.PublishActivity;
import com.velmefen.seeyou.ui.activity.community.rank.RankFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.velmefen.seeyou.ui.activity.community.search.SearchCircleWithinActivity;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.Helper;
import com.oblatia.ecobase.utils.ViewUtilController;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIParam;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 小组详情页
 */
public class CommunityBlockActivity extends PeriodBaseActivity implements View.OnClickListener, ExtendOperationListener {
    private String TAG = "CommunityBlockActivity";
    /**
     * Order key for the all tab. getLastTopicCursor also checks it to decide whether the next-page
     * cursor is a reviewed_date rather than an id. Every other tab sends ORDER_PUBLISH_DATE_DESC.
     */
    public static final String ORDER_REVIEWED_DATE_DESC = "reviewed_date_desc";         //全部
    public static final String ORDER_PUBLISH_DATE_DESC = "publish_date_desc";           //新鲜
    /**
     * Page size sent with every topic list request, whether it asks for a first page or a next
     * page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Intent extra keys read by readIntentExtras. EXTRA_BLOCK_ID has the same string as the key
     * onSaveInstanceState writes, so either source yields the same bundle key.
     */
    private static final String EXTRA_BLOCK_ID = "block_id";
    private static final String EXTRA_BLOCK_MODEL = "block_model";
    private static final String EXTRA_FROM_HOME = "from_home";
    private static final String EXTRA_FIRST_TAB = "first_tab";
    /**
     * Concatenated with blockId to turn it into the string id that the controller and cache calls
     * take. It is also the cursor returned when topicList is empty.
     */
    private static final String EMPTY_STRING = "";
    // 帖子列表的筛选类型
    private static final String FILTER_ELITE = "elite";
    /**
     * Compared with the filter echoed back in GetBlockTopicListEvent. It decides which tab cache
     * receives a page and whether matchesCurrentTab accepts it.
     */
    private static final String FILTER_HELP = "help";
    /**
     * Ad request settings, built anew by each loadAdData call. The field stays null until the
     * first page reply that asks for ads, which is why every lifecycle and scroll use checks for
     * null.
     */
    private CRRequestConfig crRequestConfig;
    /**
     * 头部HeaderView
     */
    private View headerView; // 头部header
    private ImageView addBlockIcon;
    private TextView signBlockText;
    private ImageView rightArrow;
    private TextView typeName; // 大标题
    private TextView typeIntroduce; // 小标题
    private LoaderImageView blockIcon; // 小组图标

    private RelativeLayout rankModeAll;
    private RelativeLayout rankMode;
    private RelativeLayout rankList;
    private LinearLayout rankListLayout;
    private RelativeLayout rankMode2;
    private RelativeLayout rankList2;
    private LinearLayout rankListLayout2;
    // 专题
    private LinearLayout specialPerformance;

    private View rankView;

    /**
     * Footer View 分页加载的footer view
     */
    private View footerView;
    private ProgressBar footerProgress;
    private TextView loadMoreText;
    private LoadingView loadingView;
    private RelativeLayout menuContainer;
    private LinearLayout menuBg;
    /**
     * Raw Y of the previous touch event. Each move event compares against it to tell the
     * one-key-top control whether the finger is going up or down.
     */
    private float touchY;

    /**
     * First ad at the BLOCK_SIGN position from the latest ad load. When it is set, a successful
     * check-in dispatches this ad instead of showing the score toast.
     */
    private CRModel signAd;
    private LinearLayout menu;
    private LinearLayout headerTopLayout; // 头部置顶区
    private LinearLayout blockInfoLayout; // 顶部整个布局
    private ImageView rankIcon;
    private ImageView rankIcon2;
    private AddScoreToast addScoreToast;                        // 加分提示
    /**
     * Each tab has a saved first visible position and a pixel offset of that row's top.
     * saveScrollPosition writes them just before a tab switch and restoreScrollPosition reads them
     * after it. A tab never visited keeps 0 and 0.
     */
    private int allFirstPosition;
    private int eliteFirstPosition;
    private int helpFirstPosition;
    private int newFirstPosition;
    private int allFirstTop;
    private int eliteFirstTop;
    private int helpFirstTop;
    private int newFirstTop;
    private long startTime; // 打开页面时生成的时间戳，相当于本次请求的批次号
    /**
     * Sent as sinceId on first-page requests of the all tab only. It is taken from the block
     * model, reset to 0 by pull-to-refresh, and compared with clicked topic ids in
     * onFeedsItemClick.
     */
    private int newestTopicId;
    /**
     * Intent参数
     */
    private Tab firstTab;                   // 第一个Tab
    private Context appContext; // appContext全局变量
    private RelativeLayout searchBar;
    private ImageView leftIcon; // 左边图标
    private ImageView rightIcon; // 右边图标
    private TextView titleText; // 标题
    private PullToRefreshListView pullRefreshList; // 刷新列表
    private ListView listView;
    /**
     * Adapter returned by the ad SDK after loadAdData. It is null until then, so getCurrentAdapter
     * falls back to topicAdapter.
     */
    private BaseAdapter adapter;
    /**
     * Plain topic adapter over topicList. It is also handed to crRequestConfig together with the
     * list view when ads are requested.
     */
    private TopicListAdapter topicAdapter;
    /**
     * 参数
     */
    public int blockId = -1; // 当前圈子的id
    /**
     * Forwarded to loadBlockInfo. It stays true only until the first non-empty block info reply
     * clears it.
     */
    private boolean fromHome = false; // 是否从首页进入
    /**
     * Set when a block info or topic request starts. It is cleared by showListState,
     * handleTopicResult, a block info reply and tab switches. While set, loadTopicPage and the
     * scroll-to-bottom loader do nothing.
     */
    private boolean loading = false; // 加载状态，避免多次加载
    private boolean checkingIn = false; // 签到状态，避免多次签到
    boolean destroyed = false; // 页面是否已销毁
    /**
     * Holds a Tab value (0, 2, 4 or 6), not an enum ordinal. This lets it be compared directly
     * with a menu child index in toggleMenu.
     */
    private int currentTab = Tab.TAB_ALL.value(); // 当前Tab标签
    private BlockModel blockModel = new BlockModel(); // 小组model
    private List<CRModel> topAdModels = new ArrayList<>(); // 置顶广告Model
    /**
     * The one list both adapters display. Tab switches copy a cache into it instead of swapping
     * the reference, so the adapter keeps seeing the same object and only needs
     * notifyDataSetChanged.
     */
    private List<TopicModel> topicList = new ArrayList<>(); // 即adapter的数据源
    /**
     * Pinned rows shown in the header area, moved out of topicList by extractTopTopics. Its
     * indexes line up with the header children and key adShownStates.
     */
    private List<TopicModel> displayTopics = new ArrayList<>(); // 展示的置顶数据集
    // 下面声明了每个Tab下展示的Topic的缓存
    private List<TopicModel> eliteTopics = new ArrayList<>();
    /**
     * One cache per tab, filled by handleTopicResult from pages whose order and filter match that
     * tab. A tab switch shows a non-empty cache at once; an empty cache makes the switch request
     * the network.
     */
    private List<TopicModel> allTopics = new ArrayList<>();
    private List<TopicModel> newTopics = new ArrayList<>();
    private List<TopicModel> helpTopics = new ArrayList<>();
    /** 广告数据集 */
    private HashMap<Integer, List<CRModel>> adModels = new HashMap<>();
    /**
     * For each displayTopics index holding an ad, whether that row was on screen at the last
     * check. refreshAdExposure posts SHOW only when a row goes from hidden to visible.
     */
    private HashMap<Integer, Boolean> adShownStates = new HashMap<>(); // 广告的展示判断条件
    /**
     * Holds the current block model and its tags. The tags are passed to publishing, search and
     * the help page, and the model's fields feed the join dialog and the editor.
     */
    private CommunityBlockHomeModel blockHome = new CommunityBlockHomeModel();
    /**
     * Cleared after the first header height animation, so the special-topic row opens with an
     * animation only once per activity.
     */
    private boolean rankAnimationPending = true;
    /**
     * Written 200 ms after some refreshes by finishRefresh, from the list's last visible position.
     */
    private int miniBannerPosition = 5; // 小banner的展示位置
    /**
     * Set once the header has been attached, either from the intent model or the cache path, or
     * from the first block info reply. The check keeps a later block info reply from attaching it
     * and restarting the adapter again.
     */
    private boolean headerLoaded = false; // 小组头部信息已加载
    /**
     * Whether the tab menu is open. toggleMenu and hideMenu check it so that animations are not
     * started twice in the same direction.
     */
    private boolean menuShown = false;    // 其它标签是否展示

    /**
     * Opens a group by id only. FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity
     * context such as the application.
     */
    public static void launchBlock(Context context, int blockId) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityBlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CommunityBlockActivity.EXTRA_BLOCK_ID, blockId);
        context.startActivity(intent);
    }

    /**
     * Same as launchBlock but also sets the from-home flag, which fetchBlockInfo forwards until a
     * non-empty block info reply clears it.
     */
    public static void launchBlockFromHome(Context context, int blockId) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityBlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CommunityBlockActivity.EXTRA_BLOCK_ID, blockId);
        intent.putExtra(CommunityBlockActivity.EXTRA_FROM_HOME, true);
        context.startActivity(intent);
    }

    /**
     * Passes the whole serialized model. readIntentExtras then takes blockId from it, and
     * loadFromCacheOrNetwork binds the header right away without waiting for the network.
     */
    public static void launchBlockWithModel(Context context, BlockModel blockModel) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityBlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CommunityBlockActivity.EXTRA_BLOCK_MODEL, blockModel);
        context.startActivity(intent);
    }

    /**
     * Opens the group on a given tab. The Tab is serialized as an enum extra and applied through
     * switchTab once a block model is available.
     */
    public static void launchBlockWithTab(Context context, int blockId, Tab tab) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityBlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CommunityBlockActivity.EXTRA_BLOCK_ID, blockId);
        intent.putExtra(CommunityBlockActivity.EXTRA_FIRST_TAB, tab);
        context.startActivity(intent);
    }

    /**
     * 通过小组id生成跳转前往小组页面的Intent
     */
    public static Intent createBlockIntent(Context context, int blockId) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityBlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CommunityBlockActivity.EXTRA_BLOCK_ID, blockId);
        return intent;
    }

    /**
     * Each time the page returns, this clears the destroyed flag, re-enables ad exposure and page
     * visibility, and asks the controller for the join state. The CheckCircleJoinedEvent handler
     * applies the answer if it names this block.
     */
    @Override
    protected void onResume() {
        super.onResume();
        destroyed = false;
        try {
            UtilEventDispatcher.getInstance().showMsgBox(this, false);
            updateTopButton();
            CommunityController.getInstance().checkCircleJoined(getApplicationContext(), blockId, BeanManager.getInstance().getUserId(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null && adapter instanceof FeedsAdapter) {
            ((FeedsAdapter) adapter).setExposureActive(true);
        }
        if (crRequestConfig != null) {
            crRequestConfig.setPageVisible(true);
        }
    }

    /**
     * Stops ad exposure counting and marks the ad page as not visible while another screen covers
     * this one. onResume switches both back on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null && adapter instanceof FeedsAdapter) {
            ((FeedsAdapter) adapter).setExposureActive(false);
        }
        if (crRequestConfig != null) {
            crRequestConfig.setPageVisible(false);
        }
    }

    /**
     * 加入圈子事件
     */
    public void onEventMainThread(CheckCircleJoinedEvent event) {
        try {
            // Events carry a block id because other group pages may also be listening. Only this
            // page's id updates the join state and the header buttons.
            if (event.blockId == blockId) {
                setJoined(event.isJoined);
                refreshJoinUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 统计头部置顶区中可见的广告曝光 */
    public void refreshAdExposure() {
        try {
            if (adModels != null && adModels.size() > 0 && displayTopics != null && displayTopics.size() > 0) {
                // Header children are matched to displayTopics by index, assuming one header row
                // per displayTopics entry. Any exception raised in the loop is caught and printed,
                // so exposure counting fails quietly.
                int childCount = headerTopLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    TopicModel topicModel = displayTopics.get(i);
                    if (topicModel.crModel != null) {
                        boolean visible = ViewUtilController.isVisibleOnScreen(headerTopLayout.getChildAt(i), this);
                        // SHOW is posted only when a row changes from not visible to visible. The
                        // stored state is updated either way, so scrolling an ad out of view and
                        // back counts it again.
                        if (visible && !adShownStates.get(i).booleanValue()) {
                            topicModel.crModel.forum_id = blockId;
                            CRController.getInstance().postStatics(topicModel.crModel, ACTION.SHOW);
                        }
                        adShownStates.put(i, visible);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_community_block;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timestamp doubles as the request batch number. It must be set before any load starts
        // so the event handlers have a value to compare replies against.
        startTime = System.currentTimeMillis();
        // Registers for extend operations delivered to onExtendOperation. onDestroy unregisters
        // it.
        ExtendOperationController.getInstance().register(this);
        // Extras are read first because pushBlockId and every later load use blockId.
        readIntentExtras(); // 读取Intent
        CommunityController.getInstance().pushBlockId(blockId);
        // Views, the list and the listeners must exist before loadInitialData, which sets the
        // adapter on listView and may bind the header straight away.
        initBlockTitleBar();
        loadInitialData();
    }

    /**
     * Only blockId is kept. Topic lists, the tab and the scroll offsets are rebuilt from the cache
     * or the network.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("block_id", blockId);
    }

    /**
     * The framework calls this after onCreate, so the restored id does not affect the first load.
     * It is used by later calls, such as the join check in onResume.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
            blockId = savedInstanceState.getInt("block_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //================================ Creation ================================
    private void initBlockTitleBar() {
        // Builds the title bar, menu, loading view, header, footer and list in that order.
        // initListView needs footerView, and initListeners needs views from the header, so neither
        // call can move earlier. Any exception is caught, leaving later steps unrun.
        try {
            // 初始化TitleBar
            getTitleBar().setCustomTitleBar(R.layout.layout_community_block_header);
            leftIcon = (ImageView) findViewById(R.id.ivLeft); // 左边图标
            rightIcon = (ImageView) findViewById(R.id.ivRight); // 右边图标
            // The publish icon stays invisible until setupTitleBar runs with a block model.
            rightIcon.setVisibility(View.INVISIBLE);
            titleText = (TextView) findViewById(R.id.tvTitle); // 标题
            titleText.setText("全部");

            menuContainer = (RelativeLayout) findViewById(R.id.rl_menu_container);
            // The tab menu container stays hidden until toggleMenu opens it.
            menuContainer.setVisibility(View.GONE);
            menuBg = (LinearLayout) findViewById(R.id.ll_menu_bg);
            menu = (LinearLayout) findViewById(R.id.ll_menu);
            loadingView = (LoadingView) findViewById(R.id.loadingView); // 加载View
            //  初始化小组头部
            initHeaderView();
            // 滚动加载Footer
            footerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.listfooter_more, null);
            footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
            loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
            footerProgress.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            initListView();
            initListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化TitleBar
     */
    private void setupTitleBar(BlockModel blockModel) {
        titleText.setOnClickListener(this);
        ViewUtilController.setCompoundDrawables(titleText, null, null, SkinManager.getInstance().getDrawable(R.drawable.calendar_down), null);
        updateTitle();
        rightIcon.setVisibility(View.VISIBLE);
        // This visibility is provisional. bindBlockInfo calls bindExpertSection right after this,
        // and that sets rankMode again from the show type and the current tab.
        if (blockModel.has_expert && blockModel.expert.size() > 0) {
            rankMode.setVisibility(View.VISIBLE);
        } else {
            rankMode.setVisibility(View.GONE);
        }
    }

    // 初始化小组头部
    private void initHeaderView() {
        // Inflates the header only once; the null check lets repeated calls keep the same view
        // references. addHeaderToList attaches the header to the list later.
        try {
            if (headerView == null) {
                headerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_community_block_list_header, null);
                headerTopLayout = (LinearLayout) headerView.findViewById(R.id.linearHeaderTop); // 头部置顶区
                headerTopLayout.removeAllViews(); // 先清空
                blockInfoLayout = (LinearLayout) headerView.findViewById(R.id.llQuanInfo);
                blockIcon = (LoaderImageView) headerView.findViewById(R.id.ivIcon);
                rightArrow = (ImageView) headerView.findViewById(R.id.ivRightarrow);
                signBlockText = (TextView) headerView.findViewById(R.id.tvSignBlock);
                addBlockIcon = (ImageView) headerView.findViewById(R.id.tvAddBlock);
                typeName = (TextView) headerView.findViewById(R.id.tvTypeName);
                typeIntroduce = (TextView) headerView.findViewById(R.id.tvTypeIntroduce);
                // 专题
                specialPerformance = (LinearLayout) headerView.findViewById(R.id.ll_special_performance);
                specialPerformance.setVisibility(View.GONE);
                // 榜单
                rankModeAll = (RelativeLayout) headerView.findViewById(R.id.rl_rank_mode_all);
                rankMode = (RelativeLayout) headerView.findViewById(R.id.rl_rank_mode);
                rankList = (RelativeLayout) headerView.findViewById(R.id.rl_rank_list);
                rankListLayout = (LinearLayout) headerView.findViewById(R.id.ll_rank_list);
                rankMode2 = (RelativeLayout) headerView.findViewById(R.id.rl_rank_mode_2);
                rankList2 = (RelativeLayout) headerView.findViewById(R.id.rl_rank_list_2);
                rankListLayout2 = (LinearLayout) headerView.findViewById(R.id.ll_rank_list_2);
                rankView = headerView.findViewById(R.id.view_rank);

                rankIcon = (ImageView) headerView.findViewById(R.id.ivRankIcon);
                rankIcon2 = (ImageView) headerView.findViewById(R.id.ivRankIcon2);

                searchBar = (RelativeLayout) headerView.findViewById(R.id.search_bar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //================================ Check In ================================
    private void requestCheckIn() {
        // With no network only a toast appears and checkingIn is left alone. Otherwise checkingIn
        // stays true until ForumCheckInEvent for this block arrives, and handleSignIn refuses a
        // second request in the meantime.
        if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
            ToastUtils.show(this, getResources().getString(R.string.network_error_no_network));
        } else {
            checkingIn = true;
            CommunityController.getInstance().postCheckin(getApplicationContext(), blockId);
        }
    }

    /** 签到结果 */
    public void onEventMainThread(ForumCheckInEvent event) {
        try {
            // Only this block's reply clears checkingIn; replies for other groups leave it set.
            if (event.blockId == blockId) {
                checkingIn = false;
                HttpResult result = event.httpResult;
                // On success both blockHome.data and blockModel are marked as checked in.
                // refreshJoinUi reads blockModel, so the check-in text is replaced by the arrow.
                if (result.isSuccess()) { // 签到成功
                    blockHome.data.is_checkin = true;
                    blockModel.is_checkin = true;
                    refreshJoinUi();
                    // Registers the BLOCK_SIGN position for this forum with the ad SDK before
                    // deciding between the sign ad and the score toast.
                    CRPositionModel crPositionModel = CRPositionModel
                            .newBuilder()
                            .pageId(CR_ID.BLOCK_HOME.value())
                            .posId(CR_ID.BLOCK_SIGN.value())
                            .forumId(blockId)
                            .ordinal("1")
                            .build();
                    CRController.getInstance().addPositionCache(crPositionModel);
                    // A sign ad from the latest ad load replaces the score toast entirely.
                    if (signAd != null) {
                        CRController.getInstance().dispatchBlockSign(this, signAd, crRequestConfig);
                    } else {
                        if (result.getEntry() != null
                                && result.getEntry().responseHeaders != null
                                && result.getEntry().responseHeaders.size() > 0) {
                            // The score comes from a response header. For example, a header value
                            // of "5" shows 5, while a missing, zero or negative value shows 2. A
                            // value that is not a number makes Integer.valueOf throw; the outer
                            // catch swallows it, so no toast appears.
                            String score = result.getEntry().responseHeaders
                                    .get("X-MY-Checkin-Score");
                            if (score != null && Integer.valueOf(score) > 0) {
                                addScoreToast = new AddScoreToast(
                                        this,
                                        Integer.valueOf(score), new Handler(), 1000L);
                            } else {
                                addScoreToast = new AddScoreToast(this, 2, new Handler(), 1000L);
                            }
                        } else {
                            addScoreToast = new AddScoreToast(this, 2, new Handler(), 1000L);
                        }
                        addScoreToast.show();
                    }
                } else { // 签到失败
                    // The generic failure toast is shown only when the result carries no error
                    // message of its own.
                    if (StringUtils.isNull(result.getErrorMessage())) {
                        ToastUtils.show(getApplicationContext(), "签到失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //================================ Init listeners ================================
    private void initListeners() {
        // Every header and title click goes to onClick, which branches on the view id.
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        titleText.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        blockIcon.setOnClickListener(this);
        addBlockIcon.setOnClickListener(this);
        blockInfoLayout.setOnClickListener(this);
        signBlockText.setOnClickListener(this);
        // 加载失败后点击重新加载
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view after an empty or error state restarts the whole load.
                // The loading status is shown and block info is fetched again, unless a load is
                // already running.
                loadTopicPage(true, false);
            }
        });
        // 榜单
        rankMode.setOnClickListener(this);
        rankMode2.setOnClickListener(this);
        // The one-key-top button scrolls with animation. scrollToTop then jumps the rest of the
        // way if the smooth scroll stops short.
        getAKeyTopController().setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {// 一键置顶
            @Override
            public void onAKeyTopClick() {
                scrollToTop(false);
            }
        });
    }

    //================================ Logic ================================
    /** 打开帖子详情 */
    private void openTopicDetail(TopicModel topicModel) {
        // Posts a click event with the user's identity, the login state and the source before
        // opening the topic. The topic's string id is turned into an int with StringUtils.toInt.
        try {
            LogUtils.info(TAG, "选中帖子ID为：" + topicModel.id);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("身份", "" + BeanManager.getInstance().getUserIdentify(getApplicationContext()));
            hashMap.put("登录", BeanManager.getInstance().getUserId(getApplicationContext()) <= 0 ? "否" : "是");
            hashMap.put("来源", "圈子");
            AnalysisClickAgent.onEvent(getApplicationContext(), "ckzt", hashMap);
            TopicDetailActivity.startByTopicId(this, StringUtils.toInt(topicModel.id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the user is logged in, has a nickname and has joined the group. When
     * the group is not joined, the join dialog opens with the given message and false is returned,
     * so the caller stops.
     */
    private boolean checkCanPost(String message) {
        // 检查登录和昵称
        if (CommunityController.getInstance().ensureLoginAndNickname(getApplicationContext(), "登录后才能发表新话题哦~", "请先设置你的昵称哦~")) {
            if (!isJoined()) {
                showJoinDialog(message);
            } else {
                return true;
            }
        }
        return false;
    }

    //显示加入圈子弹框
    private void showJoinDialog(String message) {
        // Confirming starts a join without waiting for the result here. The join state changes
        // only when CircleAddEvent for this block reports success.
        XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(this, "提示", message);
        xiuAlertDialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            //加入圈子
            @Override
            public void onOk() {
                String blockIdString = String.valueOf(blockHome.data.id);
                CommunityController.getInstance().joinCircleNoCallback(CommunityBlockActivity.this, blockHome.data.name, StringUtils.toInt(blockIdString));
            }

            @Override
            public void onCancle() {

            }
        });
        xiuAlertDialog.setButtonOkText("加入圈子");
        xiuAlertDialog.setButtonCancelText("　取消　");
        xiuAlertDialog.show();
    }

    /**
     * Posting also has to pass the group's level rule. When the user is below the level and
     * limit_publish_rate is above zero, a toast names the required level instead of opening the
     * editor. Whether the help tab is showing is passed to the editor.
     */
    private void publishTopic() {
        // 另外判断是否加入小组
        if (checkCanPost("加入话题所在的圈子后才能发布新话题哦")) {
            if (!blockModel.is_upto_level && blockModel.limit_publish_rate > 0) {
                ToastUtils.show(getApplicationContext(), blockModel.name + "等级" + blockModel.limit_publish_rate + "级以上才能发帖哦~");
            } else {
                boolean isCurrentHelpTab = (currentTab == Tab.TAB_HELP.value());
                PublishActivity.enterActivity(this, blockId, blockHome.data.name, blockHome.tags, blockHome.data.must_tag, blockHome.data.limit_image, blockHome.data.is_open_mood, blockHome.data.is_open_share, blockHome.data.is_anonymous, blockHome.data.anonymous_level, isCurrentHelpTab);
            }
        }
    }

    /**
     * Adds a newly published topic to the front of the lists without reloading. Lists are changed
     * only if currentTab is not 2, the elite tab's value. Only non-empty lists receive the topic,
     * so an empty cache is still fetched in full later. Help topics also go to helpTopics.
     * topicList gets the topic unless the help tab is showing and the topic is not a help topic.
     */
    private void insertTopic(TopicModel topicModel) {
        if (topicModel != null) {
            try {
                if (currentTab != 2) {
                    if (topicModel.for_help && helpTopics.size() > 0) {
                        helpTopics.add(0, topicModel);
                    }
                    if (topicList.size() > 0 && (topicModel.for_help || currentTab != Tab.TAB_HELP.value())) {
                        topicList.add(0, topicModel);
                    }
                    if (newTopics.size() > 0) {
                        newTopics.add(0, topicModel);
                    }
                    if (allTopics.size() > 0) {
                        allTopics.add(0, topicModel);
                    }
                }
                // Passing false redraws the pinned header rows as well as the list, then
                // showListState clears loading and sets the footer.
                finishRefresh(false, false);
                showListState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void closeActivity() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /** 回到顶部 */
    private void scrollToTop(final boolean notAnimation) {
        // Does nothing while the list has no rows. Passing true jumps instantly and is used on tab
        // switches. Passing false scrolls smoothly, and if the first visible row is still past
        // index 3 after 200 ms, it jumps the rest of the way.
        if (listView != null && listView.getCount() > 0) {
            // Posted so the scroll runs after any layout that an adapter change made just before
            // this call still has pending.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (notAnimation) {
                        listView.setSelectionFromTop(0, 0);
                    } else {
                        listView.smoothScrollToPosition(0);
                        // 滚动后仍在第三项之后时直接跳转到顶部
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listView.getFirstVisiblePosition() > 3) {
                                    listView.setSelectionFromTop(0, 0);
                                }
                            }
                        }, 200L);
                    }
                }
            });
        }
    }

    // 切换标签后，重新定位至上次保存的位置
    private void restoreScrollPosition() {
        // Reads the saved values for currentTab, so it must run after currentTab is set to the new
        // tab.
        int firstPosition = 0;
        int firstTop = 0;
        if (currentTab == Tab.TAB_ALL.value()) {
            firstPosition = allFirstPosition;
            firstTop = allFirstTop;
        } else if (currentTab == Tab.TAB_ELITE.value()) {
            firstPosition = eliteFirstPosition;
            firstTop = eliteFirstTop;
        } else if (currentTab == Tab.TAB_HELP.value()) {
            firstPosition = helpFirstPosition;
            firstTop = helpFirstTop;
        } else if (currentTab == Tab.TAB_NEW.value()) {
            firstPosition = newFirstPosition;
            firstTop = newFirstTop;
        }
        // The saved position is used only when it is not past the current adapter count. The post
        // waits for the list to lay out the newly copied data before moving.
        if (getCurrentAdapter() != null && firstPosition <= getCurrentAdapter().getCount()) {
            final int tempFirstPosition = firstPosition;
            final int tempFirstTop = firstTop;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(tempFirstPosition, tempFirstTop);
                }
            });
        }
    }


    /**
     * Handles the clicks registered in initListeners and setupTitleBar by view id. The group icon
     * and the info area open the same detail page, and both rank rows open the same rank page.
     */
    @Override
    public void onClick(View v) {
        try {
            int i = v.getId();
            if (i == R.id.ivIcon) { // 小组图标
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-qzjs");
                BlockDetailActivity.enterActivity(getApplicationContext(), blockId);

            } else if (i == R.id.llQuanInfo) { // 圈子说明
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-qzjs");
                BlockDetailActivity.enterActivity(getApplicationContext(), blockId);

            } else if (i == R.id.tvAddBlock) { // 加入小组图标
                YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "qz-jr", -334, null);
                // The join icon acts only when the group is not joined; refreshJoinUi hides the
                // icon once the user has joined.
                if (!isJoined()) {
                    onAddBlockClick();
                }
            } else if (i == R.id.tvTitle) {
                toggleMenu();
            } else if (i == R.id.ivLeft) {// 返回
                closeActivity();
            } else if (i == R.id.ivRight) { // 发布话题
                AnalysisClickAgent.onEvent(getApplicationContext(), "fb");
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-fb");
                YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "dl", -323, "发布新话题");
                // Publishing requires a login and an account that is not forbidden. After that,
                // publishTopic applies the join check from checkCanPost and then its own level
                // check.
                if (CommunityController.getInstance().ensureLoggedIn(getApplicationContext())) {
                    if (!CommunityOperateDispatcher.getInstance().isForbidden(this)) {
                        publishTopic();
                    }
                }
            } else if (i == R.id.tvSignBlock) { // 签到（加入后）
                LogUtils.info("CommunityBlock Checkin onclick");
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-qd");
                handleSignIn();
            } else if (i == R.id.search_bar) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-ss");
                SearchCircleWithinActivity.enterActivity(getApplicationContext(), blockId, blockHome.tags);
            } else if (i == R.id.rl_rank_mode) {// 显示更多达人
                if (CommunityController.getInstance().ensureLoggedIn(getApplicationContext())) {
                    // A rank tab is offered only for a list the group enables and that has
                    // entries. With neither, the rank page is not opened, but the click event is
                    // still posted.
                    List<String> tabs = new ArrayList<>();
                    if (blockModel.expert.size() > 0 && blockModel.has_expert) {//热门达人榜的数据源
                        tabs.add(getResources().getString(R.string.daren_rank_list));
                    }
                    if (blockModel.help_ranking_list.size() > 0 && blockModel.is_help_expert) {//热心帮帮榜的数据源
                        tabs.add(getResources().getString(R.string.bangbang_rank_list));
                    }
                    if (tabs.size() > 0) {
                        RankFragmentActivity.startWithTabs(this, String.valueOf(blockId), isJoined(), tabs);
                    }
                    AnalysisClickAgent.onEvent(appContext, "qz-drt");
                }
            } else if (i == R.id.rl_rank_mode_2) {// 显示更多达人
                if (CommunityController.getInstance().ensureLoggedIn(getApplicationContext())) {
                    List<String> tabs = new ArrayList<>();
                    if (blockModel.expert.size() > 0 && blockModel.has_expert) {
                        tabs.add(getResources().getString(R.string.daren_rank_list));
                    }
                    if (blockModel.help_ranking_list.size() > 0 && blockModel.is_help_expert) {
                        tabs.add(getResources().getString(R.string.bangbang_rank_list));
                    }
                    if (tabs.size() > 0) {
                        RankFragmentActivity.startWithTabs(this, String.valueOf(blockId), isJoined(), tabs);
                    }
                    AnalysisClickAgent.onEvent(appContext, "qz-drt");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示列表数据状态
     */
    private void showListState() {
        try {
            // The loading flag is cleared first, so every path that ends here allows the next
            // request.
            clearLoadingFlag();
            // An empty list disables pull-to-refresh and shows either the no-network status or an
            // empty status whose text depends on the tab. The header's special-topic and rank rows
            // are hidden only in the network-available branch.
            if (topicList.size() == 0) {
                // 没有内容
                pullRefreshList.setPullToRefreshEnabled(false);
                if (!NetWorkStatusUtil.isNetworkAvailable(getApplicationContext())) {// 无网显示无网状态
                    loadingView.setStatus(this, 30300001);
                } else {// 其它按类型显示空状态
                    if (currentTab == Tab.TAB_ELITE.value()) {
                        loadingView.setStatus(this, 20200001, "还没有精华帖哦~");
                    } else {
                        if (currentTab == Tab.TAB_HELP.value()) {
                            loadingView.setStatus(this, 20200001, "还没有求助帖哦~");
                        } else {
                            loadingView.setStatus(this, 20200001, getResources().getString(R.string.circle_no_topic));
                        }

                    }
                    specialPerformance.setVisibility(View.GONE);
                    rankView.setVisibility(View.GONE);
                    rankMode.setVisibility(View.GONE);
                    rankMode2.setVisibility(View.GONE);
                }
                if (pullRefreshList != null){
                    pullRefreshList.setVisibility(View.VISIBLE);
                }
            } else {
                loadingView.hide();
                if (pullRefreshList != null){
                    pullRefreshList.setVisibility(View.VISIBLE);
                }
            }
            // The refresh indicator always stops, and state 2 sets the footer's end text.
            // updateFooter hides the footer while topicList is empty.
            if (pullRefreshList != null){
                pullRefreshList.onRefreshComplete();
            }
            updateFooter(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The block id is resolved with rising precedence. First comes the id extra, which defaults to
     * 0 and overwrites the field's initial -1. Next comes the id of a passed model. Last comes a
     * numeric group id parameter when the intent came from a URI. blockModel stays null unless a
     * model was passed, and loadFromCacheOrNetwork relies on that to pick its path.
     */
    private void readIntentExtras() {
        try {
            appContext = getApplicationContext();
            Intent intent = getIntent();
            blockId = intent.getIntExtra(EXTRA_BLOCK_ID, 0);
            fromHome = intent.getBooleanExtra(EXTRA_FROM_HOME, false);
            blockModel = (BlockModel) (intent.getSerializableExtra(EXTRA_BLOCK_MODEL));
            if (blockModel != null) {
                blockId = blockModel.id;
            }
            // 首次加载页面时指定tab
            firstTab = (Tab) (intent.getSerializableExtra(EXTRA_FIRST_TAB));
            if (UIInterpreterParam.isFromUri(getIntent())) {
                String id = UIInterpreterParam.getParam(UIParam.COMMUNITY_GROUP_ID, getIntent());
                if (!StringUtils.isNull(id) && StringUtils.isNumber(id)) {
                    blockId = StringUtils.toInt(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载初始化的信息
     */
    private void loadInitialData() {
        // blockModel being set here means the caller passed one. setupAdapter must run before
        // loadFromCacheOrNetwork, because the model and cache paths bind data to the list right
        // away.
        try {
            if (blockModel != null) { // 从列表进入
                blockHome.data = blockModel;
                blockId = blockModel.id;
            }
            setupAdapter();
            loadFromCacheOrNetwork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 加入头部header */
    private void addHeaderToList() {
        // The header is added only once. The count check keeps the cache path and the first block
        // info reply from stacking copies.
        try {
            if (listView.getHeaderViewsCount() == 0)
                listView.addHeaderView(headerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 圈子头部信息返回 */
    public void onEventMainThread(GetBlockInfoEvent event) {
        try {
            // Replies carrying a different timestamp belong to another instance or an earlier page
            // and are ignored.
            if (event.timeStamp == startTime) {
                if (event.httpResult != null && event.httpResult.isSuccess()) {
                    CommunityBlockHomeModel blockHomeReturn = event.blockHome;
                    clearLoadingFlag();
                    if (blockHomeReturn != null && !blockHomeReturn.isEmpty()) {
                        fromHome = false;
                        LogUtils.info(TAG, "加载头部信息完成！！");
                        // The starting tab is chosen here only when neither the intent nor the
                        // cache supplied a model. firstTab wins; otherwise a group ordered by
                        // publish date opens on the new tab.
                        if (blockModel == null && blockHomeReturn.data != null) {
                            if (firstTab != null) {
                                switchTab(firstTab);
                            } else  if (CommunityBlockActivity.ORDER_PUBLISH_DATE_DESC.equals(
                                    blockHomeReturn.data.order_by)) {
                                switchToNewTab();
                            }
                        }
                        // The returned model replaces blockModel and blockHome's model and tags,
                        // so the header fields and the join state now come from the server.
                        blockModel = blockHomeReturn.data;
                        blockHome.data = blockHomeReturn.data;
                        blockHome.tags = blockHomeReturn.tags;
                        if (!headerLoaded){ // 此处防止多次添加
                            startRefresh();
                            addHeaderToList();//加入头部header
                            pullRefreshList.setVisibility(View.VISIBLE);
                            refreshListAdapter();
                            headerLoaded = true;
                        }
                        bindBlockInfo(blockModel);//绑定小组头部信息
                        if (blockHome.tags.size() > 0) {
                            // Non-empty tags are forwarded to extend-operation listeners under
                            // request code -111.
                            ExtendOperationController.getInstance().execute(-111, blockHome.tags);
                        }
                        updateTitle();
                        // A successful non-empty reply and a failed reply both go on to request
                        // the first topic page with startWithZero true. A successful but empty
                        // reply requests nothing more.
                        refreshTopics(false, true);
                    }
                } else {// 加载小组信息失败时
                    refreshTopics(false, true);
                    showListState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------- Loading/Refreshing ----------------------------
    private void fetchBlockInfo() {
        // The reply arrives as GetBlockInfoEvent tagged with startTime. The 0 argument and
        // fromHome are passed through unchanged.
        CommunityController.getInstance().loadBlockInfo(getApplicationContext(), blockId, 0, fromHome, startTime);
    }

    /**
     * When hideRefreshing is true, the pull-to-refresh indicator is shown first. The request is
     * always for a first page, and enableCache is passed on as the startWithZero argument.
     */
    private void refreshTopics(boolean hideRefreshing, boolean enableCache) {
        if (hideRefreshing) {
            startRefresh();
        }
        requestTopicPage(false, enableCache);
    }

    /**
     * 加载头部置顶
     */
    private void refreshTopAds() {
        // Rebuilds every header row from displayTopics. An empty list hides the area, and so does
        // a list whose entries all fail isPinnedVisible.
        try {
            if (displayTopics.size() == 0) {
                headerTopLayout.removeAllViews();
                headerTopLayout.setVisibility(View.GONE);
            } else {
                headerTopLayout.setVisibility(View.VISIBLE);
                headerTopLayout.removeAllViews();
                boolean addedTopTopics = false;
                // Rows are built in displayTopics order, so the header child index equals the
                // entry index only while no entry is skipped.
                for (int i = 0; i < displayTopics.size(); i++) {
                    // The qz-ad event is posted for every entry, including entries skipped below.
                    AnalysisClickAgent.onEvent(getApplicationContext(), "qz-ad");
                    final TopicModel topicModel = displayTopics.get(i); //取出每一条置顶
                    if (isPinnedVisible(topicModel)) {
                        View headerTop = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_community_block_list_header_top, null);
                        RelativeLayout rlDing = (RelativeLayout) headerTop.findViewById(R.id.rl_ding);
                        TextView tvTopTopicTitle = (TextView) headerTop.findViewById(R.id.tvTopTopicTitle);
                        // 广告
                        String title = "";
                        // The title comes from the ad content, else a non-empty link title, else
                        // the topic title. The label before it is the ad's tag_title or the
                        // default promotion text for ads, the promotion text for topics flagged
                        // is_ad, and the pinned label otherwise.
                        if (topicModel.crModel != null) {
                            // Drawing an ad row posts SHOW and marks its index as shown, so
                            // refreshAdExposure does not count it again until it has left the
                            // screen.
                            adShownStates.put(i, true);
                            topicModel.crModel.forum_id = blockId;
                            CRController.getInstance().postStatics(topicModel.crModel, ACTION.SHOW);
                            title = topicModel.crModel.content;
                        } else if (!TextUtils.isEmpty(topicModel.link.title)) {
                            title = topicModel.link.title;
                        } else {
                            title = topicModel.title;
                        }

                        //判断是否是广告,前面是否有图标
                        IconTextSpan iconTextSpan;
                        //图标文案及样式
                        if (null != topicModel.crModel) {
                            if (!StringUtils.isNull(topicModel.crModel.tag_title))//前面图标的文案
                            {
                                iconTextSpan = new IconTextSpan(getApplicationContext(), R.color.tag_ad, topicModel.crModel.tag_title);
                            } else {
                                iconTextSpan = new IconTextSpan(getApplicationContext(), R.color.tag_ad, getResources().getString(R.string.tag_tuiguang_str));
                            }
                        } else {
                            if (topicModel.is_ad) {
                                iconTextSpan = new IconTextSpan(getApplicationContext(), R.color.tag_ad, getResources().getString(R.string.tag_tuiguang_str));
                            } else {
                                iconTextSpan = new IconTextSpan(getApplicationContext(), R.color.tag_zhiding, "置顶");
                            }
                        }

                        iconTextSpan.setRightMargin(5);
                        // The leading space is the single character the span covers, so the label
                        // is drawn in front of the title text.
                        SpannableString buffer = new SpannableString(" " + title);
                        buffer.setSpan(iconTextSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//将图标放在标题前
                        tvTopTopicTitle.setText(buffer);

                        View topLine = headerTop.findViewById(R.id.topLine);
                        // The divider above a row is hidden only for displayTopics index 0.
                        if (i == 0) {
                            topLine.setVisibility(View.GONE);
                        } else {
                            topLine.setVisibility(View.VISIBLE);
                        }

                        // Ad rows post CLICK to the ad SDK, mark the ad as clicked, record
                        // statistics and dispatch the ad. Other rows go through onTopicClick.
                        rlDing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (topicModel.crModel != null) { // 广告点击
                                    AnalysisClickAgent.onEvent(getApplicationContext(), "qz-djad");
                                    topicModel.crModel.forum_id = blockId;
                                    CRController.getInstance().postStatics(topicModel.crModel, ACTION.CLICK);
                                    topicModel.crModel.isClicked = true;
                                    AppStatisticsController.getInstance().postAdStatistics(CommunityBlockActivity.this, topicModel.crModel.type, "003000", 0, topicModel.crModel.id, topicModel.crModel.attr_text, topicModel.crModel.attr_id);
                                    CommunityOperateDispatcher.getInstance().handleCRClick(getApplicationContext(), topicModel.crModel);
                                } else {
                                    onTopicClick(topicModel);
                                }
                            }
                        });
                        LogUtils.info(TAG, "加入置顶数据：" + i);
                        headerTopLayout.addView(headerTop);
                        addedTopTopics = true;
                    }
                }
                if (!addedTopTopics){ //不需要展示头部置顶
                    headerTopLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * On the all tab (value 0) every pinned entry is shown; on the other tabs only entries without
     * an ad model are shown.
     */
    private boolean isPinnedVisible(TopicModel topicModel) {
        return currentTab == 0 || !(topicModel.crModel != null);
    }

    //点击置顶列表
    private void onTopicClick(TopicModel model) {
        // An ad model posts CLICK, is marked clicked, records statistics and is dispatched.
        // Otherwise a link with a URL opens by type: type 1 through Helper.openUrl, type 2 through
        // the dispatcher's jumpToUrl with the link title. Any other type, or a link without a URL,
        // opens the topic detail.
        try {
            if (model.crModel != null) { // 广告类型
                model.crModel.forum_id = blockId;
                CRController.getInstance().postStatics(model.crModel, ACTION.CLICK);
                model.crModel.isClicked = true;
                AppStatisticsController.getInstance().postAdStatistics(
                        CommunityBlockActivity.this,
                        model.crModel.type, "004000",
                        0,
                        model.crModel.id,
                        model.crModel.attr_text,
                        model.crModel.attr_id);
                CommunityOperateDispatcher.getInstance().handleCRClick(getApplicationContext(), model.crModel);

            } else {
                if (!StringUtils.isNull(model.link.url)) {// 跳外链
                    if (model.link.type == 1) {
                        Helper.openUrl(getApplicationContext(), model.link.url);
                    } else if (model.link.type == 2) {//  内部页面
                        CommunityOperateDispatcher.getInstance().jumpToUrl(getApplicationContext(), model.link.url, model.link.title, false, null);
                    } else {
                        openTopicDetail(model);
                    }
                } else {
                    openTopicDetail(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 列表刷新完成后调用
     *
     * @param rebindBanner 为false时更新头部置顶
     */
    private void finishRefresh(boolean rebindBanner, final boolean showMiniBannerPosition) {
        // The adapter is notified, pinned rows are redrawn unless rebindBanner is true, and the
        // pull indicator stops if it is running.
        try {
            refreshListAdapter();
            if (!rebindBanner) {// 需要更新头部置顶的数据
                refreshTopAds();
            }
            if (pullRefreshList.isRefreshing()) {
                pullRefreshList.onRefreshComplete();
            }
            // 200 ms later, miniBannerPosition becomes the last visible position, or 1 when that
            // position is 0. For example, a list showing rows up to position 7 sets 7, and a list
            // showing only the header sets 1. The delay lets the list lay out the new data first.
            if (!rebindBanner && showMiniBannerPosition){
                // 重新设置小Banner的位置
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        miniBannerPosition = listView.getLastVisiblePosition() == 0 ? 1 : listView.getLastVisiblePosition();
                        LogUtils.info("cs", "设置 mShowMiniBannerPosition = " + miniBannerPosition);
                    }
                }, 200L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void clearLoadingFlag() {
        loading = false;
    }

    /** 刷新加入按钮状态 */
    private void refreshJoinUi() {
        // Exactly one of the three header controls is visible. The join icon shows when the group
        // is not joined. The check-in text shows when joined, the group has check-in and
        // is_checkin is false. The arrow shows in every other case, including a joined state with
        // no model.
        if (!isJoined()) {
            LogUtils.info(TAG, "圈子未加入");
            addBlockIcon.setVisibility(View.VISIBLE);
            signBlockText.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else {
            LogUtils.info(TAG, "圈子已加入: ");
            if (blockModel != null) {
                if (!blockModel.has_checkin) {//没有签到功能
                    addBlockIcon.setVisibility(View.GONE);
                    signBlockText.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                } else { // 有签到
                    if (blockModel.is_checkin) {//已经签到
                        addBlockIcon.setVisibility(View.GONE);
                        signBlockText.setVisibility(View.GONE);
                        rightArrow.setVisibility(View.VISIBLE);
                    } else {//未签到
                        addBlockIcon.setVisibility(View.GONE);
                        signBlockText.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.GONE);
                    }
                }
            } else {
                addBlockIcon.setVisibility(View.GONE);
                signBlockText.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Toggles membership: it leaves the group when joined and asks to join otherwise. The buttons
     * change only when CircleRemoveEvent or CircleAddEvent reports success for this block.
     */
    private void onAddBlockClick() {
        if (isJoined()) {// 已加入时退出圈子
            AnalysisClickAgent.onEvent(this, "tcqz");
            BlockModel blockModel = blockHome.data;
            CommunityController.getInstance().quitCircleNoCallback(this, blockModel.name, blockId);
        } else {
            requestJoin(); //请求加入
        }
    }

    /** 退出圈子 */
    public void onEventMainThread(CircleRemoveEvent event) {
        try {
            if (event.blockId == blockId) { // 本页面小组
                if (event.result.isSuccess()) {
                    setJoined(false);
                    refreshJoinUi();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a login. The join uses the name and id taken from blockHome.data.
     */
    private void requestJoin() {
        try {
            if (CommunityController.getInstance().ensureLoggedIn(getApplicationContext())) {
                YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "jrqz", -323, "圈列表");
                CommunityController.getInstance().joinCircleNoCallback(this, blockHome.data.name, blockHome.data.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加入圈子
    public void onEventMainThread(CircleAddEvent event) {
        try {
            // Unlike the remove event, this event carries the id as a string, which is parsed
            // before comparing.
            if (!StringUtils.isNull(event.blockId) && StringUtils.toInt(event.blockId) == blockId) {
                if (event.result.isSuccess()) {
                    setJoined(true);
                    refreshJoinUi();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves every is_ontop entry out of the given list into a new list; the list passed in is
     * modified. Ads with an ordinal are then pulled out and reinserted at ordinal minus 1, clamped
     * to the list end. For example, pinned [A, B] with an ad of ordinal 1 gives [ad, A, B]. An
     * ordinal of 5 gives index 4, clamped to 2, so the result is [A, B, ad].
     */
    private List<TopicModel> extractTopTopics(List<TopicModel> topicList) {
        List<TopicModel> scrollPinnedList = new ArrayList<>();
        try {
            // 找出置顶
            Iterator<TopicModel> iterator = topicList.iterator();
            while (iterator.hasNext()) {
                TopicModel model = iterator.next();
                if (model.is_ontop) {
                    scrollPinnedList.add(model);
                    iterator.remove();
                }
            }
            // 找出有排序的置顶广告
            List<TopicModel> adList = new ArrayList<>();
            Iterator<TopicModel> iterator1 = scrollPinnedList.iterator();
            while (iterator1.hasNext()) {
                TopicModel model = iterator1.next();
                if (model.crModel != null && model.crModel.ordinal != null) {
                    adList.add(model);
                    iterator1.remove();
                }
            }
            // 插入广告置顶
            if (adList != null && adList.size() > 0) {
                // The ordinal ads are written to the cache manager before being inserted.
                CommunityCacheManager.getInstance().cacheTopAdTopics(adList);
                for (TopicModel topicModel : adList) {
                    int position = (topicModel.crModel.ordinal) - 1;
                    int count = scrollPinnedList.size();
                    position = position > count ? count : position;
                    scrollPinnedList.add(position, topicModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scrollPinnedList;
    }

    /**
     * Returns a new list holding only the entries without an ad model; the input list is left
     * unchanged.
     */
    private List<TopicModel> filterNonAdTopics(List<TopicModel> displayTopics) {
        List<TopicModel> list = new ArrayList<>();
        try {
            for (TopicModel topicModel : displayTopics) {
                if (topicModel.crModel == null) {
                    list.add(topicModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Wraps each stored top ad in a pinned TopicModel and inserts it at ordinal minus 1, clamped
     * to the list end. An ad is skipped when ordinal minus 1 is greater than the original pinned
     * count plus the number of ads already inserted. For example, with 2 pinned rows and ordinals
     * 1, 4 and 7: ordinal 1 goes to index 0; ordinal 4 passes because 2 + 1 >= 3 and goes to index
     * 3; ordinal 7 fails because 2 + 2 < 6.
     */
    private void insertTopAds(List<TopicModel> scrollPinnedList) {
        if (topAdModels.size() > 0) {
            int topSize = scrollPinnedList.size();
            int inserted = 0;//用来矫正位置
            for (CRModel topAd : topAdModels) {
                if (topSize + inserted >= topAd.ordinal - 1) {
                    inserted++;//每加入一次，位置靠后加1
                    int position = topAd.ordinal - 1;
                    int count = scrollPinnedList.size();//当前容器大小
                    position = position > count ? count : position;
                    TopicModel topicModel = new TopicModel();
                    topicModel.crModel = topAd;
                    topicModel.is_ontop = true;
                    scrollPinnedList.add(position, topicModel);
                }
            }
        }
    }

    /**
     * 有传入的小组信息或缓存时直接展示，否则从网络加载
     */
    private void loadFromCacheOrNetwork() {
        // Path for a passed model: the header is bound at once and the cached topics are shown
        // first. loadCachedTopics then starts the network load.
        if (blockModel != null) {
            headerLoaded = true;
            blockId = blockModel.id;
            newestTopicId = blockModel.newest_topic_id;
            blockHome.data = blockModel;
            if (firstTab != null) {
                switchTab(firstTab);
            } else if (CommunityBlockActivity.ORDER_PUBLISH_DATE_DESC.equals(blockModel.order_by)) {
                switchToNewTab();
            }
            startRefresh();
            addHeaderToList();
            bindBlockInfo(blockModel);
            loadCachedTopics();
        } else {
            // Path for a cached block home: it behaves like the passed-model path, using the
            // cached model.
            CommunityBlockHomeModel blockHomeCached = CommunityCacheManager.getInstance().getBlockHome(getApplicationContext(), blockId);
            if (blockHomeCached != null) {
                headerLoaded = true;
                blockHome.data = blockHomeCached.data;
                blockModel = blockHome.data;
                if (firstTab != null) {
                    switchTab(firstTab);
                } else if (blockModel != null && CommunityBlockActivity.ORDER_PUBLISH_DATE_DESC.equals(blockModel.order_by)) {
                    switchToNewTab();
                }
                newestTopicId = blockModel.newest_topic_id;
                startRefresh();
                addHeaderToList();
                bindBlockInfo(blockModel);// 绑定头部
                loadCachedTopics();// 绑定内容部分
            } else {
                // Path with no model anywhere: the loading status is shown and block info is
                // fetched. Its reply attaches the header and chooses the starting tab.
                LogUtils.info("CommunityBlockActivity hasCache false");
                headerLoaded = false;
                loadTopicPage(true, false);
            }
        }
    }
    /**
     * A null tab keeps the current one; the title is refreshed in either case.
     */
    private void switchTab(Tab tab) {
        if (tab != null) {
            currentTab = tab.value();
        }
        updateTitle();
    }
    /**
     * Used when the group's order_by is the publish-date order and no firstTab was given.
     */
    private void switchToNewTab() {
        currentTab = Tab.TAB_NEW.value();
        updateTitle();
    }

    /**
     * Pull-to-refresh starts disabled. It is enabled once a non-empty cache or a successful topic
     * reply arrives.
     */
    private void initListView() {
        try {
            pullRefreshList = (PullToRefreshListView) findViewById(R.id.pulllistview); // 帖子
            pullRefreshList.setPullToRefreshEnabled(false);
            pullRefreshList.setVisibility(View.VISIBLE);
            listView = (ListView) pullRefreshList.getRefreshableView();
            // The footer is added before any adapter is set, and the count check keeps it from
            // being added twice.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView); // 加载更多的footer
            }
            pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshRequested();
                }
            });

            // The scroll callback is wrapped in two OnListViewScrollListener layers. The outer
            // layer is tagged with this activity's hash code before it is installed on the
            // pull-to-refresh list.
            OnListViewScrollListener onListViewScrollListener = new OnListViewScrollListener(getApplicationContext(),
                    new OnListViewScrollListener(getApplicationContext(), new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            try {
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                    getAKeyTopController().setScrollIdle(true);
                                }
                                // The last adapter index belongs to the footer, so seeing it while
                                // idle means the end of the list was reached. The next page is
                                // requested only when nothing is loading and the list has topics.
                                int count = listView.getAdapter().getCount() - 1;
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
                                    // 滚动到底部时加载下一页
                                    if (listView.getLastVisiblePosition() == count && topicList.size() > 0) {
                                        requestTopicPage(true, false);
                                    }
                                }
                                // The ad config receives scroll state code 2 when the list is
                                // idle, 1 while touch-scrolling, and 3 on every scroll callback.
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 滑动停止状态
                                    LogUtils.debug(TAG, "--->onScrollStateChanged SCROLL_STATE_IDLE");
                                    if (crRequestConfig != null) {
                                        crRequestConfig.setScrollState(2);
                                    }
                                }
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) { // 触摸状态
                                    if (crRequestConfig != null) {
                                        crRequestConfig.setScrollState(1);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Each scroll rechecks the top button after its delay and recounts the
                            // exposure of pinned ads.
                            updateTopButton();
                            refreshAdExposure();
                            if (crRequestConfig != null) { // 滑动状态
                                crRequestConfig.setScrollState(3);
                            }
                        }
                    }));

            onListViewScrollListener.setTag(Integer.valueOf(hashCode()));
            pullRefreshList.setOnScrollListener(onListViewScrollListener);
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Direction comes from raw Y differences between move events. For example, a
                    // previous Y of 500 and a new Y of 480 give 20, which means up. Returning
                    // false leaves the event to the list, so scrolling still works.
                    float y = event.getRawY();

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            touchY = y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int y2 = (int) (touchY - y);
                            if (y2 != 0) {
                                if (y2 < 0) { // 向下
                                    LogUtils.debug(TAG, "向下");
                                    getAKeyTopController().setScrollUp(false);
                                } else { // 向上
                                    LogUtils.debug(TAG, "向上");
                                    getAKeyTopController().setScrollUp(true);
                                }
                            }
                            touchY = y;
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the adapter position and the pixel top of the first child, which is negative when
     * that row is partly scrolled off, under the current tab. It is called before currentTab
     * changes, so the values belong to the tab being left.
     */
    private void saveScrollPosition(int firstVisibleItem) {
        int firstTop = 0;
        View v = listView.getChildAt(0);
        if (v != null) {
            firstTop = v.getTop();
        }
        if (currentTab == Tab.TAB_ALL.value()) {
            allFirstPosition = firstVisibleItem;
            allFirstTop = firstTop;
        } else if (currentTab == Tab.TAB_ELITE.value()) {
            eliteFirstPosition = firstVisibleItem;
            eliteFirstTop = firstTop;
        } else if (currentTab == Tab.TAB_HELP.value()) {
            helpFirstPosition = firstVisibleItem;
            helpFirstTop = firstTop;
        } else if (currentTab == Tab.TAB_NEW.value()) {
            newFirstPosition = firstVisibleItem;
            newFirstTop = firstTop;
        }
    }

    /**
     * Starts the pull-to-refresh indicator when it is not already running
     * and hides the full-page loading view. onRefreshComplete in finishRefresh or showListState
     * ends it.
     */
    private void startRefresh() {
        try {
            if (!pullRefreshList.isRefreshing()) {
                loadingView.hide(); // 隐藏加载状态
                pullRefreshList.setRefreshing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据列表滚动位置显示或隐藏一键置顶按钮
     */
    private void updateTopButton() {
        // Runs 200 ms later so the list has settled; the destroyed flag stops it after onDestroy.
        // The button appears once the last visible position passes 12, and only when there are no
        // unread messages. It hides at 12 or below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (destroyed || listView == null) {
                        return;
                    }
                    if (listView.getLastVisiblePosition() > 12) {
                        if (BeanManager.getInstance().getUnreadCount() <= 0){
                            getAKeyTopController().show();
                        }
                    } else {
                        getAKeyTopController().hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200L);
    }

    // 加载缓存的帖子列表
    private void loadCachedTopics() {
        // Reads the cached list for the current tab's cache type on a worker task. On finish it
        // replaces topicList, moves the pinned rows out and redraws.
        ThreadUtil.addTask(getApplicationContext(), true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return CommunityCacheManager.getInstance().getTopicList(EMPTY_STRING + blockId, cacheTypeForTab());
            }

            @Override
            public void onFinish(Object object) {
                // A null result still clears topicList, so stale rows are not left showing before
                // the network reply.
                List<TopicModel> cachedTopicList = (List<TopicModel>) object;
                if (cachedTopicList != null && cachedTopicList.size() > 0) {
                    pullRefreshList.setPullToRefreshEnabled(true);
                }
                topicList.clear();
                if (cachedTopicList != null) {
                    topicList.addAll(cachedTopicList);
                }
                displayTopics = extractTopTopics(topicList);
                refreshTopAds();
                refreshListAdapter();
                loadTopicPage(false, true);
            }
        });
    }

    /**
     * Maps the tab to the cache type number that the topic cache takes: all is 1, new is 2, elite
     * is 3 and help is 4. Unknown values also give 1.
     */
    private int cacheTypeForTab() {
        int type = 1;
        if (currentTab == Tab.TAB_ALL.value()) {            // 全部
            type = 1;
        } else if (currentTab == Tab.TAB_ELITE.value()) {   // 精华
            type = 3;
        } else if (currentTab == Tab.TAB_HELP.value()) {    // 求助
            type = 4;
        } else if (currentTab == Tab.TAB_NEW.value()) {     // 新鲜
            type = 2;
        }
        return type;
    }

    /**
     * Creates topicAdapter once over topicList and sets it on the list. Later changes to topicList
     * only need notifyDataSetChanged, because the list object is never replaced.
     */
    private void setupAdapter() {
        try {
            if (topicAdapter == null) {
                topicAdapter = new TopicListAdapter(this, topicList);
            }
            listView.setAdapter(topicAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshListAdapter() {
        try {
            pullRefreshList.setVisibility(View.VISIBLE);
            // With the ad adapter, the list's own item listener is cleared because the feeds
            // adapter reports clicks itself. Otherwise the position is shifted by the header
            // count. For example, one header and a tap at position 3 open topicList index 2.
            listView.setOnItemClickListener(adapter instanceof FeedsAdapter ? null : new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int realPosition = position - listView.getHeaderViewsCount();
                    if (topicList != null && realPosition >= 0 && realPosition <= topicList.size() - 1) {
                        TopicModel topicModel = topicList.get(realPosition);
                        onTopicClick(topicModel);
                    }
                }

            });
            // Row images follow the group's is_show_image setting, and are turned off while there
            // is no model.
            topicAdapter.setShowImages(blockModel != null && blockModel.is_show_image);//是否需要展示图片
            // Notifies whichever adapter the list currently shows.
            getCurrentAdapter().notifyDataSetChanged();//刷新列表
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param scrollToTop 为true时显示加载状态
     */
    private void loadTopicPage(boolean scrollToTop, boolean hideRefreshing) {
        // 防止多次加载
        try {
            // While loading is set this logs and returns without changing anything.
            if (loading) { // 正在加载
                LogUtils.info("CommunityBlockActivity bloading :" + loading);
            } else {
                loading = true;
                if (scrollToTop) {
                    loadingView.setStatus(this, 111101); // 显示加载状态
                } else {
                    loadingView.hide();
                }
                if (hideRefreshing) {
                    startRefresh();
                }
                // This only asks for block info; the topic request is sent from the
                // GetBlockInfoEvent handler. A non-positive id shows the empty state straight away
                // and releases the flag.
                if (blockId > 0) {
                    //请求圈子信息
                    fetchBlockInfo();
                } else { // invalid request
                    showListState();
                    loading = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** read the cursor of the last item to fetch the next page. */
    private String getLastTopicCursor(String type) {
        try {
            // Under the reviewed-date order the cursor is the last topic's reviewed_date; under
            // the other order it is the last topic's id. An empty list gives the empty string.
            if (type.equals(ORDER_REVIEWED_DATE_DESC)) {
                int size = topicList.size();
                if (size > 0) {
                    return topicList.get(size - 1).reviewed_date;// 更新时间
                }
            } else {
                int size = topicList.size();
                if (size > 0) {
                    return topicList.get(size - 1).id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EMPTY_STRING;
    }

    /**
     * 请求列表
     *
     * @param nextPage      是否加载下一页
     * @param startWithZero 刷新第一页时传给请求的参数
     */
    private void requestTopicPage(boolean nextPage, boolean startWithZero) {
        // The flag is set directly, bypassing the guard in loadTopicPage. Only the scroll listener
        // checks it before asking for a next page.
        loading = true;
        String filterType = EMPTY_STRING;
        int sinceId = newestTopicId;
        String orderBy = ORDER_REVIEWED_DATE_DESC;
        // Only the all tab sends newestTopicId as sinceId and orders by reviewed date. Other tabs
        // send 0, the publish-date order, and a filter for elite or help. For example, the help
        // tab sends publish_date_desc, help and 0.
        if (currentTab == Tab.TAB_ALL.value()) {            // 全部
            orderBy = ORDER_REVIEWED_DATE_DESC;
        } else {
            sinceId = 0;
            orderBy = ORDER_PUBLISH_DATE_DESC;
            if (currentTab == Tab.TAB_ELITE.value()) {      // 精华
                filterType = FILTER_ELITE;
            } else if (currentTab == Tab.TAB_HELP.value()) {// 求助
                filterType = FILTER_HELP;
            }
        }
        if (nextPage) {
            updateFooter(1);
        }
        // 时间戳用作本次请求的批次号
        if (nextPage) {
            // A next page sends the last item's cursor and a sinceId of 0. A first page sends an
            // empty cursor with the tab's sinceId and startWithZero.
            String last_topic_cursor = getLastTopicCursor(orderBy);
            CommunityController.getInstance().queryBlockTopicList(true, EMPTY_STRING + blockId, orderBy, filterType, PAGE_SIZE, last_topic_cursor, 0, false, startTime);
        } else {//重新刷列表
            CommunityController.getInstance().queryBlockTopicList(false, EMPTY_STRING + blockId, orderBy, filterType, PAGE_SIZE, "", sinceId, startWithZero, startTime);
        }
    }

    /** 获取帖子列表 */
    public void onEventMainThread(GetBlockTopicListEvent event) {
        // Replies are accepted only when they carry this instance's startTime, this blockId and
        // the current tab's order and filter. A
        // failed reply still runs showListState and refreshAdData, so the loading state is
        // cleared.
        if (event.timeStamp == startTime) {
            if (event.httpResult != null && event.httpResult.isSuccess()) {
                if (!StringUtils.isNull(event.blockId) && StringUtils.toInt(event.blockId) == blockId
                        && matchesCurrentTab(event.orderBy, event.filter)) {
                    pullRefreshList.setPullToRefreshEnabled(true);
                    List<TopicModel> eventTopicList = event.topicList;
                    handleTopicResult(eventTopicList, event.isLoadMore, event.orderBy, event.filter);
                    // Ads are loaded after a first page only when the reply asks for them and the
                    // list is not empty. A next page that arrives with a list asks for long-tail
                    // ads sized by that page.
                    if (!event.isLoadMore && event.needLoadAd && topicList.size() > 0) {
                        loadAdData();
                    } else if (event.isLoadMore && eventTopicList != null) {// 下一页，加载长尾广告
                        loadLongTailAd(eventTopicList.size());
                    }
                }
            } else {
                showListState();
            }
            refreshAdData();
        }
    }

    /**
     * Rebuilds the order and filter that the current tab would send and compares them with the
     * reply's; a null filter counts as empty. For example, a reply with reviewed_date_desc and no
     * filter is accepted only on the all tab, so a page that arrives after a tab switch is
     * dropped.
     */
    private boolean matchesCurrentTab(String orderBy, String filter) {
        String expectedOrder = currentTab == Tab.TAB_ALL.value() ? ORDER_REVIEWED_DATE_DESC : ORDER_PUBLISH_DATE_DESC;
        String expectedFilter = currentTab == Tab.TAB_ELITE.value() ? FILTER_ELITE
                : (currentTab == Tab.TAB_HELP.value() ? FILTER_HELP : EMPTY_STRING);
        return expectedOrder.equals(orderBy) && expectedFilter.equals(StringUtils.isNull(filter) ? EMPTY_STRING : filter);
    }

    /** 根据列表是否为空通知广告adapter */
    private void refreshAdData() {
        // Freezes the ad adapter's data while topicList is empty and unfreezes it otherwise.
        // Nothing happens before the ad adapter exists.
        if (topicList.size() == 0) {
            if (adapter != null && adapter instanceof FeedsAdapter) {
                ((FeedsAdapter) adapter).setDataFrozen(true);
            }
        } else {
            if (adapter != null && adapter instanceof FeedsAdapter) {
                ((FeedsAdapter) adapter).setDataFrozen(false);
            }
        }
    }

    /** 加载广告数据 */
    private void loadAdData() {
        // Starts a fresh ad session: the page counter is reset, the old ad rows are cleared and a
        // new config is built.
        CRController.getInstance().getCacheManager().resetPage(CR_ID.BLOCK_HOME.value(), 0);
        LogUtils.debug(TAG, "loadMYADData加载广告数据");
        if (adapter != null && adapter instanceof FeedsAdapter) {
            ((FeedsAdapter) adapter).clear();
        }
        crRequestConfig = new CRRequestConfig();
        crRequestConfig.setPageId(CR_ID.BLOCK_HOME);
        crRequestConfig.setPositionId(CR_ID.BLOCK_ITEM);
        crRequestConfig.setForumId(blockId);
        crRequestConfig.setActivity(this, ViewFactory.from(appContext).getLayoutInflater());
        // The SDK receives the list and topicAdapter. The adapter it returns is stored in the
        // adapter field below, so later notifications and counts go to that adapter.
        crRequestConfig.setListViewAndAdapter(listView, topicAdapter);
        crRequestConfig.enableSuspendAd();
        crRequestConfig.enableSignAd();
        crRequestConfig.enableTopAd();
        crRequestConfig.setBesideAdLayout((RelativeLayout) this.findViewById(R.id.rl_beside_ad), new OnCRClickListener() { // 侧边广告点击
            @Override
            public void onClick(CRModel crModel) {
                CommunityOperateDispatcher.getInstance().handleCRClick(getApplicationContext(), crModel);
            }
        });


        crRequestConfig.setFeedsAd(true,
                blockModel != null && blockModel.is_show_image,
                new OnCRClickListener() {
                    @Override
                    public void onClick(CRModel crModel) {
                        CommunityOperateDispatcher.getInstance().handleCRClick(getApplicationContext(), crModel);
                    }
                });
        crRequestConfig.setBanner(
                (RelativeLayout) this.findViewById(R.id.rlBigBanner),
                (RelativeLayout) this.findViewById(R.id.rlMiniBanner),
                new OnCRClickListener() { // banner 点击
                    @Override
                    public void onClick(CRModel crModel) {
                        onBannerClick(crModel);
                    }
                });
        crRequestConfig.enableBannerAd();
        crRequestConfig.setExtraAdClickListener(new OnCRClickListener() {
            @Override
            public void onClick(CRModel crModel) {
                onBannerClick(crModel);
            }
        });
        // 请求广告
        crRequestConfig.enableListAd();
        // The current topic count is sent with this first ad request; loadLongTailAd later sends 0
        // instead.
        crRequestConfig.setTopicCount(topicList.size());
        adapter = CRController.getInstance().loadAds(crRequestConfig, new OnCrListener() {

            @Override
            public void onSuccess(HashMap<Integer, List<CRModel>> map) {
                LogUtils.debug(TAG, "map.size(): " + map.size());
                if (map != null && map.size() > 0) {
                    adModels.clear();
                    adModels.putAll(map);
                    LogUtils.debug(TAG, "mADModels.size(): " + adModels.size());

                    // 置顶广告实体
                    List<CRModel> adList = adModels.get(CR_ID.BLOCK_TOP.value());
                    // Top ads replace the stored set and are cached. reloadTopAds then merges them
                    // into the pinned rows. The whole adModels map is replaced only when the SDK
                    // returns a non-empty map.
                    if (adList != null && adList.size() > 0) {
                        CommunityCacheManager.getInstance().cacheTopAdModels(adList);
                        topAdModels.clear(); // 把之前的置顶广告实体都清掉
                        topAdModels.addAll(adList);
                        reloadTopAds();
                    }
                    // 签到广告
                    List<CRModel> specialAd = adModels.get(CR_ID.BLOCK_SIGN.value());
                    // The first sign ad is kept in signAd, and the check-in text gets the sign-in
                    // drawable with a 3dp gap.
                    if (specialAd != null && specialAd.size() > 0) {
                        signAd = specialAd.get(0);
                        ViewUtilController.setCompoundDrawables(signBlockText, null, null, SkinManager.getInstance().getDrawable(R.drawable.community_block_sign_in_selector), null);
                        signBlockText.setCompoundDrawablePadding(DeviceUtils.dip2px(appContext, 3.0F));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils.error(TAG, "获取广告报错：" + msg);
            }
        }).getAdapter();
        // 置顶广告的展示位置
        final CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                .pageId(CR_ID.BLOCK_HOME.value())
                .posId(CR_ID.BLOCK_TOP.value())
                .forumId(blockId)
                .ordinal("1")
                .build();
        // Registers both the top and the banner positions for this forum, each with ordinal "1",
        // in the SDK's position cache.
        CRController.getInstance().addPositionCache(crPositionModel);
        // banner展示的位置
        CRPositionModel miniPositionModel = CRPositionModel.newBuilder()
                .pageId(CR_ID.BLOCK_HOME.value())
                .posId(CR_ID.BLOCK_BANNER.value())
                .forumId(blockId)
                .ordinal("1")
                .build();
        CRController.getInstance().addPositionCache(miniPositionModel);
        // Click handling moves to the feeds adapter once one exists.
        setFeedsClickListener();
    }

    /** 加载长尾广告 */
    private void loadLongTailAd(int size) {
        try {
            // With no ad config, a non-empty page skips the long-tail request.
            if (crRequestConfig == null && size > 0) {
                return;
            }
            int adCount = 0;
            int lastPositionAd = 0;
            if (adapter != null && adapter instanceof FeedsAdapter) {
                adCount = ((FeedsAdapter) adapter).countAdsBefore(10);
                lastPositionAd = ((FeedsAdapter) adapter).getLastAdPosition();//记录最后一个广告
            }

            // adGap starts as topic count plus ads counted before index 10, minus this page's
            // size. Once an adapter exists it becomes adapter count minus page size. The request
            // is skipped if fewer than topic_long_tail_intervals rows follow the last ad. It runs
            // only when 0 < adGap < 500 and long_tail_begin <= adGap + size. Example: count 45,
            // page 20, last ad at 30, interval 10, begin 40 gives 15 rows, gap 25 and key
            // "25_<adCount>_20".
            int expectCount = topicList.size() + adCount;
            int adGap = expectCount - size;
            if (adapter != null) {
                adGap = adapter.getCount() - size;
                if ((adapter.getCount() - lastPositionAd) < CRController.getInstance().getCacheManager().getConfig().getTopic_long_tail_intervals()) {
                    return;
                }
            }
            int gapA = CRController.getInstance().getCacheManager().getConfig().getLong_tail_begin();
            if (adGap > 0 && adGap < 500 && gapA <= (adGap + size)) {
                String cacheKey = adGap + "_" + adCount + "_" + size;
                crRequestConfig.setPaging(true, cacheKey);
                crRequestConfig.setTopicCount(0);
                adapter = CRController.getInstance().loadAds(crRequestConfig, null).getAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds item positions are shifted up by one before onFeedsItemClick, which shifts them back,
     * so feeds item 0 opens topicList index 0.
     */
    private void setFeedsClickListener() {
        try {
            if (adapter != null && adapter instanceof FeedsAdapter) {
                listView.setOnItemClickListener(null);
                ((FeedsAdapter) adapter).setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition) {
                        onFeedsItemClick(itemPosition + 1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 and indexes past topicList are ignored. Clicking the topic whose id equals
     * newestTopicId first sends extend operation -4084 with the value 0.
     */
    private void onFeedsItemClick(int position) {
        try {
            YouMentEventUtils.getInstance().onEvent(appContext, "qz-ckht", -334, null);
            if (position != 0) {
                int realIndex = position - 1;
                if (realIndex < topicList.size()) {
                    TopicModel topicModel = topicList.get(realIndex);
                    if (topicModel.id.equals(StringUtils.valueOf(newestTopicId))) {
                        ExtendOperationController.getInstance().execute(-4084, Integer.valueOf(0));
                    }
                    onTopicClick(topicModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 刷新置顶广告 */
    private void reloadTopAds() {
        // Does nothing until an ad load has filled adModels.
        try {
            if (adModels != null && adModels.size() > 0) {
                LogUtils.info(TAG, "刷新广告数据");
                reloadTopAdsAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步加载置顶广告
     */
    public void reloadTopAdsAsync() {
        // onExcute runs on a worker task on a copy of displayTopics taken beforehand, keeping its non-ad rows.
        // onFinish then replaces the contents with the merged list, but only when that list is
        // non-empty. With no BLOCK_TOP ads, the empty result leaves displayTopics as it was and
        // only re-renders it.
        final List<TopicModel> pinnedSnapshot = new ArrayList<>(displayTopics);
        ThreadUtil.addTask(getApplicationContext(), false, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                List<TopicModel> trimmedScrollPinnedList = new ArrayList<>();

                // This local list shadows the topAdModels field; it is read from adModels, the
                // latest SDK result.
                List<CRModel> topAdModels = adModels.get(CR_ID.BLOCK_TOP.value());
                if (topAdModels != null && topAdModels.size() > 0) {
                    List<TopicModel> nonAdTopics = filterNonAdTopics(pinnedSnapshot);//过滤掉所有广告数据
                    trimmedScrollPinnedList.addAll(nonAdTopics);
                    List<TopicModel> adList = new ArrayList<>();
                    CommunityCacheManager.getInstance().cacheTopAdModels(topAdModels);

                    int inserted = 0;//用来矫正位置
                    int topSize = nonAdTopics.size();
                    for (CRModel ad : topAdModels) {
                        // Applies the same ordinal rule as insertTopAds, measured against the
                        // count of non-ad pinned rows in the snapshot.
                        if (topSize + inserted >= ad.ordinal - 1) {
                            inserted++;
                            int count = trimmedScrollPinnedList.size();//当前容器现有大小
                            TopicModel topicModel = new TopicModel();
                            topicModel.crModel = ad;
                            topicModel.is_ontop = true;
                            adList.add(topicModel);
                            int position = (ad.ordinal) - 1;
                            position = position > count ? count : position;
                            trimmedScrollPinnedList.add(position, topicModel);
                        }
                    }
                }
                return trimmedScrollPinnedList;
            }

            @Override
            public void onFinish(Object object) {
                List<TopicModel> adList = (List<TopicModel>) object;
                if (adList != null && adList.size() > 0) {
                    displayTopics.clear();
                    displayTopics.addAll(adList);
                }
                refreshTopAds();
            }
        });
    }


    /**
     * Applies one page of topics. A first page replaces topicList and a next page appends to it; a
     * null page counts as empty. The page then goes into the matching tab cache, chosen by filter
     * first and by order second. Only all-tab pages are saved to disk, on a worker task, and a
     * first page clears the old saved list before saving.
     */
    private void handleTopicResult(List<TopicModel> topicModels, final boolean nextPage, String key, String filter) {
        try {
            clearLoadingFlag();
            if (topicModels == null) {//加载空数据
                topicModels = new ArrayList<TopicModel>();
            }
            if (!nextPage) {// 第一页数据
                topicList.clear();
                topicList.addAll(topicModels);
            } else {
                topicList.addAll(topicModels);
            }
            if (!StringUtils.isNull(filter)) {//保存分类标签
                if (FILTER_ELITE.equals(filter)) {
                    if (!nextPage) {
                        eliteTopics.clear();
                        eliteTopics.addAll(topicModels);
                    } else {
                        eliteTopics.addAll(topicModels);
                    }
                } else if (FILTER_HELP.equals(filter)) {
                    if (!nextPage) {
                        helpTopics.clear();
                        helpTopics.addAll(topicModels);
                    } else {
                        helpTopics.addAll(topicModels);
                    }
                }
            } else {
                if (ORDER_REVIEWED_DATE_DESC.equals(key)) {
                    if (!nextPage) {
                        allTopics.clear();
                        allTopics.addAll(topicModels);
                    } else {
                        allTopics.addAll(topicModels);
                    }
                    // The worker copies this page before saving, so later changes to the lists do
                    // not change what it writes.
                    final List<TopicModel> snapshot = topicModels;
                    ThreadUtil.addTask(getApplicationContext(), true, "", new ThreadUtil.ITasker() {
                        @Override
                        public Object onExcute() {
                            final List<TopicModel> newList = new ArrayList<>();
                            if (snapshot != null) {
                                newList.addAll(snapshot);
                            }
                            if (!nextPage) {
                                CommunityCacheManager.getInstance().clearTopicList(EMPTY_STRING + blockId);// 清除缓存
                            }
                            CommunityCacheManager.getInstance().saveTopicList(newList, blockId);
                            return null;
                        }

                        @Override
                        public void onFinish(Object object) {
                        }
                    });

                } else if (ORDER_PUBLISH_DATE_DESC.equals(key)) {
                    if (!nextPage) {
                        newTopics.clear();
                        newTopics.addAll(topicModels);
                    } else {
                        newTopics.addAll(topicModels);
                    }
                }
            }
            // 第一页时重新生成置顶数据
            if (nextPage == false) {
                // Only a first page rebuilds displayTopics. That pass also removes the pinned rows
                // from topicList, so they appear only in the header.
                displayTopics = extractTopTopics(topicList);
                displayTopics = filterNonAdTopics(displayTopics);//先过滤再插入，不然位置不对
                insertTopAds(displayTopics);
            }
            // finishRefresh skips redrawing the pinned rows for a next page. showListState then
            // clears loading and sets the footer.
            finishRefresh(nextPage, true);
            showListState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The call order matters. setupTitleBar sets rankMode and bindExpertSection then overrides it.
     * The join state is stored before refreshJoinUi reads it.
     */
    private void bindBlockInfo(BlockModel blockModel) {
        if (blockModel != null) {
            try {
                setupTitleBar(blockModel);
                bindExpertSection(blockModel);
                setJoined(blockModel.is_joined);
                refreshJoinUi();
                typeName.setText(blockModel.name);
                typeIntroduce.setText(blockModel.introduction);
                String blockIconUrl = blockModel.icon2;
                ImageLoader.getInstance().loadImage(appContext.getApplicationContext(), blockIcon, blockIconUrl, R.drawable.apk_quavolix_three, 0, 0, 0, false, ImageLoader.getIconHeight50(appContext.getApplicationContext()), ImageLoader.getIconHeight50(appContext.getApplicationContext()), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Show type 1 shows rankings. Types 2 and 3 show special-topic tiles when there are at least
     * two, and rankings otherwise. Other values leave the header rows as they are. It is called
     * again on each tab switch because the help tab uses a different ranking.
     */
    private void bindExpertSection(BlockModel blockModel) {
        if (blockModel != null) {
            switch (blockModel.expert_show_type) {
                case 1:
                    bindRankSection(blockModel);
                    break;
                case 2:
                case 3:
                    rankModeAll.setVisibility(View.GONE);
                    rankView.setVisibility(View.GONE);
                    if (blockModel.special_topic != null && blockModel.special_topic.size() >= 2) {
                        specialPerformance.setVisibility(View.VISIBLE);
                        rankView.setVisibility(View.VISIBLE);
                        bindSpecialTopics(blockModel.special_topic);
                    } else {
                        specialPerformance.setVisibility(View.GONE);
                        rankView.setVisibility(View.GONE);
                        bindRankSection(blockModel);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /** 绑定榜单头像 */
    private void bindRankSection(BlockModel blockModel) {
        // On the help tab, the help ranking row is used when the group has help experts. Otherwise
        // the expert row is used when it has entries. Failing both, the whole rank block is
        // hidden.
        specialPerformance.setVisibility(View.GONE); // 上面的专题不展示
        rankView.setVisibility(View.GONE);
        if (currentTab == Tab.TAB_HELP.value() && blockModel.is_help_expert && blockModel.help_ranking_list.size() > 0) {
            rankModeAll.setVisibility(View.VISIBLE);
            rankView.setVisibility(View.VISIBLE);
            rankMode.setVisibility(View.GONE);
            rankMode2.setVisibility(View.VISIBLE);
            bindRankAvatars(blockModel.help_ranking_list, rankListLayout2, rankList2, rankIcon2);
        } else if (blockModel.has_expert && blockModel.expert != null && blockModel.expert.size() > 0) {
            rankModeAll.setVisibility(View.VISIBLE);
            rankView.setVisibility(View.VISIBLE);
            rankMode.setVisibility(View.VISIBLE);
            rankMode2.setVisibility(View.GONE);
            bindRankAvatars(blockModel.expert, rankListLayout, rankList, rankIcon);
        } else {// 都不显示
            rankModeAll.setVisibility(View.GONE);
            rankView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most three tiles, and only when there are two or more items. Each tile's width is
     * screen width minus 24dp minus (n - 1) times 7dp, divided by n. For example, at 1080px wide,
     * 3px per dp and three tiles: (1080 - 72 - 42) / 3 = 322px wide, with the height fixed at
     * 55dp.
     */
    private void bindSpecialTopics( List<CommunityBannerModel> specialTopicList) {
        try {
            specialPerformance.removeAllViews();
            if (specialTopicList.size() < 2) {
                specialPerformance.setVisibility(View.GONE);
                rankView.setVisibility(View.GONE);
                return;
            } else {
                specialPerformance.setVisibility(View.VISIBLE);
                rankView.setVisibility(View.VISIBLE);
            }
            // 最多展示3个
            int itemCount = specialTopicList.size();
            itemCount = itemCount >= 3 ? 3 : itemCount;
            // 宽度
            int width = (DeviceUtils.getScreenWidth(appContext) - DeviceUtils.dip2px(appContext, 24.0F) - DeviceUtils.dip2px(getApplicationContext(), (itemCount - 1) * 7)) / itemCount;
            int height = 0;
            for (int i = 0; i < itemCount; i++) {
                final CommunityBannerModel item = specialTopicList.get(i);//获取头部一项
                View view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_block_head_rank_avatar_item, null);
                LoaderImageView avatar = (LoaderImageView) view.findViewById(R.id.ivBlockRankAvatar);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) avatar.getLayoutParams();
                layoutParams.height = DeviceUtils.dip2px(appContext.getApplicationContext(), 55.0F);// 固定
                layoutParams.width = width;
                layoutParams.rightMargin = DeviceUtils.dip2px(getApplicationContext(), 7.0F);
                avatar.requestLayout();
                ImageLoader.getInstance().loadImage(appContext.getApplicationContext(), avatar, item.icon, R.color.black_f, 0, 0, 0, R.color.white_a, width, layoutParams.height, 10, null);
                final int j = i;// 统计需要使用
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Types 1 to 4 only add a counter event before the generic banner
                        // dispatch. Type 70 opens a special topic, 84 opens the help page with the
                        // group's posting settings, and 85 opens the rank page. Those three return
                        // early, skipping the dispatch and the per-tile counter event.
                        if (item.type == 1) {
                            YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt1", -334, "");
                        } else if (item.type == 2) {
                            YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt2", -334, "");
                        } else if (item.type == 3) {
                            YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt3", -334, "");
                        } else if (item.type == 4) {
                            YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt4", -334, "");
                        } else if (item.type == 70) { // 专题
                            YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt70", -334, "");
                            SpecialTopicActivity.enterActivity(getApplicationContext(), item.attr_id, StringUtils.toInt(item.attr_text), "");
                            return;
                        } else if (item.type == 84) {
                            //求助帖
                            Intent intent = new Intent(CommunityBlockActivity.this, BlockHelpActivity.class);
                            intent.putExtra("blockId", blockId);
                            if (blockHome.tags != null) {
                                intent.putExtra("list_mark", (Serializable) blockHome.tags);
                            }
                            intent.putExtra("must_tag", blockHome.data.must_tag);
                            intent.putExtra("limit_count", blockHome.data.limit_image);
                            intent.putExtra("open_mood", blockHome.data.is_open_mood);
                            intent.putExtra("open_share", blockHome.data.is_open_share);
                            startActivity(intent);
                            AnalysisClickAgent.onEvent(appContext, "qz-qzq");
                            return;
                        } else if (item.type == 85) {// 榜单
                            if (CommunityController.getInstance().ensureLoggedIn(appContext)) {
                                List<String> tabs = new ArrayList<>();
                                if (blockModel.expert.size() > 0 && blockModel.has_expert) {
                                    tabs.add(getResources().getString(R.string.daren_rank_list));
                                }
                                if (blockModel.help_ranking_list.size() > 0 && blockModel.is_help_expert) {
                                    tabs.add(getResources().getString(R.string.bangbang_rank_list));
                                }
                                if (tabs.size() > 0) {
                                    RankFragmentActivity.startWithTabs(CommunityBlockActivity.this, EMPTY_STRING + blockId, isJoined(), tabs);
                                }
                            }
                            return;
                        }
                        CommunityOperateDispatcher.getInstance().handleBannerClick(CommunityBlockActivity.this, item, "communityblock_spcial_topic", null);
                        YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "qz-ztrk" + (j + 1), -334, "");
                    }
                });
                height = layoutParams.height;
                specialPerformance.addView(view);
            }
            // The row's height grows from 0 to the tile height, but only the first time tiles are
            // bound.
            animateHeaderHeight(height, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the layout height of specialPerformance from 0 to destHeight over 300 ms. The
     * update listener removes itself when the target is reached and then calls listener, if one
     * was given. Once rankAnimationPending is cleared, later calls do nothing.
     */
    @TargetApi(11)
    private void animateHeaderHeight(final int destHeight, final OnAnimationListener listener) {
        try {
            if (rankAnimationPending) {
                ValueAnimator animator = ValueAnimator.ofInt(0, destHeight);
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) specialPerformance.getLayoutParams();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            int currentHeight = (Integer) animation.getAnimatedValue();
                            layoutParams.height = currentHeight;
                            specialPerformance.setLayoutParams(layoutParams);
                            specialPerformance.requestLayout();
                            if (currentHeight == destHeight) {
                                animation.removeUpdateListener(this);
                                if (listener != null) {
                                    listener.onAnimationEnd();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                animator.setDuration(300L);
                animator.start();
                rankAnimationPending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback run once the header height animation reaches its target value.
     */
    private interface OnAnimationListener {
        void onAnimationEnd();
    }

    /**
     * 排行榜头像绑定
     */
    private void bindRankAvatars(final List<RankModel> expert, LinearLayout avatarList, RelativeLayout widthLayout, ImageView ivRankIcon) {
        // Fits as many 42dp avatars as the row allows and then sets the row to that width. An
        // empty or null list only clears the row.
        try {
            avatarList.removeAllViews();
            if (expert == null || expert.size() == 0) {
                return;
            }
            // 图标宽度
            ivRankIcon.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int iconWidth = ivRankIcon.getMeasuredWidth();
            int itemCount = expert.size();
            // 头像宽度
            int width = DeviceUtils.dip2px(getApplicationContext(), 42.0F);
            // The row width is screen width minus the rank icon's measured width and 28dp. For
            // example, at 1080px, 3px per dp and a 60px icon: 1080 - 144 = 936, and 936 / 126
            // gives 7 avatars, fewer if the list is shorter.
            int screenWidth = DeviceUtils.getScreenWidth(getApplicationContext()) - (iconWidth + DeviceUtils.dip2px(getApplicationContext(), 28.0F));
            // 间距
            int margin = DeviceUtils.dip2px(getApplicationContext(), 5.0F);
            int maxIcon = DeviceUtils.dip2px(getApplicationContext(), 5.0F);
            int maxCount = screenWidth / width;
            maxCount = maxCount > itemCount ? itemCount : maxCount;
            for (int i = 0; i < maxCount; i++) {
                final RankModel topItem = expert.get(i);//获取第I项头像数据
                View view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_block_head_rank_avatar_item, null);
                LoaderImageView avatar = (LoaderImageView) view.findViewById(R.id.ivBlockRankAvatar);
                // Avatars without a medium URL are added without loading an image.
                if (!StringUtils.isNull(topItem.user_avatar.medium)) {
                    ImageLoader.getInstance().loadImage(appContext, avatar, topItem.user_avatar.medium, R.drawable.apk_mine_photo, 0, 0, 0,
                            true, ImageLoader.getIconHeight40(appContext), ImageLoader.getIconHeight40(appContext), null);
                }
                // 控制间隔
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) avatar.getLayoutParams();
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = maxIcon;
                avatar.requestLayout();
                view.setOnClickListener(new View.OnClickListener() { // 头像点击跳转个人主页
                    @Override
                    public void onClick(View v) {
                        CommunityOperateDispatcher.getInstance().jumpToPersonal(getApplicationContext(), topItem.user_id, 1, "话题列表", null);
                    }
                });
                avatarList.addView(view);
            }
            widthLayout.removeAllViews();
            widthLayout.addView(avatarList);
            // 宽度自适应
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) widthLayout.getLayoutParams();
            layoutParams2.width = screenWidth;
            widthLayout.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 顶部banner-广告点击事件
     */
    private void onBannerClick(CRModel crModel) {
        // Type 1 opens the topic named by attr_id. Every other type posts ad statistics and, when
        // the type is positive, is dispatched as an ad click.
        try {
            AnalysisClickAgent.onEvent(getApplicationContext(), "qz-djad");
            AnalysisClickAgent.onEvent(getApplicationContext(), "qz-banner");
            if (crModel.type != 1) {
                AppStatisticsController.getInstance().postAdStatistics(
                        this,
                        crModel.type, "002000",
                        0,
                        crModel.id,
                        crModel.attr_text,
                        crModel.attr_id);
                if (crModel.type > 0) {
                    CommunityOperateDispatcher.getInstance().handleCRClick(getApplicationContext(), crModel);
                }
            }
            if (crModel.type == 1) { // 打开帖子详情
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("身份", "" + BeanManager.getInstance().getUserIdentify(getApplicationContext()));
                hashMap.put("登陆", BeanManager.getInstance().getUserId(getApplicationContext()) <= 0 ? "否" : "是");
                hashMap.put("来源", "圈子");
                AnalysisClickAgent.onEvent(appContext, "ckzt", hashMap);
                TopicDetailActivity.startByTopicId(appContext, StringUtils.toInt(crModel.attr_id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order: the user is logged in (otherwise the login page opens), a nickname is set
     * (otherwise the nickname page opens), then the group is joined and no check-in is in flight.
     * A group that is not joined leads to nothing here.
     */
    private void handleSignIn() {
        try {
            if (BeanManager.getInstance().getUserId(getApplicationContext()) <= 0) {
                ToastUtils.show(getApplicationContext(), "登录后再签到吧~");
                CommunityOperateDispatcher.getInstance().jumpToLogin(getApplicationContext(), false);
            } else if (StringUtils.isNull(BeanManager.getInstance().getUserCircleNickName(getApplicationContext()))) {
                ToastUtils.show(getApplicationContext(), "设置个昵称后再签到吧~");
                CommunityOperateDispatcher.getInstance().jumpToNickname(getApplicationContext());
            } else if (isJoined() && !checkingIn) {
                requestCheckIn();//请求签到
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================== 切换标签 ======================
    /** 标签栏隐藏 */
    private void hideMenu() {
        // Acts only while the menu is shown. The container stays visible until the 300 ms fade
        // ends, when it becomes GONE.
        if (menuShown) {
            menuShown = false;
            Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(300L);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    menuContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            menu.startAnimation(slideOut);
            menuBg.startAnimation(alphaAnimation);
        }
    }

    /**
     * Opening the menu reinstalls the tab click listeners each time. The menu's first child holds
     * tab cells at even indexes with other views between them. Each even index equals a Tab value,
     * so it becomes currentTab directly.
     */
    private void toggleMenu() {
        if (menuShown) {
            hideMenu();
        } else {
            menuShown = true;
            menuContainer.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(300L);
            alphaAnimation.setFillAfter(true);
            Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            menuBg.startAnimation(alphaAnimation);
            menu.startAnimation(slideIn);
            menuBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMenu();
                }
            });
            // The child count includes the views between tabs; the loop below acts only on even
            // indexes.
            int tableCount = ((LinearLayout) menu.getChildAt(0)).getChildCount();

            updateTabStyles(menu);
            for (int i = 0; i < tableCount; i++) {
                if (i % 2 == 0) {
                    final int tabIndex = i;// 下标与Tab的value对应
                    ((LinearLayout) ((LinearLayout)menu.getChildAt(0)).getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The scroll position is saved for the tab being left, before
                            // currentTab changes.
                            saveScrollPosition(listView.getFirstVisiblePosition());
                            if (currentTab == tabIndex) {
                                hideMenu();
                            } else { // 切换栏目
                                currentTab = tabIndex;
                                if (tabIndex == Tab.TAB_ALL.value()) {  // 全部
                                    try {
                                        AnalysisClickAgent.onEvent(appContext, "qz-qb");
                                        scrollToTop(true);
                                        // loading is cleared so the new tab's request is not
                                        // blocked by one still in flight for the old tab. That old
                                        // reply will then fail matchesCurrentTab.
                                        loading = false;
                                        // A non-empty cache is shown at once with its saved scroll
                                        // position. The all tab also reinserts the stored top ads,
                                        // while the other tabs only move pinned rows out. An empty
                                        // cache starts a first-page request with the pull
                                        // indicator.
                                        if (allTopics != null && allTopics.size() > 0) {
                                            topicList.clear();
                                            topicList.addAll(allTopics);
                                            displayTopics = extractTopTopics(topicList);
                                            displayTopics = filterNonAdTopics(displayTopics);
                                            insertTopAds(displayTopics);
                                            finishRefresh(false, false);
                                            refreshAdData();
                                            restoreScrollPosition();
                                            showListState();
                                        } else {
                                            refreshTopics(true, false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (tabIndex == Tab.TAB_ELITE.value()) {// 精华
                                    try {
                                        AnalysisClickAgent.onEvent(appContext, "qz-jhq");
                                        scrollToTop(true);
                                        loading = false;
                                        if (eliteTopics != null && eliteTopics.size() > 0) {
                                            topicList.clear();
                                            topicList.addAll(eliteTopics);
                                            displayTopics = extractTopTopics(topicList);
                                            finishRefresh(false, false);
                                            refreshAdData();
                                            restoreScrollPosition();
                                            showListState();
                                        } else {
                                            refreshTopics(true, false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (tabIndex == Tab.TAB_HELP.value()) { // 求助
                                    AnalysisClickAgent.onEvent(appContext, "qz-qz");
                                    try {
                                        scrollToTop(true);
                                        loading = false;
                                        if (helpTopics != null && helpTopics.size() > 0) {
                                            topicList.clear();
                                            topicList.addAll(helpTopics);
                                            displayTopics = extractTopTopics(topicList);
                                            finishRefresh(false, false);
                                            refreshAdData();
                                            restoreScrollPosition();
                                            showListState();
                                        } else {
                                            refreshTopics(true, false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (tabIndex == Tab.TAB_NEW.value()) {// 新鲜
                                    try {
                                        scrollToTop(true);
                                        AnalysisClickAgent.onEvent(appContext, "qz-x");
                                        AnalysisClickAgent.onEvent(appContext, "qz-xx");
                                        loading = false;
                                        if (newTopics != null && newTopics.size() > 0) {
                                            topicList.clear();
                                            topicList.addAll(newTopics);
                                            displayTopics = extractTopTopics(topicList);
                                            finishRefresh(false, false);
                                            refreshAdData();
                                            restoreScrollPosition();
                                            showListState();
                                        } else {
                                            refreshTopics(true, false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // 切换标签
                                bindExpertSection(blockModel);
                                // The title follows the new tab, after bindExpertSection has
                                // redone the ranking section for it. Pull-to-refresh is allowed
                                // only when rows are showing.
                                updateTitle();
                                hideMenu();
                                if (topicList != null && topicList.size() > 0){
                                    pullRefreshList.setPullToRefreshEnabled(true);
                                } else {
                                    pullRefreshList.setPullToRefreshEnabled(false);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Colours the current tab red with its selected icon and the others black, walking the same
     * even child indexes as toggleMenu.
     */
    private void updateTabStyles(LinearLayout menu) {
        try {
            int tableCount = ((LinearLayout) menu.getChildAt(0)).getChildCount();
            for (int i = 0; i < tableCount; i++) {
                if (i % 2 == 0) {
                    LinearLayout tab = (LinearLayout) ((LinearLayout)menu.getChildAt(0)).getChildAt(i);
                    ImageView imageView = (ImageView) tab.getChildAt(0);
                    TextView textView = (TextView) tab.getChildAt(1);
                    if (i == Tab.TAB_ALL.value()) { // 全部
                        textView.setText("全部");
                        if (currentTab == Tab.TAB_ALL.value()) { // 红色选中
                            SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                            SkinManager.getInstance().setDrawable(imageView, R.drawable.apk_ic_tata_all_up);
                        } else {
                            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                            SkinManager.getInstance().setDrawable(imageView, R.drawable.apk_ic_tata_all);
                        }
                    } else if (i ==  Tab.TAB_ELITE.value()) {// 精华
                        textView.setText("精华");
                        if (currentTab == Tab.TAB_ELITE.value()) {
                            SkinManager.getInstance().setDrawable(imageView, R.drawable.apk_ic_tata_essence_up);
                            SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                        } else {
                            SkinManager.getInstance().setDrawable(imageView, R.drawable.apk_ic_tata_essence);
                            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                        }
                    } else if (i ==  Tab.TAB_HELP.value()) {// 求助
                        textView.setText("求助");
                        if (currentTab == Tab.TAB_HELP.value()) {
                            SkinManager.getInstance().setDrawable(imageView, R.drawable.apk_ic_tata_help_up);
                            SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                        } else {
                            SkinManager.getInstance().setDrawable(imageView, R.drawable.apk_ic_tata_help);
                            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                        }
                    } else if (i ==  Tab.TAB_NEW.value()) {// 新鲜
                        textView.setText("新鲜");
                        if (currentTab == Tab.TAB_NEW.value()) {
                            SkinManager.getInstance().setDrawable(imageView, R.drawable.apk_ic_tata_fresh_up);
                            SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                        } else {
                            SkinManager.getInstance().setDrawable(imageView, R.drawable.apk_ic_tata_fresh);
                            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示标题
    private void updateTitle() {
        // The title text follows currentTab; an unknown value keeps the old text.
        if (currentTab == Tab.TAB_ALL.value()) { // 更新标题
            titleText.setText("全部");
        } else if (currentTab == Tab.TAB_ELITE.value()) {
            titleText.setText("精华");
        } else if (currentTab == Tab.TAB_HELP.value()) {
            titleText.setText("求助");
        } else if (currentTab == Tab.TAB_NEW.value()) {
            titleText.setText("新鲜");
        }
    }

    /**
     * Closes this page when an event names its block. A page whose id is 0 or below never matches.
     */
    public void onEventMainThread(CommunityHttpEvent event) {
        if (blockId > 0 && blockId == event.blockId) {
            finish(); // 关闭页面
        }
    }

    /**
     * 删除帖子
     */
    public void onEventMainThread(TopicDeleteEvent event) {
        // Removes the topic by its id string from the visible list and from all four caches. The
        // adapter is refreshed only when the visible list changed.
        boolean modified = false;
        Iterator<TopicModel> iterator = topicList.iterator();
        while (iterator.hasNext()) {
            TopicModel topicModel = iterator.next();
            if (String.valueOf(event.topicId).equals(topicModel.id)) {
                modified = true;
                iterator.remove();
            }
        }
        String deletedId = String.valueOf(event.topicId);
        removeTopicById(allTopics, deletedId);
        removeTopicById(eliteTopics, deletedId);
        removeTopicById(helpTopics, deletedId);
        removeTopicById(newTopics, deletedId);
        if (modified) {
            refreshListAdapter();
        }
    }

    private void removeTopicById(List<TopicModel> list, String topicId) {
        Iterator<TopicModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (topicId.equals(iterator.next().id)) {
                iterator.remove();
            }
        }
    }


    /**
     * Update the footer loading indicator.
     */
    private void updateFooter(int state) {
        // Code -1 shows the failure text and 1 shows progress while a next page loads. Codes 0 and
        // 2 show the end text, with the footer hidden when topicList is empty. Other values change
        // nothing.
        switch (state) {
            case -1: {//加载失败
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                loadMoreText.setText("加载失败！");
                break;
            }
            case 0:
            case 2: {
                if (topicList.size() > 0) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }

                footerProgress.setVisibility(View.GONE);
                loadMoreText.setText("数据都加载完了哦！");
                break;
            }
            case 1: {
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.VISIBLE);
                loadMoreText.setText("正在加载更多...");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Pops the block id pushed in onCreate and marks the ad config destroyed. It sets destroyed so
     * pending delayed tasks return early and unregisters from extend operations. Publisher
     * references are dropped in every list before each list is cleared. Finally it releases the
     * cache manager and swaps in an empty layout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            CommunityController.getInstance().popBlockId(); // 移出最近访问的圈子
            // Passes this page's list to the controller under the block home page id.
            CRController.getInstance().bindListView(CR_ID.BLOCK_HOME.value(), listView);
            if (crRequestConfig != null) {
                crRequestConfig.setDestroyed(true);
                crRequestConfig.setOnBannerStateChangeListener((OnBannerStateChangeListener) null);
            }
            destroyed = true;
            checkingIn = false;
            ExtendOperationController.getInstance().unregister(this);
            blockIcon = null;
            if (listView != null) {
                ((PullToRefreshListView.InternalListView)listView).setScrollViewListener(null);
            }
            // 清理内存
            if (displayTopics != null) {
                for (TopicModel topicModel : displayTopics) {
                    if (topicModel != null && topicModel.publisher != null) {
                        topicModel.publisher.user_avatar = null;
                        topicModel.publisher = null;
                    }
                }
                displayTopics.clear();
            }
            if (topicList != null) {
                for (TopicModel topicModel : topicList) {
                    if (topicModel != null && topicModel.publisher != null) {
                        topicModel.publisher.user_avatar = null;
                        topicModel.publisher = null;
                    }
                }
                topicList.clear();
            }
            if (eliteTopics != null) {
                for (TopicModel topicModel : eliteTopics) {
                    if (topicModel != null && topicModel.publisher != null) {
                        topicModel.publisher.user_avatar = null;
                        topicModel.publisher = null;
                    }
                }
                eliteTopics.clear();
            }
            if (allTopics != null) {
                for (TopicModel topicModel : allTopics) {
                    if (topicModel != null && topicModel.publisher != null) {
                        topicModel.publisher.user_avatar = null;
                        topicModel.publisher = null;
                    }
                }
                allTopics.clear();
            }
            if (helpTopics != null) {
                for (TopicModel topicModel : helpTopics) {
                    if (topicModel != null && topicModel.publisher != null) {
                        topicModel.publisher.user_avatar = null;
                        topicModel.publisher = null;
                    }
                }
                helpTopics.clear();
            }
            if (newTopics != null) {
                for (TopicModel topicModel : newTopics) {
                    if (topicModel != null && topicModel.publisher != null) {
                        topicModel.publisher.user_avatar = null;
                        topicModel.publisher = null;
                    }
                }
                newTopics.clear();
            }
            if (allTopics != null) allTopics.clear();
            loadingView = null;
            if (addScoreToast != null && addScoreToast.isShowing()) {
                addScoreToast.dismiss();
            }
            CommunityCacheManager.getInstance().release();
            setContentView(R.layout.layout_view_null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once the ad adapter exists it is what the list shows, so notifications and counts must go to
     * it.
     */
    private BaseAdapter getCurrentAdapter() {
        return adapter != null ? adapter : topicAdapter;
    }

    /**
     * Reloads through loadTopicPage, which means block info first, unless a load is already
     * running.
     */
    public void onEventMainThread(DeleteTopicsEvent event) {
        loadTopicPage(false, false); // 删除帖子后重新加载
    }

    /**
     * The values 0, 2, 4 and 6 match the even child index of each tab's cell in the menu row, and
     * currentTab stores these values rather than ordinals. As an enum, Tab is serializable, which
     * lets launchBlockWithTab put it in an intent.
     */
    public static enum Tab {
        TAB_ALL(0), // 全部
        TAB_ELITE(2), // 精华
        TAB_HELP(4), // 求助
        TAB_NEW(6); // 新鲜

        private int code;

        Tab(int value) {
            code = value;
        }

        public int value() {
            return code;
        }
    }

    /**
     * Code -701 shows the message box through runOnUiThread, which keeps the dialog on the UI
     * thread whichever thread makes the call. Code -4085 sets the unread mark on the top control
     * while the page is alive and unread messages exist.
     */
    @Override
    public void onExtendOperation(int requestCode, Object extObject) {
        if (requestCode == -701) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UtilEventDispatcher.getInstance().showMsgBox(CommunityBlockActivity.this, true);
                }
            });
            return;
        }
        try {
            if (requestCode == -4085) {// 更新消息小红点
                if (!destroyed && BeanManager.getInstance().getUnreadCount() > 0) {
                    getAKeyTopController().setHasUnread(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------- Action Handling ---------------------------------
    private void onRefreshRequested() {
        // Pull-to-refresh clears newestTopicId so the all tab's request sends a sinceId of 0. It
        // then reloads block info and topics with the indicator already showing.
        listView.setVisibility(View.VISIBLE);
        loadingView.hide();
        newestTopicId = 0;
        loadTopicPage(false, true);
    }

    /**
     * Only topics published to this block are inserted.
     */
    public void onEventMainThread(PublishTopicSuccessEvent event) {// 发布成功
        if (event.blockId == blockId) {
            insertTopic(event.topicModel);
        }
    }

    /**
     * The join state is stored on blockModel; with no model nothing is stored.
     */
    private void setJoined(boolean join) {
        if (blockModel != null) {
            blockModel.is_joined = join;
        }
    }

    /**
     * Reports false while there is no block model.
     */
    private boolean isJoined() {
        return blockModel != null ? blockModel.is_joined : false;
    }


}

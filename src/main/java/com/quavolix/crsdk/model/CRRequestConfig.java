package com.quavolix.crsdk.model;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad request of a host page, and the page's side of it while its ads show: which page and
 * slots (page id, list slot id, forum, topic), the host's views the ads go into (list and its
 * adapter, side, banner and header layouts), the slots the page takes ads in, and the page's click
 * listeners. The page tells it its list scrolling (setScrollState) and its visibility
 * (setPageVisible); the SDK's managers hear both through their OnListViewStatusListener.
 */
public class CRRequestConfig {

    /** Scroll states as setScrollState takes them. */
    public static final int SCROLL_START = 1;
    public static final int SCROLL_FINISH = 2;
    public static final int SCROLL = 3;

    /** Hears that the open-screen ad will not show (none, failed or too late). */
    public interface OnOpenScreenListener {
        void onLoadADEmpty();
    }

    /** Hears the view of a card ad made (null: none). */
    public interface OnViewReadyListener {
        void onViewReady(View view);
    }

    /** Hears the welfare slot's ad (null: none). */
    public interface OnWelfareListener {
        void onResult(CRModel model);
    }

    /** Hears banner pages clicked and shown. */
    public interface OnBannerListener {
        void onClick(CRModel model, int position);

        void onShow(CRModel model, int position);
    }

    private CR_ID pageId;
    private CR_ID positionId;
    private int forumId;
    private int topicId;
    private int adType;
    private int userIdentify;
    private String adIds;
    private String screenSize;
    private int topicCount;
    private String pagingKey;

    private Activity activity;
    private LayoutInflater layoutInflater;
    private ListView listView;
    private BaseAdapter originalAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter originalRecyclerAdapter;
    private Integer recyclerKey = 0;
    private RelativeLayout besideContainer;
    private RelativeLayout bannerLayout;
    private RelativeLayout miniBannerLayout;
    private RelativeLayout headerLayout;
    private RelativeLayout contentLayout;

    /** The page takes: its list's ads, its banner, its side ad, the block's sign-in ad, pinned ads. */
    private boolean listAd;
    private boolean bannerAd;
    private boolean besideAd;
    private boolean signAd;
    private boolean topAd;
    private boolean topicDetailHeader;
    private boolean enableLongPress;
    private boolean enableStatistics;
    private boolean showImage;
    private boolean limitedLoad;
    private boolean nightMode;
    private boolean refresh;

    private OnCRClickListener onCRClickListener;
    private OnCRClickListener topicClickListener;
    private OnCRClickListener topicDetailClickListener;
    private OnCRClickListener bannerClickListener;
    private OnCRClickListener topicHeaderClickListener;
    private OnCRClickListener contentClickListener;
    private OnCRClickListener extraAdClickListener;
    private OnCRClickListener homeClickListener;
    private OnCRClickListener communityHomeClickListener;
    private OnCRClickListener pregnancyHomeClickListener;
    private OnCRClickListener searchWordsClickListener;
    private OnCRClickListener searchResultClickListener;
    private OnCRClickListener todayTipsClickListener;
    private OnCRClickListener onWelfareClickListener;
    private OnBannerListener onBannerListener;
    private OnInsertCRListener onInsertCRListener;
    private OnOpenScreenListener openScreenListener;
    private OnViewReadyListener viewListener;
    private OnWelfareListener welfareListener;
    private OnBannerStateChangeListener onBannerStateChangeListener;
    private OnSkinUpdateListener onSkinUpdateListener;
    private final Map<Integer, OnListViewStatusListener> statusListeners = new LinkedHashMap<Integer, OnListViewStatusListener>();

    private final HashMap<Integer, VideoPlayStatus> videoPlayStatusMap = new HashMap<Integer, VideoPlayStatus>();
    private final HashMap<Integer, JCAdVideoView> videoViews = new HashMap<Integer, JCAdVideoView>();
    private boolean scrolled;
    private boolean destroyed;
    private boolean positionLoaded;

    /** Clears what a previous use left: listeners, videos, the destroyed and loaded marks. */
    public void init() {
        release();
        videoPlayStatusMap.clear();
        destroyed = false;
        positionLoaded = false;
        scrolled = false;
    }

    /** Stops this request's videos and lets go of the managers listening to it. */
    public void release() {
        for (JCAdVideoView videoView : new ArrayList<JCAdVideoView>(videoViews.values())) {
            videoView.release(true);
        }
        videoViews.clear();
        statusListeners.clear();
        onBannerStateChangeListener = null;
        onSkinUpdateListener = null;
    }

    // ------------------------------------------------------------------ ids

    public void setPageId(CR_ID pageId) {
        this.pageId = pageId;
    }

    /** The page id, 0 when none is set. */
    public int getPageId() {
        return pageId == null ? 0 : pageId.value();
    }

    public void setPositionId(CR_ID positionId) {
        this.positionId = positionId;
    }

    /** The slot of the page's list ads, or null. */
    public CR_ID getPositionId() {
        return positionId;
    }

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /** 0 the cold-start open-screen ad, 1 the one after a return from the background. */
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /** 0, the cold start (no page of this app sets another start mode). */
    public int getStartMode() {
        return 0;
    }

    public int getUserIdentify() {
        return userIdentify;
    }

    public void setUserIdentify(int userIdentify) {
        this.userIdentify = userIdentify;
    }

    /** The ids of the ads this page had last time ("id|id|"), sent with the request. */
    public String getAdIds() {
        return adIds;
    }

    public void setAdIds(String adIds) {
        this.adIds = adIds;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    /** How many host rows the list ads go among (0: a long-tail request). */
    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    /** A long-tail request for the next page of the list, keyed by where it starts. */
    public void setPaging(boolean paging, String key) {
        this.pagingKey = paging ? key : null;
    }

    public String getPagingKey() {
        return pagingKey;
    }

    /** The request's style, news channel and news ordinal: 0, as no page of this app sets them. */
    public int getStyleType() {
        return 0;
    }

    public int getNewsCid() {
        return 0;
    }

    public int getNewsOrdinal() {
        return 0;
    }

    // ------------------------------------------------------------------ host views

    public void setActivity(Activity activity, LayoutInflater layoutInflater) {
        this.activity = activity;
        this.layoutInflater = layoutInflater;
    }

    public Activity getActivity() {
        return activity;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /** The host's list and its own adapter, which the ads adapter wraps. */
    public void setListViewAndAdapter(ListView listView, BaseAdapter adapter) {
        this.listView = listView;
        this.originalAdapter = adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public BaseAdapter getOriginalAdapter() {
        return originalAdapter;
    }

    /** The host's RecyclerView and its own adapter, which the ads adapter wraps. */
    public void setRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.originalRecyclerAdapter = adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getOriginalRecyclerAdapter() {
        return originalRecyclerAdapter;
    }

    public Integer getRecyclerKey() {
        return recyclerKey;
    }

    public void setBesideAdLayout(RelativeLayout layout, OnCRClickListener listener) {
        this.besideContainer = layout;
        this.onCRClickListener = listener;
    }

    public RelativeLayout getBesideContainer() {
        return besideContainer;
    }

    /**
     * The page's banner place (the block page's top banner, the community home carousel, the
     * today-tips banner) and the block page's mini banner place.
     */
    public void setBanner(RelativeLayout bannerLayout, RelativeLayout miniBannerLayout, OnCRClickListener listener) {
        this.bannerLayout = bannerLayout;
        this.miniBannerLayout = miniBannerLayout;
        this.bannerClickListener = listener;
    }

    public RelativeLayout getBannerLayout() {
        return bannerLayout;
    }

    public RelativeLayout getMiniBannerLayout() {
        return miniBannerLayout;
    }

    /** The topic detail page's header ad place; taking one takes the header slot's ads. */
    public void setHeaderAdLayout(RelativeLayout layout, OnCRClickListener listener) {
        this.headerLayout = layout;
        this.topicHeaderClickListener = listener;
        this.topicDetailHeader = layout != null;
    }

    public RelativeLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setContentAdLayout(RelativeLayout layout, OnCRClickListener listener) {
        this.contentLayout = layout;
        this.contentClickListener = listener;
    }

    /** The list's scroll offset in pixels, estimated from its first visible row. */
    public int getScrollY() {
        if (listView == null || listView.getChildCount() == 0) {
            return 0;
        }
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    public boolean isScrolled() {
        return scrolled;
    }

    // ------------------------------------------------------------------ slots the page takes

    /** The side (floating) ad. */
    public void enableSuspendAd() {
        besideAd = true;
    }

    public void enableSignAd() {
        signAd = true;
    }

    /** The pinned ads of the block page (BLOCK_TOP), handed to the page's listener. */
    public void enableTopAd() {
        topAd = true;
    }

    /** The page's banner: the block page's top banner, the community home or today-tips banner. */
    public void enableBannerAd() {
        bannerAd = true;
    }

    /** The ads among the page's list rows (whichever page it is). */
    public void enableListAd() {
        listAd = true;
    }

    /** The block list's ads, whether they show pictures, and who hears their clicks. */
    public void setFeedsAd(boolean enable, boolean showImage, OnCRClickListener listener) {
        this.listAd = enable;
        this.showImage = showImage;
        this.topicClickListener = listener;
    }

    public void setExtraAdClickListener(OnCRClickListener listener) {
        this.extraAdClickListener = listener;
    }

    /** The topic detail list's ads, taken only while all replies are listed (no filter). */
    public void setAllFilter(boolean all, OnCRClickListener listener) {
        this.listAd = all;
        this.topicDetailClickListener = listener;
    }

    /** The topic detail list takes its ads one at a time as its replies reach their places. */
    public void useItemMode() {
        limitedLoad = true;
    }

    public void enableLongPress() {
        enableLongPress = true;
    }

    public void enableStatistics() {
        enableStatistics = true;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    private boolean isPage(CR_ID page) {
        return pageId == page;
    }

    public boolean isEnableHome() {
        return listAd && isPage(CR_ID.HOME);
    }

    public boolean isEnableBeside() {
        return besideAd;
    }

    public boolean isEnableBlockBanner() {
        return bannerAd && isPage(CR_ID.BLOCK_HOME);
    }

    public boolean isEnableBlockItem() {
        return listAd && isPage(CR_ID.BLOCK_HOME);
    }

    public boolean isEnableBlockSign() {
        return signAd && isPage(CR_ID.BLOCK_HOME);
    }

    public boolean isEnableCommunityHome() {
        return bannerAd && isPage(CR_ID.COMUNITY_HOME);
    }

    public boolean isEnableCommunityHomeFeed() {
        return listAd && isPage(CR_ID.COMUNITY_HOME);
    }

    public boolean isEnableTopicDetailHeader() {
        return topicDetailHeader && isPage(CR_ID.TOPIC_DETAIL);
    }

    public boolean isEnableTopicDetailItem() {
        return listAd && isPage(CR_ID.TOPIC_DETAIL);
    }

    public boolean isEnableTodayTipsBanner() {
        return bannerAd && isPage(CR_ID.TODAY_TIPS);
    }

    public boolean isEnableTodayTipsItem() {
        return listAd && isPage(CR_ID.TODAY_TIPS);
    }

    public boolean isEnablePregnancyHome() {
        return listAd && isPage(CR_ID.PREGNANCY_HOME);
    }

    public boolean isEnablePregnancyHomeTopicItem() {
        return listAd && isPage(CR_ID.PREGNANCY_HOME);
    }

    public boolean isEnablePregnancyWelfare() {
        return isPage(CR_ID.PREGNANCY_WELFARE);
    }

    public boolean isEnableSearchWords() {
        return listAd && isPage(CR_ID.SEARCH);
    }

    public boolean isEnableSearchResults() {
        return listAd && isPage(CR_ID.SEARCH_RESULTS);
    }

    public boolean isEnableInsertHome() {
        return isPage(CR_ID.SCREEN_INSERT);
    }

    public boolean isEnableInsertCommunity() {
        return isPage(CR_ID.SCREEN_INSERT);
    }

    public boolean isEnableAdmob() {
        return false;
    }

    /** No adapter is made (a request for slots outside the list). */
    public boolean isSkipAdapter() {
        return listView == null && recyclerView == null;
    }

    public boolean isSkipPositionCache() {
        return false;
    }

    public boolean isSkipReport() {
        return false;
    }

    public boolean isPregnancyHomeTopic() {
        return false;
    }

    public boolean isAdjustOrdinal() {
        return false;
    }

    /** List ads come one at a time, each where the host's rows have reached it. */
    public boolean isLimitedLoad() {
        return limitedLoad;
    }

    public boolean isShowOpenScreen() {
        return openScreenListener != null;
    }

    public boolean isHideAvatar() {
        return !showImage;
    }

    public boolean isHorizontalStyle() {
        return false;
    }

    public boolean isTagRightAligned() {
        return false;
    }

    public boolean isTopicItemEnabled() {
        return isEnablePregnancyHomeTopicItem();
    }

    public boolean isTopicItemAfterHeader() {
        return false;
    }

    public boolean hasTopic() {
        return false;
    }

    public int getFixedCount() {
        return 0;
    }

    public int getAdPosition() {
        return 0;
    }

    public boolean isTaobaoEnabled() {
        return false;
    }

    public boolean isVideoEnabled() {
        return true;
    }

    public boolean isVideoTab() {
        return false;
    }

    // ------------------------------------------------------------------ listeners

    public OnCRClickListener getOnCRClickListener() {
        return onCRClickListener;
    }

    public OnCRClickListener getTopicClickListener() {
        return topicClickListener;
    }

    public OnCRClickListener getTopicDetailClickListener() {
        return topicDetailClickListener;
    }

    public OnCRClickListener getBannerClickListener() {
        return bannerClickListener;
    }

    public OnCRClickListener getOnTopicHeaderClickListener() {
        return topicHeaderClickListener;
    }

    public OnCRClickListener getHomeClickListener() {
        return homeClickListener;
    }

    public OnCRClickListener getCommunityHomeClickListener() {
        return communityHomeClickListener;
    }

    public OnCRClickListener getPregnancyHomeClickListener() {
        return pregnancyHomeClickListener;
    }

    public OnCRClickListener getSearchWordsClickListener() {
        return searchWordsClickListener;
    }

    public OnCRClickListener getSearchResultClickListener() {
        return searchResultClickListener;
    }

    public OnCRClickListener getTodayTipsClickListener() {
        return todayTipsClickListener;
    }

    public OnCRClickListener getOnWelfareClickListener() {
        return onWelfareClickListener;
    }

    public OnBannerListener getOnBannerListener() {
        return onBannerListener;
    }

    public OnInsertCRListener getOnInsertCRListener() {
        return onInsertCRListener;
    }

    /** Who hears the interstitial clicked or closed. */
    public void setOnInsertCRListener(OnInsertCRListener listener) {
        this.onInsertCRListener = listener;
    }

    public OnOpenScreenListener getOpenScreenListener() {
        return openScreenListener;
    }

    /** Who hears that the open-screen ad will not show (the welcome page goes on). */
    public void setOpenScreenListener(OnOpenScreenListener listener) {
        this.openScreenListener = listener;
    }

    public OnViewReadyListener getViewListener() {
        return viewListener;
    }

    /** Who takes the view of a card ad (the welfare card). */
    public void setViewListener(OnViewReadyListener listener) {
        this.viewListener = listener;
    }

    public OnWelfareListener getWelfareListener() {
        return welfareListener;
    }

    public void setOnBannerStateChangeListener(OnBannerStateChangeListener listener) {
        this.onBannerStateChangeListener = listener;
    }

    public void setOnSkinUpdateListener(OnSkinUpdateListener listener) {
        this.onSkinUpdateListener = listener;
    }

    /** One listener per key; a later one under the same key replaces it. */
    public void addOnListViewStatusListener(int key, OnListViewStatusListener listener) {
        statusListeners.put(key, listener);
    }

    private List<OnListViewStatusListener> statusListeners() {
        return new ArrayList<OnListViewStatusListener>(statusListeners.values());
    }

    /** The host list's scrolling: SCROLL_START (a touch scroll begins), SCROLL, SCROLL_FINISH. */
    public void setScrollState(int state) {
        if (state == SCROLL_START) {
            scrolled = true;
        }
        for (OnListViewStatusListener listener : statusListeners()) {
            if (state == SCROLL_START) {
                listener.onScrollStart();
            } else if (state == SCROLL) {
                listener.onScroll();
            } else if (state == SCROLL_FINISH) {
                listener.onScrollFinish();
            }
        }
    }

    /** The host page shown (resumed) or hidden: the page's banners run or pause. */
    public void setPageVisible(boolean visible) {
        if (onBannerStateChangeListener != null) {
            onBannerStateChangeListener.onStateChanged(visible);
        }
        for (OnListViewStatusListener listener : statusListeners()) {
            if (visible) {
                listener.onShow();
            } else {
                listener.onHide();
            }
        }
    }

    // ------------------------------------------------------------------ state

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public boolean isPositionLoaded() {
        return positionLoaded;
    }

    public void setPositionLoaded(boolean positionLoaded) {
        this.positionLoaded = positionLoaded;
    }

    /** Play states of the list's video ads, by list position. */
    public HashMap<Integer, VideoPlayStatus> getVideoPlayStatusMap() {
        return videoPlayStatusMap;
    }

    /** Keeps the video view playing at a position, to stop it when the request is let go. */
    public void putVideoState(int position, JCAdVideoView videoView) {
        videoViews.put(position, videoView);
    }

    /** The id this request's videos play under (one video plays at a time). */
    public String getVideoTag() {
        return "cr_video_" + System.identityHashCode(this);
    }

    /** 1: videos start by themselves on Wi-Fi. */
    public int getVideoPlayConfig() {
        return 1;
    }
}

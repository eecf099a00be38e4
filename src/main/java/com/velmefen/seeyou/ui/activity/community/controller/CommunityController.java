/*
 * Backs the community screens as a single shared controller. Most public methods wrap a
 * CommunityHttpManager request in an HttpRunnable, pass it to the inherited runCommunityTask,
 * runWithProgress or submitTask helpers, and report the outcome by posting a typed event on the
 * default EventBus instead of returning it. Many flows also read or write CommunityCacheManager:
 * some post cached joined forums, block homes or feed pages first and the network result after,
 * and some fall back to the cache when a request fails. The rest are synchronous helpers for login
 * and nickname gating, feed list editing, topic sorting and a stack of recently visited block ids
 * kept on the instance.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseController;
import com.velmefen.seeyou.ui.activity.community.common.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.common.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.BangbangAddFriendFollowEvent;
import com.velmefen.seeyou.ui.activity.community.event.CheckCircleJoinedEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleSearchMoreResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleSearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.CloseTopicPushEvent;
import com.velmefen.seeyou.ui.activity.community.event.CommunityHttpEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteCollectTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReplyRecordEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReviewEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicRecordsEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.ForumCheckInEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockInfoCacheEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockInfoEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetCollectTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMoreModeCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMyFollowupTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMyPraiseDataEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetNewModeCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadBangbangAllModelEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadMyPublishTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadMyReplyTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadRankAllModelEvent;
import com.velmefen.seeyou.ui.activity.community.event.OpenTopicPushEvent;
import com.velmefen.seeyou.ui.activity.community.event.RankAddFriendFollowEvent;
import com.velmefen.seeyou.ui.activity.community.event.SearchAssociateEvent;
import com.velmefen.seeyou.ui.activity.community.event.SearchCircleHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.SearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.ShareMyTalkEvent;
import com.velmefen.seeyou.ui.activity.community.event.SortCircleEvent;
import com.velmefen.seeyou.ui.activity.community.event.SpecialTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.main.ModeCommunityFeedsFragment;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityBlockHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.MyFollowupTopicModel;
import com.velmefen.seeyou.ui.activity.community.model.MyPraiseModel;
import com.velmefen.seeyou.ui.activity.community.model.MyPraiseRemixModel;
import com.velmefen.seeyou.ui.activity.community.model.RecForumConfig;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityNewsOperateStub;
import com.velmefen.seeyou.ui.activity.community.rank.RankAllModel;
import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.model.ToolsTipModel;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.biz.http.LingganDataListWrapper;
import com.oblatia.framework.biz.http.LingganDataWrapper;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIPath;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * runCommunityTask, runWithProgress, submitTask and getHttpHelper are called unqualified
 * throughout, so they come from CommunityBaseController; every network call here pairs httpManager
 * with a helper from getHttpHelper().
 */
public class CommunityController extends CommunityBaseController {
    private final String tag = com.velmefen.seeyou.ui.activity.community.controller.CommunityController.class.getSimpleName();

    /**
     * Created lazily by getInstance. Every caller shares this one object, so httpManager and the
     * recent block id list act as process-wide state.
     */
    private static CommunityController instance;
    /**
     * id列表,存放最近访问的圈子ID
     */
    private List<Integer> recentBlockIds = new ArrayList<Integer>();
    /**
     * Built once in the private constructor and used by every request method below, including the
     * synchronous getBlockModel and requestSearchCircleHome.
     */
    private CommunityHttpManager httpManager;

    /**
     * Private, so the only way to get a controller is getInstance; BeanManager must already hold a
     * context when the first instance is built.
     */
    private CommunityController() {
        httpManager = new CommunityHttpManager(BeanManager.getInstance().getContext());
    }

    /**
     * Double-checked creation: the outer null test skips the lock once an instance exists, and the
     * second test inside the class lock stops two threads that both saw null from each building a
     * controller.
     */
    public static CommunityController getInstance() {
        if (instance == null) {
            synchronized (com.velmefen.seeyou.ui.activity.community.controller.CommunityController.class) {
                if (instance == null)
                    instance = new CommunityController();
            }
        }
        return instance;
    }

    /**
     * 根据不同的产品取不同社区名称
     */
    public static String getCommunityName(Context context) {

        // The name depends on the platform app id from BeanManager. Ids "0" and "1" give the same
        // name as ids "2" and "8" only when context is non-null, user identity is 1 and
        // CommunityExtraGetter reports pregnancy mode; otherwise they get the default name. Ids
        // "4" and "5" each have their own name, and any other id gets the default. For example, id
        // "1" with a null context returns the default. Every branch assigns a value, so the empty
        // starting string is never returned.
        String communityName = "";
        // getPlatFormAppId() is fetched again for each comparison and equals is called on what it
        // returns, so it has to be non-null.
        if (BeanManager.getInstance().getPlatFormAppId().equals("0") || BeanManager.getInstance().getPlatFormAppId().equals("1")) {
            if (context != null && BeanManager.getInstance().getUserIdentify(context) == 1 && CommunityExtraGetter.getInstance().isPregnancyMode(context)) {
                // "孕妈圈"
                communityName = "孕妈圈";
            } else {
                // "她她圈"
                communityName = "她她圈";
            }
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("2") || BeanManager.getInstance().getPlatFormAppId().equals("8")) {
            // "孕妈圈"
            communityName = "孕妈圈";
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("4")) {
            // "瘦身圈"
            communityName = "瘦身圈";
        } else if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
            // "宝妈圈"
            communityName = "宝妈圈";
        } else {
            // "她她圈"
            communityName = "她她圈";
        }

        return communityName;
    }

    /**
     * 获取圈子详细
     *
     * @param blockId
     */
    public void loadBlockDetail(final int blockId) {
        // Posts exactly one GetBlockDetailEvent per call. On success the event carries the model
        // after its own check() has run; on failure it carries a null model together with the
        // failed result, so subscribers can still read the status and message.
        runCommunityTask("getBlockDetail", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<BlockDetailModel> result = httpManager.getBlockDetail(getHttpHelper(), blockId);
                if (result.isSuccess()) {
                    BlockDetailModel model = result.getResult();
                    // check() runs before the event is built, so every subscriber sees the model
                    // in its checked state.
                    model.check();
                    GetBlockDetailEvent event = new GetBlockDetailEvent(result, model);
                    EventBus.getDefault().post(event);
                } else {
                    GetBlockDetailEvent event = new GetBlockDetailEvent(result, null);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * 加载圈子信息
     */
    public void loadBlockInfo(final Context context, final int blockId, final int topicType, final boolean ignoreDate, final long tab_message_id) {
        // Success posts the fresh block home and only then saves it to the cache, so a later
        // cache-first read such as loadBlockInfoCache returns it. The block id, topic type and
        // tab_message_id are echoed in the event so a subscriber can tell which block and tab the
        // answer is for.
        runCommunityTask("getBlockInfo", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<CommunityBlockHomeModel> result = httpManager.getBlockHome(getHttpHelper(), blockId, ignoreDate);
                if (result != null && result.isSuccess()) {
                    CommunityBlockHomeModel model = result.getResult();
                    GetBlockInfoEvent event = new GetBlockInfoEvent(result, model, blockId, topicType, tab_message_id);
                    EventBus.getDefault().post(event);
                    CommunityCacheManager.getInstance().saveBlockHome(context, blockId, model);
                } else if (result != null && result.getStatusCode() == 430) {
                    CommunityHttpEvent event = new CommunityHttpEvent(blockId, topicType);
                    EventBus.getDefault().post(event);
                } else {
                    // Any other failure, including a null result, falls back to the cached block
                    // home. That model is null when nothing was ever saved, so subscribers get an
                    // event whose model may be null.
                    CommunityBlockHomeModel model = CommunityCacheManager.getInstance().getBlockHome(context, blockId);
                    GetBlockInfoEvent event = new GetBlockInfoEvent(result, model, blockId, topicType, tab_message_id);
                    EventBus.getDefault().post(event);
                }

            }
        });
    }

    /**
     * 加载圈子首页信息，有缓存时只读缓存
     */
    public void loadBlockInfoCache(final Context context, final int blockId) {
        // Cache-first: a cached home is posted with a null result and no request is made. Only an
        // empty cache triggers the network, and then the event is posted and the home saved only
        // on success, so a failed request with no cache posts nothing. The block id is appended to
        // the task name, giving each block its own task name.
        runCommunityTask("getBlockInfo" + blockId, new HttpRunnable() {
            @Override
            public void run() {
                CommunityBlockHomeModel model = CommunityCacheManager.getInstance().getBlockHome(context, blockId);
                if (model != null) {
                    GetBlockInfoCacheEvent event = new GetBlockInfoCacheEvent(null, model, blockId);
                    EventBus.getDefault().post(event);
                } else {
                    HttpResult<CommunityBlockHomeModel> result = httpManager.getBlockHome(getHttpHelper(), blockId, false);
                    if (result != null && result.isSuccess()) {
                        CommunityBlockHomeModel md = result.getResult();
                        GetBlockInfoCacheEvent event = new GetBlockInfoCacheEvent(result, md, blockId);
                        EventBus.getDefault().post(event);
                        CommunityCacheManager.getInstance().saveBlockHome(context, blockId, md);
                    }
                }
            }
        });
    }

    /**
     * 加载社区栏位
     */
    public void loadCommunityHome(final Context context, final boolean loadCache) {

        // Same as loadCommunityHomeInfo with ignoreDate false, so the first event it posts asks
        // for a progress indicator.
        loadCommunityHomeInfo(context, loadCache, false);
    }

    /**
     * 加载社区栏位
     */
    public void loadCommunityHomeInfo(final Context context, final boolean loadCache, final boolean ignoreDate) {
        // Builds the community home from joined and recommended forums. When loadCache is false
        // the cached lists are posted first; when it is true the method goes straight to the
        // request. Either way a second event follows with the network result or, on failure, the
        // cache again.
        runCommunityTask("getCommunityHomeInfo", new HttpRunnable() {
            @Override
            public void run() {
                // showProgress starts as the inverse of ignoreDate and is cleared once cached
                // content has been posted, so the later network event does not ask for a second
                // indicator. For example, ignoreDate false with a non-empty cache posts the cache
                // event with true and the network event with false.
                boolean showProgress = !ignoreDate;

                if (!loadCache) {//先读缓存
                    CommunityHomeModel modelTemp = new CommunityHomeModel();
                    modelTemp.recommend_forums = CommunityCacheManager.getInstance().getRecommendForums(context);
                    modelTemp.community_forums = CommunityCacheManager.getInstance().getJoinedForums(context);
                    // An empty cached model is not posted, leaving showProgress untouched so the
                    // network event still carries it.
                    if (!modelTemp.isEmpty()) {
                        GetCommunityHomeEvent event1 = new GetCommunityHomeEvent(null, modelTemp, showProgress);
                        EventBus.getDefault().post(event1);
                        showProgress = false;
                    }
                }
                // The result is used without a null check, so getCommunityHome is expected to
                // return a result object even on failure.
                HttpResult<CommunityHomeModel> result = httpManager.getCommunityHome(getHttpHelper());
                if (result.isSuccess()) {
                    CommunityHomeModel model = result.getResult();
                    // The server lists are normalized before anyone sees them. Every entry in
                    // community_forums is flagged joined and every entry in recommend_forums
                    // unflagged, so views and the cached lists can trust is_joined without knowing
                    // which list an item came from.
                    if (model != null && model.community_forums != null) {
                        for (BlockModel blockModel : model.community_forums) {
                            blockModel.is_joined = true;
                        }
                    }
                    if (model != null && model.recommend_forums != null) {
                        for (BlockModel blockModel : model.recommend_forums) {
                            blockModel.is_joined = false;
                        }
                    }
                    GetCommunityHomeEvent event = new GetCommunityHomeEvent(result, model, showProgress);
                    EventBus.getDefault().post(event);
                    // The caches are written after the event is posted and only for a non-null
                    // model, so an empty success body does not overwrite what was saved.
                    if (model != null) {
                        CommunityCacheManager.getInstance().saveJoinedForums(context, model.community_forums);
                        CommunityCacheManager.getInstance().saveRecommendForums(context, model.recommend_forums);
                    }
                } else {
                    // On failure the event is rebuilt from both cached lists with showProgress
                    // false, even when both are empty, so the screen always gets an answer
                    // carrying the failed result.
                    CommunityHomeModel modelTemp = new CommunityHomeModel();
                    modelTemp.recommend_forums = CommunityCacheManager.getInstance().getRecommendForums(context);
                    modelTemp.community_forums = CommunityCacheManager.getInstance().getJoinedForums(context);
                    GetCommunityHomeEvent event1 = new GetCommunityHomeEvent(result, modelTemp, false);
                    EventBus.getDefault().post(event1);
                }
            }
        });
    }

    /**
     * 检查圈子是否加入(分享)
     */
    public void checkCircleJoined(final Context context, final int circleId, final int blockId) {
        // A non-positive blockId answers "not joined" at once, on the caller's thread, without
        // touching the cache or the network.
        if (blockId <= 0) {
            CheckCircleJoinedEvent event = new CheckCircleJoinedEvent(false, circleId);
            EventBus.getDefault().post(event);
            return;
        }

        //先判断缓存
        List<BlockModel> list = CommunityCacheManager.getInstance().getJoinedForums(context);
        // A non-empty cached joined list is trusted and the network is never asked. A match counts
        // only when the user id is above zero, so a logged-out user never shows as joined even if
        // the cache still holds the circle.
        if (list != null && list.size() != 0) {
            for (BlockModel model : list) {
                if (model.id == circleId && BeanManager.getInstance().getUserId(context) > 0) {
                    CheckCircleJoinedEvent event = new CheckCircleJoinedEvent(true, circleId);
                    EventBus.getDefault().post(event);
                    return;
                }
            }
            CheckCircleJoinedEvent event = new CheckCircleJoinedEvent(false, circleId);
            EventBus.getDefault().post(event);
        } else {
            // Only an empty cache triggers the request. Success with a forum list reports whether
            // circleId is among the joined forums and refills both cached lists, so the next call
            // takes the cache path. A missing list or a failed request posts "not joined". This
            // path does not check the user id.
            runCommunityTask("checkCircleIsJoined", new HttpRunnable() {
                @Override
                public void run() {
                    HttpResult<CommunityHomeModel> result = httpManager.getCommunityHome(getHttpHelper());
                    if (result.isSuccess()) {
                        CommunityHomeModel model = result.getResult();
                        if (model.community_forums != null) {
                            boolean joined = false;
                            for (BlockModel model1 : model.community_forums) {
                                if (model1.id == circleId && blockId > 0) {
                                    joined = true;
                                    break;
                                }
                            }
                            CheckCircleJoinedEvent event = new CheckCircleJoinedEvent(joined, circleId);
                            EventBus.getDefault().post(event);
                            CommunityCacheManager.getInstance().saveJoinedForums(context, model.community_forums);
                            CommunityCacheManager.getInstance().saveRecommendForums(context, model.recommend_forums);
                        } else {
                            CheckCircleJoinedEvent event = new CheckCircleJoinedEvent(false, circleId);
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        CheckCircleJoinedEvent event = new CheckCircleJoinedEvent(false, circleId);
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }
    }

    /**
     * 检查是否加入圈子
     */
    public boolean isCircleJoined(Context context, int id) {
        // Synchronous, cache-only check that needs a logged-in user (id above zero). It iterates
        // the cached list directly, so it relies on getJoinedForums returning a list rather than
        // null.
        List<BlockModel> list = CommunityCacheManager.getInstance().getJoinedForums(context);
        for (BlockModel model : list) {
            if (model.id == id && BeanManager.getInstance().getUserId(context) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查专家入口状态
     */
    public int getExpertStatus(Context context, int id) {
        // Reads the two expert flags of the cached joined block whose id matches, for a logged-in
        // user. The loop keeps the last match if the id appears twice. The result is 0 when no
        // block matches or neither flag is set, 1 for has_expert only, 2 for is_help_expert only
        // and 3 for both. For example, has_expert true and is_help_expert false returns 1.
        List<BlockModel> list = CommunityCacheManager.getInstance().getJoinedForums(context);
        BlockModel modelTemp = null;
        for (BlockModel model : list) {
            if (model.id == id && BeanManager.getInstance().getUserId(context) > 0) {
                modelTemp = model;
            }
        }
        if (modelTemp == null) {
            return 0;
        }
        if (modelTemp.has_expert && modelTemp.is_help_expert) {
            return 3;
        } else if (!modelTemp.has_expert && !modelTemp.is_help_expert) {
            return 0;
        } else {
            if (modelTemp.has_expert) {
                return 1;
            } else if (modelTemp.is_help_expert) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * 判断是否登录，未登录时提示并跳转登录
     */
    public boolean ensureLoggedIn(Context context) {

        // When not logged in, shows the login prompt string and jumps to the login screen. Callers
        // should stop their action on false.
        if (!isLoggedIn(context)) {
            ToastUtils.show(context, context.getResources().getString(R.string.login_if_youwant_something));
            CommunityOperateDispatcher.getInstance().jumpToLogin(context, false);
            return false;
        } else
            return true;
    }

    /**
     * 判断是否登陆
     */
    public boolean isLoggedIn(Context context) {
        // Any user id above zero counts as logged in; zero or negative means no user.
        return BeanManager.getInstance().getUserId(context) > 0;
    }

    /**
     * 判断登录和昵称
     */
    public boolean ensureLoginAndNickname(Context context, String loginMessage, String nickMessage) {
        // Login is checked first, and the nickname only once a user exists, so a logged-out user
        // sees only the login prompt. Toasts use the application context and the jumps use the
        // caller's context. Both messages come from the caller.
        Context context2 = context.getApplicationContext();
        if (BeanManager.getInstance().getUserId(context) <= 0) {//登录
            ToastUtils.show(context2, loginMessage);
            CommunityOperateDispatcher.getInstance().jumpToLogin(context, false);

            return false;
        } else if (StringUtils.isNull(BeanManager.getInstance().getUserCircleNickName(context2))) {//昵称
            ToastUtils.show(context2, nickMessage);
            CommunityOperateDispatcher.getInstance().jumpToNickname(context);

            return false;
        }
        return true;
    }

    /**
     * 是否输入昵称
     */
    public boolean ensureNickname(Context context, String message) {
        // Checks the circle nickname only and not login. The toast and the jump both use the given
        // context.
        if (StringUtils.isNull(BeanManager.getInstance().getUserCircleNickName(context))) {
            ToastUtils.show(context, message);
            CommunityOperateDispatcher.getInstance().jumpToNickname(context);
            return false;
        }
        return true;
    }

    /**
     * 排序社区首页栏目
     */
    public void sortCommunityHome(final Activity activity, final List<BlockModel> blocks) {
        // The current time is appended to the task name, so every call gets a distinct name.
        // SortCircleEvent is posted whether or not the request succeeded, and it carries the
        // caller's block list so subscribers can apply or roll back the new order.
        runWithProgress(activity, "正在加载", "sortCommunityHome", "sortCommunityHome" + System.currentTimeMillis(), new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.sortCommunityHome(getHttpHelper(), blocks);
                SortCircleEvent event = new SortCircleEvent(result, blocks);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 按ID查询圈子话题列表
     **/
    public void queryBlockTopicList(
            final boolean isMore,
            final String blockId,
            final String type,
            final String sourceChannel,
            final int blockRefPlateRadio,
            final String order,
            final int limit,
            final boolean background,
            final long tab_message_id) {
        // Always posts one GetBlockTopicListEvent. On failure the list is a new empty list rather
        // than null. isMore, blockId, type, sourceChannel, background and tab_message_id are
        // echoed back so subscribers can decide whether to append and which tab the page belongs
        // to.
        runCommunityTask("queryBlockTopicListById", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<TopicModel>> result = httpManager.getBlockTopicList(getHttpHelper(), blockId, type, sourceChannel, blockRefPlateRadio, order, limit);
                if (result.isSuccess()) {
                    List<TopicModel> list = result.getResult();
                    // A non-empty order drops pinned topics. For example, order "hot" with topics
                    // A (pinned), B and C posts only B and C; an empty order keeps all three.
                    if (!StringUtils.isNull(order)) {
                        list = removeOnTopTopics(list);
                    }
                    GetBlockTopicListEvent event = new GetBlockTopicListEvent(result, list, isMore, blockId, type, sourceChannel, background, tab_message_id);
                    EventBus.getDefault().post(event);
                } else {
                    GetBlockTopicListEvent event = new GetBlockTopicListEvent(result, new ArrayList<TopicModel>(), isMore, blockId, type, sourceChannel, background, tab_message_id);
                    EventBus.getDefault().post(event);
                }
            }
        });

    }

    /**
     * 移除置顶话题
     */
    private List<TopicModel> removeOnTopTopics(List<TopicModel> topicModels) {
        // Edits the given list in place and returns the same reference; null or empty input comes
        // back unchanged. Iterator.remove is used because removing through the list while
        // iterating over it would throw ConcurrentModificationException.
        if (topicModels == null || topicModels.size() == 0)
            return topicModels;

        Iterator<TopicModel> it = topicModels.iterator();
        while (it.hasNext()) {
            TopicModel model = it.next();
            if (model.is_ontop)
                it.remove();
        }
        return topicModels;
    }

    /**
     * Builds a foreground request (background false) with tab_message_id -1. The arguments are
     * forwarded by position: ordinal fills the blockRefPlateRadio slot and published_date fills
     * order, so a non-empty published_date makes the result drop pinned topics.
     */
    public void queryBlockTopicListDefault(
            final boolean isMore,
            final String blockId,
            final String type,
            final String sourceChannel,
            final int ordinal,
            final String published_date,
            final int blockRefPlateRadio,
            int limit
    ) {
        queryBlockTopicList(isMore, blockId, type, sourceChannel, ordinal, published_date, limit, false, -1L);
    }

    /**
     * 退出圈子
     */
    public void quitCircle(final Activity activity, final String circleName, final int circleId, final Callback callback) {
        // The callback is called first with the circle id and the success flag. On success the
        // HTML font tags are stripped from the name for the toast, the circle is removed from the
        // cached joined list, and any cached block home has is_joined cleared and is saved again.
        // A failure with no server message shows the generic failure toast. Either way a
        // CircleRemoveEvent goes to EventBus and a separate instance goes to ProtocolInterpreter.
        runWithProgress(activity, "正在退出圈子", "community_load_all_circle_delete", "community_load_all_circle",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpResult result = httpManager.quitCircles(getHttpHelper(), new String[]{String.valueOf(circleId)});
                        if (callback != null) {
                            callback.call(circleId, result.isSuccess());
                        }
                        if (result.isSuccess()) {
                            if (!StringUtils.isNull(circleName)) {
                                // The non-greedy pattern stops at the first closing bracket of
                                // each opening tag. For example, "<font color='x'>Yoga</font>
                                // club" becomes "Yoga club".
                                String blockName = circleName.replaceAll("<font.*?>", "").replace("</font>", "");
                                ToastUtils.show(activity, activity.getResources().getString(R.string.quit_circle_success) + blockName);
                            }
                            CommunityCacheManager.getInstance().removeJoinedForum(activity.getApplicationContext(), circleId);
                            CommunityBlockHomeModel model = CommunityCacheManager.getInstance().getBlockHome(activity.getApplicationContext(), circleId);
                            if (model != null && model.data != null) {
                                model.data.is_joined = false;
                                CommunityCacheManager.getInstance().saveBlockHome(activity.getApplicationContext(), circleId, model);
                            }
                        } else if (StringUtils.isNull(result.getErrorMessage())) {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.quit_circle_fail));
                        }
                        CircleRemoveEvent event = new CircleRemoveEvent(result, circleName, circleId);
                        EventBus.getDefault().post(event);
                        ProtocolInterpreter.getDefault().post(new CircleRemoveEvent(result, circleName, circleId));
                    }
                });
    }

    /**
     * 退出圈子，不需要回调
     */
    public void quitCircleNoCallback(final Activity activity, final String circleName, final int circleId) {
        // Passes a null callback, which quitCircle checks for before calling it.
        quitCircle(activity, circleName, circleId, null);
    }

    /**
     * 加入圈子
     */
    public void joinCircle(final Activity activity, final String circleName, final int circleId, final Callback callback) {
        // Mirror of quitCircle. On success the block model from getBlockModel is added to the
        // cached joined list and any cached block home is marked joined. getBlockModel is called
        // again for each of the two events, and each call checks the cache first and may make a
        // network request. Both events are posted whether or not the join succeeded.
        runWithProgress(activity, "正在加入圈子", "community_load_all_circle_post", "community_load_all_circle",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpResult result = httpManager.joinCircles(getHttpHelper(), new String[]{String.valueOf(circleId)});
                        if (callback != null) {
                            callback.call(circleId, result.isSuccess());
                        }
                        if (result.isSuccess()) {
                            if (!StringUtils.isNull(circleName)) {
                                String blockName = circleName.replaceAll("<font.*?>", "").replace("</font>", "");
                                ToastUtils.show(activity, activity.getResources().getString(R.string.add_circle_success) + blockName);
                            }
                            // getBlockModel returns null when the circle is neither cached nor
                            // fetched, and that null is what addJoinedForum receives.
                            CommunityCacheManager.getInstance().addJoinedForum(activity.getApplicationContext(), getBlockModel(activity, getHttpHelper(), circleId));
                            CommunityBlockHomeModel model = CommunityCacheManager.getInstance().getBlockHome(activity.getApplicationContext(), circleId);
                            if (model != null && model.data != null) {
                                model.data.is_joined = true;
                                CommunityCacheManager.getInstance().saveBlockHome(activity.getApplicationContext(), circleId, model);
                            }
                        } else if (StringUtils.isNull(result.getErrorMessage())) {
                            // Shown only when the server gave no error message; the text is a
                            // literal here, while quitCircle reads its failure text from
                            // resources.
                            ToastUtils.show(activity, "加入圈子失败");
                        }
                        CircleAddEvent event = new CircleAddEvent(result, getBlockModel(activity, getHttpHelper(), circleId), String.valueOf(circleId));
                        EventBus.getDefault().post(event);
                        ProtocolInterpreter.getDefault().post(new CircleAddEvent(result, getBlockModel(activity, getHttpHelper(), circleId), String.valueOf(circleId)));
                    }
                });
    }

    /**
     * 加入圈子，不需要回调
     */
    public void joinCircleNoCallback(final Activity activity, final String circleName, final int circleId) {
        joinCircle(activity, circleName, circleId, null);
    }


    /**
     * 获取圈子数据，缓存中没有时从服务器获取
     */
    public BlockModel getBlockModel(Context context, HttpHelper mHttpHelper, int id) {
        // Looks up the id in the cached joined forums and returns that entry when found. When the
        // id is missing or the cache is empty, it requests the block home with ignoreDate false
        // and returns its data, or null if the request or body fails. It can block on that
        // request, so the callers in this class invoke it from inside an HttpRunnable.
        List<BlockModel> list = CommunityCacheManager.getInstance().getJoinedForums(context.getApplicationContext());
        if (list != null && list.size() > 0) {
            boolean hasInfo = false;
            BlockModel blockModel = null;
            for (BlockModel model : list) {
                if (model.id == id) {
                    hasInfo = true;
                    blockModel = model;
                    break;
                }
            }
            if (!hasInfo) {
                HttpResult<CommunityBlockHomeModel> result = httpManager.getBlockHome(mHttpHelper, id, false);
                if (result != null && result.isSuccess()) {
                    CommunityBlockHomeModel model = result.getResult();
                    if (model != null) {
                        return model.data;
                    }
                }
            }
            return blockModel;
        } else {
            HttpResult<CommunityBlockHomeModel> result = httpManager.getBlockHome(mHttpHelper, id, false);
            if (result != null && result.isSuccess()) {
                CommunityBlockHomeModel model = result.getResult();
                if (model != null) {
                    return model.data;
                }
            }
        }
        return null;
    }


    /**
     * 签到
     */
    public void postCheckin(final Context context, final int blockId) {
        // Posts ForumCheckInEvent with the raw result and block id whatever the outcome; nothing
        // is cached.
        runCommunityTask("postCheckin", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.postCheckin(getHttpHelper(), blockId);
                ForumCheckInEvent event = new ForumCheckInEvent(result, blockId);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * itao点击
     */
    public void reportITaoClick(final String str) {
        // The request is sent and its result ignored: no event, no toast.
        runCommunityTask("community_ITao_click", new HttpRunnable() {
            @Override
            public void run() {
                httpManager.postITaoClick(getHttpHelper(), str);
            }
        });
    }

    /**
     * 获取帖子屏蔽id列表
     */
    public void loadTopicPushBlacklist(final Context context) {
        // Quietly does nothing without a network or when the user id is zero. On success the body
        // is parsed as a JSON array of objects and each "topic_id" string is collected before the
        // whole list is saved. A 204 status returns before saving, which leaves the stored
        // blacklist as it was. No event is posted on any path.
        runCommunityTask("handleGetTopicPushBlacklistId", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
                        return;
                    }
                    if (BeanManager.getInstance().getUserId(context) == 0) {
                        return;
                    }
                    List<String> mTopicPushBlockId = new ArrayList<String>();
                    HttpResult result = httpManager.getTopicPushBlacklist(getHttpHelper());
                    if (result.isSuccess()) {
                        mTopicPushBlockId.clear();
                        if (result.getStatusCode() == 204)
                            return;

                        String str = result.getResult().toString();

                        JSONArray array = new JSONArray(str);
                        if (array != null) {
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // getString throws JSONException when an element lacks topic_id.
                                // The catch below swallows it, so one bad element means nothing is
                                // saved.
                                mTopicPushBlockId.add(jsonObject.getString("topic_id"));
                            }
                        }
                        CommunityCacheManager.getInstance().saveTopicPushBlacklist(context, mTopicPushBlockId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 取消通知
     */
    public void closeTopicPush(final Activity activity, final int type, final int blockId) {
        // Only on success is the block id added to the local push blacklist, so cache and server
        // stay in step. CloseTopicPushEvent is posted on every outcome. The try block guards the
        // runWithProgress call itself, and anything it throws is printed and swallowed.
        try {
            runWithProgress(activity, "正在取消通知", "closeTopicPush", "closeTopicPush_Post",
                    new HttpRunnable() {
                        @Override
                        public void run() {
                            HttpResult result = httpManager.closeTopicPush(getHttpHelper(), type, blockId);
                            if (result.isSuccess()) {
                                CommunityCacheManager.getInstance().addTopicPushBlacklist(activity, blockId);
                            }
                            CloseTopicPushEvent event = new CloseTopicPushEvent(result, blockId);
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开通知
     */
    public void openTopicPush(final Activity activity, final int blockId) {
        // Reverse of closeTopicPush: on success the block id is removed from the local blacklist.
        // The event is always posted, and the same swallowing try block surrounds the submission.
        try {
            runWithProgress(activity, "正在重新开启通知", "openTopicPush", "openTopicPush_delete",
                    new HttpRunnable() {
                        @Override
                        public void run() {
                            HttpResult result = httpManager.openTopicPush(getHttpHelper(), blockId);
                            if (result.isSuccess()) {
                                CommunityCacheManager.getInstance().removeTopicPushBlacklist(activity, blockId);
                            }
                            OpenTopicPushEvent event = new OpenTopicPushEvent(result, blockId);
                            EventBus.getDefault().post(event);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除话题
     */
    public void deleteTopic(final Activity activity, final String topic_id) {
        // On success it shows a toast and posts DeleteTopicsEvent with just the topic id. On
        // failure the grey message appears only when the network is down; a failure with the
        // network up shows nothing and posts no event.
        runWithProgress(activity, "正在删除", "delete-topic", "delete-topic",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpResult result = httpManager.deleteTopic(getHttpHelper(), topic_id);
                        if (result != null && result.isSuccess()) {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.delete_topic_success));
                            DeleteTopicsEvent event = new DeleteTopicsEvent(topic_id);
                            EventBus.getDefault().post(event);
                        } else // 删除失败
                        {
                            if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
                                ToastUtils.showStyleMiddleGrey(activity, R.string.delete_topic_failed);
                            }
                        }
                    }
                });

    }

    /**
     * 删除评论
     */
    public void deleteReview(final Activity activity, final int reviewId, final int topicId, final int topicType, final long position) {
        // Same pattern as deleteTopic. The list position is carried in DeleteReviewEvent so
        // subscribers can remove the row without searching. A failure posts no event.
        runWithProgress(activity, "正在删除", "delete-review", "delete-review",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpResult result = httpManager.deleteReview(getHttpHelper(), reviewId, topicId, topicType);
                        if (result != null && result.isSuccess()) {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.delete_review_success));
                            DeleteReviewEvent event = new DeleteReviewEvent(reviewId, position);
                            EventBus.getDefault().post(event);
                        } else // 删除失败
                        {
                            if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
                                ToastUtils.showStyleMiddleGrey(activity, R.string.delete_review_failed);
                            }
                        }
                    }
                });

    }

    /**
     * 删除全部回复或发布的话题
     */
    public void deleteTopicRecords(final Activity activity, final String topic_id, final int type) {
        // A type of 3 maps to TYPE_PUBLISH and any other value to TYPE_REPLY; for example 3 marks
        // the event as publish and 1 as reply. The event is posted whatever the outcome and
        // carries the raw result.
        runWithProgress(activity, "正在删除", "delTopicRecords", "delTopicRecords",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpResult result = httpManager.deleteTopicRecords(getHttpHelper(), type, new String[]{topic_id});
                        DeleteTopicRecordsEvent event = new DeleteTopicRecordsEvent(result, topic_id, type == 3 ? DeleteTopicRecordsEvent.TopicType.TYPE_PUBLISH : DeleteTopicRecordsEvent.TopicType.TYPE_REPLY);
                        EventBus.getDefault().post(event);
                    }
                });

    }

    /**
     * 批量删除通用数据
     */
    public void deleteReplyRecords(final Activity activity, final List<MyTopicModel> records) {
        // The records are joined as type:topic_id pairs with commas and sent as {"delIds": "..."}.
        // For example, (1, "a") and (2, "b") give "1:a,2:b"; an empty list sends an empty string.
        // Success is judged by the wrapper's own isSuccess rather than the HTTP status alone. The
        // failure toast appears only when there is no server message. DeleteReplyRecordEvent
        // always follows, carrying the same records.
        runWithProgress(activity, "正在删除", "my-topic", "delete-reply-records",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        String delIds = "";
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < records.size(); i++) {
                            MyTopicModel model = records.get(i);
                            if (i != 0) {
                                builder.append(",");
                            }
                            builder.append(model.type).append(":").append(model.topic_id);
                        }
                        delIds = builder.toString();

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("delIds", delIds);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        boolean isSuccess = false;
                        HttpResult<LingganDataListWrapper<Object>> result = httpManager.deleteRecords(getHttpHelper(), jsonObject.toString());
                        if (result != null && result.getResult() != null && result.getResult().isSuccess()) {
                            isSuccess = true;
                            ToastUtils.show(activity.getApplicationContext(), "删除成功");
                        } else {
                            isSuccess = false;
                            if (result == null || result.getResult() == null || StringUtils.isNull(result.getResult().getMessage())) {
                                ToastUtils.show(activity.getApplicationContext(), "删除失败");
                            }
                        }
                        DeleteReplyRecordEvent event = new DeleteReplyRecordEvent(isSuccess, records);
                        EventBus.getDefault().post(event);
                    }
                });

    }

    /**
     * 加载排行榜数据
     *
     * @param tab      选项卡
     */
    public void loadRankModel(final Activity activity, final int tab, final int limit, final int rankType) {
        // A broken network only produces a toast; the request is still submitted and will post a
        // failure event. rankType is echoed so subscribers can tell which board answered.
        if (!NetWorkStatusUtil.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.sync_network_broken));
        }
        runCommunityTask("getRankModel", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<RankAllModel> result = httpManager.getRankList(getHttpHelper(), tab, limit);
                if (result != null && result.isSuccess()) {
                    RankAllModel model = result.getResult();
                    LoadRankAllModelEvent event = new LoadRankAllModelEvent(result, model, rankType);
                    EventBus.getDefault().post(event);
                } else {
                    LoadRankAllModelEvent event = new LoadRankAllModelEvent(result, null, rankType);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * 加载帮帮榜数据
     *
     * @param tab      选项卡
     */
    public void loadBangbangModel(final Activity activity, final int tab, final int limit, final int rankType) {
        // Same flow as loadRankModel for the bangbang board, except that the toast uses the
        // activity rather than the application context.
        if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, activity.getString(R.string.sync_network_broken));
        }
        runCommunityTask("getBangbangModel", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<RankAllModel> result = httpManager.getBangbangList(getHttpHelper(), tab, limit);
                if (result != null && result.isSuccess()) {
                    RankAllModel model = result.getResult();
                    LoadBangbangAllModelEvent event = new LoadBangbangAllModelEvent(result, model, rankType);
                    EventBus.getDefault().post(event);
                } else {
                    LoadBangbangAllModelEvent event = new LoadBangbangAllModelEvent(result, null, rankType);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * 查询我收藏的话题列表
     */
    public void queryMyCollect(final String cursor) {
        // An empty cursor means the first page. The third event argument, set when a cursor was
        // given, tells subscribers to append instead of replace. The posted list is never null,
        // only empty on failure.
        runCommunityTask("query-my-collect", new HttpRunnable() {
            @Override
            public void run() {
                List<MyTopicModel> models = new ArrayList<MyTopicModel>();
                HttpResult<LingganDataListWrapper<MyTopicModel>> result = httpManager.getMyCollectList(getHttpHelper(), cursor);
                if (result != null && result.getResult() != null && result.getResult().isSuccess()) {
                    if (result.getResult().getDataList() != null)
                        models.addAll(result.getResult().getDataList());
                }
                GetCollectTopicListEvent event = new GetCollectTopicListEvent(result, models, !StringUtils.isNull(cursor));
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 批量删除我收藏的话题
     */
    public void deleteMyCollect(final Activity activity, final List<MyTopicModel> models) {
        // On success each deleted entry of type 2 has its collect state cleared in
        // TopicDetailController, between beginBatchUpdate and endBatchUpdate. Each entry of type 4
        // is cancelled through the ICommunityNewsOperateStub from ProtocolInterpreter. Other types
        // get no local update. DeleteCollectTopicListEvent is posted on every outcome.
        runWithProgress(activity, "正在删除...", "deleteMyCollect", "deleteMyCollectDelete", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataListWrapper<Object>> result = httpManager.deleteMyCollect(getHttpHelper(), models);
                if (result != null && result.getResult() != null && result.getResult().isSuccess()) {
                    TopicDetailController detailController = TopicDetailController.getInstance();
                    detailController.beginBatchUpdate();
                    for (MyTopicModel model : models) {
                        if (model.type == 2) {
                            detailController.updateCollectState(model.topic_id, false);
                        } else if (model.type == 4) {
                            ProtocolInterpreter.getDefault().create(ICommunityNewsOperateStub.class).cancelNewsFavorite(model.topic_id);
                        }

                    }
                    detailController.endBatchUpdate();
                }
                DeleteCollectTopicListEvent event = new DeleteCollectTopicListEvent(result, models);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 查询我的发布话题列表
     */
    public void queryMyPublishTopicList(final Context context, final String since_id) {
        // Both branches post the same event type with since_id echoed. The list is filled only
        // when the wrapper, its data and its topics are all present, so subscribers always get a
        // list, empty on failure.
        runCommunityTask("queryMyPublishTopicList", new HttpRunnable() {
            @Override
            public void run() {
                List<MyTopicModel> mf = new ArrayList<MyTopicModel>();
                HttpResult<LingganDataWrapper<MyTopicDetailModel>> result = httpManager.getMyPublishTopics(getHttpHelper(), since_id);
                if (result != null && result.getResult() != null
                        && result.getResult().isSuccess() && result.getResult().data != null && result.getResult().data.topics != null) {
                    mf.addAll(result.getResult().data.topics);
                    LoadMyPublishTopicListEvent event = new LoadMyPublishTopicListEvent(result, mf, since_id);
                    EventBus.getDefault().post(event);
                } else {
                    LoadMyPublishTopicListEvent event = new LoadMyPublishTopicListEvent(result, mf, since_id);
                    EventBus.getDefault().post(event);
                }
            }
        });

    }

    /**
     * 查询我的回复话题列表
     */
    public void queryMyReplyTopicList(final Context context, final String since_id) {
        // Same as queryMyPublishTopicList for replied topics; the topics are reached through
        // getData() instead of the data field.
        runCommunityTask("queryMyReplyTopicList", new HttpRunnable() {
            @Override
            public void run() {
                List<MyTopicModel> topics = new ArrayList<MyTopicModel>();
                HttpResult<LingganDataWrapper<MyTopicDetailModel>> result = httpManager.getMyReplyTopics(getHttpHelper(), since_id);
                if (result != null && result.getResult() != null
                        && result.getResult().isSuccess() && result.getResult().getData() != null && result.getResult().getData().topics != null) {
                    topics.addAll(result.getResult().getData().topics);
                    LoadMyReplyTopicListEvent event = new LoadMyReplyTopicListEvent(result, topics, since_id);
                    EventBus.getDefault().post(event);
                } else {
                    LoadMyReplyTopicListEvent event = new LoadMyReplyTopicListEvent(result, topics, since_id);
                    EventBus.getDefault().post(event);
                }
            }
        });

    }

    /**
     * Success with an empty body still posts a null model. order, pageSize and page are echoed so
     * subscribers can merge the right page.
     */
    public void loadSpecialTopicData(final int page, final int pageSize, final int order, final String communityId) {
        runCommunityTask("loadSpecialTopicData", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<SpecialTopicModel> result = httpManager.getSpecialTopics(getHttpHelper(), page, pageSize, order, communityId);
                if (result.isSuccess()) {
                    SpecialTopicModel model = null;
                    if (result.getResult() != null)
                        model = result.getResult();
                    SpecialTopicsEvent event = new SpecialTopicsEvent(result, model, order, pageSize, page);
                    EventBus.getDefault().post(event);
                } else {
                    SpecialTopicsEvent event = new SpecialTopicsEvent(result, null, order, pageSize, page);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }


    /**
     * 搜索圈子
     **/
    public void searchCircle(final String keyword, final boolean showResult) {
        // Searches the first page (page 0). Each name's <em> highlight markers are rewritten as
        // font tags in the theme color for rich-text display. For example, "<em>Yoga</em> fans"
        // becomes "<font color='C'>Yoga</font> fans", where C is the theme color. The list is
        // empty on failure. showResult is passed through unchanged.
        runCommunityTask("searchCircle", new HttpRunnable() {
            @Override
            public void run() {

                List<BlockModel> models = new ArrayList<BlockModel>();
                HttpResult<List<BlockModel>> result = httpManager.searchCircle(getHttpHelper(), keyword, 0);
                if (result.isSuccess() && result.getResult() != null) {
                    for (BlockModel model : result.getResult()) {
                        model.name = model.name.replaceAll("<em>", "<font color='" + Helper.getThemeColor(BeanManager.getInstance().getContext()) + "'>").replaceAll("</em>", "</font>");
                    }
                    models.addAll(result.getResult());
                }
                CircleSearchResultEvent event = new CircleSearchResultEvent(result, models, showResult);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 加载更多搜索圈子结果
     **/
    public void loadMoreSearchCircle(final String keyword, final int page) {
        // Same rewriting as searchCircle for the given page. It runs through submitTask and posts
        // only the success flag and the models, not the full result.
        submitTask("load-more-search-circle", new HttpRunnable() {
            @Override
            public void run() {
                List<BlockModel> models = new ArrayList<BlockModel>();
                HttpResult<List<BlockModel>> result = httpManager.searchCircle(getHttpHelper(), keyword, page);
                if (result.isSuccess() && result.getResult() != null) {
                    for (BlockModel model : result.getResult()) {
                        model.name = model.name.replaceAll("<em>", "<font color='" + Helper.getThemeColor(BeanManager.getInstance().getContext()) + "'>").replaceAll("</em>", "</font>");
                    }
                    models.addAll(result.getResult());
                }
                CircleSearchMoreResultEvent event = new CircleSearchMoreResultEvent(result.isSuccess(), models);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 关注好友
     */
    public void addFollowFriend(final Activity activity, final int userId, final int followUserId, final int rankType, final RankModel rankModel, final TextView tips, final ImageView move) {
        // The followed user's id is part of both task names, so following two users gives two
        // distinct tasks. rankType 1 posts RankAddFriendFollowEvent and any other value posts
        // BangbangAddFriendFollowEvent. The tips and move views ride along for the subscriber to
        // update.
        runWithProgress(activity, "正在关注", "addFollowFriendID" + followUserId, "addFollowFriendID" + followUserId, new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.addFollowFriend(getHttpHelper(), userId, followUserId);
                if (rankType == 1) {
                    RankAddFriendFollowEvent event = new RankAddFriendFollowEvent(result, rankModel, tips, move);
                    EventBus.getDefault().post(event);
                } else {
                    BangbangAddFriendFollowEvent event = new BangbangAddFriendFollowEvent(result, rankModel, tips, move);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * 分享我说
     */
    public void shareMyTalk(final Activity activity, final String forum_id, final String content, final String link_url, final int type, final ToolsTipModel toolsTip) {
        // Posts ShareMyTalkEvent with the raw result whatever the outcome.
        runWithProgress(activity, "正在分享...", "postShareMyTalk", "postShareMyTalkPost", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.shareMyTalk(getHttpHelper(), forum_id, content, link_url, type, toolsTip);
                ShareMyTalkEvent event = new ShareMyTalkEvent(result);
                EventBus.getDefault().post(event);
            }
        });
    }


    /**
     * 分享我说
     */
    public void shareMyTalkFull(final Activity activity,
                                final String content,
                                final String topic_id,
                                final String periods,
                                final String constellation,
                                final String channel_id,
                                final String contentId,
                                final String source,
                                final String communityId,
                                final int type) {
        // Uses the same task names as shareMyTalk and posts the same event type, so subscribers
        // cannot tell the two apart.
        runWithProgress(activity, "正在分享...", "postShareMyTalk", "postShareMyTalkPost", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = httpManager.shareMyTalkFull(getHttpHelper(), content, topic_id, periods, constellation, channel_id, contentId, source, communityId, type);
                ShareMyTalkEvent event = new ShareMyTalkEvent(result);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 获取即时搜索结果
     */
    public void requestSearchInstantResult(final String searchText, final long updateTime) {
        // Copies the top-level search_type onto every associate entry so each row can be handled
        // alone. updateTime is echoed so a subscriber can tell which keystroke a response belongs
        // to. The model is null on failure.
        runCommunityTask("requestSearchInstantResultList", new HttpRunnable() {
            @Override
            public void run() {
                SearchCircleInstantModel mSearchCircleInstantModel = null;
                HttpResult<SearchCircleInstantModel> result = httpManager.getSearchAssociate(getHttpHelper(), searchText);
                if (result.isSuccess() && result.getResult() != null) {
                    mSearchCircleInstantModel = result.getResult();
                    for (SearchCircleInstantModel.AssociateModel model : mSearchCircleInstantModel.associate) {
                        model.search_type = mSearchCircleInstantModel.search_type;
                    }
                }
                SearchAssociateEvent event = new SearchAssociateEvent(result, mSearchCircleInstantModel, updateTime);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The keyword is saved to the search history before the event is posted, whether or not the
     * search succeeded. pageIndex above 1 marks the event as a load-more page, and updateTime is
     * part of the task name, giving each search its own name.
     */
    public void loadSearchOverAllResult(final Context context, final int pageIndex, final SearchConfigModel SearchModel, final long updateTime, final String hit_word) {
        runCommunityTask("loadSearchOverAllResult" + updateTime, new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<String> result = httpManager.searchOverall(getHttpHelper(), SearchModel.getKeyword(), pageIndex, SearchModel.getClickWordId(), SearchModel.getSearchType(), SearchModel.getForum_id(), hit_word);
                CommunityCacheManager.getInstance().saveSearchKeyword(context, SearchModel.getKeyword());
                SearchResultEvent event = new SearchResultEvent(context, result, pageIndex > 1, updateTime);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 加载搜索圈子首页，可选择读取缓存
     */
    public void loadSearchCircleHome(final Context context, final boolean loadCache, final int territoryDay, final boolean showResult) {
        // With loadCache true only the cache is read and no request is made. Otherwise the server
        // copy is fetched, and when it is non-null it is saved together with a state record of the
        // current time, territoryDay, the baby-out date string, the due-date calendar and the user
        // id. The event always follows, with a model that may be null.
        runCommunityTask("getSearchCircleHomeResult" + System.currentTimeMillis(), new HttpRunnable() {
            @Override
            public void run() {
                SearchCircleHomeModel model = null;
                if (loadCache) {
                    model = CommunityCacheManager.getInstance().getSearchCircleHome(context);
                } else {
                    model = requestSearchCircleHome(getHttpHelper());
                    if (model != null) {
                        CommunityCacheManager.getInstance().saveSearchCircleHome(context, model);
                        CommunityCacheManager.getInstance().saveSearchCircleHomeState(context, Calendar.getInstance(), territoryDay, BeanManager.getInstance().getBabyoutDateString(context), BeanManager.getInstance().getPregnancyYuchanTimeCalendar(context), BeanManager.getInstance().getUserId(context));
                    }
                }
                SearchCircleHomeEvent event = new SearchCircleHomeEvent(model, showResult);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 请求服务器获取热搜圈子
     */
    public SearchCircleHomeModel requestSearchCircleHome(HttpHelper mHttpHelper) {
        // Synchronous. The raw result is parsed as a JSON object; an empty body, a failed request
        // or any exception, which is printed and swallowed, yields null.
        try {
            HttpResult result = httpManager.getSearchCircleHome(mHttpHelper);
            if (result.isSuccess()) {
                String str = result.getResult().toString();
                if (StringUtils.isNull(str)) {
                    return null;
                }
                JSONObject object = new JSONObject(str);
                SearchCircleHomeModel mSearchCircleHomeModel = new SearchCircleHomeModel(object);
                return mSearchCircleHomeModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds istataquan with "&" when the url already has a query and with "?" otherwise, then opens
     * it through the dispatcher. For example, taquan 1 turns "page" into "page?istataquan=1" and
     * "page?a=2" into "page?a=2&istataquan=1".
     */
    public void openUrlWithTaQuan(Context context, String url, int taquan) {
        if (url.contains("?"))
            url += "&istataquan=" + taquan;
        else
            url += "?istataquan=" + taquan;
        CommunityOperateDispatcher.getInstance().jumpToUrl(context, url, "", true, null);
    }

    // 拉取新版首页
    public void loadModeCommunityHomeDefault(final Context context, final boolean isCache, final String firstFeedAtTime, final String loadType) {
        // Plain first load: isTwoPage false, so the first event it posts asks for a progress
        // indicator.
        loadModeCommunityHome(context, isCache, firstFeedAtTime, loadType, false);
    }

    /**
     * 拉取新版首页
     */
    public void loadModeCommunityHome(
            final Context context,
            final boolean isCache,
            final String fId,
            final String direction,
            final boolean isTwoPage) {
        // Uses the same task name as loadCommunityHomeInfo. The cursor and direction are copied
        // into locals because the cache step may replace them. As in loadCommunityHomeInfo, cached
        // content is posted first only when isCache is false.
        runCommunityTask("getCommunityHomeInfo", new HttpRunnable() {
            @Override
            public void run() {
                String firstFeedAtTime = fId;
                String loadType = direction;
                // 已展示过内容时不再显示加载进度
                boolean showProgress = !isTwoPage;
                // showProgress starts as the inverse of isTwoPage and is cleared once cached feeds
                // have been posted, so the network event does not ask for a second indicator.
                if (!isCache) {// 先读缓存
                    ModeCommunityHomeModel model = CommunityCacheManager.getInstance().getModeCommunityHome(context);
                    if (model != null) {
                        // 补充缓存中的圈子数据
                        model.recommend_forums = CommunityCacheManager.getInstance().getRecommendForums(context);
                        // The cached page is saved without fresh forum lists in this flow, so both
                        // lists are reloaded from their own caches before the cached page is
                        // posted.
                        model.community_forums = CommunityCacheManager.getInstance().getJoinedForums(context);
                    }
                    if (model != null && !model.isEmpty()) {
                        // 取缓存中第一个非推荐信息的更新时间
                        for (ModeCommunityFeedModel model2 : model.topics) {
                            // The request is anchored on the first cached feed that is not the
                            // inserted recommendation entry; that entry is not a real feed.
                            if (!model2.isRecommendInfo) {
                                firstFeedAtTime = model2.updated_date;
                                break;
                            }
                        }

                        // Once cached content is shown the request always runs in the PREV
                        // direction, whatever direction the caller asked for.
                        loadType = ModeCommunityFeedsFragment.Direction.PREV.value();

                        CommunityHomeController.getInstance().markReadStatus(model.topics);
                        GetNewModeCommunityHomeEvent event1 = new GetNewModeCommunityHomeEvent(null, model, showProgress);
                        EventBus.getDefault().post(event1);
                        showProgress = false;
                    }
                }
                HttpResult<ModeCommunityHomeModel> result = httpManager.getModeCommunityHome(getHttpHelper(), firstFeedAtTime, loadType);
                if (result.isSuccess()) {
                    ModeCommunityHomeModel model = result.getResult();
                    if (model != null) {
                        if (model.community_forum_config.show_forum_num <= 0) {
                            // A non-positive show_forum_num from the server becomes 3. For
                            // example, 0 from the server is stored as 3; 5 is kept.
                            model.community_forum_config.show_forum_num = 3;// 默认显示3个圈子
                        }
                    }
                    if (model != null && model.topics != null) {
                        // Cached and fresh topics both go through markReadStatus before being
                        // posted, so read state is applied the same way to each.
                        CommunityHomeController.getInstance().markReadStatus(model.topics);
                    }
                    // An empty or PREV direction posts GetNewModeCommunityHomeEvent and NEXT posts
                    // GetMoreModeCommunityHomeEvent. Any other direction posts nothing, on success
                    // and failure alike.
                    if (StringUtils.isNull(loadType) || loadType.equals(ModeCommunityFeedsFragment.Direction.PREV.value())) {
                        GetNewModeCommunityHomeEvent event = null;
                        event = new GetNewModeCommunityHomeEvent(result, model, showProgress);
                        EventBus.getDefault().post(event);
                    } else if (loadType.equals(ModeCommunityFeedsFragment.Direction.NEXT.value())) {
                        GetMoreModeCommunityHomeEvent event = new GetMoreModeCommunityHomeEvent(model);
                        EventBus.getDefault().post(event);
                    }
                } else {
                    // On failure the same routing applies, with a null model and no progress
                    // request.
                    if (StringUtils.isNull(loadType) || loadType.equals(ModeCommunityFeedsFragment.Direction.PREV.value())) {
                        GetNewModeCommunityHomeEvent event = null;
                        event = new GetNewModeCommunityHomeEvent(result, null, false);
                        EventBus.getDefault().post(event);
                    } else if (loadType.equals(ModeCommunityFeedsFragment.Direction.NEXT.value())) {
                        GetMoreModeCommunityHomeEvent event = new GetMoreModeCommunityHomeEvent(null);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }

    /**
     * 新版首页标记已加入圈子，传递过来标记已加入的圈子（才能精准标记）
     */
    public void markAddedCircles(List<ModeCommunityFeedModel> feeds, List<BlockModel> blockList) {
        // For each feed it scans the block list and sets hasAddedCircle when the feed's forum_id
        // matches a block id. The flag is only ever set, so a feed whose forum is absent keeps
        // whatever value it already had. Null or empty lists leave the feeds untouched.
        if (feeds != null && blockList != null && feeds.size() != 0 && blockList.size() != 0) {
            for (ModeCommunityFeedModel model : feeds) {
                for (BlockModel block : blockList) {
                    if (model.forum_id == block.id) {
                        model.hasAddedCircle = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 插入推荐信息
     */
    public void insertRecommendForums(List<ModeCommunityFeedModel> feedModelList, List<BlockModel> recommendForums, RecForumConfig mRecForumConfig) {
        // Any earlier recommendation entry is removed first, so repeated calls never stack two;
        // when show_rec_forums is off the list is simply left without one. mRecForumConfig is read
        // here before any null check, so it must be non-null.
        removeRecommendInfo(feedModelList);
        if (!mRecForumConfig.show_rec_forums) { // 不显示推荐资讯
            return;
        }
        int position = getRecommendInsertPosition(feedModelList, mRecForumConfig);
        if (position > -1) {
            ModeCommunityFeedModel model = new ModeCommunityFeedModel();
            model.recommendForums = recommendForums;
            model.mRecForumConfig = mRecForumConfig;
            model.isRecommendInfo = true;
            // The position is clamped to the list size so add never goes past the end. For
            // example, config position 10 with 9 feeds gives 9, appended last.
            if (position > feedModelList.size()) {
                position = feedModelList.size();
            }
            feedModelList.add(feedModelList.size() == 0 ? 0 : position, model);
        }
    }

    /**
     * 推荐信息位置，不插入时返回-1
     */
    public int getRecommendInsertPosition(List<ModeCommunityFeedModel> feedModelList, RecForumConfig mRecForumConfig) {
        // rec_forum_position is 1-based: a config value of 3 with five feeds returns index 2, so
        // the entry becomes the third item. An empty list always returns 0. It returns -1 for a
        // null list, a null config, show_rec_forums off or a configured position that converts to
        // zero or less.
        int position = -1;
        if (feedModelList == null || mRecForumConfig == null || !mRecForumConfig.show_rec_forums) {
            return position;
        }
        int configPosition = StringUtils.toInt(mRecForumConfig.rec_forum_position);
        if (configPosition > 0) {
            if (feedModelList.size() == 0) {// 第一个位置
                position = 0;
            } else {
                position = configPosition - 1;
                if (position > feedModelList.size()) {// 如果第一次显示第10个位置，那么这时的feedModelList.size()可能只有9个资讯
                    position = feedModelList.size();
                }
            }

        }
        return position;
    }

    /**
     * 保存新版首页缓存，最多保存前20条
     */
    public synchronized void saveModeCommunityCache(final Context context, final ModeCommunityHomeModel model, final List<BlockModel> forums, final List<ModeCommunityFeedModel> feedModelList) {
        // The synchronized keyword covers only the submission; copying and saving happen later
        // inside the task. The task replaces the given model's topics with the copies and saves
        // the page, the model's recommended forums and the given joined forums.
        TaskManager.getInstance().submit("save_mode_community_cache", new Runnable() {

            @Override
            public void run() {
                // 将topic取20个
                List<ModeCommunityFeedModel> list = new ArrayList<ModeCommunityFeedModel>();
                // At most the first twenty feeds, indices 0 to 19, are copied. For example, 35
                // feeds keep indices 0 to 19, and 7 feeds stop the loop when i reaches 7.
                for (int i = 0; i <= 19; i++) {
                    if (i > feedModelList.size() - 1) {
                        break;
                    }
                    ModeCommunityFeedModel model2 = feedModelList.get(i);
                    // hasRead is reset on the clone rather than on the displayed item, so a page
                    // restored from cache starts unread while the screen keeps its state. A null
                    // clone is skipped.
                    ModeCommunityFeedModel model3 = (ModeCommunityFeedModel) model2.clone();
                    if (model3 != null) {
                        model3.hasRead = false;
                        list.add(model3);
                    }

                }
                model.topics = list;
                CommunityCacheManager.getInstance().saveModeCommunityHome(context, model);
                CommunityCacheManager.getInstance().saveRecommendForums(context, model.recommend_forums);
                CommunityCacheManager.getInstance().saveJoinedForums(context, forums);

            }
        });

    }

    /**
     * 移除feedModelList中的推荐资讯
     */
    private void removeRecommendInfo(List<ModeCommunityFeedModel> feedModelList) {
        // 找到并移除选中的元素
        Iterator<ModeCommunityFeedModel> it = feedModelList.iterator();
        // Stops after the first recommendation entry, which matches insertRecommendForums adding
        // one at a time.
        while (it.hasNext()) {
            ModeCommunityFeedModel model = it.next();
            if (model.isRecommendInfo) {
                it.remove();
                break;
            }
        }
    }


    /**
     * 切换至圈子页面首次显示
     */
    public void setFirstSwitchMoreCirclesTab(Context context, boolean firshSwitch) {
        // The key ends with the current user id, so each account, and the logged-out id, keeps its
        // own flag.
        Pref.saveBoolean(context, firstSwitchTabKey + BeanManager.getInstance().getUserId(context), firshSwitch);
    }

    /**
     * Key prefix; the user id is appended at every read and write.
     */
    private static final String firstSwitchTabKey = "first_switch_more_circles_tab";

    /**
     * 是否切换至圈子页面首次显示
     */
    public boolean isFirstSwitchMoreCirclesTab(Context context) {
        // Defaults to true, so a user who never had the flag saved is treated as switching for the
        // first time.
        return Pref.getBoolean(context, firstSwitchTabKey + BeanManager.getInstance().getUserId(context), true);
    }

    /**
     * 移除指定id的数据
     */
    public void removeFeedsByIds(List<ModeCommunityFeedModel> modelFeedModels, List<Integer> deleteIdList) {
        // Removes, in place, every feed whose id equals any id in deleteIdList. Iterator.remove
        // allows deletion during the walk. A null or empty feed list or id list returns without
        // changes.
        if (modelFeedModels == null || modelFeedModels.size() == 0 || deleteIdList == null || deleteIdList.size() == 0)
            return;

        Iterator<ModeCommunityFeedModel> it = modelFeedModels.iterator();
        while (it.hasNext()) {
            ModeCommunityFeedModel model = it.next();
            for (int index = 0; index <= deleteIdList.size() - 1; index++) {
                if (model.id == deleteIdList.get(index)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * 添加当前访问的圈子
     */
    public void pushBlockId(int id) {
        // Appends without checking for duplicates. Together with popBlockId the list behaves as a
        // stack: opening blocks 5 then 7 gives [5, 7], and one pop leaves [5].
        if (recentBlockIds != null) {
            recentBlockIds.add(id);
        }
    }

    /**
     * 从列表中移除圈子id
     */
    public void popBlockId() {
        // Drops only the most recent id, so pops must match pushes in order. An empty list is left
        // as it is.
        if (recentBlockIds != null && recentBlockIds.size() > 0) {
            recentBlockIds.remove(recentBlockIds.size() - 1);
        }
    }

    /**
     * 判断当前圈子id是否在列表中
     */
    public boolean containsBlockId(int id) {
        // Linear scan over every id still on the stack, not just the top one. An empty stack
        // answers false.
        if (recentBlockIds != null && recentBlockIds.size() > 0) {
            for (int blockId : recentBlockIds) {
                if (blockId == id) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 获取ordianl最小的一条主题的ordianl
     */
    public int getFirstTopicOrdinal(List<TopicModel> blockModelToolsIds) {
        // The topics are copied into a new list before sorting, so the caller's list keeps its
        // order. Returns the smallest ordianl; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        List<TopicModel> list = new ArrayList<TopicModel>();
        list.addAll(blockModelToolsIds);
        list = sortTopicsByOrdinal(list);
        return list.get(0).ordianl;
    }


    /**
     * 获取发表时间最早的一条主题
     */
    public String getEarliestPublishedDate(List<TopicModel> blockModelToolsIds) {
        // Copies and sorts by calendar in the same way and returns the earliest published_date; an
        // empty list throws in the same way.
        List<TopicModel> list = new ArrayList<TopicModel>();
        list.addAll(blockModelToolsIds);
        list = sortTopicsByCalendar(list);
        return list.get(0).published_date;
    }

    /**
     * 将话题按照发表时间，从早到晚排序（小到大）
     */
    public List<TopicModel> sortTopicsByCalendar(List<TopicModel> topicList) {
        // Sorts the given list in place and returns that same list. Collections.sort is stable, so
        // topics with equal calendars keep their order. getCalendar() must not return null for any
        // topic.
        Collections.sort(topicList, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                Calendar createTime1 = ((TopicModel) object1).getCalendar();
                Calendar createTime2 = ((TopicModel) object2).getCalendar();
                return (createTime1.compareTo(createTime2));
            }
        });
        return topicList;
    }

    /**
     * 将话题按照ordianl从小到大排序
     */
    public List<TopicModel> sortTopicsByOrdinal(List<TopicModel> topicList) {
        // Sorts the given list in place from the smallest ordianl to the largest and returns it;
        // equal values keep their relative order.
        Collections.sort(topicList, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                Integer createTime1 = ((TopicModel) object1).ordianl;
                Integer createTime2 = ((TopicModel) object2).ordianl;
                return (createTime1.compareTo(createTime2));
            }
        });
        return topicList;
    }

    /**
     * 加载跟帖的帖子列表
     */
    public void loadMyFollowupTopic(final int page) {
        // Success is judged by the wrapper's isSuccess. The returned dataList itself is filtered
        // in place, dropping every entry whose is_deleted is non-zero. The page number is echoed
        // so subscribers can append or replace. A failed request posts an empty list.
        submitTask("get-my-followup-topic-data", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataListWrapper<MyFollowupTopicModel>> result = httpManager.getMyFollowupTopics(getHttpHelper(), page);
                boolean isSuccess = false;
                List<MyFollowupTopicModel> list = new ArrayList<MyFollowupTopicModel>();
                if (result != null && result.getResult() != null && result.getResult().isSuccess()) {
                    isSuccess = true;
                    if (result.getResult().dataList != null) {
                        list = result.getResult().dataList;
                        Iterator<MyFollowupTopicModel> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            MyFollowupTopicModel model = iterator.next();
                            if (model.is_deleted != 0) {// 去除已删除的数据
                                iterator.remove();
                            }
                        }
                    }
                }

                GetMyFollowupTopicEvent event = new GetMyFollowupTopicEvent(isSuccess, list, page);
                EventBus.getDefault().post(event);
            }
        });
    }

    public void handleFeedsUpdate(List<ModeCommunityFeedModel> oldModels, List<ModeCommunityFeedModel> newModels) {
    }

    /**
     * 加载我的赞的列表
     */
    public void loadMyPraiseData(final String since_id) {
        // since_id decides load-more: any non-empty value tells subscribers to append. The posted
        // list is never null, only empty when the request fails or the body has no praise entries.
        submitTask("get-my-praise-data", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataWrapper<MyPraiseRemixModel>> result = httpManager.getMyPraiseList(getHttpHelper(), since_id);
                boolean isSuccess = false;
                List<MyPraiseModel> list = new ArrayList<MyPraiseModel>();
                if (result != null && result.getResult() != null && result.getResult().isSuccess()) {
                    isSuccess = true;
                    List<MyPraiseModel> myPraiseModels = convertPraiseModels(result.getResult().data);
                    if (myPraiseModels != null) {
                        list.addAll(myPraiseModels);
                    }
                }

                GetMyPraiseDataEvent event = new GetMyPraiseDataEvent(isSuccess, list, !StringUtils.isNull(since_id));
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 把接口返回的数据转换成我的赞列表模型
     */
    private List<MyPraiseModel> convertPraiseModels(MyPraiseRemixModel praiseRemixModel) {
        // Rebuilds one flat row per praise entry. Title and images come from the first topic with
        // the same data_id, and content from the first review with the same info_id; with no match
        // those fields stay unset. For example, praise {data_id "7", info_id "9"} takes its title
        // from topic "7" and its content from review "9". Null or empty input returns an empty
        // list.
        List<MyPraiseModel> result = new ArrayList<>();

        if (praiseRemixModel == null || praiseRemixModel.isEmpty()) {
            return result;
        }

        List<MyPraiseRemixModel.PraiseModel> praiseList = praiseRemixModel.praise_list;
        for (MyPraiseRemixModel.PraiseModel praiseItem : praiseList) {
            MyPraiseModel myPraiseModel = new MyPraiseModel();
            myPraiseModel._id = praiseItem._id;
            myPraiseModel.data_id = praiseItem.data_id;
            if (praiseRemixModel.topics != null) {
                for (MyPraiseRemixModel.PraiseTopicModel topic : praiseRemixModel.topics) {
                    if (!StringUtils.isNull(topic.data_id) && topic.data_id.equals(praiseItem.data_id)) {
                        myPraiseModel.title = topic.title;
                        myPraiseModel.images = topic.images;
                        break;
                    }
                }
            }
            myPraiseModel.info_id = praiseItem.info_id;
            if (praiseRemixModel.reviews != null) {
                for (MyPraiseRemixModel.PraiseReviewModel review : praiseRemixModel.reviews) {
                    if (!StringUtils.isNull(review.info_id) && review.info_id.equals(praiseItem.info_id)) {
                        myPraiseModel.content = review.content;
                        break;
                    }
                }
            }
            myPraiseModel.user_id = praiseItem.user_id;
            myPraiseModel.user_screen_name = praiseItem.user_screen_name;
            myPraiseModel.avatar = praiseItem.avatar;
            myPraiseModel.created_at = praiseItem.created_at;
            myPraiseModel.uri = praiseItem.uri;
            result.add(myPraiseModel);
        }

        return result;
    }

    /**
     * 只是做简单的简单判断，没有做上下文的判断。
     */
    public static boolean isSpecialTopicUrl(String uri) {
        // A plain substring test of uri against the path registered for COMMUNITY_SPECIAL_TOPIC in
        // UIInterpreterParam.pathMap. A null or empty uri is false.
        if (StringUtils.isNull(uri)) return false;
        String format = UIInterpreterParam.pathMap.get(UIPath.COMMUNITY_SPECIAL_TOPIC);
        return uri.contains(format);
    }
}

/*
 * Drives a forum topic's detail page: it loads the topic, its comments, hot reviews and
 * recommendations over HTTP on background tasks, reports each outcome as an EventBus event, and
 * mirrors the data into local caches so loadTopicCache can rebuild the page later. The cache side
 * has three databases for topic rows and comment lists, plus managers for hot reviews,
 * recommendations and per-user view records. The databases start null, so initDatabases (or
 * resetDatabases) must run before any cache read or write. Replies follow their own path: an
 * optional image upload through ImageUploader, then an AsyncTask whose result reaches the caller
 * through OnReplyListenr. Follow, collect, report, praise and statistics calls each wrap a single
 * request.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.p_socket.SocketController;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseController;
import com.velmefen.seeyou.ui.activity.community.db.topic_comment_db.TopicCommentDatabase;
import com.velmefen.seeyou.ui.activity.community.db.topic_comment_db.TopicCommentLouzhuDatabase;
import com.velmefen.seeyou.ui.activity.community.db.topic_db.TopicInDetailDatabase;
import com.velmefen.seeyou.ui.activity.community.event.CancleCollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.CollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.CommunityHttpEvent;
import com.velmefen.seeyou.ui.activity.community.event.FollowupTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailCacheEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.ReportTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.manager.TopicDetailHotReviewManager;
import com.velmefen.seeyou.ui.activity.community.manager.TopicDetailRecommendManager;
import com.velmefen.seeyou.ui.activity.community.manager.TopicDetailRecordManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityBlockHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailHotReviewDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecommendDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecordDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicRecommendModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicRefModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicReplyResult;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.http.LingganDataWrapper;
import com.oblatia.framework.biz.util.imageuploader.ImageUploadListener;
import com.oblatia.framework.biz.util.imageuploader.ImageUploader;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance owns the databases and managers. Public network methods all return void:
 * results arrive as EventBus events or OnReplyListenr callbacks, and the statistics, praise and
 * socket calls report nothing back.
 */
public class TopicDetailController extends CommunityBaseController {
    /**
     * Set once by getInstance and never cleared in this class.
     */
    private static TopicDetailController instance;
    /**
     * These three stay null until initDatabases or resetDatabases runs. removeTopicComments,
     * followTopic and cancelFollowTopic use them without a null check, so those calls need the
     * databases in place.
     */
    private TopicInDetailDatabase topicDetailDatabase;
    /**
     * Comment cache for the default filter.
     */
    private TopicCommentDatabase topicCommentDatabase;
    /**
     * Comment cache for the "owner" filter. The "image" filter has no table of its own.
     */
    private TopicCommentLouzhuDatabase topicCommentLouzhuDatabase;
    private ReplyTask replyTask;//回复任务
    private OnReplyListenr replyListener;//回复监听
    /**
     * Holds the URLs returned by ImageUploader during reply. reply skips the upload when imagePath
     * is already in this list, and a reply that ends with code 200 empties it.
     */
    private List<String> uploadedImagePaths = new ArrayList<>();
    /**
     * The four managers are built together with the singleton, each from the context BeanManager
     * holds at that moment.
     */
    private CommunityHttpManager communityHttpManager = new CommunityHttpManager(
            BeanManager.getInstance().getContext());
    private TopicDetailRecordManager topicDetailRecordManager = new TopicDetailRecordManager(
            BeanManager.getInstance().getContext());
    private TopicDetailRecommendManager recommendManager = new TopicDetailRecommendManager(
            BeanManager.getInstance().getContext());
    private TopicDetailHotReviewManager hotReviewManager = new TopicDetailHotReviewManager(
            BeanManager.getInstance().getContext());

    /**
     * Values returned by getFilterType. Comment caching has a table only for TYPE_DEFAULT and
     * TYPE_OWNER.
     */
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_OWNER = 1;
    public static int TYPE_IMAGE = 2;


    /**
     * Builds the single instance lazily. The null check is repeated inside the class lock, so
     * concurrent first calls create only one controller.
     */
    public static TopicDetailController getInstance() {
        if (instance == null) {
            synchronized (TopicDetailController.class) {
                if (instance == null) {
                    instance = new TopicDetailController();
                }
            }
        }

        return instance;
    }

    /**
     * No database is opened here, so initDatabases has to follow before the cache methods are
     * used.
     */
    private TopicDetailController() {

    }

    /**
     * Only fields that are still null get a new database, so a second call does not reopen
     * anything. An exception is printed and swallowed, and any databases after the failing one
     * stay null.
     */
    public void initDatabases() {
        try {
            if (topicDetailDatabase == null)
                topicDetailDatabase = new TopicInDetailDatabase(BeanManager.getInstance().getContext());
            if (topicCommentDatabase == null)
                topicCommentDatabase = new TopicCommentDatabase(BeanManager.getInstance().getContext());
            if (topicCommentLouzhuDatabase == null)
                topicCommentLouzhuDatabase = new TopicCommentLouzhuDatabase(BeanManager
                        .getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty gives TYPE_DEFAULT, "image" gives TYPE_IMAGE and "owner" gives TYPE_OWNER. Any
     * other string, for example "hot", also falls back to TYPE_DEFAULT.
     */
    public static int getFilterType(String filterBy) {
        return StringUtils.isEmpty(filterBy) ? TYPE_DEFAULT : "image".equals(filterBy) ? TYPE_IMAGE : "owner".equals(filterBy) ?
                TYPE_OWNER : TYPE_DEFAULT;
    }

    public static boolean isReviewedDate(String reviewDateFilter) {
        // Null and any other string give false, because equals is called on the literal.
        return "reviewed_date".equals(reviewDateFilter);
    }

    /**
     * 在数据库中获取帖子评论
     *
     * @param filterBy "" or "owner" or "image"
     */
    public List<TopicCommentModel> getTopicComments(int topicId, String filterBy) {
        // The filter selects the cache table. "image" returns null because no branch matches it,
        // and so does any exception, such as a database that was never created.
        try {
            int filterType = getFilterType(filterBy);

            if (filterType == TYPE_DEFAULT) {

                return topicCommentDatabase.getComments(topicId);
            } else if (filterType == TYPE_OWNER) {

                return topicCommentLouzhuDatabase.getComments(topicId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 保存帖子数据到数据库
     */
    public void saveTopicToCache(final TopicModel topic) {
        // A null topic schedules nothing. Otherwise the background task deletes the row under
        // topic.id (parsed with StringUtils.toInt) before inserting, so re-saving a topic replaces
        // its cached copy.
        if (topic != null)
            submitTask("save-topic-data-to-cache",
                    new Runnable() {

                        @Override
                        public void run() {
                            deleteTopicDetail(StringUtils.toInt(topic.id));
                            saveTopicDetail(topic);
                        }
                    });
    }

    /**
     * 异步保存新获取到的评论数据到数据库
     */
    public void saveTopicCommentsToCache(
            final List<TopicCommentModel> comments, final int topicId, final String filterBy) {

        // The list is copied first, with null becoming empty, and then the topic's old rows for
        // this filter are deleted. Passing null or an empty list therefore just clears that cache,
        // and for "image" both steps do nothing.
        submitTask("saveTopicCommentsDataToCache", new HttpRunnable() {

                    @Override
                    public void run() {
                        List<TopicCommentModel> realComments = new ArrayList<>();
                        if (comments != null) realComments.addAll(comments);
                        // 清空原有的评论数据
                        deleteTopicComments(topicId, filterBy);
                        // 保存评论数据
                        saveTopicComments(realComments, filterBy);
                    }
                });

    }

    /**
     * Package-private helper. The two ifs cannot both match, because getFilterType returns one
     * value, and "image" inserts nothing. Exceptions are printed, not rethrown.
     */
    void saveTopicComments(List<TopicCommentModel> realComments, String filterBy) {
        try {
            if (getFilterType(filterBy) == TYPE_DEFAULT) {
                topicCommentDatabase.insertComments(realComments);
            }
            if (getFilterType(filterBy) == TYPE_OWNER) {
                topicCommentLouzhuDatabase.insertComments(realComments);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This only closes the databases and leaves the closed objects in the fields. initDatabases
     * fills only null fields, so resetDatabases is the call that replaces them with open ones.
     */
    public void clearTopicCaches() {
        try {
            if (topicCommentDatabase != null) {
                topicCommentDatabase.close();
            }
            if (topicCommentLouzhuDatabase != null) {
                topicCommentLouzhuDatabase.close();
            }
            if (topicDetailDatabase != null) {
                topicDetailDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空数据库中的评论
     */
    public void deleteTopicComments(int topicId, String filterBy) {
        // Uses the same routing as saveTopicComments: an empty or unknown filter clears the
        // default table, "owner" clears the owner table, and "image" deletes nothing.
        try {
            if (getFilterType(filterBy) == TYPE_DEFAULT) {
                topicCommentDatabase.deleteComments(topicId);
            } else if (getFilterType(filterBy) == TYPE_OWNER) {
                topicCommentLouzhuDatabase.deleteComments(topicId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存帖子到数据库
     */
    private void saveTopicDetail(TopicModel topic) {
        // Does nothing when initDatabases has not run. Its only caller is the background task in
        // saveTopicToCache.
        if (topicDetailDatabase != null) {
            topicDetailDatabase.insertTopic(topic);
        }
    }

    /**
     * 从数据库中获取帖子
     */
    private TopicModel getTopicDetail(int topicId) {
        // Returns null when the database has not been created. loadTopicCache treats a null result
        // as "no cached topic" and stops there.
        if (topicDetailDatabase != null) {
            return topicDetailDatabase.getTopic(topicId);
        }
        return null;
    }

    /**
     * 更新帖子状态
     */
    public boolean updateTopicFollowed(int topicId, boolean follow) {
        // Returns false without any write when the database is missing. Otherwise it passes on the
        // database's own result.
        if (topicDetailDatabase != null) {
            return topicDetailDatabase.updateFollowup(follow, topicId);
        }
        return false;
    }

    /**
     * 更新帖子收藏状态
     */
    public boolean updateCollectState(int topicId, boolean collected) {
        // Same contract as updateTopicFollowed, but for the favorite flag.
        if (topicDetailDatabase != null) {
            return topicDetailDatabase.updateFavorite(collected, topicId);
        }
        return false;
    }

    /**
     * Groups the cache updates until endBatchUpdate into one write.
     */
    public void beginBatchUpdate() {
        if (topicDetailDatabase != null) {
            topicDetailDatabase.beginTransaction();
        }
    }

    /**
     * Ends the transaction that beginBatchUpdate opened on the topic detail database, so the two
     * calls are meant to be paired. Both are no-ops while that database is null.
     */
    public void endBatchUpdate() {
        if (topicDetailDatabase != null) {
            topicDetailDatabase.endTransaction();
        }
    }

    /**
     * 删除帖子
     */
    private void deleteTopicDetail(int topicId) {
        // Called before the re-insert in saveTopicToCache, and from loadTopicDetail when the
        // server answers with code 13000404.
        if (topicDetailDatabase != null) {
            topicDetailDatabase.deleteTopic(topicId);
        }
    }

    /**
     * 获取帖子详情，page代表页数，pageSize代表每页数量
     */
    public void loadTopicDetail(final Activity activity, final int requestType, final
    int topicId, final long saveId, final String filterBy, final String orderBy, final int
                                        page, final int pageSize, final boolean isDefaultFilterNotReviewed) {

        // The task name is built from saveId. Every branch of run posts an event except the 430
        // case, which posts CommunityHttpEvent instead of GetTopicDetailEvent.
        runCommunityTask("load-topic-detail-data-" + saveId, new HttpRunnable() {

            @Override
            public void run() {
                BlockModel blockModel = null;
                boolean success = false;
                // Starts as an empty model, so a reply that fails, or succeeds without data, still
                // posts a non-null data object. Only a missing response or wrapper posts null.
                TopicDetailModel data = new TopicDetailModel();
                HttpResult<LingganDataWrapper<TopicDetailModel>> result = communityHttpManager
                        .getTopicDetail(getHttpHelper(), topicId,
                                filterBy, orderBy, page, pageSize);
                // A 430 status posts only CommunityHttpEvent with the request type and topic id.
                // Listeners waiting for GetTopicDetailEvent receive nothing in this case.
                if (result != null && result.getStatusCode() == 430) {
                    EventBus.getDefault().post(new CommunityHttpEvent(requestType, topicId));
                } else if (result != null && result.getResult() != null) {
                    // Code 13000404 clears every cache tied to the topic: the detail row, the
                    // recommendations (both delete calls get the topic id string) and the hot
                    // reviews. It then posts the short two-argument GetTopicDetailEvent. The view
                    // record from saveTopicRecord is left in place.
                    if (result.getResult().code == 13000404) {
                        //页面被删除
                        deleteTopicDetail(topicId);
                        deleteRecommendBySaveId(String.valueOf(topicId));
                        deleteRecommendByTopicId(String.valueOf(topicId));
                        deleteHotReviews(topicId);
                        EventBus.getDefault().post(new GetTopicDetailEvent(saveId, true));
                    } else {
                        if (result.getResult().isSuccess()) {

                            if (result.getResult().getData() != null) {
                                data = result.getResult().getData();
                                if (data.topic != null) {
                                    // Each recommendation is wrapped with the current user id and
                                    // this topic's id. addRecommendTopics then replaces the cached
                                    // list on another task.
                                    if (data.recommend_topic != null && data.recommend_topic
                                            .list != null) {


                                        List<TopicDetailRecommendDO> lx = new ArrayList<>();
                                        for (TopicRecommendModel topicRecommendModel : data
                                                .recommend_topic.list) {
                                            TopicDetailRecommendDO topicDetailRecommendDO = new
                                                    TopicDetailRecommendDO(topicRecommendModel,
                                                    BeanManager.getInstance().getUserId(activity), String
                                                    .valueOf(topicId));
                                            lx.add(topicDetailRecommendDO);
                                        }

                                        addRecommendTopics(lx, topicId);
                                    }
                                    // Block info is fetched only for the default filter without
                                    // the reviewed-date filter. The forum's cached block home is
                                    // tried first, the network only when the cache has no data,
                                    // and a forum id of zero or less skips the lookup.
                                    if (isDefaultFilterNotReviewed) {
                                        int forumId = StringUtils.toInt(data.topic.forum_id);
                                        if (forumId > 0) {
                                            CommunityBlockHomeModel cachedBlockHomeModel =
                                                    CommunityCacheManager.getInstance().getBlockHome(activity
                                                            .getApplicationContext(), forumId);
                                            blockModel = cachedBlockHomeModel != null ?
                                                    cachedBlockHomeModel.data : null;
                                            if (blockModel == null) {
                                                blockModel = loadBlockHome(activity, getHttpHelper()
                                                        , cachedBlockHomeModel, forumId);
                                            }
                                        }
                                    }
                                }
                            }
                            // Any server success sets this flag, even when data or data.topic is
                            // null, so success alone does not guarantee a topic.
                            success = true;
                        }
                        // Page and pageSize go back unchanged. blockModel is null whenever the
                        // block lookup above was skipped or failed.
                        EventBus.getDefault().post(new GetTopicDetailEvent(success, data, blockModel, topicId,
                                saveId, page, pageSize));
                    }
                } else {
                    // Reached when the response or its wrapper is null: the event carries failure
                    // with null data and a null block.
                    EventBus.getDefault().post(new GetTopicDetailEvent(success, null, null, topicId, saveId,
                            page, pageSize));
                }

            }
        });
    }

    /**
     * Fetches the block home with the third argument false. On success it stores the data in the
     * given cached wrapper, or a new one when that is null, and saves it under the id inside the
     * returned block rather than the forum id passed in. Any failure returns null and leaves the
     * cache untouched.
     */
    private BlockModel loadBlockHome(Context context, HttpHelper http, CommunityBlockHomeModel
            cachedModel, int id) {
        BlockModel blockModel = null;
        HttpResult<CommunityBlockHomeModel> result = communityHttpManager.getBlockHome(http, id, false);
        if (result != null && result.isSuccess() && result.getResult() != null) {
            blockModel = result.getResult().data;
            if (blockModel != null) {
                if (cachedModel == null) {
                    cachedModel = new CommunityBlockHomeModel();
                }
                cachedModel.data = blockModel;
                CommunityCacheManager.getInstance().saveBlockHome(context.getApplicationContext(), blockModel.id,
                        cachedModel);
            }
        }
        return blockModel;
    }

    /**
     * Runs on the caller's thread. Its callers here, the loadTopicDetail and saveHotReviews tasks,
     * are already on background tasks.
     */
    private void deleteHotReviews(int topicId) {
        hotReviewManager.deleteHotReviews(topicId);
    }

    /**
     * A null list schedules nothing. An empty list still clears the topic's stored hot reviews,
     * because the delete runs before saveHotReviewsToDb skips an empty insert.
     */
    public void saveHotReviews(final List<TopicDetailHotReviewDO> hotReviews, final int topicId) {
        if (hotReviews != null) {
            submitTask("save-topic-detail-hot-reviews", new Runnable() {
                @Override
                public void run() {
                    deleteHotReviews(topicId);
                    saveHotReviewsToDb(hotReviews);
                }
            });
        }
    }

    /**
     * Turns publisher and references into fastjson strings for storage and stamps each row with
     * the current user id cast to long. It changes the caller's objects in place, and
     * getHotReviews parses the strings back.
     */
    private void saveHotReviewsToDb(List<TopicDetailHotReviewDO> hotReviews) {
        if (hotReviews != null && hotReviews.size() != 0) {
            for (TopicDetailHotReviewDO hr : hotReviews) {
                if (hr.publisher != null)
                    hr.publisherJSONString = JSON.toJSONString(hr.publisher);
                if (hr.references != null)
                    hr.referencesJSONString = JSON.toJSONString(hr.references);
                hr.userId = (long) BeanManager.getInstance().getUserId(BeanManager.getInstance().getContext());
            }
            hotReviewManager.insertHotReviews(hotReviews);
        }
    }


    /**
     * 举报帖子
     */
    public void reportTopic(final Activity activity, final String topicId, final String
            reportType, final String reportContent, final int position) {
        // The server receives position plus one, so the first reason at position 0 is sent as 1.
        // The event carries the raw HttpResult and the report type whether or not the request
        // succeeded.
        runWithProgress(activity, "正在举报", "handleReport", "handleReport",
                new HttpRunnable() {

                    @Override
                    public void run() {
                        int uid = BeanManager.getInstance().getUserId(activity.getApplicationContext());
                        HttpResult result = communityHttpManager.reportTopic(getHttpHelper(),
                                topicId, reportContent, position + 1,
                                uid);
                        EventBus.getDefault().post(
                                new ReportTopicsEvent(result, reportType));
                    }
                });
    }

    /**
     * 获取更多评论
     */
    public void getMoreTopicComments(final int requestType, final boolean isLatest, final int
            topicId, final
    long saveId, final
                                             String filterBy, final String orderBy, final int
                                             page) {
        // requestType 1 loads the ordinary comment page and 2 the hot-review page. Any other value
        // runs nothing and posts no event, so a caller would keep waiting.
        submitTask("getMoreTopicComments", new HttpRunnable() {
            @Override
            public void run() {
                switch (requestType) {
                    case 1:
                        fetchTopicComments(getHttpHelper(), topicId, saveId, page,
                                filterBy, orderBy, requestType);
                        break;
                    case 2:
                        fetchHotReviewComments(getHttpHelper(), topicId, saveId,
                                page, requestType, filterBy, orderBy, isLatest);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs on the calling thread. On failure it posts success false, an empty list, count 0 and
     * isMore still true. The third event argument is always true here, where the hot-review path
     * passes isLatest, and the hot-review list is null.
     */
    public void fetchTopicComments(HttpHelper http, int topicId, long saveId, int page, String
            filterBy, String orderBy, int requestType) {
        try {
            List<TopicCommentModel> dataList = new ArrayList<>();
            int count = 0;
            boolean success = false;
            boolean isMore = true;
            HttpResult<LingganDataWrapper<TopicDetailModel>> result = communityHttpManager
                    .getTopicComments(http, topicId, orderBy,
                            filterBy, page);
            // Success needs the HttpResult, its wrapper, the wrapper's success flag and non-null
            // data. A missing reviews list still counts as success with an empty page.
            if (result != null && result.getResult() != null) {
                if (result.getResult().isSuccess()) {
                    if (result.getResult().data != null) {
                        count = result.getResult().data.total_review;
                        if (result.getResult().data.reviews != null) {
                            dataList.addAll(result.getResult().data.reviews);
                        }
                        isMore = result.getResult().data.is_more;
                        success = true;
                    }
                }
            }
            EventBus.getDefault().post(            new GetTopicCommentEvent(success, dataList, true, requestType,
                            saveId, count, isMore, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳楼获取评论
     */
    public void fetchJumpFloorComments(final int topicId, final long saveId, final int
            commentFloorId, final String orderBy) {
        // Success follows the HTTP-level result.isSuccess(), while the data fields are filled only
        // when the wrapper also reports success. The event uses commentFloorId and request type 2,
        // the same value getMoreTopicComments routes to the hot-review fetch.
        TaskManager.getInstance().submit("get-jump-floor-topic-comments", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    int totalCount = 0;
                    List<TopicCommentModel> dataList = new ArrayList<>();
                    boolean success = false;
                    HttpResult<LingganDataWrapper<TopicDetailModel>> result =
                            communityHttpManager.getJumpFloorComments(getHttpHelper(),
                                    topicId, commentFloorId, orderBy);
                    if (result.isSuccess()) {
                        if (result.getResult() != null && result.getResult().isSuccess()) {
                            if (result.getResult().data != null) {
                                totalCount = result.getResult().data.total_review;
                                if (result.getResult().data.reviews != null) {
                                    dataList.addAll(result.getResult().data.reviews);
                                }
                            }
                        }
                        success = true;
                    }
                    EventBus.getDefault().post(                    new GetTopicCommentEvent(success, dataList, commentFloorId,
                                    2, saveId,
                                    totalCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Behaves like fetchTopicComments and also returns the server's hot_reviews. That list
     * defaults to an empty list on failure but is taken as-is on success, so it can be null.
     * isLatest is passed through to the event.
     */
    public void fetchHotReviewComments(HttpHelper http, int topicId, long saveId, int page, int
            requestType,
                                       String filterBy, String orderBy, boolean isLatest) {
        try {
            List<TopicCommentModel> dataList = new ArrayList<>();
            int count = 0;
            boolean success = false;
            boolean isMore = true;
            List<TopicDetailHotReviewDO> hotReviews = new ArrayList<>();
            HttpResult<LingganDataWrapper<TopicDetailModel>> result = communityHttpManager
                    .getTopicReviews(http, topicId, page,
                            filterBy, orderBy, isLatest);
            if (result != null && result.getResult() != null) {
                if (result.getResult().isSuccess()) {
                    if (result.getResult().data != null) {
                        count = result.getResult().data.total_review;
                        if (result.getResult().data.reviews != null) {
                            dataList.addAll(result.getResult().data.reviews);
                        }
                        isMore = result.getResult().data.is_more;
                        success = true;
                        hotReviews = result.getResult().data.hot_reviews;
                    }
                }
            }
            EventBus.getDefault().post(            new GetTopicCommentEvent(success, dataList, isLatest, requestType,
                            saveId, count, isMore, hotReviews));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the reply with a fresh HttpHelper rather than getHttpHelper(). It is called only from
     * ReplyTask.runReply on the AsyncTask's background thread.
     */
    private TopicReplyResult replyToTopic(String topicId, int sourceId, int topicType,
                                          String content, int replyId, String imagePath, int
                                                  extraCode, boolean frontCoverAshop) {
        List<TopicCommentModel> dataList = new ArrayList<>();
        TopicReplyResult replyResult = null;
        try {
            int score = 0;
            String round = null;
            HttpResult<List<TopicCommentModel>> result = communityHttpManager
                    .replyTopic(new HttpHelper(), topicId,
                            sourceId, content, replyId, imagePath, 1, extraCode, frontCoverAshop);
            // The "Topic-Review-Count" header is kept as a string and, when non-empty, copied onto
            // every returned comment as review_counts.
            if (result.getEntry() != null && result.getEntry().responseHeaders != null) {
                Object object = result.getEntry().responseHeaders.get("Topic-Review-Count");
                if (object != null) {
                    round = (String) object;
                }
            }
            // The "X-MY-SCORE" header becomes the score given to onReplySuccess. It stays 0 when
            // absent.
            if (result.getEntry() != null && result.getEntry().responseHeaders != null) {
                Object object = result.getEntry().responseHeaders.get("X-MY-SCORE");
                if (object != null) {
                    score = StringUtils.toInt((String) object);
                }
            }
            if (result.isSuccess()) {
                if (result.getResult() != null) {
                    dataList.addAll(result.getResult());
                    for (TopicCommentModel topicCommentModel : dataList) {
                        if (!StringUtils.isEmpty(round))
                            topicCommentModel.review_counts = round;
                    }
                }
            } else if (result.getStatusCode() == 430) {
                // A 430 status posts CommunityHttpEvent with the topic type and source id, on top
                // of the failed result returned below.
                EventBus.getDefault().post(new CommunityHttpEvent(topicType, sourceId));
            }
            // The status code is stored as the result's error code, and runReply turns 431 into
            // its own result code.
            replyResult = new TopicReplyResult(result.isSuccess(), dataList, score, result
                    .getStatusCode());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null result, gives a failed result with score 0 and error
            // code 0, and whatever comments were already collected.
            replyResult = new TopicReplyResult(false, dataList, 0, 0);
        }
        return replyResult;
    }

    /**
     * Returns the index of the comment whose id equals the floor as a string. If there is none, it
     * returns the first comment with a numerically larger id, otherwise the last index. With ids
     * "3","5","9": floor 5 gives 1, floor 6 gives 2, floor 12 gives 2, and an empty list gives -1.
     */
    public int indexOfComment(List<TopicCommentModel> dataList, int floor) {
        boolean contains = false;
        int size = dataList.size();
        int lastFloor = 0;
        int pos = -1;
        for (int i = 0; i < size; i++) {
            TopicCommentModel m = dataList.get(i);
            if (String.valueOf(floor).equals(m.id)) {
                pos = i;
                contains = true;
                break;
            }
        }
        // This fallback assumes the list is ordered by ascending floor id, because it stops at the
        // first larger id.
        if (!contains) {
            boolean found = false;
            for (int i = 0; i < size; i++) {
                TopicCommentModel m = dataList.get(i);
                if (StringUtils.toInt(m.id) > floor) {
                    lastFloor = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                // With no larger id the last position is used. For an empty list that is size - 1,
                // which is -1.
                lastFloor = size - 1;
            }
            pos = lastFloor;
        }
        return pos;
    }

    /**
     * 取消回复
     */
    public void cancelReply(boolean userHadCancel) {
        // Cancelling an AsyncTask means its onPostExecute, and so its listener, will not run. If
        // the user did not cancel, the stored listener is told of a failure with an empty message
        // and code 0. The listener is dropped either way.
        try {
            if (replyTask != null) {
                replyTask.cancel(true);
                replyTask = null;
            }
            if(replyListener !=null){
                if(!userHadCancel){
                    replyListener.onReplyFailed("", 0);
                }
                replyListener = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复
     */
    public void reply(final Activity activity, final String topicId, final int sourceId, final
    int topicType, final int replyId, final String content, final String
                              imagePath, final int extraCode, final boolean
                              frontCoverAshop, OnReplyListenr replyListener) {
        // Cancels any earlier reply, builds the new task and stores it with the listener so
        // cancelReply can reach them. The task then starts either right away or after the image
        // upload succeeds. Exceptions are caught here and not passed on.
        try {

            if (replyTask != null) {
                replyTask.cancel(true);
            }
            final ReplyTask task = new ReplyTask(activity, topicId, sourceId, topicType,
                    replyId, content, imagePath, extraCode, frontCoverAshop, replyListener);
            this.replyTask = task;
            this.replyListener = replyListener;
            // An upload happens only for a non-empty path that is not already in
            // uploadedImagePaths and does not contain "http:". Anything else starts the task
            // directly.
            if (!TextUtils.isEmpty(imagePath) && !uploadedImagePaths.contains(imagePath)
                    && !imagePath
                    .contains("http:")) {
                UnUploadPicModel picModel = new UnUploadPicModel();
                picModel.strFilePathName = imagePath;
                picModel.strFileName = StringUtils.getFileName(imagePath);
                ImageUploader.getInstance().upload(picModel, null, new ImageUploadListener() {

                    @Override
                    public void onSuccess(String url) {
                        try {
                            // Stores the returned URL and only then starts the task. The task
                            // still holds the local imagePath, from which runReply sends just a
                            // slash and the file name.
                            uploadedImagePaths.add(url);
                            if (task != null) {
                                task.execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProcess(String arg0, int arg1) {
                    }

                    @Override
                    public void onFail(String path, String errCode, String strClass) {
                        // replyListener here is the method parameter, which shadows the field. On
                        // a failed upload the task never runs and the listener gets an empty
                        // message with code 0.
                        if (replyListener != null) {
                            replyListener.onReplyFailed("", 0);
                        }
                    }
                });
            } else {
                if (task != null) {
                    // With no upload needed, the reply runs at once. An AsyncTask can be executed
                    // only once, which is why each reply builds a new task.
                    task.execute();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 取消收藏帖子
     */
    public void cancelCollect(final Activity activity, final String topicId) {
        try {
            // Posts CancleCollectTopicEvent with the raw result and topic id whatever the outcome.
            // The cached favorite flag is not changed here; updateCollectState does that
            // separately.
            runWithProgress(activity, "正在取消收藏", "topic_detail", "topic_detail",
                    new HttpRunnable() {

                        @Override
                        public void run() {
                            HttpResult result = communityHttpManager.cancelCollectTopics(
                                    getHttpHelper(),
                                    new String[]{topicId});

                            EventBus.getDefault().post(                    new CancleCollectTopicEvent(result, topicId));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏帖子
     */
    public void collectTopic(final Activity activity, final String topicId) {

        try {
            // Mirrors cancelCollect: posts CollectTopicEvent with the raw result and leaves the
            // cached favorite flag alone.
            runWithProgress(activity, "正在收藏", "topic_detail", "topic_detail",
                    new HttpRunnable() {

                        @Override
                        public void run() {
                            HttpResult result = communityHttpManager.collectTopics(
                                    getHttpHelper(),
                                    new String[]{topicId});
                            EventBus.getDefault().post(                    new CollectTopicEvent(result, topicId));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除评论
     */
    public void removeTopicComments(int saveId) {
        // Clears the rows under this saveId from both comment caches. Neither database is
        // null-checked, so initDatabases must have run.
        topicCommentDatabase.removeComments(saveId);
        topicCommentLouzhuDatabase.removeComments(saveId);
    }


    public void resetDatabases() {
        // Unlike initDatabases, this always replaces all three databases after closing them. An
        // exception from a constructor is not caught here.
        clearTopicCaches();
        topicDetailDatabase = new TopicInDetailDatabase(BeanManager.getInstance().getContext());
        topicCommentDatabase = new TopicCommentDatabase(BeanManager.getInstance().getContext());
        topicCommentLouzhuDatabase = new TopicCommentLouzhuDatabase(BeanManager.getInstance().getContext());
    }

    public void recordClickStatistic(final int status, final String topicId, final int
            clickPosition, final String algorithm, final String requestSource, final String
                                             recordWay, final int todayCount) {
        // The request runs without a response check and posts no event.
        TaskManager.getInstance().submit("post-rec-click-statistic", new HttpRunnable() {
            @Override
            public void run() {
                communityHttpManager.postRecommendClick(getHttpHelper(), status, topicId, clickPosition, algorithm,
                        requestSource, recordWay, todayCount);
            }
        });
    }

    public void recordShowStatistic(final int topicId, final String recommendIds) {
        // Sends the shown recommendation ids, typically a joinRecommendIds string. Nothing is
        // reported back.
        submitTask("post-rec-show-statistic", new HttpRunnable() {

            @Override
            public void run() {
                communityHttpManager.postRecommendShow(getHttpHelper(), topicId, recommendIds);
            }
        });
    }

    public List<TopicDetailRecommendDO> getRecommendTopics(String topicId) {
        // A synchronous read, used from loadTopicCache's background task.
        List<TopicDetailRecommendDO> list = recommendManager.getRecommends(topicId);
        return list;
    }

    public void addRecommendTopics(final List<TopicDetailRecommendDO> list, final int topicId) {

        // A null list changes nothing. Otherwise the current user's rows for this topic are
        // deleted before inserting, so an empty list just clears them.
        TaskManager.getInstance().submit("add-topic_detail-rec-list", new Runnable() {
            @Override
            public void run() {
                if (list != null) {
                    String topicIdStr = String.valueOf(topicId);
                    long userId = BeanManager.getInstance().getUserId(BeanManager.getInstance().getContext());
                    recommendManager.deleteRecommends(topicIdStr, userId);
                    if (list.size() > 0)
                        recommendManager.insertRecommends(list);
                }
            }
        });

    }

    /**
     * Deletes through the manager's save-id lookup. loadTopicDetail passes the same topic id
     * string here and to deleteRecommendByTopicId, so entries matching on either key are removed.
     */
    public void deleteRecommendBySaveId(final String topicId) {

        TaskManager.getInstance().submit("delete-topic_detail-rec-list-by-saveid", new Runnable() {
            @Override
            public void run() {
                recommendManager.deleteBySaveId(topicId);
            }
        });
    }

    public void deleteRecommendByTopicId(final String topicId) {
        TaskManager.getInstance().submit("delete-topic_detail-rec-list-by-topicid", new Runnable() {
            @Override
            public void run() {
                recommendManager.deleteByTopicId(topicId);
            }
        });
    }

    /**
     * Rebuilds the page from the cache on a task. It needs a view record for this topic and user
     * first, then the cached topic, and only then reads the comments, recommendations, hot reviews
     * and block info.
     */
    public void loadTopicCache(final Context context, final int topicId, final long saveId) {
        TaskManager.getInstance().submit("get-topic-cache",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        TopicDetailRecordDO recordDo = null;
                        TopicModel topicModel = null;
                        List<TopicCommentModel> commentModels = null;
                        List<TopicDetailRecommendDO> recommendDos = null;
                        List<TopicDetailHotReviewDO> detailHotReviewDOs = null;
                        BlockModel blockModel = null;
                        recordDo = getTopicRecord(context.getApplicationContext(), topicId);
                        // Without a record, the event carries nulls for everything except saveId.
                        if ((recordDo) != null) {
                            topicModel = getTopicDetail(topicId);
                            if (topicModel != null) {
                                // Comments are read with the filter saved in the record, so the
                                // "image" filter yields null here.
                                commentModels = getTopicComments(topicId, recordDo.getFilterBy());
                                // Recommendations are loaded only when cached comments exist and
                                // the list is not empty.
                                if (commentModels != null && commentModels.size() > 0) {
                                    recommendDos = getRecommendTopics(String.valueOf(topicId));

                                }
                                detailHotReviewDOs = getHotReviews(topicId);
                                int forumId = StringUtils.toInt(topicModel.forum_id);
                                // Unlike loadTopicDetail, block info is looked up whatever the
                                // saved filter is, and the network is used when the cache has no
                                // data.
                                if (forumId > 0) {
                                    CommunityBlockHomeModel cachedBlockHomeModel =
                                            CommunityCacheManager
                                                    .getInstance()
                                                    .getBlockHome
                                                            (context
                                                                            .getApplicationContext(),
                                                                    forumId);
                                    blockModel = cachedBlockHomeModel != null ?
                                            cachedBlockHomeModel.data :
                                            null;
                                    if (blockModel == null) {
                                        blockModel = loadBlockHome(context, getHttpHelper(),
                                                cachedBlockHomeModel,
                                                forumId);
                                    }
                                }
                            }
                        }
                        // Always posted. Each part is null when its step was skipped or found
                        // nothing.
                        EventBus.getDefault().post(            new GetTopicDetailCacheEvent(recordDo, topicModel,
                                        commentModels,
                                        recommendDos,
                                        detailHotReviewDOs,
                                        blockModel,
                                        saveId));
                    }
                });
    }

    public TopicDetailRecordDO getTopicRecord(Context context, int topicId) {
        // Records are keyed by topic id and the current user id taken from the given context.
        return topicDetailRecordManager.getRecord(topicId, BeanManager.getInstance().getUserId(context));
    }

    public void saveTopicRecord(final TopicDetailRecordDO recordDo) {
        TaskManager.getInstance().submit("save-topic-detail-record", new Runnable() {
            @Override
            public void run() {
                // Deletes the record under the record's own topic and user id before saving, so
                // each save replaces the earlier one.
                topicDetailRecordManager.deleteRecord(recordDo.getTopicId(), recordDo.userId);
                topicDetailRecordManager.saveRecord(recordDo);
            }
        });

    }

    /**
     * 关注帖子
     */
    public void followTopic(final Activity activity, final int topicId, final boolean
            isFollowup) {

        // Posts FollowupTopicEvent with the one-element id list and the outcome, then shows a
        // toast chosen by success and by isFollowup.
        HttpRunnable task = new HttpRunnable() {
            @Override
            public void run() {
                List<String> topicIds = new ArrayList<>();
                topicIds.add(String.valueOf(topicId));
                HttpResult<LingganDataWrapper> data = communityHttpManager
                        .followupTopics(getHttpHelper(), topicIds,
                                isFollowup);
                boolean success = data != null && data.getResult() != null && data.getResult()
                        .isSuccess();
                EventBus.getDefault().post(            new FollowupTopicEvent(topicIds, isFollowup, success));
                if (success) {
                    if (isFollowup) {
                        ToastUtils.showRes(activity, R.string.followup_topic_success_tips);
                    } else {
                        ToastUtils.showRes(activity, R.string.cancel_followup_topic_success_tips);
                    }
                    // The cached follow flag changes only after the server confirms. A failure
                    // leaves the cache as it was.
                    topicDetailDatabase.setFollowup(isFollowup,
                            topicId);
                } else {
                    if (isFollowup) {
                        ToastUtils.showRes(activity, R.string.followup_topic_failed_tips);
                    } else {
                        ToastUtils.showRes(activity, R.string.cancel_followup_topic_failed_tips);
                    }
                }
            }
        };
        // The progress text depends on isFollowup, and the task name includes the topic id.
        runWithProgress(activity,
                isFollowup ? activity.getResources().getString(R.string.followuping_topic)
                        :
                        activity.getResources().getString(R.string.canceling_followuped_topic),
                "topic-detail", "trace-topic" + topicId, task);
    }

    /**
     * 取消关注帖子
     */
    public void cancelFollowTopic(final Activity activity, final List<String> topicIds) {
        // Unfollows a batch of topics with the follow flag fixed to false. On success every listed
        // id is also unfollowed in the detail cache.
        runWithProgress(activity, activity.getResources().getString(R.string
                        .canceling_followuped_topic),
                "topicdetail", "cancel-followup-topic", new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpResult<LingganDataWrapper> data = communityHttpManager
                                .followupTopics(getHttpHelper(),
                                        topicIds, false);
                        boolean success = data != null && data.getResult() != null && data
                                .getResult().isSuccess();
                        EventBus.getDefault().post(                new FollowupTopicEvent(topicIds, false, success));
                        if (success) {
                            ToastUtils.showRes(activity,
                                    R.string
                                            .cancel_followup_topic_success_tips);
                            topicDetailDatabase.cancelFollowups(topicIds);
                        } else {
                            ToastUtils.showRes(activity, R.string.cancel_followup_topic_failed_tips);
                        }
                    }
                }
        );
    }

    /**
     * Builds a command 9 JSON message for status "TpcRd" plus the topic id, with the on/off flag,
     * is_global true, expire 600, auto_off true and magic 1. It sends the message through
     * SocketController.
     */
    public void sendTopicStatusSocket(Context context, boolean topic_status_is_on, int topicId) {
        boolean isError = false;
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", 9);
            object.put("sn", SocketController.getInstance(context).getSerialNumber());
            object.put("status_name", "TpcRd" + topicId);
            object.put("on_off", topic_status_is_on);
            object.put("is_global", true);
            object.put("expire", 10 * 60);
            object.put("auto_off", true);
            object.put("magic", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            isError = true;
        }
        // Sends only if every field was put without a JSONException. Otherwise the error is
        // printed and nothing is sent.
        if (isError == false) {
            SocketController.getInstance(context).send(object.toString());
        }

    }

    /**
     * The locked flag is sent as 1 or 0. The result is not checked and no event follows.
     */
    public void praiseTopic( final int topicId, final int
            userId, final int isGood, final boolean isDouble, final boolean isLocked) {
        submitTask("post-praise-topic", new HttpRunnable() {
            @Override
            public void run() {
                communityHttpManager.praiseTopic(getHttpHelper(), topicId, userId,
                        isGood, isDouble, isLocked?1:0);
            }
        });
    }

    /**
     * Same as praiseTopic, but for one review, and it also passes reviewId.
     */
    public void praiseReview(final int topicId, final int userId, final int reviewId, final int
            isGood, final boolean isDouble, final boolean isLocked) {
        submitTask("post-praise-review", new HttpRunnable() {
            @Override
            public void run() {
                communityHttpManager.praiseReview(getHttpHelper(), topicId, userId, reviewId,
                        isGood, isDouble, isLocked?1:0);
            }
        });
    }

    /**
     * Reverses saveHotReviewsToDb by parsing the stored JSON strings back into publisher and
     * references. An empty string or a null parse keeps whatever the field already held.
     */
    private List<TopicDetailHotReviewDO> getHotReviews(int topicId) {
        List<TopicDetailHotReviewDO> hotReviewDOs = hotReviewManager.getHotReviews(topicId);
        if (hotReviewDOs != null) {
            for (TopicDetailHotReviewDO hotReviewDO : hotReviewDOs) {
                if (!StringUtils.isEmpty(hotReviewDO.publisherJSONString)) {
                    TopicUserModel userModel = JSON.parseObject(hotReviewDO.publisherJSONString,
                            TopicUserModel.class);
                    if (userModel != null) {
                        hotReviewDO.publisher = userModel;
                    }
                }
                if (!StringUtils.isEmpty(hotReviewDO.referencesJSONString)) {
                    TopicRefModel refModel = JSON.parseObject(hotReviewDO
                            .referencesJSONString, TopicRefModel.class);
                    if (refModel != null) {
                        hotReviewDO.references = refModel;
                    }
                }
            }
        }
        return hotReviewDOs;
    }

    public boolean isFollowupGuideShown(Context context) {
        // Reads a stored flag that defaults to false until setFollowupGuideShown has run.
        return Pref.getBoolean(context, "is_show_followup_guide", false);
    }

    public void setFollowupGuideShown(Context context) {
        // Sets the flag to true. Nothing in this class sets it back.
        Pref.saveBoolean(context, "is_show_followup_guide", true);
    }

    /**
     * True only for the default filter without "reviewed_date". For example ("", null) gives true,
     * ("owner", null) gives false and ("", "reviewed_date") gives false.
     */
    public static boolean isDefaultFilterUnreviewed(String filterBy, String reviewedDateFilter) {
        return getFilterType(filterBy) == TYPE_DEFAULT && !isReviewedDate(reviewedDateFilter);
    }

    /**
     * Sends one reply on a background thread and hands a result code back to the main thread. A
     * fresh task is built for each reply, because an AsyncTask runs only once.
     */
    private class ReplyTask extends AsyncTask<Void, Void, Integer> {
        private int replyId;
        private String content;
        private String imagePath;
        private OnReplyListenr listener;
        private int sourceType;
        /**
         * Written in doInBackground and read in onPostExecute. It stays null when there is no
         * network.
         */
        private TopicReplyResult replyResult;
        private Activity activity;
        private int replyType;
        private String topicId;
        private boolean anonymous;
        private int extraCode;

        /**
         * reply passes sourceId into isGood, stored as replyType, and topicType into
         * showModelDialog, stored as sourceType. runReply hands them back to replyToTopic in that
         * same order.
         */
        public ReplyTask(Activity activity, String topicId, int isGood, int
                showModelDialog, int replyId, String content,
                         String imagePath, int extraCode, boolean anonymous, OnReplyListenr
                                 listener) {
            super();
            this.extraCode = extraCode;
            this.activity = activity;
            this.replyType = isGood;
            this.sourceType = showModelDialog;
            this.replyId = replyId;
            this.content = content;
            this.imagePath = imagePath;
            this.listener = listener;
            this.topicId = topicId;
            this.anonymous = anonymous;
        }

        protected Integer doInBackground(Void... params) {
            // Runs on the AsyncTask background thread. Its return value reaches onPostExecute on
            // the main thread.
            return runReply(params);
        }

        protected Integer runReply(Void... params) {
            // Result codes: 200 for success, 431 when the server answered 431, -2 when there is no
            // network, and -1 for every other failure.
            int result = -1;
            String wrappedImagePath = "";
            if (!TextUtils.isEmpty(imagePath))
                wrappedImagePath = "/" + StringUtils.getFileName(imagePath);
            if (NetWorkStatusUtil.isNetworkAvailable(activity.getApplicationContext())) {
                replyResult = replyToTopic(topicId, replyType, sourceType,
                        content, replyId, wrappedImagePath, extraCode, anonymous);

                if (replyResult != null && replyResult.isSuccess) {
                    result = 200;
                } else if (replyResult != null && replyResult.errorCode == 431) {
                    result = 431;
                }
            } else {
                result = -2;
            }
            return result;
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            handleReplyResult(result);
        }

        protected void handleReplyResult(Integer result) {
            // Success empties uploadedImagePaths and passes on the returned comments and score.
            // Any other code becomes onReplyFailed, with a network message for -2.
            switch (result) {
                case 200:
                    uploadedImagePaths.clear();
                    if (listener != null) {
                        listener.onReplySuccess(replyResult.mTopicCommentModels, replyResult.score);
                    }
                    break;
                case -2:
                    if (listener != null) {
                        listener.onReplyFailed("回复失败，请检查网络连接", 0);
                    }
                    break;
                case -1:
                    if (listener != null) {
                        listener.onReplyFailed("", 0);
                    }
                    break;
                default:
                    // In practice only 431 reaches here, and it is passed on as the error code
                    // with an empty message.
                    if (listener != null) {
                        listener.onReplyFailed("", result);
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks for reply. onReplyFailed gets code 0 for network, upload and generic failures, or
     * the server code such as 431.
     */
    public interface OnReplyListenr {
        public void onReplySuccess(List<TopicCommentModel> dataList, int score);

        public void onReplyFailed(String message, int errorCode);
    }

    /**
     * Joins the entries with commas as "id:algorithm:type". The id comes from id for type 0 and
     * from item_id for type 1, and other types leave it blank. For example type 0 id 12 "a" plus
     * type 1 item_id 7 "b" gives "12:a:0,7:b:1", and an empty list gives "".
     */
    public static String joinRecommendIds(List<TopicRecommendModel> modelList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i <= modelList.size() - 1; i++) {
            TopicRecommendModel model = modelList.get(i);
            if (i != 0) {
                stringBuilder.append(",");
            }
            // A type other than 0 or 1 writes no id, so the entry starts with a colon, as in
            // ":a:2".
            if (model.type == 0) {
                stringBuilder.append(model.id);
            } else if (model.type == 1) {
                stringBuilder.append(model.item_id);
            }
            stringBuilder.append(":");
            stringBuilder.append(model.algorithm);
            stringBuilder.append(":");
            stringBuilder.append(model.type);
        }
        return stringBuilder.toString();
    }


}

/*
 * Shows one community topic: the post is a list header, its replies fill a paged list, and hot
 * replies, recommended topics, a vote, an ad feed and a bottom reply box sit around them. onCreate
 * fixes topicId, builds the views, then loadTopic either asks the controller for a saved browsing
 * record or loads from the server. Results come back to the onEventMainThread handlers; the
 * detail, cache, comment and review-delete handlers drop events whose timestamp is not this
 * instance's openTime. The handlers fill detailModel, the shared state behind the comment adapter
 * and the header, which saveRecord writes back to the cache in onDestroy. filterBy, orderBy and
 * listMode (1 normal, 2 jump) decide how later page requests and list positioning behave.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.common.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.common.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityShareController;
import com.velmefen.seeyou.ui.activity.community.controller.VoteController;
import com.velmefen.seeyou.ui.activity.community.dialog.AddScoreToast;
import com.velmefen.seeyou.ui.activity.community.dialog.TopicDetailShareDialog;
import com.velmefen.seeyou.ui.activity.community.dialog.TopicJumpDialog;
import com.velmefen.seeyou.ui.activity.community.event.CancleCollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CloseTopicPushEvent;
import com.velmefen.seeyou.ui.activity.community.event.CollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.CommunityHttpEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReviewEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.FollowupTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailCacheEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.OpenTopicPushEvent;
import com.velmefen.seeyou.ui.activity.community.event.PostVoteResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.PraiseReviewEvent;
import com.velmefen.seeyou.ui.activity.community.event.ReportTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeleteEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailHotReviewDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecommendDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecordDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicRecommendModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicVideoModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteOptionModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityPregnancyStub;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.TextUrlView;
import com.velmefen.seeyou.ui.activity.community.views.VoteLayout;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.Helper;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.statusbar.StatusBarController;
import com.oblatia.framework.biz.ui.photo.PhotoActivity;
import com.oblatia.framework.biz.ui.photo.PreviewImageActivity;
import com.oblatia.framework.biz.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.biz.ui.photo.model.PhotoConfig;
import com.oblatia.framework.biz.ui.photo.model.PhotoModel;
import com.oblatia.framework.biz.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.listener.OnReplyListener;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.CursorWatcherEditText;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GotoListView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBaseGoto;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshScrollViewGoto;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.sdk.core.URLEncoderUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TopicDetailActivity extends PeriodBaseActivity implements View.OnClickListener {

    private static final String TAG = "TopicDetailActivity";
    /**
     * 启动参数
     */
    private static final String EXTRA_TOPIC_ID = "topicID";
    /**
     * Launch extra keys. readIntentExtras reads all four from a plain Intent, but a URI launch
     * reads only topicID and gotoID from its JSON params, so from_msg and target_name keep their
     * defaults (false and empty) on that path.
     */
    private static final String EXTRA_GOTO_ID = "gotoID";
    private static final String EXTRA_FROM_MSG = "from_msg";
    private static final String EXTRA_TARGET_NAME = "target_name";
    /**
     * Block id of the official circle. A topic in it gets the 官 tag in the header and no guide
     * bar, openBlock does not open it, and updateShareVisibility never pins the block bar for it.
     */
    private static final int officialBlockId = 160;
    /**
     * 回复类型，0表示直接回复，1表示引用回复
     */
    private static final int REPLY_TYPE_DIRECT = 0;
    /**
     * onClick picks QUOTE when replyEdit holds a reference tag and DIRECT otherwise; submitReply
     * then branches on replyType to send with or without the edit's reference id.
     */
    private static final int REPLY_TYPE_QUOTE = 1;

    /**
     * 顶部区域
     */
    private RelativeLayout msgBoxLayout;
    /**
     * Same object as this, assigned first in onCreate and used as the Context inside anonymous
     * listeners and the praise callback.
     */
    private Activity activity;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView titleText;
    private TextView rightText;
    private ImageView emptyImage;
    private ResizeLayout rootLayout;

    /**
     * 列表
     */
    private PullToRefreshScrollViewGoto refreshView;
    private GotoListView listView;
    private BaseAdapter feedsAdapter;
    private BaseAdapter commentAdapter;
    private CRRequestConfig adRequestConfig;
    /**
     * Set late in onDestroy. Delayed runnables, the handler and updateShareVisibility check it
     * before touching views, because onDestroy nulls replyEdit, emojiLayout and refreshView after
     * this point.
     */
    private boolean destroyed = false;// 页面已经销毁
    /**
     * Shared model behind the whole screen. commentAdapter is built over detailModel.reviews, so
     * the reviews list is changed in place with clear, addAll and remove and is not reassigned;
     * detailModel.topic, by contrast, is replaced by loads, which is why refreshCommentAdapter
     * hands the adapter the current topic again.
     */
    private TopicDetailModel detailModel = new TopicDetailModel();
    /**
     * Circle info, null until the cache event or a detail event supplies it and reset to null by
     * LoginEvent. Reply permission, the photo button and getBlockId read it; getBlockId yields 0
     * while it is null.
     */
    private BlockModel blockModel;
    /**
     * Trimmed copy of detailModel.recommend_topic.list that the recommend adapter shows.
     * fillRecommendList refills it in place, so the adapter keeps the same list object.
     */
    private List<TopicRecommendModel> recommendList = new ArrayList<>();
    /**
     * Backing list of hotReviewAdapter. showHotReviews clears and refills it with either every hot
     * review or the folded prefix.
     */
    private List<TopicDetailHotReviewDO> hotReviewList = new ArrayList<>();
    /**
     * Last first-visible position from onScroll, counting header views. The idle handler compares
     * it with 0 to detect the top, and saveRecord turns it into a review index.
     */
    private int firstVisibleItem = 0;
    /**
     * Image attached to the next reply, a local path from the picker or a URL from the pregnancy
     * album callback. Null or empty means none: the photo button then opens the picker, otherwise
     * it opens a preview with a remove action.
     */
    private String pendingImageUrl = null;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Read by readIntentExtras from the Intent extras, or from the launch URI's parameters when the
     * screen is opened through a protocol.
     */
    @ActivityProtocolExtra(EXTRA_TOPIC_ID) private int topicId;
    /**
     * Review id to open at. A positive value makes loadTopic skip the browsing record and load the
     * page around that review; with fromMsg and targetName it also becomes the reference of the
     * pre-filled @ tag.
     */
    @ActivityProtocolExtra(EXTRA_GOTO_ID) private int gotoId;
    /**
     * Whether notifications for this topic are off. checkPushState and the open/close push events
     * set it; togglePush reads it to choose between opening and closing.
     */
    private boolean pushClosed = false;
    /**
     * Set while a reply request is in flight; a send in that time only shows a toast. Both the
     * success and the failure callbacks clear it.
     */
    private boolean replying = false;
    private RelativeLayout fromHeadManLayout;
    private TextView blockNameMan;
    private TextView topicHintMan;
    /**
     * True when the screen was opened from a message. It enables the push toggle on the right of
     * the title bar and, together with targetName and gotoId, addresses the first reply to that
     * review.
     */
    private boolean fromMsg = false;
    /**
     * 列表模式，1表示正常模式，2表示跳转模式
     */
    private int listMode = 1;
    /**
     * Name put in the @ tag when replying to the review in gotoId. Empty means the reply box is
     * addressed to the topic owner.
     */
    private String targetName = "";
    /**
     * Empty for default order; showNewestReviews switches it to reviewed_date and back. It is sent
     * with every load and saved in the browsing record, and when it is the date order new replies
     * are not appended locally after sending.
     */
    private String orderBy = "";
    /**
     * Empty for all replies, "owner" or "image". Decisions go through
     * TopicDetailController.getFilterType, which maps this value to TYPE_DEFAULT, TYPE_OWNER or
     * TYPE_IMAGE.
     */
    private String filterBy = "";
    /**
     * Guards toggleMenu and hideMenu so the slide-out animation runs once per opening.
     */
    private boolean menuShowing = false;
    /**
     * Reply limit measured by Helper.getTextCount. checkReplyLength trims live input to it and
     * onClick refuses a send that exceeds it.
     */
    private int maxReplyLength = 1000;
    /**
     * Reused buffers for the coordinates read in updateShareVisibility, so scroll callbacks
     * allocate no arrays.
     */
    private int[] recyclerLocation = new int[2];
    private int[] headerLocation = new int[2];
    private RelativeLayout headerAdLayout;
    /**
     * Tracked from the ResizeLayout keyboard callbacks. Reply taps close the keyboard instead of
     * retargeting the box when it is already up, and the photo button waits 100ms before opening
     * the picker in that case.
     */
    private boolean keyboardShowing;
    private LinearLayout headerLoadingLayout;
    private LinearLayout showMoreLayout;
    private TextView showMoreText;
    private ImageView showMoreArrow;
    private LinearListView hotReviewListView;
    private View showMoreDivider;
    /**
     * Set in onClick right before startReply and read by submitReply.
     */
    private int replyType = REPLY_TYPE_DIRECT;

    /**
     * 帖子
     */
    private RelativeLayout contentHeaderLayout;

    /**
     * 推荐话题
     */
    private View recommendFooter;
    private LinearListView recommendListView;
    private TopicRecommendAdapter recommendAdapter;
    /**
     * Assigned only here as true, so the recommendation display statistic in loadRecommendIfNeeded
     * is recorded at most once per activity instance.
     */
    private boolean recommendLoading = false;

    /**
     * 列表加载更多
     */
    private View loadMoreFooter;
    private ProgressBar loadMoreProgress;
    private TextView loadMoreText;
    /**
     * Paging guard. loadNextPage, loadPrevPage and the server branch of jumpToFloor set it;
     * GetTopicDetailEvent and GetTopicCommentEvent clear it, and the scroll handler requests no
     * page while it is set.
     */
    private boolean loadingMore = false;

    /**
     * 回复栏
     */
    private View replyBox;
    private LoaderImageView photoImage;
    // 默认隐藏
    private CursorWatcherEditText replyEdit;
    private TextView sendText;
    private TextView replyHintText;// 不能直接回复时显示的提示
    /**
     * 生成@标签图片用的文本
     */
    private TextView replyAtText;
    private ImageView emojiImage;
    private EmojiLayout emojiLayout;

    /**
     * 帖子是否为空的状态
     */
    private LoadingView loadingView;

    /**
     * 顶部菜单
     */
    private RelativeLayout menuContainer;
    private LinearLayout menuBg;
    private LinearLayout menuLayout;
    private BadgeImageView vipBadge;
    /**
     * Stamped in readIntentExtras and passed to every controller load and to deleteReview. Events
     * carrying a different timestamp were started by another instance of this screen and are
     * ignored.
     */
    private long openTime;
    private AddScoreToast addScoreToast;
    /**
     * Obtained from TopicDetailController.getInstance in onCreate. Loads, replies, praise, reports
     * and cache writes go through it, and it answers through events or reply callbacks.
     */
    private TopicDetailController controller;
    private PhotoListner photoListener;
    /**
     * Only tested for null before the static PhoneProgressDialog.dismiss; the dialog on screen is
     * the one shown by the static show in startReply.
     */
    private PhoneProgressDialog progressDialog;
    /**
     * Raw Y of the previous touch event on the list, used to tell the scroll direction for the
     * scroll-to-top button.
     */
    private float lastTouchY;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this screen.
     */
    public static void startByTopicId(Context context, int topicId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TopicDetailActivity.class);
        context.startActivity(intent);
    }


    /**
     * Callback run from finish(). It is kept in a static field, so only the most recent
     * startByTopicString caller is notified, and finish clears it after the call.
     */
    public interface OnActivityFinishListener {
        void onActivityFinish();
    }

    /**
     * Static, so it outlives the activity that set it until finish runs.
     */
    public static OnActivityFinishListener finishListener;

    /**
     * The topic id string is parsed with StringUtils.toInt before being put in the extras. The
     * listener overwrites any earlier one in the static field.
     */
    public static void startByTopicString(Context context, String topicId, OnActivityFinishListener listener) {
        finishListener = listener;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TOPIC_ID, StringUtils.toInt(topicId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TopicDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Static listener set by startWithGoto. onDelete fires when a detail load reports the topic
     * deleted; onClose fires when a CommunityHttpEvent for this topic closes the screen. onDestroy
     * sets it back to null.
     */
    public interface onTopicListener {
        void onDelete();

        void onClose();
    }

    /**
     * Shared by every instance of the screen, so a later startWithGoto replaces the listener of an
     * earlier screen still open.
     */
    public static onTopicListener topicListener;

    public static void startWithGoto(Context context, int topicId, int reviewId, String targetName, boolean fromMsg, onTopicListener listener) {
        topicListener = listener;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_GOTO_ID, reviewId);
        intent.putExtra(EXTRA_TARGET_NAME, targetName);
        intent.putExtra(EXTRA_FROM_MSG, fromMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TopicDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same extras and flag as startByTopicId, returned for callers that start or wrap the Intent
     * themselves.
     */
    public static Intent buildStartIntent(Context context, int topicId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TopicDetailActivity.class);
        return intent;
    }


    /**
     * openTime is stamped before any parsing, so it is set even when the extras are broken. A URI
     * launch carries its parameters as a JSON string; optInt returns 0 for a missing key, which
     * leaves gotoId 0 and sends loadTopic to the browsing-record path.
     */
    private void readIntentExtras() {
        try {
            openTime = System.currentTimeMillis();
            Intent intent = getIntent();
            if (!UIInterpreterParam.isFromUri(getIntent())) {
                topicId = intent.getIntExtra(EXTRA_TOPIC_ID, 0);
                gotoId = intent.getIntExtra(EXTRA_GOTO_ID, 0);
                fromMsg = intent.getBooleanExtra(EXTRA_FROM_MSG, false);
                targetName = (intent.hasExtra(EXTRA_TARGET_NAME)) ? intent.getStringExtra(EXTRA_TARGET_NAME) : "";
            } else {
                // The params string comes from the framework's URI interpreter; a malformed string
                // throws JSONException, which the catch below swallows, leaving topicId at 0.
                JSONObject params = new JSONObject(UIInterpreterParam.getParams(intent.getExtras()));
                topicId = params.optInt(EXTRA_TOPIC_ID);
                gotoId = params.optInt(EXTRA_GOTO_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the static finish listener after the normal finish and drops it, so a later screen
     * does not call a stale listener.
     */
    @Override
    public void finish() {
        super.finish();
        if (finishListener != null) {
            finishListener.onActivityFinish();
            finishListener = null;
        }
    }

    /**
     * Tear-down order matters: stop the vote countdown, report followup off, cancel a pending
     * reply, and write the browsing record while detailModel and the views still hold their
     * values; only then are listeners, bitmaps and views released. The whole body is one try
     * block, so an exception skips every later step.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            cancelVoteTimer();
            // With both flags false, updateFollowupState sends the "off" topic status only when
            // the topic is followed (is_followup 1); otherwise it sends nothing.
            updateFollowupState(false, false);
            if (voteTimer != null) {
                voteTimer.cancel();
                voteTimer = null;
            }
            controller.cancelReply(true);
            // saveRecord reads listView, titleText, recommendFooter and the hot-review views, so
            // it must run before those references are released below.
            saveRecord();
            if (adRequestConfig != null) {
                adRequestConfig.setDestroyed(true);
            }
            CRController.getInstance().bindListView(CR_ID.TOPIC_DETAIL.value(), listView);
            ((RelativeLayout) replyBox.findViewById(R.id.rl_edit_reply)).removeView(replyEdit);
            // From here on delayed runnables and the handler stop touching views.
            destroyed = true;
            masterAdminIcon = null;
            controller.clearTopicCaches();
            ExtendOperationController.getInstance().unregister(extendListener);
            refreshView.setOnHeaderListner(null);
            listView.setDirectionListener(null);
            if (imageViews.size() > 0) {
                for (ImageView imageView : imageViews) {
                    if (imageView != null) {
                        imageView.setImageBitmap(null);
                    }
                }
            }
            if (addScoreToast != null && addScoreToast.isShowing()) {
                addScoreToast.dismiss();
            }
            refreshView.release();
            emojiLayout.setOnEmojiViewShowListener(null);
            emojiLayout.setActivity(null);
            emojiLayout = null;
            replyEdit = null;
            topicListener = null;
            refreshView = null;
            if (photoListener != null) {
                photoListener = null;
            }
            // Replacing the content view detaches the inflated topic layout from the window along
            // with everything inside it.
            setContentView(R.layout.layout_view_null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes where the reader was: first child's offset, the review at the top, filter, order,
     * title, mode, recommendation visibility, hot-review expansion and the saved hot-review
     * anchor, then caches the topic, reviews and hot reviews. Question and vote topics are
     * skipped, as is a missing block or one with caching off. Hot reviews count as expanded only
     * when their section and toggle are visible and the arrow is at 180, the state showHotReviews
     * sets.
     */
    private void saveRecord() {
        try {
            // 不保存投票、问答帖子
            if (detailModel.topic.is_ask || detailModel.topic.is_vote || detailModel.topic.hasVoteData()
                || blockModel == null
                || !blockModel.isOpenCache()) {
                return;
            }
            // 在这里保存阅读浏览纪录
            View firstView = listView.getChildAt(0);
            // getTop of the first visible child is 0 or negative, the pixels it has scrolled past
            // the list top. restoreFromCache passes it back to setSelectionFromTop, so the reader
            // returns to the same pixel offset.
            int scrolled = 0;
            if (firstView != null) {
                scrolled = firstView.getTop();
            }
            TopicDetailRecordDO topicDetailRecordDO = new TopicDetailRecordDO();
            topicDetailRecordDO.setScrolledY(scrolled);
            // Positions below the header count are replies or ad rows. Subtracting the header
            // count and converting through the ad controller gives a reviews index; example with
            // one header, no ad above and first visible 6: 6 - 1 = 5, so the sixth review is
            // saved.
            if (firstVisibleItem >= listView.getHeaderViewsCount()) {
                // A position equal to the reviews size, one past the last review, saves the last
                // review's id; other out-of-range positions leave the review id unset.
                int pos = CRController.getInstance().convertToDataPosition(adRequestConfig, firstVisibleItem - listView.getHeaderViewsCount());
                if (detailModel.reviews.size() > 0) {
                    if (pos >= 0 && pos <= (detailModel.reviews.size() - 1)) {
                        topicDetailRecordDO.setReview_id(StringUtils.toInt(detailModel.reviews.get(pos).id));
                    } else if (pos == detailModel.reviews.size()) {// 位置比最后一个回复还下面一点
                        topicDetailRecordDO.setReview_id(StringUtils.toInt(detailModel.reviews.get(detailModel.reviews.size() - 1).id));
                    }
                }
            }
            topicDetailRecordDO.setFilterBy(filterBy);
            topicDetailRecordDO.setOrderBy(orderBy);
            topicDetailRecordDO.setTitle(titleText.getText().toString());
            topicDetailRecordDO.setSaveTime(System.currentTimeMillis());
            topicDetailRecordDO.setTopicId(StringUtils.toInt(detailModel.topic.id));
            topicDetailRecordDO.setRecTopicNum(detailModel.recommend_topic.num);
            topicDetailRecordDO.setShowRecommendTopics(recommendFooter.getVisibility() == View.VISIBLE);
            topicDetailRecordDO.userId = (long) BeanManager.getInstance().getUserId(this);
            topicDetailRecordDO.setMode(listMode);
            // 热门回复的数据
            topicDetailRecordDO.setHotReviewsExpanded(hotReviewLayout.getVisibility() == View.VISIBLE && showMoreLayout.getVisibility() == View.VISIBLE && showMoreArrow.getRotation() == 180.0F);
            topicDetailRecordDO.setClickHotReviewPosition(clickHotReviewPosition);
            topicDetailRecordDO.setClickHotReviewPositionFromTop(clickHotReviewTop);
            controller.saveTopicRecord(topicDetailRecordDO);
            // A topic whose id is "0" is not written back to the cache.
            if (detailModel.topic != null && !"0".equals(detailModel.topic.id)) {
                // 更新一下帖子内容
                controller.saveTopicToCache(detailModel.topic);
                if (detailModel.reviews != null) {
                    controller.saveTopicCommentsToCache(detailModel.reviews, topicId, filterBy);
                }
                if (detailModel.hot_reviews != null) {
                    controller.saveHotReviews(detailModel.hot_reviews, topicId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_topic_detail;
    }

    /**
     * Order matters: the controller databases are initialised before loadTopic queries the cache,
     * the extras and saved state fix topicId before any load, and initViews creates every view
     * that bindListeners attaches to.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(TAG, "---------------->onCreate");

        activity = this;
        // The same controller instance serves every call below; clearTopicCaches in onDestroy
        // releases what this screen put in it.
        controller = TopicDetailController.getInstance();
        controller.initDatabases();

        // 读取启动参数
        readIntentExtras();
        // An id saved before process recreation overrides the one from the Intent.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getInt(EXTRA_TOPIC_ID);
        }
        // 绑定控件
        initViews();
        // 初始化SSO
        initSocialShare();

        // 加载话题，有跳转楼层时直接请求服务器，否则先读取本地浏览纪录
        loadTopic();

        // 绑定各种监听器
        bindListeners();

        ExtendOperationController.getInstance().register(extendListener);
    }

    /**
     * 初始化SSO
     */
    private void initSocialShare() {
        // Prepares the share service and, only for message launches with notifications enabled,
        // starts the push-state check that shows the right-side notify text; on other launches
        // that text is left as the layout defines it.
        try {
            SocialService.getInstance().prepare(this);
            // 启动检测推送状态
            if (fromMsg && BeanManager.getInstance().isQuavolixNotifyOpen(getApplicationContext())) {
                checkPushState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only topicId survives recreation; everything else is reloaded or read back from the browsing
     * record.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putInt(EXTRA_TOPIC_ID, topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after onCreate has already started the first load, so the restored id matters only to
     * later loads.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
            try {
                topicId = savedInstanceState.getInt(EXTRA_TOPIC_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fixed chrome: message box 60dp above the bottom, the custom title bar with the
     * filter title hidden until a topic fills in, the reply box and top menu inflated separately
     * and added to the parent view, and the list with its header and footers. The list stays
     * invisible until a load or updateEmptyState shows it.
     */
    private void initViews() {
        try {
            msgBoxLayout = (RelativeLayout) findViewById(R.id.rl_msg_box);
            RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) msgBoxLayout.getLayoutParams();
            layoutParamss.bottomMargin = DeviceUtils.dip2px(this, 60.0F);
            msgBoxLayout.setLayoutParams(layoutParamss);
            rootLayout = (ResizeLayout) findViewById(R.id.rootContainer);
            // 绑定顶部布局
            getTitleBar().setCustomTitleBar(R.layout.layout_topic_detail_header);
            leftImage = (ImageView) findViewById(R.id.ivLeft);
            rightImage = (ImageView) findViewById(R.id.ivRight);
            titleText = (TextView) findViewById(R.id.tvTitle);
            rightText = (TextView) findViewById(R.id.tvRight);
            // The title doubles as the filter menu trigger; it starts as 全部 and invisible, and
            // fillTopicHeader makes it visible.
            titleText.setText("全部");
            titleText.setVisibility(View.INVISIBLE);
            TextView tvMsgCount = (TextView) findViewById(R.id.tvMsgCount);
            tvMsgCount.setVisibility(View.GONE);
            emptyImage = (ImageView) getTitleBar().findViewById(R.id.empty_view);

            // 绑定回复布局
            replyAtText = (TextView) findViewById(R.id.tips_detail_tv);
            // The @ text view exists only to be drawn: with its drawing cache on, fillReplyTarget
            // and updateBlockInfo read the rendered tag as a bitmap and insert it into the edit
            // box.
            replyAtText.setDrawingCacheEnabled(true);
            replyBox = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_topic_detail_reply, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Aligned to the parent bottom and added outside the list, so the reply box stays
            // fixed while the list scrolls.
            getParentView().addView(replyBox, lp);
            replyBox.setVisibility(View.GONE);
            photoImage = (LoaderImageView) replyBox.findViewById(R.id.ivPhoto);
            SkinManager.getInstance().setImageDrawable(photoImage, R.drawable.btn_camera_selector);
            replyEdit = (CursorWatcherEditText) replyBox.findViewById(R.id.editReply);
            SkinManager.getInstance().setViewDrawable((View) replyEdit, R.drawable.apk_input_redbg);
            replyEdit.setHint("");
            // The edit box starts hidden behind replyHintText; updateBlockInfo swaps the two once
            // the user may reply, and otherwise keeps the hint with @楼主.
            replyEdit.setVisibility(View.GONE);
            replyHintText = (TextView) replyBox.findViewById(R.id.tvReply);
            replyHintText.setVisibility(View.VISIBLE);
            replyHintText.setHint("");
            sendText = (TextView) replyBox.findViewById(R.id.tvSend);
            emojiImage = (ImageView) replyBox.findViewById(R.id.ivEmoji);
            SkinManager.getInstance().setImageDrawable(emojiImage, R.drawable.btn_emoji_selector);
            emojiLayout = (EmojiLayout) replyBox.findViewById(R.id.emojiLayout);
            emojiLayout.setEtContent(replyEdit);
            emojiLayout.setActivity(this);
            if (emojiLayout != null) {
                SkinManager.getInstance().setViewDrawable(emojiLayout.getEmojiView(), R.drawable.apk_all_white);
            }

            // 绑定菜单布局
            View layoutMenu = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_community_topic_detail_top_menu, null);
            menuContainer = (RelativeLayout) layoutMenu.findViewById(R.id.rl_menu_container);
            menuContainer.setVisibility(View.GONE);
            menuBg = (LinearLayout) layoutMenu.findViewById(R.id.ll_menu_bg);
            menuLayout = (LinearLayout) layoutMenu.findViewById(R.id.ll_menu);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The menu overlay starts 50dp down so it opens below the title bar, and stays GONE
            // until toggleMenu.
            layoutParams.topMargin = DeviceUtils.dip2px(TopicDetailActivity.this, 50.0F);
            getParentView().addView(layoutMenu, layoutParams);

            // 构建空状态布局
            loadingView = (LoadingView) findViewById(R.id.loadingView);
            // Hidden here; loadTopic puts it into its loading state right after.
            loadingView.hide();

            fromHeadManLayout = (RelativeLayout) findViewById(R.id.rl_topic_from_head_man);
            fromHeadManLayout.setOnClickListener(this);
            fromHeadManLayout.setVisibility(View.GONE);
            blockNameMan = (TextView) findViewById(R.id.tvBlockNameMan);
            topicHintMan = (TextView) findViewById(R.id.tvTopicHintMan);
            View topic_from_head_lineMan = findViewById(R.id.topic_from_head_lineMan);
            // 帖子和回复列表
            listView = (GotoListView) findViewById(R.id.pulllistview);
            refreshView = (PullToRefreshScrollViewGoto) findViewById(R.id.pulllistview_Goto);
            refreshView.setFloor(1);
            refreshView.setType(2);
            refreshView.setDisableScrollingWhileRefreshing(false);
            rightText.setOnClickListener(this);

            // 初始化回复列表
            initListAdapter();
            // Kept invisible until a load or updateEmptyState decides there is a topic to show.
            refreshView.setVisibility(View.INVISIBLE);
            bindKeyboardListener();
            // fromHeadLine and headPicLine are assigned in addListHeader, which initListAdapter
            // runs first, so they are non-null here.
            SkinManager.getInstance().setViewDrawable(fromHeadLine, R.drawable.apk_all_lineone);
            SkinManager.getInstance().setViewDrawable(headPicLine, R.drawable.apk_all_lineone);
            SkinManager.getInstance().setViewDrawable(topic_from_head_lineMan, R.drawable.apk_all_lineone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 500ms for the list to settle, then addresses the reply box to targetName with the
     * given value as the reference and opens the keyboard. With no target name, or a value of 0 or
     * less, it falls back to the owner tag and leaves the keyboard closed. findReviewIndexById
     * passes the review id as this value.
     */
    private void replyToFloor(final int floor) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!destroyed) {
                        if ((!StringUtils.isNull(targetName) && floor > 0)) {
                            fillReplyTarget(targetName, floor);
                            DeviceUtils.showSoftKeyboard(TopicDetailActivity.this, replyEdit);
                        } else {
                            fillReplyTarget("楼主", -1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500L);
    }

    /**
     * 填充@的用户tag
     *
     * @param targetName
     * @param floor
     */
    public void fillReplyTarget(final String targetName, final int floor) {
        // Renders "@name:" into the hidden tag view and inserts its drawing cache as an image
        // reference into the edit box. The insert waits 100ms so the view has drawn the new text
        // before its cache is read; the second argument becomes the reference id, and callers pass
        // a review id or -1 for the topic owner.
        replyAtText.setText("@" + targetName + ":");
        replyAtText.invalidate();

        replyAtText.buildDrawingCache();
        replyEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!destroyed) {
                        replyEdit.insertReference(targetName, floor, replyAtText.getDrawingCache());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100L);
        // Cursor and focus are set at once, before the delayed insert has added the tag, so they
        // act on the text present now.
        replyEdit.setSelection(replyEdit.getText().toString().length());
        replyEdit.requestFocus();
    }

    /**
     * 先登录
     *
     * @return
     */
    private boolean isLoginRequired() {
        // Inverse of ensureLoggedIn, so callers read true as "stop here".
        return (!CommunityController.getInstance().ensureLoggedIn(getApplicationContext()));
    }

    /**
     * 构造所有列表头
     */
    private void addListHeader() {
        // Inflates one header holding the post, praise button, ads, vote, images, video and hot
        // replies, stores every needed child in a field, and wraps it in a vertical LinearLayout
        // added as the list header. In jump mode (listMode 2) the post part starts hidden;
        // updateHeaderVisibility switches it later.
        try {
            View topicHeader = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_topic_detail_list_header_three, null);
            headerLoadingLayout = (LinearLayout) topicHeader.findViewById(R.id.linearHeaderLoading);
            headerLoadingLayout.setVisibility(View.GONE);

            // 显示帖子内容布局
            contentHeaderLayout = (RelativeLayout) topicHeader.findViewById(R.id.rl_topic_content_header);
            // listMode is still its default 1 on first build, so this branch matters only if the
            // header is rebuilt after a mode change.
            if (listMode == 2) {
                contentHeaderLayout.setVisibility(View.GONE);
            } else {
                contentHeaderLayout.setVisibility(View.VISIBLE);
            }

            PraiseButton btnPraise = (PraiseButton) topicHeader.findViewById(R.id.btn_praise);
            praiseButton = btnPraise;
            // Returning true lets the button keep its new state; false, when offline or when the
            // condition below fails, makes it drop the tap. The count and flag change locally
            // before the request, so the header does not wait for the server.
            btnPraise.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {
                @Override
                public boolean onPraiseClick(boolean praise) {
                    if (NetWorkStatusUtil.isNetworkAvailable(activity)) {
                        YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "htxq-htdz", -334, null);
                        // The request goes out when the user is not logged in, or when
                        // ensureNickname passes for a logged-in user; a logged-in user without a
                        // nickname is stopped here.
                        if (!CommunityController.getInstance().isLoggedIn(activity)
                            || CommunityController.getInstance().ensureNickname((Context) TopicDetailActivity.this.activity, "请先设置你的昵称哦~")) {
                            detailModel.topic.has_praise = praise;
                            if (praise) {
                                detailModel.topic.praise_num++;
                            } else {
                                detailModel.topic.praise_num--;
                            }
                            // Sends the topic id, block id, publisher id, the new state and
                            // whether the topic is a question.
                            controller.praiseTopic(StringUtils.toInt(detailModel.topic.id),
                                getBlockId(),
                                StringUtils.toInt(detailModel.topic.publisher.id),
                                praise,
                                detailModel.topic.is_ask
                                );
                            return true;
                        }
                    }
                    // 网络断开不能点赞
                    return false;
                }
            });

            fromHeadLayout = (RelativeLayout) contentHeaderLayout.findViewById(R.id.rl_topic_from_head);
            fromHeadLayout.setOnClickListener(this);
            fromHeadLayout.setVisibility(View.GONE);
            blockNameText = (TextView) topicHeader.findViewById(R.id.tvBlockName);
            topicHintText = (TextView) topicHeader.findViewById(R.id.tvTopicHint);
            topicItemLayout = (LinearLayout) topicHeader.findViewById(R.id.linearItem);
            topicTitleText = (TextView) topicHeader.findViewById(R.id.tvTopicTitle);
            fromHeadLine = topicHeader.findViewById(R.id.topic_from_head_line);
            headPicLine = topicHeader.findViewById(R.id.head_pic_line);
            userNameText = (TextView) topicHeader.findViewById(R.id.tvUserName);
            louzhuText = (TextView) topicHeader.findViewById(R.id.ivLouzhu);
            Helper.setTagText(getApplicationContext(), louzhuText, "楼", R.color.tag_recommend);
            masterAdminIcon = (TextView) topicHeader.findViewById(R.id.iv_master_admin_icon);
            officialIcon = (TextView) topicHeader.findViewById(R.id.tv_official_icon);
            userIconImage = (LoaderImageView) topicHeader.findViewById(R.id.ivUserIcon);
            timeText = (TextView) topicHeader.findViewById(R.id.tvTime);
            replyCountText = (TextView) topicHeader.findViewById(R.id.tvReplyCount);
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // minimum size first or the icon would draw with empty bounds.
            Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.apk_tata_comment_gray);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            replyCountText.setCompoundDrawables(drawableLeft, null, null, null);
            headerAdLayout = (RelativeLayout) topicHeader.findViewById(R.id.rl_header_ad);
            contentText = (CustomUrlTextView) topicHeader.findViewById(R.id.tvTopicContent);
            contentUrlView = (TextUrlView) topicHeader.findViewById(R.id.text_url_view);
            voteLayout = (VoteLayout) topicHeader.findViewById(R.id.vote_layout);
            imagesLayout = (LinearLayout) topicHeader.findViewById(R.id.ll_topic_image);
            expertNameText = (TextView) topicHeader.findViewById(R.id.tvExpertName);
            scoreLevelText = (TextView) topicHeader.findViewById(R.id.tvScoreLevel);
            babyDateText = (TextView) topicHeader.findViewById(R.id.tvBabyDate);
            // A ViewStub inflates on its first setVisibility(VISIBLE), which fillTipsInfo does
            // before looking up the tips views.
            tipsThirdStub = (ViewStub) topicHeader.findViewById(R.id.vsTipsThirdInfo);
            // 视频相关
            videoLayout = (RelativeLayout) topicHeader.findViewById(R.id.rl_video_content);

            // 热门回复相关控件
            hotReviewLayout = (LinearLayout) topicHeader.findViewById(R.id.ll_hot_review);
            hotReviewLayout.setVisibility(View.GONE);
            hotReviewListView = (LinearListView) topicHeader.findViewById(R.id.lv_hot_review);
            hotReviewListView.setRemoveDivider(true);
            showMoreLayout = (LinearLayout) topicHeader.findViewById(R.id.ll_show_or_hide_more);
            showMoreArrow = (ImageView) topicHeader.findViewById(R.id.iv_show_or_hide_more);
            showMoreText = (TextView) topicHeader.findViewById(R.id.tv_show_or_hide_more);
            showMoreDivider = topicHeader.findViewById(R.id.divider_show_more_hot_reviews);
            // 热门标题
            hotReviewTitleLayout = (LinearLayout) topicHeader.findViewById(R.id.ll_hot_review_title);
            hotReviewTitleText = (TextView) topicHeader.findViewById(R.id.tv_hot_review_title);

            // 添加列表头布局
            LinearLayout layoutHeader = new LinearLayout(this.getApplicationContext());
            layoutHeader.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutHeader.addView(topicHeader, params);
            // One header is added; getHeaderViewsCount is added to every reviews index before
            // setSelectionFromTop and subtracted in saveRecord and findOwnerFloor.
            listView.addHeaderView(layoutHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header views, all assigned in addListHeader and written by fillTopicHeader and its helpers.
     */
    private LoaderImageView userIconImage;
    private TextView userNameText;
    private TextView louzhuText;
    private TextView masterAdminIcon;
    private TextView officialIcon;
    private TextView timeText;
    private TextView replyCountText;
    private TextView topicHintText;
    private PraiseButton praiseButton;
    private CustomUrlTextView contentText;
    private TextUrlView contentUrlView;
    private VoteLayout voteLayout;
    private LinearLayout imagesLayout;
    private TextView blockNameText;
    private TextView topicTitleText;
    private TextView expertNameText;
    private TextView babyDateText;
    private ViewStub tipsThirdStub;
    private TextView scoreLevelText;
    private RelativeLayout videoLayout; // 视频列表

    private LinearLayout topicItemLayout;
    private RelativeLayout fromHeadLayout;

    private View headPicLine;
    private View fromHeadLine;
    private LinearLayout hotReviewLayout;
    private TextView hotReviewTitleText;
    private LinearLayout hotReviewTitleLayout;

    /**
     * 列表适配器
     */
    private void initListAdapter() {
        // The header and footers are added before setAdapter. The adapter is built over
        // detailModel.reviews, so in-place changes to that list show after notifyDataSetChanged.
        try {
            // 构造列表头
            addListHeader();
            // 构造列表底部
            addListFooters();
            // Built once; later data changes go through refreshCommentAdapter, and loadAdContent
            // may wrap it in the ad feed adapter.
            if (commentAdapter == null) {
                commentAdapter = new TopicCommentListAdapter<TopicCommentModel>(this, detailModel.reviews);
                listView.setAdapter(commentAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-runs updateBlockInfo on return so the reply box reflects current login, forbidden state
     * and circle membership.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateBlockInfo(blockModel);
    }

    /**
     * Lets the ad feed count exposures again and marks the ad page visible; onPause turns both
     * off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateMessageTips();
        // 同步一键置顶按钮状态
        updateAKeyTopDelayed();

        if (feedsAdapter != null) {
            if (feedsAdapter instanceof FeedsAdapter) {
                ((FeedsAdapter) feedsAdapter).setExposureActive(true);
            }
        }

        if (adRequestConfig != null) {
            adRequestConfig.setPageVisible(true);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (feedsAdapter != null) {
            if (feedsAdapter instanceof FeedsAdapter) {
                ((FeedsAdapter) feedsAdapter).setExposureActive(false);
            }
        }

        if (adRequestConfig != null) {
            adRequestConfig.setPageVisible(false);
        }
    }

    /**
     * 加载话题帖子，有跳转回复时请求服务器，否则读取浏览纪录
     */
    private void loadTopic() {
        // The result arrives as GetTopicDetailEvent on the gotoId path, or as
        // GetTopicDetailCacheEvent on the record path, which then decides between restoring and
        // loading.
        try {
            refreshView.setVisibility(View.GONE);
            loadingView.setStatus(111101);
            // A positive gotoId goes straight to the server so the target review is loaded around,
            // whatever the saved record says.
            if (gotoId > 0) {
                loadReviewById(gotoId);
            } else {
                controller.loadTopicCache(this, topicId, openTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows or hides the reply photo button. updateBlockInfo drives it
     * from the block's reply_image flag.
     */
    private void setPhotoButtonVisible(boolean visible) {
        try {
            if (visible) {
                photoImage.setVisibility(View.VISIBLE);
            } else {
                photoImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 构造所有列表底部
     */
    private void addListFooters() {
        // 推荐话题
        recommendFooter = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_topic_detail_footer_recommend, null);
        // Two footers, each wrapped in its own LinearLayout: recommended topics with 10dp above,
        // then the load-more row. They are added only while the list has no footers, and the
        // recommendation footer stays GONE until showRecommendFooter finds items.
        recommendListView = (LinearListView) recommendFooter.findViewById(R.id.lv_rec_topic);
        recommendListView.setRemoveDivider(true);
        // 列表加载更多footer
        loadMoreFooter = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.listfooter_more, null);
        loadMoreProgress = (ProgressBar) loadMoreFooter.findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) loadMoreFooter.findViewById(R.id.load_more);
        loadMoreProgress.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the footer's height, so the list's last position stays
        // the same before and after paging starts.
        loadMoreFooter.setVisibility(View.INVISIBLE);

        LinearLayout listFooter = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DeviceUtils.dip2px(this, 10.0F);
        listFooter.addView(recommendFooter, lp);

        LinearLayout listFooter2 = new LinearLayout(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listFooter2.addView(loadMoreFooter, lp2);

        // Guard so a second call does not stack duplicate footers.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(listFooter);
            listView.addFooterView(listFooter2);
        }
        recommendFooter.setVisibility(View.GONE);
    }

    /**
     * Wires clicks, pull-to-refresh, list scrolling, the hot-review toggle, the emoji button, long
     * press on the post, live reply-length checks, the scroll-to-top button and touch direction.
     * Every view used here comes from initViews, so this runs after it.
     */
    private void bindListeners() {
        try {
            userNameText.setOnClickListener(this);
            leftImage.setOnClickListener(this);
            rightImage.setOnClickListener(this);
            titleText.setOnClickListener(this);
            topicItemLayout.setOnClickListener(this);

            // Tapping the loading view retries a full-screen load of the first page.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadReviews(false, true);
                }

            });

            // Pull-down reloads the first page with the list kept visible and scrolled to the top.
            refreshView.setOnRefreshListener(new PullToRefreshBaseGoto.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadReviews(true, false);
                }
            });

            // On each scroll-state change it closes the keyboard and emoji panel, reports the
            // state to the ad feed (1 on touch, 2 at rest, 3 from onScroll), and at rest requests
            // the next page at the bottom or, in jump mode, the previous page at the top.
            final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    try {
                        if (!destroyed) {
                            DeviceUtils.hideSoftKeyboard(TopicDetailActivity.this);
                            if (emojiLayout != null && emojiLayout.isEmojiViewShowing()) {
                                emojiLayout.setEmojiViewVisible(false);
                            }
                            // 通知广告滚动状态
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && adRequestConfig != null) {
                                adRequestConfig.setScrollState(1);
                            }
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                if (adRequestConfig != null) {
                                    adRequestConfig.setScrollState(2);
                                }

                                // 停止滚动后恢复置顶图片
                                if (listView.getChildCount() > 0) {
                                    getAKeyTopController().setScrollIdle(true);
                                }
                            }

                            // The adapter count includes headers, footers and ad rows, so the last
                            // position is the load-more footer; resting there requests the next
                            // page.
                            int lastItemPosition = listView.getAdapter().getCount() - 1;
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && !loadingMore
                                && listView.getLastVisiblePosition() == lastItemPosition) {
                                // 下滚到底部，加载下一页数据
                                loadNextPage();
                            }

                            // Only jump mode loads a partial window with earlier pages, and
                            // firstVisibleItem 0 means the header is on screen.
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loadingMore && firstVisibleItem == 0 && listMode == 2) {
                                // 上滚到顶部，加载上一页数据
                                loadPrevPage();
                            }

                            // setIsTop(true) only when the first child's top is at or below 0,
                            // letting the pull view begin a refresh; any other state clears it.
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                                if (view.getChildCount() > 0 && view.getChildAt(0).getTop() >= 0) {
                                    refreshView.setIsTop(true);
                                }
                            } else {
                                refreshView.setIsTop(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        // Stored before the other calls, which read firstVisibleItem through
                        // refreshView and saveRecord.
                        TopicDetailActivity.this.firstVisibleItem = firstVisibleItem;
                        refreshView.setFirstVisibleItem(TopicDetailActivity.this.firstVisibleItem);
                        // 通知广告正在滚动
                        if (adRequestConfig != null) {
                            // State 3 marks movement for the ad feed; state 1 and 2 come from the
                            // state callback above.
                            adRequestConfig.setScrollState(3);
                        }
                        updateAKeyTopDelayed();
                        updateShareVisibility();
                        loadRecommendIfNeeded();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The listener is wrapped in OnListViewScrollListener, tagged with this instance's
            // hash code, and set on the list.
            OnListViewScrollListener listViewScrollListener = new OnListViewScrollListener(getApplicationContext(), onScrollListener);
            listViewScrollListener.setTag(Integer.valueOf(hashCode()));
            listView.setOnScrollListener(listViewScrollListener);

            replyHintText.setOnClickListener(this);
            photoImage.setOnClickListener(this);
            sendText.setOnClickListener(this);
            emojiLayout.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {
                @Override
                public void onShow() {
                    getAKeyTopController().hide();
                }

                @Override
                public void onHide() {
                }
            });
            // Rotation 0 means collapsed. Before expanding, the first visible position and its top
            // are saved; after collapsing, the list returns there, so the reader is not left far
            // down when a long section shrinks. Always returns true, so this view consumes every
            // touch.
            showMoreLayout.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("NewApi")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            SkinManager.getInstance().setViewDrawable(showMoreLayout, R.drawable.apk_all_whitebg_up);
                            break;
                        case MotionEvent.ACTION_UP:
                            YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "htxq-rmhfq", -334, null);
                            // 改变箭头，展开或收起热门回复
                            boolean previous = showMoreArrow.getRotation() == 0.0F;
                            if (previous) {
                                // Saved for the collapse path and for saveRecord, which stores it
                                // with the record.
                                clickHotReviewPosition = listView.getFirstVisiblePosition();
                                clickHotReviewTop = listView.getChildAt(0).getTop();
                            }
                            showHotReviews(previous, true);
                            if (!previous) {
                                // Collapsing removes rows above the reader; restoring the saved
                                // position and offset undoes the jump.
                                listView.setSelectionFromTop(clickHotReviewPosition, clickHotReviewTop);
                            }
                        // ACTION_UP has no break and falls into ACTION_CANCEL, which restores the
                        // normal background after the pressed one set on ACTION_DOWN.
                        case MotionEvent.ACTION_CANCEL:
                            SkinManager.getInstance().setViewDrawable(showMoreLayout, R.drawable.apk_all_white);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            emojiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AnalysisClickAgent.onEvent(activity.getApplicationContext(), "hf-bq");
                        // The emoji panel opens only after the same login, nickname, ban and
                        // circle checks a reply goes through.
                        checkReplyPermission("加入话题所在的圈子后才能回复哦", new OnReplyListener() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    if (emojiLayout != null) {
                                        emojiLayout.toggleEmojiView();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // 绑定帖子内容长按事件
            topicItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 游客模式弹出登录框
                    if (BeanManager.getInstance().getUserId(getApplicationContext()) <= 0) {
                        // A user id of 0 or less is a guest, who is sent to login; logged-in users
                        // get the topic menu.
                        CommunityOperateDispatcher.getInstance().jumpToLogin(getApplicationContext(), false);
                        ToastUtils.show(getApplicationContext(), getResources().getString(R.string.login_if_youwant_something));
                    } else {
                        showTopicMenu(detailModel.topic);
                    }
                    return true;
                }
            });
            // Checked on every change, pasted text included, so overlong input is trimmed as it
            // appears.
            replyEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkReplyLength();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // The button scrolls smoothly to the top and then snaps there; see scrollToTopSmooth.
            getAKeyTopController().setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {
                @Override
                public void onAKeyTopClick() {
                    YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "qzxq-hddb", -334, "");
                    scrollToTopSmooth();

                }
            });
            // Only tracks direction and returns false, so the list still receives and handles the
            // touch.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float currentTouchY = event.getRawY();
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchY = currentTouchY;
                            break;

                        default:
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Previous minus current Y is positive when the finger moves up, e.g.
                            // 500 to 480 gives 20 and setScrollUp(true); 480 to 500 gives -20 and
                            // setScrollUp(false).
                            int yOffset = (int) (lastTouchY - currentTouchY);
                            if (yOffset != 0) {
                                if (yOffset < 0) {
                                    LogUtils.debug(TAG, "向下");
                                    getAKeyTopController().setScrollUp(false);
                                } else {
                                    LogUtils.debug(TAG, "向上");
                                    getAKeyTopController().setScrollUp(true);
                                }
                            }
                            lastTouchY = currentTouchY;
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
     * 滑到底部，加载更多推荐话题数据
     */
    private void loadRecommendIfNeeded() {
        // Fires when the last visible position is within two of the end, so the recommendation or
        // load-more footer is on screen, while no statistic has yet been recorded.
        if (!destroyed && listView != null && listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 2
            && !recommendLoading) {
            // Recorded only when there are recommendations and both the list and the
            // recommendation footer are visible; it then logs the joined ids of the recommended
            // topics shown.
            if (recommendList.size() > 0 && refreshView.getVisibility() == View.VISIBLE && recommendFooter.getVisibility() == View.VISIBLE) {
                YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "htxq-tjt", -334, null);
                controller.recordShowStatistic(topicId, TopicDetailController.joinRecommendIds(recommendList));
                recommendLoading = true;
            }
        }
    }

    /**
     * Trims overlong input and then drops a trailing '[' that has no ']' after it, so the cut does
     * not leave an unclosed bracket token. Example: a cut ending in "ok[sm" becomes "ok"; one
     * ending in "ok[smile]" is kept.
     */
    private void checkReplyLength() {
        try {
            String content = replyEdit.getText().toString();
            if (Helper.getTextCount(content) > maxReplyLength) {
                ToastUtils.show(getApplicationContext(), "最多回复" + maxReplyLength + "个字哦~");
                String adjusted = StringUtils.cutString(content, maxReplyLength);
                // Only the last '[' is checked, since the cut can split at most the final token.
                int pos = adjusted.lastIndexOf("[");
                if (pos != -1) {
                    String tail = adjusted.substring(pos, adjusted.length());
                    if (!tail.contains("]")) {
                        adjusted = adjusted.substring(0, pos);
                    }
                }
                // setText triggers the watcher again; the cursor is then moved to the end of the
                // trimmed text.
                replyEdit.setText(adjusted);
                replyEdit.setSelection(adjusted.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers through the listener, which callers may pass as null. False when the login and
     * nickname check fails or the user is banned from replying; true when the block allows replies
     * or the topic is a question; otherwise shows the join-circle dialog with prompt, when given,
     * and answers false.
     */
    private void checkReplyPermission(final String prompt, final OnReplyListener replyListener) {
        try {
            if (CommunityController.getInstance().ensureLoginAndNickname(this, getResources().getString(R.string.login_if_youwant_something), "设置昵称后才能发表回复哦~")) {
                // The ban check comes before the block check, so a banned user is refused even
                // where the block allows replies.
                if (CommunityOperateDispatcher.getInstance().isReplyBanned(activity)) {
                    replyListener.onResult(false);
                    return;
                } else if ((blockModel != null && blockModel.isCanReply()) || detailModel.topic.is_ask) {
                    if (replyListener != null) {
                        replyListener.onResult(true);
                    }
                } else {
                    // An empty prompt suppresses the dialog but still answers false.
                    if (!StringUtils.isNull(prompt)) {
                        showJoinGroupDialog(prompt);
                    }
                    if (replyListener != null) {
                        replyListener.onResult(false);
                    }
                }
            } else {
                if (replyListener != null) {
                    replyListener.onResult(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加入圈子对话框
     *
     * @param tips
     */
    private void showJoinGroupDialog(final String tips) {
        // OK joins the topic's circle by forum id and name; a CircleAddEvent for this block then
        // marks it joined and refreshes the reply box.
        try {
            XiuAlertDialog dlg = new XiuAlertDialog(this, "提示", tips);
            dlg.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // forum_id is a string and is parsed with StringUtils.toInt for the join call.
                    String forumId = detailModel.topic.forum_id;
                    CommunityController.getInstance().joinCircleNoCallback(TopicDetailActivity.this, detailModel.topic.forum_name,
                        StringUtils.toInt(forumId));
                }

                @Override
                public void onCancle() {

                }
            });
            dlg.setButtonOkText("加入圈子");
            dlg.setButtonCancelText("　取消　");
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Matched by block id, not topic id. A successful join sets is_joined on the local block and
     * re-runs updateBlockInfo so the edit box can appear.
     */
    public void onEventMainThread(CircleAddEvent event) {
        if (!StringUtils.isNull(event.blockId) && StringUtils.toInt(event.blockId) == getBlockId()) {
            HttpResult result = event.result;
            if (result != null && result.isSuccess()) {
                if (blockModel != null) {
                    blockModel.is_joined = true;
                }
                updateBlockInfo(blockModel);
            }
        }
    }

    /**
     * Mirror of the join handler: a successful leave clears is_joined and re-runs updateBlockInfo.
     */
    public void onEventMainThread(CircleRemoveEvent event) {
        if (event.blockId == getBlockId()) {
            HttpResult result = event.result;
            if (result != null && result.isSuccess()) {
                if (blockModel != null) {
                    blockModel.is_joined = false;
                }
                updateBlockInfo(blockModel);
            }
        }
    }

    /**
     * Four reasons, each reported with its index 0–3 and type "1" for the topic, the same call
     * showTopicMenu makes; showReviewMenu sends type "2" with the review id.
     */
    private void showReportDialog() {
        try {
            if (!CommunityController.getInstance().ensureLoggedIn(getApplicationContext())) {
                return;
            }
            List<BottomMenuModel> dataList = new ArrayList<>();
            BottomMenuModel bm = new BottomMenuModel();
            bm.title = "广告信息";
            dataList.add(bm);

            BottomMenuModel bm1 = new BottomMenuModel();
            bm1.title = "色情话题";
            dataList.add(bm1);

            BottomMenuModel bm2 = new BottomMenuModel();
            bm2.title = "人身攻击";
            dataList.add(bm2);

            BottomMenuModel bm3 = new BottomMenuModel();
            bm3.title = "其他理由";
            dataList.add(bm3);

            BottomMenuDialog menuDialog = new BottomMenuDialog(this, dataList);
            menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                @Override
                public void onSelect(int position, String value) {
                    switch (position){
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            TopicModel topic = detailModel.topic;
                            // The topic's own id and this screen's topicId are both sent; the
                            // event handler matches on the topic id.
                            controller.reportTopic(TopicDetailActivity.this, topic.id, StringUtils.valueOf(topicId), "1", position);
                            break;
                        default:break;
                    }
                }
            });
            menuDialog.setTitle("举报楼层，请长按相关楼层");
            menuDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Items are report, copy and, when the server config allows deletion and the user wrote the
     * review or its publisher has is_owner set, delete. Deleted reviews get no menu. Indexes
     * follow list order, so position 2 exists only when delete was added.
     */
    private void showReviewMenu(final TopicCommentModel review) {
        if (review.is_deleted) {
            return;
        }
        List<BottomMenuModel> dataList = new ArrayList<>();

        BottomMenuModel bm = new BottomMenuModel();
        bm.title = "举报";
        dataList.add(bm);

        BottomMenuModel bm2 = new BottomMenuModel();
        bm2.title = "复制";
        dataList.add(bm2);

        // Publisher ids are strings, compared with the current user id after StringUtils.toInt.
        if (CommunityExtraGetter.getInstance().canDeleteReview(this) && (StringUtils.toInt(review.publisher.id) == BeanManager.getInstance().getUserId(this) || review.publisher.is_owner)) {
            BottomMenuModel bm3 = new BottomMenuModel();
            bm3.title = "删除回复";
            dataList.add(bm3);
        }

        BottomMenuDialog menuDialog = new BottomMenuDialog(this, dataList);
        menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                switch (position) {
                    case 0:
                        if (CommunityController.getInstance().ensureLoggedIn(getApplicationContext())) {
                            List<BottomMenuModel> dataList = new ArrayList<>();

                            BottomMenuModel bm = new BottomMenuModel();
                            bm.title = "广告信息";
                            dataList.add(bm);

                            BottomMenuModel bm4 = new BottomMenuModel();
                            bm4.title = "色情话题";
                            dataList.add(bm4);

                            BottomMenuModel bm2 = new BottomMenuModel();
                            bm2.title = "人身攻击";
                            dataList.add(bm2);

                            BottomMenuModel bm3 = new BottomMenuModel();
                            bm3.title = "其他理由";
                            dataList.add(bm3);

                            BottomMenuDialog menuDialog = new BottomMenuDialog(TopicDetailActivity.this, dataList);
                            menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                                @Override
                                public void onSelect(int position, String value) {
                                    switch (position){
                                        case 0:
                                        case 1:
                                        case 2:
                                        // Review reports use type "2" with the review id, with the
                                        // reason index as in the topic report.
                                        case 3:controller.reportTopic(TopicDetailActivity.this, review.id, StringUtils.valueOf(topicId),
                                                "2", position);break;
                                        default:break;
                                    }
                                }
                            });
                            menuDialog.show();
                        }
                        break;
                    case 1:
                        AnalysisClickAgent.onEvent(getApplicationContext(), "qzxq-fz");
                        // Copy appends a configurable suffix when one is set; a toast reports
                        // whether the clipboard write succeeded.
                        String signature = CommunityExtraGetter.getInstance().getCopySuffix(activity.getApplicationContext());
                        StringBuilder val = new StringBuilder(review.content);
                        if (!StringUtils.isNull(signature)) {
                            val.append(signature);
                        }
                        if (StringUtils.copyToClipboard(TopicDetailActivity.this, val.toString()))
                            ToastUtils.show(TopicDetailActivity.this, "复制成功");
                        else {
                            ToastUtils.show(TopicDetailActivity.this, "复制失败");
                        }
                        break;
                    case 2:
                        YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "qzxq-schf", -334, null);
                        // 删除回复
                        confirmDeleteReview(review);
                        break;
                    default:
                        break;
                }
            }
        });
        menuDialog.show();
    }

    /**
     * Builds the confirmation text, adding the daily limit when it is positive, e.g. 3 gives
     * "...每天只有3次删除回复机会，请确定是否删除回复？". The delete call carries openTime so the resulting
     * DeleteReviewEvent is matched to this screen.
     */
    private void confirmDeleteReview(final TopicCommentModel model) {
        String tips = getResources().getString(R.string.del_review_tips);
        int repeat = CommunityExtraGetter.getInstance().getDeleteReviewTimes(this);
        if (repeat > 0) {
            tips += ("每天只有" + repeat + "次删除回复机会，");
        }
        tips += "请确定是否删除回复？";
        XiuAlertDialog dlg = new XiuAlertDialog(this, "提示", tips);
        dlg.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                // Review and topic ids are parsed from strings; the block id is 0 if block info is
                // missing.
                CommunityController.getInstance().deleteReview(TopicDetailActivity.this, StringUtils.toInt(model.id), StringUtils.toInt(model.topic_id), getBlockId(), openTime);
            }

            @Override
            public void onCancle() {

            }
        });
        dlg.setButtonCancelText("取消").setButtonOkText("删除");
        dlg.show();
    }

    /**
     * Filtered by topic id. A failure toasts only when the result has no error message of its own;
     * a null result shows nothing.
     */
    public void onEventMainThread(ReportTopicsEvent event) {
        try {
            if (!StringUtils.isNull(event.topicId) && StringUtils.toInt(event.topicId) == topicId) {
                HttpResult result = event.result;
                if (result == null || !result.isSuccess()) {
                    if (result != null && StringUtils.isNull(result.getErrorMessage())) {
                        ToastUtils.show(getApplicationContext(), "举报失败");
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.community_report));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete is offered only to managers when deleted_status is 2, the same status that enables
     * deletion in the share dialog.
     */
    private void showTopicMenu(final TopicModel topic) {
        List<BottomMenuModel> dataList = new ArrayList<>();
        BottomMenuModel bm = new BottomMenuModel();
        bm.title = "举报";
        dataList.add(bm);

        BottomMenuModel bm2 = new BottomMenuModel();
        bm2.title = "复制";
        dataList.add(bm2);

        // Without the delete item the menu has two entries, so case 2 can only be reached when it
        // was added.
        if (CommunityExtraGetter.getInstance().canManageTopic(this) && topic.deleted_status == 2) {
            BottomMenuModel bm3 = new BottomMenuModel();
            bm3.title = "删帖";
            dataList.add(bm3);
        }
        BottomMenuDialog menuDialog = new BottomMenuDialog(this, dataList);
        menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                switch (position) {
                    case 0:
                        List<BottomMenuModel> dataList = new ArrayList<>();

                        BottomMenuModel bm = new BottomMenuModel();
                        bm.title = "广告信息";
                        dataList.add(bm);

                        BottomMenuModel bm1 = new BottomMenuModel();
                        bm1.title = "色情话题";
                        dataList.add(bm1);

                        BottomMenuModel bm2 = new BottomMenuModel();
                        bm2.title = "人身攻击";
                        dataList.add(bm2);

                        BottomMenuModel bm3 = new BottomMenuModel();
                        bm3.title = "其他理由";
                        dataList.add(bm3);

                        BottomMenuDialog menuDialog = new BottomMenuDialog(TopicDetailActivity.this, dataList);
                        menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                            @Override
                            public void onSelect(int position, String value) {
                                switch (position) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        controller.reportTopic(TopicDetailActivity.this, topic.id,
                                                StringUtils.valueOf(topicId), "1", position
                                        );
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        menuDialog.show();
                        break;
                    case 1:
                        String extra = CommunityExtraGetter.getInstance().getCopySuffix(activity.getApplicationContext());
                        StringBuilder val=new StringBuilder(topic.content);
                        if (!StringUtils.isNull(extra)){
                            val.append(extra);
                        }
                        if (StringUtils.copyToClipboard(TopicDetailActivity.this, val.toString()))
                            ToastUtils.show(TopicDetailActivity.this, "复制成功");
                        else {
                            ToastUtils.show(TopicDetailActivity.this, "复制失败");
                        }
                        break;
                    case 2:
                        YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "ht-st", -334, null);
                        showDeleteTopicDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        menuDialog.show();
    }

    /**
     * Clears the attached image and reference and re-addresses the box to the owner; the reply
     * success callbacks call it to start the next reply clean.
     */
    private void resetReplyBox() {
        try {
            SkinManager.getInstance().setImageDrawable(photoImage, R.drawable.btn_camera_selector);
            photoImage.setScaleType(ImageView.ScaleType.CENTER);
            pendingImageUrl = "";
            // -1 marks no quoted review, so hasReference is false until a new tag is inserted.
            replyEdit.setRefrenceId(-1);
            fillReplyTarget("楼主", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据帖子是否为空设置空状态
     */
    private void updateEmptyState() {
        // Empty topic: the loading view shows a status that depends on connectivity, and the list
        // and reply box are hidden. Otherwise both are shown and the loading view hidden.
        try {
            if (detailModel.topic.isEmpty()) {
                if (!NetWorkStatusUtil.isNetworkAvailable(getApplicationContext())) {
                    loadingView.setStatus(this, 30300001);
                } else {
                    loadingView.setStatus(this, 20200001);
                }
                LogUtils.info(TAG, "帖子信息为空");
                refreshView.setVisibility(View.INVISIBLE);
                replyBox.setVisibility(View.GONE);
            } else {
                LogUtils.info(TAG, "帖子信息不为空");
                // The image filter with no replies puts a specific message in the load-more
                // footer.
                if (detailModel.reviews.size() == 0 && TopicDetailController.getFilterType(filterBy) == TopicDetailController.TYPE_IMAGE) {
                    loadMoreText.setText("没有找到图片的相关对话哦~");
                }

                // The first time the reply box appears the list gets a 50dp bottom margin, so its
                // last rows are not hidden under the box.
                if (replyBox.getVisibility() == View.GONE) {
                    RelativeLayout.LayoutParams refreshParams = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
                    refreshParams.bottomMargin = DeviceUtils.dip2px(TopicDetailActivity.this, 50.0F);
                    refreshView.setLayoutParams(refreshParams);
                }

                replyBox.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBlockInfo(BlockModel finalBlock) {
        try {
            if (!destroyed) {
                // A null block leaves the photo button as it was.
                if (finalBlock != null) {
                    // 根据圈子配置显示或隐藏回复图片按钮
                    setPhotoButtonVisible(finalBlock.reply_image);
                }

                // 更新是否显示输入框
                if (BeanManager.getInstance().getUserId(getApplicationContext()) > 0 && !CommunityOperateDispatcher.getInstance().isForbidden(activity)) {
                    if ((finalBlock != null && finalBlock.isCanReply()) || detailModel.topic.is_ask) {
                        // 编辑框
                        if (replyEdit.getVisibility() == View.GONE) {
                            // Shown here; the tag is inserted after a 100ms delay so the tag view
                            // has rendered.
                            replyEdit.setVisibility(View.VISIBLE);
                            replyHintText.setVisibility(View.GONE);
                            // 立即回复某人
                            if (fromMsg && !StringUtils.isNull(targetName) && gotoId > 0) {
                                // A message launch with a target names that person; gotoId is
                                // inserted below as the reference.
                                replyAtText.setText("@" + targetName + ":");
                            } else {
                                replyAtText.setText("@楼主:");
                            }
                            replyAtText.invalidate();
                            replyAtText.buildDrawingCache();
                            // The delay lets the tag view draw before its drawing cache is read;
                            // the cursor then goes to the end and the edit box takes focus.
                            replyEdit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!destroyed) {
                                            if (fromMsg && !StringUtils.isNull(targetName) && gotoId > 0) {
                                                replyEdit.insertReference(targetName, gotoId, replyAtText.getDrawingCache());
                                            } else {
                                                replyEdit.insertReference("楼主", -1, replyAtText.getDrawingCache());
                                            }

                                            replyEdit.setSelection(replyEdit.getText().toString().length());
                                            replyEdit.setFocusableInTouchMode(true);
                                            replyEdit.requestFocus();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100L);

                        }
                    } else {
                        // Blocks that do not allow replies show the hint text; tapping it runs
                        // checkReplyPermission, which offers to join the circle.
                        replyEdit.setVisibility(View.GONE);
                        replyHintText.setVisibility(View.VISIBLE);
                        replyHintText.setHint("@楼主:");
                    }
                } else {
                    replyEdit.setVisibility(View.GONE);
                    replyHintText.setVisibility(View.VISIBLE);
                    replyHintText.setHint("@楼主:");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides between restoring and reloading. No record: load the first page. A record without a
     * cached topic or reviews, or one that has expired when expiry is enabled: load around the
     * saved review. Otherwise restore from the cache.
     */
    public void onEventMainThread(GetTopicDetailCacheEvent event) {
        // Only the load started by this instance is used; cache reads for other screens carry
        // another timestamp.
        if (openTime == event.timestamp) {
            TopicDetailRecordDO topicDetailRecordDO = event.record;
            TopicModel topic = event.topic;
            List<TopicCommentModel> reviews = event.reviews;
            List<TopicDetailRecommendDO> recommends = event.recommends;
            List<TopicDetailHotReviewDO> hotReviews = event.hotReviews;
            blockModel = event.getBlockModel();
            if (topicDetailRecordDO != null) {
                // Without cached content the record still gives a position, so the server load is
                // centred on the saved review.
                if (topic == null || reviews == null || reviews.size() == 0) {
                    loadReviewById(topicDetailRecordDO.getReview_id());
                } else {
                    // The configured hours are converted with ×60×60 before the check, e.g. 2 →
                    // 7200.
                    if (CommunityExtraGetter.getInstance().isCacheExpireEnabled(activity.getApplicationContext()) && topicDetailRecordDO.isExpired(CommunityExtraGetter.getInstance().getCacheExpireHours(activity) * 60 * 60)) {
                        loadReviewById(topicDetailRecordDO.getReview_id());
                    } else {
                        updateBlockInfo(blockModel);
                        restoreFromCache(topic, reviews, recommends, hotReviews, topicDetailRecordDO);
                    }
                }
            } else {
                // No record at all: a full-screen load of the first page.
                loadReviews(false, true);
            }
        }

    }

    @SuppressLint("NewApi")
    private void restoreFromCache(TopicModel topic, List<TopicCommentModel> reviews, List<TopicDetailRecommendDO> recommends, List<TopicDetailHotReviewDO> hotReviews, TopicDetailRecordDO topicDetailRecordDO) {
        // Mode, filter, order and title are restored first because the header, hot reviews, ads
        // and positioning below depend on them.
        listMode = topicDetailRecordDO.getMode();
        detailModel.recommend_topic.num = topicDetailRecordDO.getRecTopicNum();
        filterBy = topicDetailRecordDO.getFilterBy();
        orderBy = topicDetailRecordDO.getOrderBy();
        titleText.setText(topicDetailRecordDO.getTitle());

        // The cached topic replaces the model's, and the reviews list is refilled in place so
        // commentAdapter keeps its list.
        detailModel.topic = topic;
        detailModel.reviews.clear();
        detailModel.reviews.addAll(reviews);
        // Announces the followed topic again, since the cache path skips the detail event that
        // would otherwise do it.
        updateFollowupState(true, false);
        loadingView.hide();
        refreshView.setVisibility(View.VISIBLE);
        fillTopicHeader(detailModel.topic);
        refreshCommentAdapter();
        // Waits 250ms for the restored list to lay out before deciding whether it is at the top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listView != null) {
                    if (listView.getChildCount() > 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() >= 0) {
                        refreshView.setIsTop(true);
                    } else {
                        refreshView.setIsTop(false);
                    }
                }
            }
        }, 250L);
        // 恢复推荐话题列表
        if (recommends != null && recommends.size() > 0) {
            // Cached recommendations are rebuilt into models, trimmed by the saved num and shown
            // only if they were visible when saved.
            detailModel.recommend_topic.list.clear();
            for (TopicDetailRecommendDO recommend : recommends) {
                detailModel.recommend_topic.list.add(recommend.getTopicRecommendModel());
            }
            fillRecommendList(detailModel.recommend_topic.list);
            refreshRecommendAdapter();
            if (topicDetailRecordDO.isShowRecommendTopics()) {
                showRecommendFooter();
            } else {
                recommendFooter.setVisibility(View.GONE);
            }
        }

        // 恢复热门回复列表
        boolean isExpand = topicDetailRecordDO.isHotReviewsExpanded();
        // The saved anchor is reused so collapsing the restored, expanded section returns to the
        // same spot.
        if (isExpand) {
            clickHotReviewPosition = topicDetailRecordDO.getClickHotReviewPosition();
            clickHotReviewTop = topicDetailRecordDO.getClickHotReviewPositionFromTop();
        }
        // A null hot list keeps the model's current hot reviews.
        if (hotReviews != null) {
            detailModel.hot_reviews.clear();
            detailModel.hot_reviews.addAll(hotReviews);
        }
        // Passing false for needRefresh records the hot-reviews display statistic.
        showHotReviews(isExpand, false);

        // 恢复投票数据
        bindVoteLayout();

        // Ads load only in normal mode; a jump-mode window gets no feed.
        if (listMode == 1) {
            loadAdContent(true);
        }
        try {
            // A record with no review id was saved while the header was on top, so the offset is
            // applied to position 0.
            if (topicDetailRecordDO.getReview_id() <= 0) {
                listView.setSelectionFromTop(0, topicDetailRecordDO.getScrolledY());
            } else {
                // Reviews may have shifted since saving; the saved id is looked up again, and
                // nothing scrolls if it is gone.
                int pos = controller.indexOfComment(detailModel.reviews, topicDetailRecordDO.getReview_id());
                if (pos >= 0 && pos <= (detailModel.reviews.size() - 1)) {
                    listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(), topicDetailRecordDO.getScrolledY());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked 1500ms later, after the list has settled at the restored position.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecommendIfNeeded();
            }
        }, 1500L);

        // 更新帖子头部显示
        updateHeaderVisibility();

        // 更新关注提示框
        updateFollowupPopupIfNeeded();

        // 更新显示空状态
        updateEmptyState();
    }

    /**
     * Stops any previous countdown first, then shows the vote and starts a new countdown when the
     * topic has vote data; otherwise hides the vote area.
     */
    private void bindVoteLayout() {
        cancelVoteTimer();
        if (detailModel.topic != null && detailModel.topic.hasVoteData()) {
            voteLayout.setVisibility(View.VISIBLE);
            voteLayout.setVote(detailModel.topic.vote);
            voteLayout.setOnVoteBtnClickListener(new VoteLayout.OnVoteBtnClickListener() {
                @Override
                public void onVoteClick(List<VoteOptionModel> voteOptions) {
                    YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "htxq-tp", -334, null);
                    // The result comes back as PostVoteResultEvent.
                    VoteController.getInstance().postVote(activity, topicId, detailModel.topic.vote.id, voteOptions);
                }
            });

            startVoteTimer(detailModel.topic.vote);
        } else {
            voteLayout.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(PostVoteResultEvent event) {
        if (event.topicId == topicId && event.success && event.voteResult != null) {
            if (event.voteResult.items != null && event.voteResult.items.size() > 0) {
                // vote_result 1 marks the vote as cast, 2 ends it locally (over_time 0); other
                // values only take the new counts. In every case with items the list is replaced,
                // redrawn and the countdown stopped.
                if (event.voteResult.vote_result == 1) {
                    detailModel.topic.vote.is_voted = true;
                } else if (event.voteResult.vote_result == 2) {
                    detailModel.topic.vote.over_time = 0L;
                }
                detailModel.topic.vote.items = event.voteResult.items;
                voteLayout.refreshVote(detailModel.topic.vote);
                cancelVoteTimer();
            }
        }
    }

    /**
     * Countdown to the vote's end, replaced each time bindVoteLayout or startVoteTimer runs and
     * cleared in onFinish and onDestroy.
     */
    private CountDownTimer voteTimer;

    /**
     * Cancel keeps the field, so a later startVoteTimer replaces it.
     */
    private void cancelVoteTimer() {
        if (voteTimer != null) {
            voteTimer.cancel();
        }
    }

    /**
     * Starts only for a vote that can still be voted on. over_time is in seconds, e.g. 90 → a
     * 90000ms timer ticking each second; at the end the vote is closed locally and redrawn without
     * a server call.
     */
    private void startVoteTimer(VoteModel vote) {
        cancelVoteTimer();
        if (vote != null && vote.isCanVote()) {
            voteTimer = new CountDownTimer(vote.over_time * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (voteLayout != null) {
                        try {
                            // Guarded by the voteLayout check and its own try, since the timer can
                            // fire after the topic or vote was replaced.
                            detailModel.topic.vote.over_time = 0L;
                            VoteController.getInstance().finishVote(detailModel.topic.vote.items);
                            voteLayout.refreshVote(detailModel.topic.vote);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    voteTimer = null;
                }
            };
            voteTimer.start();
        }
    }

    /**
     * Created lazily the first time the hot section is shown, over hotReviewList, and reused after
     * that.
     */
    private TopicCommentListAdapter<TopicDetailHotReviewDO> hotReviewAdapter;
    /**
     * 点击展开时记录的列表位置，收起后据此恢复listview的position和top
     */
    private int clickHotReviewPosition;
    /**
     * Pair with clickHotReviewPosition: the first visible child's top at the moment of expanding.
     */
    private int clickHotReviewTop;

    /**
     * 显示和隐藏热门评论
     */
    private void showHotReviews(boolean isExpanded, boolean needRefresh) {
        // 无热门回复、功能关闭、非全部模式或按时间排序时都不显示
        if (detailModel.hot_reviews == null || detailModel.hot_reviews.size() == 0
            || !CommunityExtraGetter.getInstance().isHotReviewEnabled(activity)
            || TopicDetailController.getFilterType(filterBy) != TopicDetailController.TYPE_DEFAULT
            || TopicDetailController.isReviewedDate(orderBy)) {
            // Hidden when there are no hot reviews, the feature is off, a filter is active or
            // order is by date; otherwise filled as expanded (all items) or collapsed (a
            // configured prefix).
            hotReviewLayout.setVisibility(View.GONE);
        } else {
            // needRefresh is true only for the user's toggle, so the display statistic is recorded
            // for loads and restores, not for toggles.
            if (!needRefresh) {
                EventsUtils.getInstance().onEvent(getApplicationContext(), "htxq-rmhfqcx", -334, null);
            }
            hotReviewLayout.setVisibility(View.VISIBLE);
            hotReviewList.clear();
            // Expanded: every hot review, title with the total count, fold text and the arrow at
            // 180.
            if (isExpanded) {
                showMoreDivider.setVisibility(View.VISIBLE);
                hotReviewTitleLayout.setVisibility(View.VISIBLE);
                hotReviewTitleText.setText(String.format(getResources().getString(R.string.hot_reviews), detailModel.hot_reviews.size()));
                // 所有热门回复
                hotReviewList.addAll(detailModel.hot_reviews);
                showMoreText.setText(R.string.fold_hot_reviews);
                showMoreArrow.setRotation(180.0F);
            } else {
                showMoreArrow.setRotation(0.0F);
                // Collapsed shows the fold count. Example with 5 hot reviews: count 3 shows the
                // first 3 with the toggle visible; count 5 or more shows all 5 and hides the
                // toggle.
                int count = CommunityExtraGetter.getInstance().getHotReviewFoldCount(activity);
                List<TopicDetailHotReviewDO> reviews;
                if (count >= detailModel.hot_reviews.size()) {
                    reviews = detailModel.hot_reviews.subList(0, detailModel.hot_reviews.size());
                    showMoreLayout.setVisibility(View.GONE);
                    showMoreDivider.setVisibility(View.GONE);
                } else {
                    reviews = detailModel.hot_reviews.subList(0, count);
                    showMoreLayout.setVisibility(View.VISIBLE);
                    showMoreDivider.setVisibility(View.VISIBLE);
                }
                hotReviewList.addAll(reviews);
                // A fold count of 0 leaves no rows; the title hides and the toggle text carries
                // the total instead.
                if (hotReviewList.size() == 0) {
                    hotReviewTitleLayout.setVisibility(View.GONE);
                    showMoreText.setText(String.format(getResources().getString(R.string.hot_reviews), detailModel.hot_reviews.size()));
                } else {
                    hotReviewTitleLayout.setVisibility(View.VISIBLE);
                    hotReviewTitleText.setText(String.format(getResources().getString(R.string.hot_reviews), detailModel.hot_reviews.size()));
                    showMoreText.setText(R.string.expand_hot_reviews);
                }

            }
            // Callbacks are bound once at creation; later calls only update the topic and notify.
            if (hotReviewAdapter == null) {
                hotReviewAdapter = new TopicCommentListAdapter<TopicDetailHotReviewDO>(this, hotReviewList);
                bindAdapterCallbacks(hotReviewAdapter);
                hotReviewAdapter.setTopic(detailModel.topic);
                hotReviewListView.setAdapter(hotReviewAdapter);
            } else {
                hotReviewAdapter.setTopic(detailModel.topic);
                hotReviewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载最新回复数据，第1页
     */
    private void loadReviews(boolean forward, boolean isRefresh) {
        // No floor and no review id: the first page.
        loadReviews(forward, isRefresh, -1, -1);
    }

    /**
     * 加载指定楼层附近的回复
     */
    private void loadReviews(boolean forward, boolean isRefresh, int floor) {
        // Loads around the given floor; no review id.
        loadReviews(forward, isRefresh, floor, -1);

    }

    /**
     * Full-screen load positioned at the given review.
     */
    private void loadReviewById(int reviewId) {
        loadReviews(false, true, -1, reviewId);
    }

    /**
     * 加载回复数据
     */
    @SuppressLint("NewApi")
    private void loadReviews(boolean forward, boolean isRefresh, int floor, int reviewId) {
        // forward keeps the list visible with the pull-refresh spinner and jumps to the top;
        // isRefresh alone hides the list behind the loading view; both false loads quietly. -1 for
        // floor and reviewId means no target.
        if (forward) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(0, 0);
                }
            });
            // Skipped when the refresh came from the pull gesture, which is already refreshing.
            if (!refreshView.isRefreshing()) {
                refreshView.setRefreshing();
            }
            refreshView.setVisibility(View.VISIBLE);
            loadingView.hide();
        } else if (isRefresh) {
            refreshView.setVisibility(View.GONE);
            loadingView.setStatus(111101);
        }
        // The last argument tells the controller whether block info is still missing; the result
        // arrives as GetTopicDetailEvent.
        controller.loadTopicDetail(this, getBlockId(), topicId, openTime, filterBy, orderBy, reviewId, floor, blockModel == null);

    }

    /**
     * 接收帖子详情事件
     *
     * @param event
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(GetTopicDetailEvent event) {
        // Handles a first-page or targeted load. A target review or floor sets the mode from the
        // page size: fewer than 20 reviews means the whole thread fits, so normal mode; otherwise
        // jump mode, which pages both ways. With no target, ads load and the list starts at the
        // top.
        try {
            // A destroyed screen or another instance's load is ignored.
            if (destroyed || event.timestamp != openTime) {
                return;
            }
            // Clears the paging guard whatever the outcome, so a failed load does not block later
            // paging.
            loadingMore = false;
            refreshView.onRefreshComplete();
            // A deleted topic notifies the static listener and other screens, shows the deleted
            // state, then closes after 500ms.
            if (event.deleted) {// 删除
                if (topicListener != null) {
                    topicListener.onDelete();
                }
                EventBus.getDefault().post(new TopicDeleteEvent(topicId));
                refreshView.setVisibility(View.GONE);
                loadingView.setStatus(this, 20200001, "该话题已删除~");
                ToastUtils.show(getApplicationContext(), "该话题已删除~");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TopicDetailActivity.this.finish();
                    }
                }, 500L);
            } else {
                // The offline toast shows only when the failure coincides with no network.
                if (!event.success) {
                    if (!NetWorkStatusUtil.isNetworkAvailable(getApplicationContext())) {
                        ToastUtils.show(this, getResources().getString(R.string.network_broken));
                    }
                }
                // 尝试取得最新的版块信息
                if (blockModel == null) {
                    // Block info from the event is taken only when none is held; LoginEvent clears
                    // it to force this refresh.
                    blockModel = event.getBlockModel();
                }
                // Content is used only with a successful detail, a topic and block info; anything
                // else ends in updateEmptyState.
                if (event.detail != null && event.success && event.detail.topic != null && blockModel != null) {
                    // 帖子详情
                    updateBlockInfo(blockModel);
                    // The model's topic is replaced, so refreshCommentAdapter passes the new
                    // object to the adapter.
                    detailModel.topic = event.detail.topic;
                    updateFollowupState(true, false);
                    refreshView.setVisibility(View.VISIBLE);
                    refreshView.onRefreshComplete();
                    loadingView.hide();
                    updateShareVisibility();
                    // 填充帖子头部
                    fillTopicHeader(detailModel.topic);

                    // 帖子回复
                    detailModel.reviews.clear();
                    // Refilled in place; commentAdapter holds this list.
                    detailModel.reviews.addAll(event.detail.reviews);

                    refreshCommentAdapter();

                    if (event.reviewId > 0) {
                        // 20 is the size compared against for a full page: a shorter result is the
                        // whole thread.
                        if (event.detail.reviews.size() < 20) {
                            listMode = 1;
                        } else {
                            listMode = 2;
                        }
                        // A missing review falls back to a nearby one and resets the reply box;
                        // see findReviewIndexById.
                        int pos = findReviewIndexById(event.detail.reviews, event.reviewId);
                        if (pos >= 0) {
                            // 200px below the list top, plus 50dp when the pinned block bar covers
                            // the top, e.g. at density 3: 150 + 200 = 350px.
                            listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(),
                                fromHeadManLayout.getVisibility() == View.VISIBLE ? DeviceUtils.dip2px(getApplicationContext(), 50.0F) + 200 : 200);
                            refreshView.setIsTop(false);
                        }
                    } else if (event.floor > 0) {
                        // 自动跳转到楼层
                        int pos = findReviewIndexByFloor(event.detail.reviews, event.floor, false);
                        // A missing floor falls back to the nearest one because exact matching is
                        // off here.
                        if (pos >= 0) {
                            listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(),
                                fromHeadManLayout.getVisibility() == View.VISIBLE ? DeviceUtils.dip2px(getApplicationContext(), 50.0F) + 200 : 200);
                            refreshView.setIsTop(false);
                        }
                        if (event.detail.reviews.size() < 20) {
                            listMode = 1;
                        } else {
                            listMode = 2;
                        }
                        // Floor jumps address the reply box to the owner, unlike review jumps.
                        fillReplyTarget("楼主", -1);
                    } else {
                        // 滚到顶部
                        loadAdContent(true);
                        // Normal mode with ads; isTop is decided 250ms later, once the list has
                        // laid out at the top.
                        listMode = 1;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (listView != null && listView.getChildCount() > 0 && listView.getChildAt(0).getTop() >= 0) {
                                        refreshView.setIsTop(true);
                                    } else {
                                        refreshView.setIsTop(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 250L);
                        // The reply box starts addressed to the owner.
                        fillReplyTarget("楼主", -1);
                    }
                    // The recommendation count is taken even without a list; the list is trimmed
                    // to it.
                    if (event.detail.recommend_topic != null) {
                        detailModel.recommend_topic.num = event.detail.recommend_topic.num;
                        if (event.detail.recommend_topic.list != null) {
                            detailModel.recommend_topic.list.clear();
                            detailModel.recommend_topic.list.addAll(event.detail.recommend_topic.list);
                            // 填充实际推荐话题列表
                            fillRecommendList(detailModel.recommend_topic.list);
                            // 更新适配器
                            refreshRecommendAdapter();
                            // 回复超过20条不展示推荐话题
                            if (detailModel.reviews.size() < 20) {
                                showRecommendFooter();
                            } else {
                                recommendFooter.setVisibility(View.GONE);
                            }
                        }
                    }
                    // 绑定热门回复数据
                    if (event.detail.hot_reviews != null) {
                        // A null hot list keeps the previous hot reviews.
                        detailModel.hot_reviews.clear();
                        detailModel.hot_reviews.addAll(event.detail.hot_reviews);
                    }
                    // A fresh load starts with the hot section collapsed.
                    showHotReviews(false, false);
                    // 绑定投票数据
                    bindVoteLayout();
                    // 更新帖子头部是否显示
                    updateHeaderVisibility();
                    // 更新显示空状态
                    updateEmptyState();
                    // The footer reads "no more" after a first-page load; reaching the bottom
                    // still requests the next page.
                    setFooterState(2);
                    // 更新关注提示框
                    updateFollowupPopupIfNeeded();
                } else {
                    // 更新显示空状态
                    updateEmptyState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps at most recommend_topic.num items, e.g. num 3 of 5 keeps the first 3; num 0 or less
     * leaves the list empty. A null input leaves the current list untouched.
     */
    private void fillRecommendList(List<TopicRecommendModel> recommends) {
        if (recommends != null) {
            recommendList.clear();
            int num = detailModel.recommend_topic.num;
            // num is read from the model, so callers set it before calling.
            if (num > 0) {
                if (num >= recommends.size()) {
                    recommendList.addAll(recommends);
                } else {
                    List<TopicRecommendModel> ids = recommends.subList(0, num);
                    recommendList.addAll(ids);
                }
            }
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Pages forward from the last loaded review's id.
        if (!loadingMore) {
            loadingMore = true;
            // 设置加载更多
            setFooterState(1);
            // 分页，获取最后一条回复的ID
            int maxId = 0;
            // With no reviews the cursor is 0.
            if (detailModel.reviews != null && detailModel.reviews.size() != 0) {
                maxId = StringUtils.toInt(detailModel.reviews.get(detailModel.reviews.size() - 1).id);
            }
            controller.getMoreTopicComments(listMode, true, topicId, openTime, filterBy, orderBy, maxId);
        }
    }

    /**
     * 加载上一页
     */
    private void loadPrevPage() {
        // Turns off pull-to-refresh while the earlier page loads, since both act at the top; the
        // comment event turns it back on. Needs at least one review, whose id is the cursor.
        if (!loadingMore) {
            loadingMore = true;
            refreshView.setPullToRefreshEnabled(false);
            headerLoadingLayout.setVisibility(View.VISIBLE);
            // The result comes back as GetTopicCommentEvent with isAppend false.
            controller.getMoreTopicComments(listMode, false, topicId, openTime, filterBy, orderBy, StringUtils.toInt(detailModel.reviews.get(0).id));
        }
    }

    /**
     * 自动跳转到指定楼层
     */
    @SuppressLint("NewApi")
    private void jumpToFloor(int floor) {
        // Only an exact floor on the current page is scrolled to here; anything else is fetched
        // from the server in jump mode.
        try {
            int pos = findReviewIndexByFloor(detailModel.reviews, floor, true);
            if (pos >= 0) {
                BaseAdapter adapter = currentAdapter();
                // With ads mixed into the list, the reviews index is mapped to its feed position
                // before headers are added.
                if (adapter != null && adapter instanceof FeedsAdapter) {
                    listView.setSelectionFromTop(((FeedsAdapter) adapter).toFeedPosition(pos) + listView.getHeaderViewsCount(),
                        fromHeadManLayout.getVisibility() == View.VISIBLE ? DeviceUtils.dip2px(getApplicationContext(), 50.0F) + 200 : 200);
                } else {
                    listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(),
                        fromHeadManLayout.getVisibility() == View.VISIBLE ? DeviceUtils.dip2px(getApplicationContext(), 50.0F) + 200 : 200);
                }

            } else {
                // The paging guard holds until the comment event arrives.
                loadingMore = true;
                listMode = 2;
                controller.fetchJumpFloorComments(topicId, openTime, floor, orderBy);
                // The ad paging restarts because the review window is replaced.
                CRController.getInstance().getCacheManager().resetPage(adRequestConfig.getPageId(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示全部回复
     */
    private void showAllReviews() {
        // Switching filter clears the reviews and notifies at once so stale rows vanish, then
        // reloads page one with the list visible.
        try {
            AnalysisClickAgent.onEvent(this, "qzxq-qb");
            listMode = 1;
            titleText.setText("全部");
            filterBy = "";
            detailModel.reviews.clear();
            currentAdapter().notifyDataSetChanged();
            loadReviews(true, false);
            // The ad feed keeps updating only for the unfiltered list; the owner and image filters
            // freeze it.
            if (feedsAdapter != null) {
                if (feedsAdapter instanceof FeedsAdapter) {
                    ((FeedsAdapter) feedsAdapter).setDataFrozen(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示楼主回复
     */
    private void showOwnerReviews() {
        // From the full list past its first two rows, the nearest owner floor at or above the
        // bottom of the screen is found and loaded in jump mode, keeping the reader near that
        // spot; otherwise the owner's replies load from the start.
        try {
            titleText.setText("只看楼主");
            if (TopicDetailController.getFilterType(filterBy) == TopicDetailController.TYPE_DEFAULT&&listView.getFirstVisiblePosition() >= listView.getHeaderViewsCount()+2) {
                filterBy = "owner";
                // The lookup must run before the reviews are cleared, since it reads them.
                int floor = findOwnerFloor();
                detailModel.reviews.clear();
                currentAdapter().notifyDataSetChanged();
                if (floor > 0) {
                    listMode = 2;
                    loadReviews(false, true, floor);
                } else {
                    listMode = 1;
                    loadReviews(true, false);
                }
            } else {
                filterBy = "owner";
                listMode = 1;
                detailModel.reviews.clear();
                currentAdapter().notifyDataSetChanged();
                loadReviews(true, false);
            }
            // The ad feed stops taking new data while the owner filter is active.
            if (feedsAdapter != null) {
                if (feedsAdapter instanceof FeedsAdapter) {
                    ((FeedsAdapter) feedsAdapter).setDataFrozen(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换最新回复排序
     */
    private void showNewestReviews() {
        // Toggles between default order and reviewed_date, returns to normal mode and reloads from
        // the top.
        try {
            listMode = 1;
            if (StringUtils.isNull(orderBy)) {
                orderBy = "reviewed_date";
            } else {
                orderBy = "";
            }
            detailModel.reviews.clear();
            currentAdapter().notifyDataSetChanged();
            loadReviews(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示有图回复
     */
    private void showImageReviews() {
        // The image filter reloads from the top in normal mode and freezes the ad feed.
        try {
            listMode = 1;
            filterBy = "image";
            titleText.setText("只看图片");
            detailModel.reviews.clear();
            currentAdapter().notifyDataSetChanged();
            loadReviews(true, false);
            if (feedsAdapter != null) {
                if (feedsAdapter instanceof FeedsAdapter) {
                    ((FeedsAdapter) feedsAdapter).setDataFrozen(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 找到最靠近底部的楼主楼层
     */
    private int findOwnerFloor() {
        // Scans backward from the last visible review for one whose publisher is the topic
        // publisher and that is not is_appoint, returning its floor number parsed as int, or -1.
        int ret = -1;
        if (detailModel.reviews != null && detailModel.reviews.size() != 0) {
            // The last visible position minus headers, mapped through the ad controller, gives a
            // reviews index.
            int pos = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            // 去掉广告后的真实位置
            pos = CRController.getInstance().convertToDataPosition(adRequestConfig, pos);
            // Indexes past the end, such as footer positions, are skipped by the size check.
            for (int i = pos; i >= 0; i--) {
                if (i < detailModel.reviews.size()) {
                    TopicCommentModel model = detailModel.reviews.get(i);
                    // A topic with an empty publisher id never matches.
                    if (!StringUtils.isNull(detailModel.topic.publisher.id) && detailModel.topic.publisher.id.equals(model.publisher.id) && !model.is_appoint) {
                        ret = StringUtils.toInt(model.floor_no);
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Slides the menu out and fades the backdrop; the container is hidden when the fade ends, so
     * the animation stays visible until then.
     */
    private void hideMenu() {
        if (menuShowing) {
            menuShowing = false;
            Animation animOut = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(300L);
            alpha.setFillAfter(true);
            // fillAfter keeps the backdrop transparent until the container goes GONE.
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    menuContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

            });
            menuLayout.startAnimation(animOut);
            menuBg.startAnimation(alpha);
        }
    }

    /**
     * Opens the filter menu, hiding the keyboard first. Items of the first inner layout are read
     * at indexes 0, 2 and 4 (all, owner, images); odd indexes get no listener.
     */
    private void toggleMenu() {
        if (menuShowing) {
            hideMenu();
        } else {
            menuShowing = true;
            DeviceUtils.hideSoftKeyboard(this);
            menuContainer.setVisibility(View.VISIBLE);
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(300L);
            alpha.setFillAfter(true);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            menuBg.startAnimation(alpha);
            menuLayout.startAnimation(anim);
            menuBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMenu();
                }
            });
            // The child count is read once; the loop binds listeners on every opening, replacing
            // the previous ones.
            int size = ((LinearLayout) menuLayout.getChildAt(0)).getChildCount();
            // 更新菜单状态
            updateMenuState(menuLayout);
            for (int i = 0; i < size; i++) {
                // Each choice scrolls to the top, switches the filter, restyles the items and
                // closes the menu.
                if (i % 2 == 0) {
                    final int index = i;
                    LinearLayout item = (LinearLayout) ((LinearLayout) menuLayout.getChildAt(0)).getChildAt(i);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (index == 0) {
                                scrollToTop();
                                showAllReviews();
                            } else if (index == 2) {
                                LogUtils.log("qzxq-zklz");
                                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "qzxq-zklz");
                                scrollToTop();
                                showOwnerReviews();
                            } else if (index == 4) {
                                LogUtils.log("qzxq-zktp");
                                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "qzxq-zktp");
                                scrollToTop();
                                showImageReviews();
                            }
                            updateMenuState(menuLayout);
                            hideMenu();
                        }
                    });
                }
            }
        }
    }

    /**
     * Each item's first child is its icon and second its label; the item matching the current
     * filter turns red with its "up" icon.
     */
    private void updateMenuState(final LinearLayout menuLayout) {
        try {
            int size = ((LinearLayout) menuLayout.getChildAt(0)).getChildCount();
            // 更新菜单状态
            for (int i = 0; i < size; i++) {
                if (i % 2 == 0) {
                    LinearLayout item = (LinearLayout) ((LinearLayout) menuLayout.getChildAt(0)).getChildAt(i);
                    ImageView imageView = (ImageView) item.getChildAt(0);
                    TextView textView = (TextView) item.getChildAt(1);
                    // Index 0 is highlighted for TYPE_DEFAULT, which covers the empty filter.
                    if (i == 0) {
                        textView.setText("全部");
                        if (TopicDetailController.getFilterType(filterBy) == TopicDetailController.TYPE_DEFAULT) {
                            SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                            SkinManager.getInstance().setImageDrawable(imageView, R.drawable.apk_ic_tata_all_up);
                        } else {
                            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                            SkinManager.getInstance().setImageDrawable(imageView, R.drawable.apk_ic_tata_all);
                        }
                    } else if (i == 2) {
                        textView.setText("只看楼主");
                        if (TopicDetailController.getFilterType(filterBy) == TopicDetailController.TYPE_OWNER) {
                            SkinManager.getInstance().setImageDrawable(imageView, R.drawable.apk_ic_tata_lz_up);
                            SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                        } else {
                            SkinManager.getInstance().setImageDrawable(imageView, R.drawable.apk_ic_tata_lz);
                            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                        }
                    } else if (i == 4) {
                        textView.setText("只看图片");
                        if (TopicDetailController.getFilterType(filterBy) == TopicDetailController.TYPE_IMAGE) {
                            SkinManager.getInstance().setImageDrawable(imageView, R.drawable.apk_ic_tata_picture_up);
                            SkinManager.getInstance().setTextColor(textView, R.color.red_b);
                        } else {
                            SkinManager.getInstance().setImageDrawable(imageView, R.drawable.apk_ic_tata_picture);
                            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充话题的展示标签
     *
     * @param topic
     */
    private void fillTopicTags(TopicModel topic) {
        // Builds the title as one placeholder character per tag followed by the title, and sets
        // span k on character k. Example for a pinned, 首 topic: three spaces then the title, with
        // 置顶 on character 0, 首 on 1 and the spacer on 2.
        List<Object> spans = new ArrayList<>();
        StringBuilder val = new StringBuilder();
        // 添加广告、置顶、精、首标签
        if (topic.is_ad) {
            // 广告, 置顶 and 精 are one else-if chain, so at most one of them appears.
            val.append(" ");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_ad, "广告"));
        } else if (topic.is_ontop) {
            val.append(" ");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_zhiding, "置顶"));
        } else if (topic.is_elite) {
            val.append(" ");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_elite, "精"));
        }

        // 首, 问 and 投 can each be added on top of the first tag.
        if (topic.is_feeds) {
            val.append(" ");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_shou, "首"));
        }

        // 求助标签
        if (topic.for_help) {
            val.append(" ");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_help, "问"));
        }

        // 投票标签
        if (topic.is_vote) {
            val.append("　 ");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_vote, "投"));
        }


        // Any tag adds a trailing placeholder with a 3-unit spacer between the tags and the title.
        if (spans.size() > 0) {
            val.append(" ");
            spans.add(new EmptySpaceSpan(getApplicationContext(), 3));
        }
        // The placeholders and title form one string; spans replace the placeholders when drawn.
        SpannableString sp = new SpannableString(val.append(topic.title));
        // Spans are one character wide and exclusive on both ends, so text typed next to them is
        // not tagged.
        for (int k = 0; k <= spans.size() - 1; k++) {
            sp.setSpan(spans.get(k), k, k + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        topicTitleText.setText(sp);
    }

    /**
     * 填充帖子列表的头部
     */
    private void fillTopicHeader(final TopicModel topic) {
        // Writes the topic into every header view. The content part has its own try, so a content
        // failure still lets the rest of the header fill.
        try {
            LogUtils.info(TAG, "------>fillListHeader");
            // 帖子标签描述
            fillTopicTags(topic);
            // 帖子内容
            try {
                // Privilege 1 renders content as HTML through the URL view with the block id;
                // otherwise plain text with carriage returns turned into newlines.
                if (topic.privilege == 1) {
                    contentText.setVisibility(View.GONE);
                    contentUrlView.setVisibility(View.VISIBLE);
                    contentUrlView.setBlockId(getBlockId());
                    contentUrlView.setHtmlText(topic.content);
                } else {
                    String content = topic.content.replaceAll("\r", "\n");
                    contentText.setVisibility(View.VISIBLE);
                    contentUrlView.setVisibility(View.GONE);
                    contentText.setText(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The trailing space pads the block name in both the header bar and its pinned copy.
            blockNameText.setText(topic.forum_name + " ");
            blockNameMan.setText(topic.forum_name + " ");
            // 引导信息
            if (!StringUtils.isNull(topic.guide_info)) {
                // The guide line is written to both bars so the pinned copy matches the header.
                topicHintText.setVisibility(View.VISIBLE);
                topicHintText.setText(topic.guide_info);
                topicHintMan.setVisibility(View.VISIBLE);
                topicHintMan.setText(topic.guide_info);
            } else {
                topicHintText.setVisibility(View.GONE);
                topicHintMan.setVisibility(View.GONE);
            }

            // total_review is a string and goes through StringUtils.toInt; a bad value counts as 0
            // and shows the word 回复.
            setReplyCount(StringUtils.toInt(topic.total_review));
            userNameText.setText(topic.publisher.screen_name);
            // 宝宝信息
            if (StringUtils.isNull(topic.publisher.baby_info)) {
                babyDateText.setVisibility(View.GONE);
            } else {
                babyDateText.setVisibility(View.VISIBLE);
                babyDateText.setText(topic.publisher.baby_info);
            }

            updateGuideBar();
            // 专家信息
            if (!StringUtils.isNull(topic.publisher.expert_name)) {
                expertNameText.setText(topic.publisher.expert_name);
                expertNameText.setVisibility(View.VISIBLE);
            } else {
                expertNameText.setVisibility(View.GONE);
            }

            // Avatar loaded at 32dp square, with the default photo while loading and on failure.
            if (!StringUtils.isNull(topic.getUserMediumImageUrl())) {
                ImageLoader.getInstance().loadImage(getApplicationContext(), userIconImage, topic.getUserMediumImageUrl(), R.drawable.apk_mine_photo, R.drawable.apk_mine_photo, 0, 0, true, DeviceUtils.dip2px(activity.getApplicationContext(), 32.0F), DeviceUtils.dip2px(activity.getApplicationContext(), 32.0F), null);
            } else {
                userIconImage.setImageResource(R.drawable.apk_mine_photo);
            }

            // The VIP badge is created once and reused; a later topic without VIP hides it.
            if (topic.publisher.isvip > 0) {
                if (vipBadge == null) {
                    vipBadge = new BadgeImageView(getApplicationContext(), userIconImage);
                    vipBadge.setBadgePosition(4);
                    vipBadge.setImageResource(R.drawable.apk_personal_v);
                }
                vipBadge.show();
            } else if (vipBadge != null) {
                if (vipBadge.isShown()) {
                    vipBadge.hide();
                }
            }
            // 绑定用户头像点击
            userIconImage.setOnClickListener(new View.OnClickListener() {
                // Publisher id 0 or less has no profile page; on app ids 1, 2 and 8 a toast says
                // so, and elsewhere the tap does nothing.
                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(getApplicationContext(), "htxq-grzl");
                    if (StringUtils.toInt(topic.publisher.id) <= 0) {
                        if ("1".equals(BeanManager.getInstance().getPlatFormAppId())
                                || "2".equals(BeanManager.getInstance().getPlatFormAppId())
                                || "8".equals(BeanManager.getInstance().getPlatFormAppId())) {
                            ToastUtils.showRes(TopicDetailActivity.this, R.string.unknown_publisher);
                        }
                    } else {
                        CommunityOperateDispatcher.getInstance().jumpToPersonal(getApplicationContext(),
                            StringUtils.toInt(topic.publisher.id),
                            1,
                            "话题详情",
                            null
                        );
                    }
                }
            });
            // 更新圈主、管理员标识
            String icon = topic.publisher.master_icon;
            // The master icon wins; the admin icon is used only when no master icon is set.
            if (StringUtils.isNull(icon)) {
                icon = topic.publisher.admin_icon;
            }

            // The tag text is 圈 for a master and 管 for an admin.
            if (!StringUtils.isNull(icon)) {
                masterAdminIcon.setVisibility(View.VISIBLE);
                if (!StringUtils.isNull(topic.publisher.master_icon)) {
                    Helper.setTagText(getApplicationContext(), masterAdminIcon, "圈", R.color.tag_quan);
                } else if (!StringUtils.isNull(topic.publisher.admin_icon)) {
                    Helper.setTagText(getApplicationContext(), masterAdminIcon, "管", R.color.tag_manager);
                }
            } else {
                masterAdminIcon.setVisibility(View.GONE);
            }
            // The official block marks every publisher with 官.
            if (getBlockId() == officialBlockId) {
                officialIcon.setVisibility(View.VISIBLE);
                Helper.setTagText(getApplicationContext(), officialIcon, "官", R.color.tag_guan);
            } else {
                officialIcon.setVisibility(View.GONE);
            }
            // 第三方提示信息
            if (!StringUtils.isNull(topic.tips)) {
                // Tips are parsed as JSON inside fillTipsInfo; an empty value keeps the stub
                // hidden.
                fillTipsInfo(topic.tips);
            } else {
                tipsThirdStub.setVisibility(View.GONE);
            }
            titleText.setVisibility(View.VISIBLE);
            // 等级
            if (topic.publisher.score_level > 0) {
                // Levels of 0 or less hide the level label.
                scoreLevelText.setText(String.valueOf(topic.publisher.score_level));
                scoreLevelText.setVisibility(View.VISIBLE);
            } else {
                scoreLevelText.setVisibility(View.GONE);
            }
            // 发布时间
            String dateTime = CalendarUtil.formatTime(topic.published_date);
            // The published date is formatted by CalendarUtil.
            timeText.setText(dateTime);
            // Images and videos are rebuilt or reused on each fill; the praise button then takes
            // the topic's state and count.
            fillImages(topic);
            fillVideos(topic);
            // 点赞信息
            setPraiseState(topic.has_praise, topic.praise_num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 or less shows the word 回复 instead of a number, e.g. 0 → " 回复", 12 → " 12".
     */
    private void setReplyCount(int totalReview) {
        if (totalReview <= 0) {
            replyCountText.setText(" 回复");
        } else {
            replyCountText.setText(" " + totalReview);
        }
    }

    private void setPraiseState(boolean hasPraise, int praiseNum) {
        praiseButton.setPraiseState(hasPraise);
        praiseButton.setPraiseCount(praiseNum);
    }

    /**
     * The in-header "from circle" bar shows unless the block is the official one or
     * CommunityController already contains its id; the pinned copy starts hidden and
     * updateShareVisibility reveals it while scrolling.
     */
    private void updateGuideBar() {
        // 更新头部引导栏显示或隐藏(官方圈子不需要)
        if (!(getBlockId() == officialBlockId || CommunityController.getInstance().containsBlockId(getBlockId()))) {
            // Log only; the pinned bar is GONE in both branches here.
            LogUtils.info(TAG, "头部填充显示引导栏");
            fromHeadLayout.setVisibility(View.VISIBLE);
            fromHeadManLayout.setVisibility(View.GONE);
        } else {
            LogUtils.info(TAG, "头部填充隐藏引导栏");
            fromHeadLayout.setVisibility(View.GONE);
            fromHeadManLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the video area on each fill; videos without a thumbnail are skipped.
     */
    private void fillVideos(final TopicModel topic) {
        try {
            // An empty video list hides the area.
            if (topic.videos.size() == 0) {
                videoLayout.setVisibility(View.GONE);
            } else {
                videoLayout.removeAllViews();
                videoLayout.setVisibility(View.VISIBLE);
                for (final TopicVideoModel video : topic.videos) {
                    View videoItem = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_topic_video_item, null);
                    LoaderImageView loaderImageView = (LoaderImageView) videoItem.findViewById(R.id.iv_video_pic);
                    ImageView ivVideoSign = (ImageView) videoItem.findViewById(R.id.ivVideo);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loaderImageView.getLayoutParams();

                    String url = video.thum_pic;
                    // No thumbnail means no entry at all, not an empty frame.
                    if (url == null || url.equals("")) {
                        continue;
                    }
                    LogUtils.info(TAG, "图片地址为：" + url);
                    int[] arr = UrlUtil.getImageSize(url);
                    if (arr != null && arr.length == 2) {
                        int realWidth = arr[0];
                    }
                    // Full screen width and half as tall, e.g. 1080 → 540.
                    params.width = DeviceUtils.getScreenWidth(getApplicationContext());
                    params.height = params.width / 2;
                    params.topMargin = 5;
                    params.bottomMargin = 5;
                    loaderImageView.requestLayout();

                    // The encoded URL is loaded at the computed size; tapping the thumbnail or the
                    // play sign plays the video URL.
                    if (!StringUtils.isNull(url)) {
                        String newPath = URLEncoderUtils.encode(url, "UTF-8");
                        ImageLoader.getInstance().loadImage(getApplicationContext(), loaderImageView, newPath, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, 0, R.color.black_f, false, params.width, params.height, null);
                        loaderImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Helper.playVideo(getApplicationContext(), video.video_url);
                            }
                        });
                        ivVideoSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Helper.playVideo(getApplicationContext(), video.video_url);
                            }
                        });
                    }
                    // Entries are added in list order.
                    videoLayout.addView(videoItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tips is a JSON object: "text" labels the row, "icon" is its image and "app_url" is opened on
     * tap. Invalid JSON is caught after the stub is already visible.
     */
    private void fillTipsInfo(String tips) {
        try {
            // Inflates the stub on first call, after which the findViewById lookups below find its
            // children.
            tipsThirdStub.setVisibility(View.VISIBLE);
            LinearLayout userInfoLayout = (LinearLayout) findViewById(R.id.llTipsThirdInfo);
            TextView tipsNameText = (TextView) findViewById(R.id.tvTipsName);
            LoaderImageView tipsIconImage = (LoaderImageView) findViewById(R.id.ivTipsIcon);
            final JSONObject json = new JSONObject(tips);
            tipsNameText.setText(StringUtils.getJsonString(json, "text"));
            ImageLoader.getInstance().loadImage(getApplicationContext(), tipsIconImage, StringUtils.getJsonString(json, "icon"), R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, 0, 0, false, ImageLoader.getIconHeight40(getApplicationContext()), ImageLoader.getIconHeight40(getApplicationContext()), null);

            // The parsed object is captured, so the link is read at tap time.
            userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CommunityOperateDispatcher.getInstance().jumpByUrl(getApplicationContext(), StringUtils.getJsonString(json, "app_url"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片
     */
    @SuppressLint("NewApi")
    private void fillImages(final TopicModel topic) {
        // Reuses the existing image views when the count matches, otherwise rebuilds them. Height
        // keeps the aspect ratio at the inner width; long images take a third of the screen height
        // and get a badge; unknown sizes use 320.
        try {
            if (topic.images != null && topic.images.size() != 0) {
                int imageNum = topic.images.size();
                imagesLayout.setVisibility(View.VISIBLE);
                boolean reuse = false;
                // Reuse avoids reloading the layout when only the header is refilled with the same
                // topic.
                if (imagesLayout.getChildCount() > 0 && imageNum == imagesLayout.getChildCount()) {
                    reuse = true;
                } else {
                    imagesLayout.removeAllViews();
                }
                // 内部宽度
                int width = DeviceUtils.getScreenWidth(getApplicationContext()) - DeviceUtils.dip2px(activity.getApplicationContext(), 12.0F) * 2;
                // Default height when the size cannot be read from the URL or the image.
                final int cacheHeight = 320;
                for (int i = 0; i <= imageNum - 1; i++) {
                    String urlPic = topic.images.get(i);
                    int[] size = UrlUtil.getImageSize(urlPic);
                    // The size comes from the URL first, then from the image.
                    if (size == null) {
                        size = BitmapUtil.getImageSize(urlPic);
                    }
                    // 根据图片宽高比，计算高度
                    int height = cacheHeight;
                    // Width times height over width, e.g. screen 1080 at density 3 gives 1080 -
                    // 2×36 = 1008, and an 800×600 image gives 600 × 1008 / 800 = 756.
                    if (size != null && size.length == 2) {
                        // 长图只显示屏幕高度的三分之一
                        if (BitmapUtil.isLongImage(size)) {
                            // Long images use a third of the screen, e.g. 1920 → 640.
                            height = DeviceUtils.getScreenHeight(this) / 3;
                        } else {
                            height = size[1] * width / size[0];
                        }
                    }
                    LoaderImageView img = null;
                    // Reused slots are either a bare image view or a frame whose second child is
                    // the long-image badge, shown or hidden by the new size.
                    if (reuse) {
                        if (i <= imagesLayout.getChildCount() - 1) {
                            View vitem = imagesLayout.getChildAt(i);
                            if (vitem instanceof LoaderImageView) {
                                img = (LoaderImageView) vitem;
                            } else if (vitem instanceof FrameLayout && ((FrameLayout) vitem).getChildCount() >= 1) {
                                img = (LoaderImageView) ((FrameLayout) vitem).getChildAt(0);
                                if (((FrameLayout) vitem).getChildCount() >= 2) {
                                    BadgeImageView signBadge = (BadgeImageView) ((FrameLayout) vitem).getChildAt(1);
                                    if (signBadge != null) {
                                        if (BitmapUtil.isLongImage(size)) {
                                            signBadge.show();
                                        } else {
                                            signBadge.hide();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // New image views are capped at 1000px in each direction.
                        img = new LoaderImageView(activity);
                        img.setMaxHeight(1000);
                        img.setMaxWidth(1000);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        layoutParams.bottomMargin = 5;
                        imagesLayout.addView(img, layoutParams);
                        // 长图标记
                        if (BitmapUtil.isLongImage(size)) {
                            // Badge at position 4 with 5px bottom padding marks a long image.
                            BadgeImageView preBadge = new BadgeImageView(getApplicationContext(), img);
                            preBadge.setBadgePosition(4);
                            preBadge.setImageResource(R.drawable.apk_longpic);
                            preBadge.setPadding(0, 0, 0, 5);
                            preBadge.show();
                        }
                    }
                    if (img != null) {
                        // An empty URL hides its slot and skips loading.
                        if (StringUtils.isNull(urlPic)) {
                            img.setVisibility(View.GONE);
                            continue;
                        }
                        img.setVisibility(View.VISIBLE);
                    }
                    // showHeight is 0 when the default 320 was used, the computed height
                    // otherwise.
                    loadImageItem(img, topic, width, height, height == cacheHeight ? 0 : height, i);
                }
            } else {
                imagesLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one image resized to its slot and makes a tap preview every topic image starting at
     * this one.
     */
    private void loadImageItem(LoaderImageView img, final TopicModel topic, int width, int height, int showHeight, final int position) {
        try {
            // Out-of-range positions and missing views return without loading.
            if (img == null || topic.images.size() == 0 || position > topic.images.size() - 1) {
                return;
            }

            String pic_url = topic.images.get(position);
            if (StringUtils.isNull(pic_url)) {
                return;
            }

            ImageLoadParams params = new ImageLoadParams();
            params.resizeWidth = width;
            params.resizeHeight = height;
            params.failHolder = R.drawable.apk_remind_noimage;
            params.bgHolder = R.color.black_f;
            // The activity's hash code tags the request.
            params.tag = activity.hashCode();
            params.fadeEnabled = true;
            String newPath = URLEncoderUtils.encode(pic_url, "UTF-8");
            ImageLoader.getInstance().loadImage(getApplicationContext(), img, newPath, params, null);
            // The preview list is built at tap time from the current topic images.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int size = topic.images.size();
                        List<PreviewImageModel> params = new ArrayList<PreviewImageModel>();
                        for (int j = 0; j < size; j++) {
                            PreviewImageModel model = new PreviewImageModel();
                            model.isLocal = false;
                            model.url = topic.images.get(j);
                            params.add(model);
                        }
                        LogUtils.info(TAG, "进入预览页面：" + params.size());
                        PreviewImageActivity.enterActivity(TopicDetailActivity.this, true, true, 1, params, position, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置列表底部状态
     *
     * @param state -1=加载失败,0=初始化,1=正在加载,2=暂无数据了
     */
    private void setFooterState(int state) {
        // State -1 keeps the footer invisible while setting the failure text; 2 shows the text
        // without the spinner.
        try {
            switch (state) {
                case -1:// 加载失败
                    loadMoreFooter.setVisibility(View.INVISIBLE);
                    loadMoreProgress.setVisibility(View.GONE);
                    loadMoreText.setText("加载失败！");
                    break;
                case 0: // 初始化，默认隐藏
                    loadMoreFooter.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    loadMoreFooter.setVisibility(View.VISIBLE);
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    loadMoreText.setText("正在加载更多...");
                    break;
                case 2:
                    loadMoreFooter.setVisibility(View.VISIBLE);
                    loadMoreProgress.setVisibility(View.INVISIBLE);
                    loadMoreText.setText("没有更多回复啦~");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards results to the share service as well, so share flows that return to this screen
     * complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onShareClicked(View view) {
        try {
            // 展示分享窗
            showShareDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. -702 clears the reply image, -701
     * shows the message box on the UI thread, and -4085 tells the scroll-to-top button there are
     * unread messages when the count is positive.
     */
    private ExtendOperationListener extendListener = new ExtendOperationListener() {

        @Override
        public void onExtendOperation(int action, Object result) {
            if (action == -702) {
                try {
                    SkinManager.getInstance().setImageDrawable(photoImage, R.drawable.btn_camera_selector);
                    pendingImageUrl = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == -701) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilEventDispatcher.getInstance().showMsgBox(TopicDetailActivity.this, true);
                    }
                });
            } else {
                try {
                    // 有未读消息时才重新显示置顶按钮
                    if (action == -4085 && !destroyed && BeanManager.getInstance().getUnreadCount() > 0) {
                        // Only a live screen with unread messages updates the button.
                        getAKeyTopController().setHasUnread(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The official block has no block page to open.
     */
    private void openBlock() {
        if (getBlockId() != officialBlockId) {
            CommunityBlockActivity.launchBlock(this, getBlockId());
        }
    }

    /**
     * Jumps to the top only when there are reviews; an empty list is left as it is.
     */
    @TargetApi(21)
    private void scrollToTop() {
        try {
            if (detailModel.reviews.size() > 0) {
                listView.setSelectionFromTop(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picker callback. Only the compressed-path result is used: its first path becomes the reply
     * image. Cancel restores the message tips.
     */
    private class PhotoListner implements OnSelectPhotoListener {

        @Override
        public void onCancel() {
            updateMessageTips();
        }

        @Override
        public void onResultSelect(List<PhotoModel> photoModels) {
        }

        /**
         * A null or empty result leaves the reply image unchanged.
         */
        @Override
        public void onResultSelectCompressPath(List<String> photoModels) {
            if (photoModels != null && photoModels.size() != 0) {
                String path = photoModels.get(0);
                setReplyImage(path);
            }
        }
    }

    /**
     * 打开系统相册
     */
    private void openPhotoPicker() {
        // The listener is created once and reused across picker openings; onDestroy drops it.
        if (photoListener == null) {
            photoListener = new PhotoListner();
        }

        // 平台2且圈子开启待产包相册时，相册中增加待产包入口
        if ("2".equals(BeanManager.getInstance().getPlatFormAppId())
            && blockModel != null && blockModel.open_pregnancy_album
            ) {
            // On platform "2" with the circle's pregnancy album on, the picker gets an extra
            // button. Its callback may return text to append (object[0]) and an image URL
            // (object[1]).
            View.OnClickListener videoOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.oblatia.framework.summer.Callback callback = new com.oblatia.framework.summer.Callback() {
                        @Override
                        public Object call(Object... object) {
                            // The text is appended, then the keyboard opens 500ms later with the
                            // cursor one before the end.
                            if (object != null && object.length > 0) {
                                // 第一个参数为追加到回复框的文字
                                if (!StringUtils.isNull(object[0].toString())) {
                                    replyEdit.append(object[0].toString());
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DeviceUtils.showSoftKeyboard(TopicDetailActivity.this, replyEdit);
                                            replyEdit.requestLayout();
                                            replyEdit.setSelection(replyEdit.getText().length() - 1);
                                        }
                                    }, 500L);
                                }

                                // 第二个参数为图片地址
                                if (object.length > 1 && !StringUtils.isNull(object[1].toString())) {
                                    // The returned URL becomes the pending image and is shown on
                                    // the photo button.
                                    pendingImageUrl = object[1].toString();
                                    ImageLoader.getInstance().loadImage(getApplicationContext(), photoImage, pendingImageUrl, 0, 0, 0, 0, false, ImageLoader.getIconHeight35(getApplicationContext()), ImageLoader.getIconHeight35(getApplicationContext()), null);
                                }
                            }
                            return null;
                        }
                    };
                    AnalysisClickAgent.onEvent(TopicDetailActivity.this, "hf-dcb");
                    ProtocolInterpreter.getDefault().create(ICommunityPregnancyStub.class)
                        .jumpToMyExpectantPackage(TopicDetailActivity.this, callback);
                }
            };
            // One image at most, for the current user, marked as coming from a forum reply.
            PhotoConfig photoCfg = new PhotoConfig();
            photoCfg.userId = BeanManager.getInstance().getUserId(getApplicationContext());
            photoCfg.maxCount = 1;
            photoCfg.extraButtonText = "从我的待产包选择";
            photoCfg.extraButtonListener = videoOnClickListener;
            photoCfg.from = "forumReply";
            // The picker is started from the application context.
            PhotoActivity.enterActivity(getApplicationContext(), new ArrayList(), photoCfg, photoListener);
        } else {
            // Default picker: one image, no extra button.
            PhotoActivity.enterActivity(getApplicationContext(), new ArrayList(), new PhotoConfig(1, false, BeanManager.getInstance().getUserId(getApplicationContext())), photoListener);
        }

        // The message box and emoji panel are hidden while the picker is open.
        UtilEventDispatcher.getInstance().hideMsgBox(this);
        emojiLayout.setEmojiViewVisible(false);
    }

    /**
     * Shows the message box, then hides it again when there are unread messages and the emoji
     * panel is open.
     */
    private void updateMessageTips() {
        try {
            UtilEventDispatcher.getInstance().showMsgBox(this, false);
            if (BeanManager.getInstance().getUnreadCount() > 0 && emojiLayout.isEmojiViewShowing()) {
                UtilEventDispatcher.getInstance().hideMsgBox(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置回复图片并弹出键盘
     */
    private void setReplyImage(String imagePath) {
        // Shows the image on the photo button at icon size, then focuses the edit box and opens
        // the keyboard 400ms later unless destroyed.
        this.pendingImageUrl = imagePath;
        ImageLoader.getInstance().loadImage(getApplicationContext(), photoImage, this.pendingImageUrl, 0, 0, 0, 0, false, ImageLoader.getIconHeight35(getApplicationContext()), ImageLoader.getIconHeight35(getApplicationContext()), null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    replyEdit.setFocusableInTouchMode(true);
                    replyEdit.requestFocus();
                    DeviceUtils.showSoftKeyboard(TopicDetailActivity.this, replyEdit);
                }
            }
        }, 400L);
    }

    /**
     * Routes every click this class registered by view id. Share, the push toggle and the photo
     * button need login; send validates the text and picks a direct or quote reply.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // The block name and both "from circle" bars open the block.
            if (id == R.id.tvBlockName) {
                openBlock();
            } else if (id == R.id.tvUserName) {
                // Same rule as the avatar tap: id 0 or less has no profile.
                if (StringUtils.toInt(detailModel.topic.publisher.id) <= 0) {
                    if ("1".equals(BeanManager.getInstance().getPlatFormAppId()) || "2".equals(BeanManager.getInstance().getPlatFormAppId())
                            || "8".equals(BeanManager.getInstance().getPlatFormAppId())) {
                        ToastUtils.showRes(this, R.string.unknown_publisher);
                    }
                } else {
                    CommunityOperateDispatcher.getInstance().jumpToPersonal(getApplicationContext(),
                            StringUtils.toInt(detailModel.topic.publisher.id), 1, "话题详情", null);
                }
            } else if (id == R.id.ivRight) {
                if (!isLoginRequired()) {
                    AnalysisClickAgent.onEvent(getApplicationContext(), "htxq-fx");
                    onShareClicked(rightImage);
                }
            } else if (id == R.id.tvRight) {
                // The push toggle works only on message launches with notifications enabled,
                // matching when checkPushState shows it.
                if (!isLoginRequired() && fromMsg && BeanManager.getInstance().isQuavolixNotifyOpen(getApplicationContext())) {
                    togglePush();
                }
            } else if (id == R.id.ivPhoto) {
                // With no pending image the picker opens; with one, a preview opens whose remove
                // action clears it.
                if (!isLoginRequired()) {
                    checkReplyPermission("加入话题所在的圈子后才能回复哦", new OnReplyListener() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                if (StringUtils.isNull(pendingImageUrl)) {
                                    AnalysisClickAgent.onEvent(getApplicationContext(), "hf-tjtp");
                                    // With the keyboard up, the picker opens 100ms later.
                                    if (keyboardShowing) {
                                        LogUtils.log("bIsKeyboardShow:" + keyboardShowing);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!destroyed) {
                                                    openPhotoPicker();
                                                }
                                            }
                                        }, 100L);
                                    } else {
                                        LogUtils.log("bIsKeyboardShow:" + keyboardShowing);
                                        openPhotoPicker();
                                    }
                                } else {
                                    // 已选图片时进入预览，可删除
                                    List<PreviewImageModel> list = new ArrayList<>();
                                    // The pending image is previewed from its local path; the
                                    // delete action resets the camera icon and clears it.
                                    PreviewImageModel model = new PreviewImageModel();
                                    model.localPath = pendingImageUrl;
                                    list.add(model);
                                    PreviewImageActivity.enterActivity(TopicDetailActivity.this, true, false, 0, list, 0,
                                            new PreviewImageActivity.OnOperationListener() {
                                        @Override
                                        public void onOperate(int position) {
                                            try {
                                                SkinManager.getInstance().setImageDrawable(photoImage, R.drawable.btn_camera_selector);
                                                photoImage.setScaleType(ImageView.ScaleType.CENTER);
                                                pendingImageUrl = null;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    DeviceUtils.hideSoftKeyboard(TopicDetailActivity.this);
                                }
                            }
                        }
                    });
                }
            } else if (id == R.id.tvReply) {
                // The hint text only runs the permission check, which offers to join the circle
                // when replies are closed.
                checkReplyPermission("加入话题所在的圈子后才能回复哦", null);
            } else if (id == R.id.tvTitle) {
                // The title opens or closes the filter menu.
                toggleMenu();
            } else if (id == R.id.tvSend) {
                // Send checks login and nickname, then empty text, then the limit, then whether
                // the edit holds a quote tag.
                if (CommunityController.getInstance().ensureLoginAndNickname(getApplicationContext(),
                        getResources().getString(R.string.login_if_youwant_something), "设置昵称后才能发表回复哦~")) {
                    AnalysisClickAgent.onEvent(getApplicationContext(), "qzxq-hf");
                    try {
                        String content = replyEdit.getText().toString();
                        if (TextUtils.isEmpty(content.trim())) {
                            ToastUtils.show(this, "回复内容不能为空~");
                        } else if (Helper.getTextCount(content.trim()) > maxReplyLength) {
                            // The toast text states 1000, the value maxReplyLength holds.
                            ToastUtils.show(this, "最多回复1000字哦~");
                        } else if (replyEdit.hasReference()) {
                            // A quote tag in the edit box sends a quote reply with the edit's
                            // reference id.
                            replyType = REPLY_TYPE_QUOTE;
                            startReply();
                        } else {
                            replyType = REPLY_TYPE_DIRECT;
                            startReply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (id == R.id.rl_topic_from_head || id == R.id.rl_topic_from_head_man) {
                // Both the header bar and its pinned copy open the block.
                openBlock();
            } else if (id == R.id.linearItem) {
                try {
                    // A tap on the post toggles the keyboard: open closes it, closed resets the
                    // box to the owner and opens it.
                    if (CommunityController.getInstance().ensureLoginAndNickname(getApplicationContext(),
                            getResources().getString(R.string.login_if_youwant_something), "设置昵称后才能发表回复哦~")) {
                        checkReplyPermission("加入话题所在的圈子后才能回复哦", new OnReplyListener() {
                            @Override
                            public void onResult(boolean granted) {
                                if (keyboardShowing) {
                                    DeviceUtils.hideSoftKeyboard(TopicDetailActivity.this);
                                } else {
                                    resetReplyBox();
                                    fillReplyTarget("楼主", -1);
                                    DeviceUtils.showSoftKeyboard(TopicDetailActivity.this, replyEdit);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.ivLeft) {
                // The back arrow runs finish, which also notifies the static finish listener.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_followup 1 means followed, so the request asks for the opposite.
     */
    private void toggleFollowup() {
        controller.followTopic(this, topicId, detailModel.topic.is_followup != 1);
    }

    /**
     * Cancelling the progress dialog cancels the request in the controller. The device id goes
     * with the reply.
     */
    private void startReply() {
        progressDialog = new PhoneProgressDialog();
        PhoneProgressDialog.show(this, "回复中", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                controller.cancelReply(false);
            }
        });
        submitReply(DeviceUtils.getDeviceId(getApplicationContext()));
    }

    /**
     * Sends the last loaded review's id with the reply, or 1 when none is loaded; replyType
     * chooses the direct or quote path.
     */
    private void submitReply(String deviceId) {
        String content = replyEdit.getText().toString();
        int size = detailModel.reviews.size();
        int lastReviewId;
        if (size > 0) {
            lastReviewId = StringUtils.toInt(detailModel.reviews.get(size - 1).id);
        } else {
            lastReviewId = 1;
        }
        if (replyType == REPLY_TYPE_DIRECT) {
            replyTopic(deviceId, topicId, getBlockId(), content, pendingImageUrl, lastReviewId);
        } else if (replyType == REPLY_TYPE_QUOTE) {
            replyWithReference(deviceId, topicId, getBlockId(), replyEdit.getmRefrenceId(), content, pendingImageUrl, lastReviewId);
        }
    }

    /**
     * 引用回复
     */
    private void replyWithReference(final String deviceId, final int topicId, final int blockId, final int refrenceId,
                                    final String content, final String imagePath, final int lastReviewId) {
        // Re-checks permission, refuses while a reply is in flight, then sends with the edit's
        // reference id. On success the returned replies are appended unless order is by date, and
        // the reply count takes the first item's review_counts. Code 431 shows the banned dialog;
        // other failures reopen the keyboard.
        try {
            checkReplyPermission("加入话题所在的圈子后才能回复哦", new OnReplyListener() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        // A second send while one is pending shows a toast and sends nothing.
                        if (replying) {
                            ToastUtils.show(TopicDetailActivity.this, "正在回复中，请稍候");
                        } else {
                            // Start time for the keyboard delay on failure.
                            final long startTime = System.currentTimeMillis();
                            DeviceUtils.hideSoftKeyboard(TopicDetailActivity.this);
                            replying = true;
                            controller.reply(TopicDetailActivity.this, deviceId, topicId, blockId, refrenceId, content, imagePath, lastReviewId,
                                    TopicDetailController.isDefaultFilterUnreviewed(filterBy, orderBy),
                                    new TopicDetailController.OnReplyListenr() {
                                @Override
                                public void onReplySuccess(List<TopicCommentModel> list, int score) {
                                    try {
                                        if (progressDialog != null) {
                                            PhoneProgressDialog.dismiss(TopicDetailActivity.this);
                                        }
                                        // A positive score shows the points toast for 1000ms,
                                        // otherwise a plain success toast.
                                        if (score > 0) {
                                            addScoreToast = new AddScoreToast(TopicDetailActivity.this, score, new Handler(), 1000L);
                                            addScoreToast.show();
                                        } else {
                                            ToastUtils.show(getApplicationContext(), "回复成功");
                                        }
                                        // The box is reset before the list update, so the next
                                        // reply starts addressed to the owner.
                                        resetReplyBox();
                                        DeviceUtils.hideSoftKeyboard(TopicDetailActivity.this);
                                        if (emojiLayout != null) {
                                            emojiLayout.hideEmojiView();
                                        }
                                        replying = false;
                                        // In date order the newest replies are not at the end, so
                                        // nothing is appended locally.
                                        if (list != null && list.size() > 0 && !TopicDetailController.isReviewedDate(orderBy)) {
                                            detailModel.topic.total_review = list.get(0).review_counts;
                                            setReplyCount(StringUtils.toInt(list.get(0).review_counts));
                                            detailModel.reviews.addAll(list);
                                            refreshCommentAdapter();
                                            updateRecommendMargin();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onReplyFailed(String message, int code) {
                                    replying = false;
                                    if (progressDialog != null) {
                                        PhoneProgressDialog.dismiss(TopicDetailActivity.this);
                                    }
                                    // 431 routes to the banned dialog and leaves the keyboard
                                    // closed.
                                    if (code == 431) {
                                        CommunityOperateDispatcher.getInstance().showBannedDialog(activity);
                                    } else {
                                        // The keyboard reopens at least 600ms after sending, e.g.
                                        // a failure after 200ms waits 400ms, one after 700ms
                                        // reopens at once.
                                        long elapsed = System.currentTimeMillis() - startTime;
                                        long delay = elapsed > 600L ? 0L : 600L - elapsed;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DeviceUtils.showSoftKeyboard(TopicDetailActivity.this, replyEdit);
                                            }
                                        }, delay);
                                    }
                                }
                            });
                        }
                    } else if (progressDialog != null) {
                        PhoneProgressDialog.dismiss(TopicDetailActivity.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接回复话题
     */
    private void replyTopic(final String deviceId, final int topicId, final int blockId, final String content,
                            final String imagePath, final int lastReviewId) {
        // Same flow as replyWithReference with reference -1; here replying is cleared after the
        // list update.
        checkReplyPermission("加入话题所在的圈子后才能回复哦", new OnReplyListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    if (replying) {
                        ToastUtils.show(TopicDetailActivity.this, "正在回复中，请稍候");
                    } else {
                        final long startTime = System.currentTimeMillis();
                        DeviceUtils.hideSoftKeyboard(TopicDetailActivity.this);
                        replying = true;
                        // -1 as the reference sends a direct reply to the topic.
                        controller.reply(TopicDetailActivity.this, deviceId, topicId, blockId, -1, content, imagePath, lastReviewId,
                                TopicDetailController.isDefaultFilterUnreviewed(filterBy, orderBy),
                                new TopicDetailController.OnReplyListenr() {
                            @Override
                            public void onReplySuccess(List<TopicCommentModel> list, int score) {
                                try {
                                    if (progressDialog != null) {
                                        PhoneProgressDialog.dismiss(TopicDetailActivity.this);
                                    }
                                    if (score > 0) {
                                        addScoreToast = new AddScoreToast(TopicDetailActivity.this, score, new Handler(), 1000L);
                                        addScoreToast.show();
                                    } else {
                                        ToastUtils.show(getApplicationContext(), "回复成功");
                                    }
                                    resetReplyBox();
                                    DeviceUtils.hideSoftKeyboard(TopicDetailActivity.this);
                                    emojiLayout.hideEmojiView();
                                    if (list != null && list.size() > 0 && !TopicDetailController.isReviewedDate(orderBy)) {
                                        detailModel.topic.total_review = list.get(0).review_counts;
                                        setReplyCount(StringUtils.toInt(list.get(0).review_counts));
                                        detailModel.reviews.addAll(list);
                                        refreshCommentAdapter();
                                        updateRecommendMargin();
                                    }
                                    // Cleared last, after the list and count updates.
                                    replying = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onReplyFailed(String message, int code) {
                                replying = false;
                                if (progressDialog != null) {
                                    PhoneProgressDialog.dismiss(TopicDetailActivity.this);
                                }
                                if (code == 431) {
                                    CommunityOperateDispatcher.getInstance().showBannedDialog(activity);
                                } else {
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    long delay = elapsed > 600L ? 0L : 600L - elapsed;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DeviceUtils.showSoftKeyboard(TopicDetailActivity.this, replyEdit);
                                        }
                                    }, delay);
                                }
                            }
                        });
                    }
                } else if (progressDialog != null) {
                    PhoneProgressDialog.dismiss(TopicDetailActivity.this);
                }
            }
        });
    }

    /**
     * Needs login. An empty topic cannot be collected; otherwise collect or cancel by the current
     * is_favorite flag.
     */
    private void toggleFavorite() {
        if (CommunityController.getInstance().ensureLoggedIn(getApplicationContext())) {
            // The outcome comes back as CollectTopicEvent or CancleCollectTopicEvent.
            if (detailModel.topic.isEmpty()) {
                ToastUtils.show(this, "帖子出错了，无法收藏哦~~");
            } else if (!detailModel.topic.is_favorite) {
                String id = detailModel.topic.id;
                controller.collectTopic(this, id);
            } else {
                String id = detailModel.topic.id;
                controller.cancelCollect(this, id);
            }
        }
    }

    /**
     * A success updates the local flag and the stored collect state; a failure toasts only without
     * a server message.
     */
    public void onEventMainThread(CollectTopicEvent event) {
        try {
            if (!StringUtils.isNull(event.topicId) && StringUtils.toInt(event.topicId) == topicId) {
                if (event.result != null && event.result.isSuccess()) {
                    ToastUtils.show(this, "收藏成功");
                    detailModel.topic.is_favorite = true;
                    controller.updateCollectState(StringUtils.toInt(event.topicId), true);
                } else if (event.result != null && StringUtils.isNull(event.result.getErrorMessage())) {
                    ToastUtils.show(this, "收藏失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of the collect handler for cancelling.
     */
    public void onEventMainThread(CancleCollectTopicEvent event) {
        try {
            if (!StringUtils.isNull(event.topicId) && StringUtils.toInt(event.topicId) == topicId) {
                if (event.result != null && event.result.isSuccess()) {
                    ToastUtils.show(this, "取消收藏成功");
                    detailModel.topic.is_favorite = false;
                    controller.updateCollectState(StringUtils.toInt(event.topicId), false);
                } else if (event.result != null && StringUtils.isNull(event.result.getErrorMessage())) {
                    ToastUtils.show(this, "取消收藏失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示分享及更多操作窗口
     */
    private void showShareDialog() {
        // Builds the share and action sheet for a non-empty topic, hiding the filter menu first.
        try {
            if (detailModel.topic.isEmpty()) {
                return;
            }
            hideMenu();
            final TopicModel topic = detailModel.topic;
            // App ids other than empty, 0 and 1 get "&app_id=" appended to the share URL, once,
            // since a URL already holding it is left alone.
            if (!TextUtils.isEmpty(BeanManager.getInstance().getPlatFormAppId()) && !BeanManager.getInstance().getPlatFormAppId().equals("0") && !BeanManager.getInstance().getPlatFormAppId().equals("1")) {
                if (!StringUtils.isNull(topic.share_url) && !topic.share_url.contains("&app_id=")) {
                    topic.share_url = topic.share_url + "&app_id=" + BeanManager.getInstance().getPlatFormAppId();
                }
            }

            // The date order and the full filter both shape the action list.
            boolean orderByPosted = TopicDetailController.isReviewedDate(orderBy);
            boolean filterAll = (TopicDetailController.getFilterType(filterBy) == TopicDetailController.TYPE_DEFAULT);
            boolean FeildPostedShow = false, deleteDrawShow = false;
            // Managers' options follow deleted_status: 2 allows both deletion and sinking, 3
            // sinking only, 1 neither.
            if (CommunityExtraGetter.getInstance().canManageTopic(this)) {
                if (topic.deleted_status == 1) {
                    FeildPostedShow = false;
                } else if (topic.deleted_status == 2) {
                    FeildPostedShow = true;
                    deleteDrawShow = true;
                } else if (topic.deleted_status == 3) {
                    FeildPostedShow = false;
                    deleteDrawShow = true;
                }
            }
            // Following is offered only when the feature is on and is_followup is not 2.
            boolean can_followup = true;
            if (CommunityExtraGetter.getInstance().isFollowupEnabled(this)) {
                if (topic.is_followup == 2) {
                    can_followup = false;
                }
            } else {
                can_followup = false;
            }

            // Followed is is_followup 1; the builder turns these flags into the actions shown.
            TopicDetailActionParams params = new TopicDetailActionParams.Builder().setCanFollow(can_followup)
                .setFollowed(topic.is_followup == 1) // 是否已经关注了
                .setFilterAll(filterAll)
                .setFavorite(topic.is_favorite)
                .setCanSink(deleteDrawShow)
                .setCanDelete(FeildPostedShow)
                .setOrderByDate(orderByPosted)
                .build();
            // An empty action list shows no dialog.
            List<TopicDetailAction> hash = CommunityShareController.getInstance().buildActions(params);
            if (hash != null && hash.size() > 0) {
                BaseShareInfo info = new BaseShareInfo();
                TopicDetailShareDialog shareDialog = new TopicDetailShareDialog(activity, hash, info, new ShareTypeChoseListener() {
                    @Override
                    public BaseShareInfo onChoose(ShareType type, BaseShareInfo data) {
                        // Each share type maps to a statistics event id; share info comes from the
                        // topic and type.
                        BaseShareInfo shareInfo = CommunityShareController.getInstance().buildShareInfo(topic, type);
                        String eventId = "";
                        switch (type) {
                            case WX_CIRCLES:
                                eventId = "qzxq-wxpyq";
                                break;
                            case WX_FRIENDS:
                                eventId = "qzxq-wxhy";
                                break;
                            case QQ_FRIENDS:
                                eventId = "qzxq-qqhy";
                                break;
                            case QQ_ZONE:
                                eventId = "qzxq-qqkj";
                                break;
                            case SINA:
                                eventId = "qzxq-xlwb";
                                break;
                            case SHARE_TALK:
                                // The in-app share screen opens only after the login and nickname
                                // check; the block icon is empty without block info.
                                if (CommunityController.getInstance().ensureLoginAndNickname(getApplicationContext(), getResources().getString(R.string.login_if_youwant_something), "设置昵称后才能分享哦")) {
                                    String block_icon = blockModel != null ? blockModel.icon2 : "";
                                    ShareMyTalkActivity.enter(TopicDetailActivity.this, detailModel.topic, block_icon, 2);
                                }
                                eventId = "qzxq-myq";
                                break;
                            default:
                                break;
                        }
                        if (!StringUtils.isNull(eventId)) {
                            YouMentEventUtils.getInstance().onEvent(activity, eventId, -334, null);
                        }
                        return shareInfo;
                    }
                }, new TopicDetailShareDialog.TopicActionChooseListener() {
                    @Override
                    public void onActionChoose(TopicDetailAction data) {
                        if (!StringUtils.isNull(data.getTraceString())) {
                            YouMentEventUtils.getInstance().onEvent(activity, data.getTraceString(), -334, null);
                        }
                        // Actions route to follow, collect, jump, newest order, report and delete.
                        switch (data) {
                            case FOLLOW:
                            case NOT_FOLLOW:
                                toggleFollowup();
                                break;
                            case COLLECT:
                            case NOT_COLLECT:
                                toggleFavorite();
                                break;
                            case JUMP:
                                final TopicJumpDialog dialog = new TopicJumpDialog(TopicDetailActivity.this);
                                // The jump dialog's highest floor is total_review.
                                dialog.setMaxFloor(StringUtils.toInt(detailModel.topic.total_review));
                                dialog.setOnClickListener(new TopicJumpDialog.OnClickListener() {
                                    @Override
                                    public void onClick(int value) {
                                        jumpToFloor(value);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                break;
                            case NEWEST_REPLEY:
                            case NEWEST_REPLEY_SELECTED:
                                scrollToTop();
                                showNewestReviews();
                                break;
                            case REPORT:
                                showReportDialog();
                                break;
                            case DELETE_TOPIC:
                                showDeleteTopicDialog();
                                break;
                            default:
                                break;
                        }
                    }
                });
                shareDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the daily limit when it is positive, then confirms before deleting the topic by id.
     */
    private void showDeleteTopicDialog() {
        int repeat = CommunityExtraGetter.getInstance().getDeleteTopicTimes(this);
        String tips = getResources().getString(R.string.del_topic_tips);
        if (repeat > 0) {
            tips += ("每天只有" + repeat + "次删除机会，");
        }
        tips += "请确定是否删除话题？";
        XiuAlertDialog dlg = new XiuAlertDialog(this, "提示", tips);
        dlg.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                CommunityController.getInstance().deleteTopic(TopicDetailActivity.this, String.valueOf(topicId));
            }

            @Override
            public void onCancle() {

            }
        });
        dlg.setButtonCancelText("取消").setButtonOkText("删除");
        dlg.show();
    }


    private void loadAdContent(boolean refresh) {
        // The page refresh is counted before the request is built.
        CRController.getInstance().addPageRefresh(CR_ID.TOPIC_DETAIL.value());
        try {
            // Any previous feed is cleared; a new request config replaces the old one.
            if (feedsAdapter != null) {
                if (feedsAdapter instanceof FeedsAdapter) {
                    ((FeedsAdapter) feedsAdapter).clear();
                }
            }
            // 请求数据
            adRequestConfig = new CRRequestConfig();
            // The page and item slots use this screen's ad ids, with topic, night mode, refresh
            // flag and forum id.
            adRequestConfig.setPageId(CR_ID.TOPIC_DETAIL);
            // 列表广告ID
            adRequestConfig.setPositionId(CR_ID.TOPIC_DETAIL_ITEM);
            // 话题ID
            adRequestConfig.setTopicId(topicId);
            // 夜间模式
            adRequestConfig.setNightMode(BeanManager.getInstance().getIsNightMode(getApplicationContext()));
            // 是否刷新
            adRequestConfig.setRefresh(refresh);
            // 圈子ID
            adRequestConfig.setForumId(StringUtils.toInt(detailModel.topic.forum_id));
            // The ad feed gets the activity and its skinned inflater.
            adRequestConfig.setActivity(this, ViewFactory.from(this).getLayoutInflater());
            // The ad feed wraps the comment adapter, so refreshCommentAdapter unwraps it with
            // getOriginalAdapter.
            adRequestConfig.setListViewAndAdapter(listView, commentAdapter);
            // Suspend ads, long press and statistics are switched on for this page.
            adRequestConfig.enableSuspendAd();
            adRequestConfig.enableLongPress();
            adRequestConfig.enableStatistics();
            // The beside, header and content ad slots share the same click dispatcher.
            adRequestConfig.setBesideAdLayout((RelativeLayout) findViewById(R.id.rl_beside_ad), new OnCRClickListener() {
                @Override
                public void onClick(CRModel model) {
                    CommunityOperateDispatcher.getInstance().handleCRClick(getApplicationContext(), model);
                }
            });
            // 头部广告
            adRequestConfig.setHeaderAdLayout(headerAdLayout, new OnCRClickListener() {
                @Override
                public void onClick(CRModel model) {
                    CommunityOperateDispatcher.getInstance().handleCRClick(getApplicationContext(), model);
                }
            });
            // 帖子内容区广告
            adRequestConfig.setContentAdLayout(contentHeaderLayout, new OnCRClickListener() {
                @Override
                public void onClick(CRModel model) {
                    CommunityOperateDispatcher.getInstance().handleCRClick(getApplicationContext(), model);
                }
            });
            // setAllFilter passes whether the full reply list is shown.
            adRequestConfig.setAllFilter(TopicDetailController.getFilterType(filterBy) == TopicDetailController.TYPE_DEFAULT, new OnCRClickListener() {
                @Override
                public void onClick(CRModel model) {
                    CommunityOperateDispatcher.getInstance().handleCRClick(getApplicationContext(), model);
                }
            });
            // The returned adapter wraps commentAdapter and becomes feedsAdapter; currentAdapter
            // returns it from then on.
            adRequestConfig.useItemMode();
            // 加载Feeds
            feedsAdapter = CRController.getInstance().loadAds(adRequestConfig, new OnCrListener() {
                @Override
                public void onSuccess(HashMap<Integer, List<CRModel>> lists) {
                }

                @Override
                public void onFail(String msg) {
                }

            }).getAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收帖子评论事件
     *
     * @param event
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(GetTopicCommentEvent event) {
        // Handles paging results. The event's mode replaces listMode. Mode 1 appends; mode 2 with
        // a floor replaces the window and scrolls to it, otherwise appends at the end or inserts
        // at the start. A successful event also refreshes the reply count.
        try {
            // Another instance's page is ignored.
            if (event.timestamp != openTime) {
                return;
            }
            // Cleared before the destroyed check, so the guard resets even if the view work is
            // skipped.
            loadingMore = false;
            if (!destroyed) {
                headerLoadingLayout.setVisibility(View.GONE);
                refreshView.onRefreshComplete();

                if (!event.success && !NetWorkStatusUtil.isNetworkAvailable(this)) {
                    ToastUtils.showRes(this, R.string.network_broken);
                }

                // The controller decides the mode; a jump window may return to normal mode below.
                listMode = event.mode;

                switch (event.mode) {
                    case 1:// 顺序追加回复
                        // An empty page marks the footer "no more".
                        if (event.reviews != null && event.reviews.size() > 0) {
                            detailModel.reviews.addAll(event.reviews);
                            refreshCommentAdapter();
                            setFooterState(0);
                        } else {
                            setFooterState(2);
                        }
                        // The end of the thread reveals the recommendations.
                        if (!event.hasMore) {
                            showRecommendFooter();
                        }

                        // Praise on the new page is copied into matching hot reviews.
                        syncHotReviewPraise(event.reviews, hotReviewList);

                        break;
                    case 2: // 跳转模式
                        // A floor in the event means a floor jump, whose result replaces the
                        // window.
                        if (event.floor > 0) {
                            if (event.success) {
                                // An empty successful result means the floor is gone; the reader
                                // stays in normal mode.
                                if (event.reviews == null || event.reviews.size() == 0) {
                                    ToastUtils.show(getApplicationContext(), "该内容已被删除");
                                    listMode = 1;
                                } else {
                                    // The window is replaced in place and the list scrolls to the
                                    // floor or its nearest neighbour.
                                    detailModel.reviews.clear();
                                    detailModel.reviews.addAll(event.reviews);
                                    refreshCommentAdapter();
                                    int pos = findReviewIndexByFloor(event.reviews, event.floor, false);
                                    if (pos >= 0) {
                                        listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(),
                                            fromHeadManLayout.getVisibility() == View.VISIBLE ? DeviceUtils.dip2px(getApplicationContext(), 50.0F) + 200 : 200);
                                        refreshView.setIsTop(false);
                                    }
                                    // A short window holds the whole thread, so normal mode
                                    // resumes.
                                    if(event.reviews.size()<20){
                                        listMode = 1;
                                    }
                                }
                                // Recommendations are hidden during a floor jump.
                                recommendFooter.setVisibility(View.GONE);

                            }
                        } else {
                            // Appending at the end works like mode 1.
                            if (event.isAppend) {// 尾部追加
                                detailModel.reviews.addAll(event.reviews);
                                refreshCommentAdapter();
                                if (event.reviews != null && event.reviews.size() != 0) {
                                    setFooterState(0);
                                } else {
                                    setFooterState(2);
                                }
                                if (!event.hasMore) {
                                    showRecommendFooter();
                                }
                            } else {// 头部追加
                                // Re-enables what loadPrevPage disabled.
                                refreshView.setPullToRefreshEnabled(true);
                                // Inserted at the front, so existing rows move down.
                                detailModel.reviews.addAll(0, event.reviews);
                                refreshCommentAdapter();
                                if (event.reviews != null && event.reviews.size() > 0) {
                                    // Puts position n - 1 at the top, e.g. 20 new rows → position
                                    // 19, near where the reader was.
                                    listView.setSelection(event.reviews.size() - 1);
                                }
                                if (!event.hasMore) {
                                    // 已到第一页，回到正常模式并绑定新的热门回复数据
                                    listMode = 1;
                                    if (event.hotReviews != null) {
                                        detailModel.hot_reviews.clear();
                                        detailModel.hot_reviews.addAll(event.hotReviews);
                                    }
                                    showHotReviews(false, false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Only successful events carry a trusted total.
                if (event.success) {
                    int totalReview = event.totalReview;
                    detailModel.topic.total_review = String.valueOf(totalReview);
                    setReplyCount(totalReview);
                }

                // 更新帖子头部是否显示
                updateHeaderVisibility();
                // 更新显示空状态
                updateEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示列表底部的推荐话题
     */
    private void showRecommendFooter() {
        // Nothing to show hides the footer and skips the statistic.
        if (recommendList == null || recommendList.size() == 0) {
            recommendFooter.setVisibility(View.GONE);
            return;
        }
        // The margin depends on whether there are replies above.
        updateRecommendMargin();
        recommendFooter.setVisibility(View.VISIBLE);
        loadRecommendIfNeeded();
    }

    /**
     * No gap above recommendations when there are no replies, 10dp otherwise.
     */
    private void updateRecommendMargin() {
        // 更新推荐头部距离回复底部的距离
        LinearLayout.LayoutParams reLp = (LinearLayout.LayoutParams) recommendFooter.getLayoutParams();
        // Changing the footer's params in place takes effect on the next layout pass, which
        // requestLayout schedules.
        if (detailModel.reviews == null || detailModel.reviews.size() == 0) {
            reLp.topMargin = 0;
        } else {
            reLp.topMargin = DeviceUtils.dip2px(this, 10.0F);
        }
        recommendFooter.requestLayout();
    }

    /**
     * The adapter is created once, with topicId, over recommendList.
     */
    private void refreshRecommendAdapter() {
        if (recommendAdapter == null) {
            recommendAdapter = new TopicRecommendAdapter(this, recommendList, topicId);
            recommendListView.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据列表模式显示或隐藏帖子内容头部
     */
    private void updateHeaderVisibility() {

        // Jump mode hides the post; normal mode shows it.
        if (listMode == 2) {
            // 跳转模式下不展示
            contentHeaderLayout.setVisibility(View.GONE);
        } else if (listMode == 1) {
            // 正常模式下才展示
            contentHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查找指定回复在列表中的位置
     *
     * @param list
     * @param reviewId
     */
    private int findReviewIndexById(List<TopicCommentModel> list, int reviewId) {
        // An exact match addresses the reply box to that review via replyToFloor and returns its
        // index.
        int size = list.size();
        // 先直接搜索id匹配的
        for (int i = 0; i < size; i++) {
            if (String.valueOf(reviewId).equals(list.get(i).id)) {
                // The review id is passed as the reference of the @ tag.
                replyToFloor(reviewId);
                return i;
            }
        }
        // 找不到时根据大于这个id的范围找
        ToastUtils.show(getApplicationContext(), "该内容已被删除");
        // 如被删除显示"楼主"
        fillReplyTarget("楼主", -1);
        // No exact match: toast that it was deleted, reset the box to the owner, then return the
        // first review with a larger id, or the last index, which is -1 for an empty list.
        for (int i = 0; i < size; i++) {
            if (StringUtils.toInt(list.get(i).id) > reviewId) {
                return i;
            }
        }
        // 回复的是最后一条且被删了，只能返回当前列表最后一条
        return size - 1;
    }

    /**
     * 查找指定楼层在列表中的位置
     *
     * @param el 是否需要全等的楼层
     */
    private int findReviewIndexByFloor(List<TopicCommentModel> list, int floor, boolean el) {
        // Exact floor first. With el false and no match, the first later floor; failing that, the
        // nearest earlier floor scanning back from the end down to index 1; -1 when nothing fits.
        // Example: floors 5, 7, 9 and target 8 → index 2 (floor 9).
        int pos = -1;
        int size = list.size();
        // 先直接搜索楼层匹配的
        for (int i = 0; i < size; i++) {
            if (String.valueOf(floor).equals(list.get(i).floor_no)) {
                return i;
            }
        }
        // 如果楼层不存在，允许则返回最接近这个楼层的地方
        if (!el) {
            // Floors are strings parsed with StringUtils.toInt.
            for (int i = 0; i < size; i++) {
                if (StringUtils.toInt(list.get(i).floor_no) > floor) {
                    return i;
                }
            }
            for (int i = size - 1; i > 0; i--) {
                if (StringUtils.toInt(list.get(i).floor_no) < floor) {
                    return i;
                }
            }
        }
        // -1 tells callers to skip scrolling or fetch from the server.
        return pos;
    }

    /**
     * The ad-wrapped adapter once loadAdContent has run, else the plain comment adapter.
     */
    private BaseAdapter currentAdapter() {
        return (feedsAdapter == null) ? commentAdapter : feedsAdapter;
    }

    /**
     * 刷新列表适配器
     */
    private void refreshCommentAdapter() {
        // Reaches the comment adapter inside any ad wrapper to give it the current topic, notifies
        // through the outer adapter, and re-binds the reply and long-press callbacks.
        try {
            TopicCommentListAdapter<TopicCommentModel> adapter = null;
            // FeedsAdapter keeps the comment adapter as its original adapter.
            if (currentAdapter() instanceof FeedsAdapter) {
                adapter = (TopicCommentListAdapter<TopicCommentModel>) ((FeedsAdapter) feedsAdapter).getOriginalAdapter();
            } else {
                adapter = (TopicCommentListAdapter<TopicCommentModel>) currentAdapter();
            }
            // 更新最新的模型，可能会变
            adapter.setTopic(detailModel.topic);
            // Notifying the outer adapter lets the ad feed recompute its positions.
            currentAdapter().notifyDataSetChanged();
            bindAdapterCallbacks(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the comment and hot-review adapters: reply on an item and long press for the
     * review menu.
     */
    private void bindAdapterCallbacks(TopicCommentListAdapter<?> adapter) {
        // 回复某条评论
        adapter.setReplyListener(new TopicCommentListAdapter.IReplyListener() {
            @Override
            public void onReply(TopicCommentModel item, int pos) {
                try {
                    // With the keyboard up a reply tap only closes it.
                    if (keyboardShowing) {
                        DeviceUtils.hideSoftKeyboard(TopicDetailActivity.this);
                    } else {
                        // The quote id is the reply id.
                        final int replyId = StringUtils.toInt(item.id);
                        // The topic publisher's own replies are addressed as 楼主.
                        String replyName = (detailModel.topic.publisher.id.equals(item.publisher.id)) ? "楼主" : item.publisher.screen_name;
                        // 可以回复的圈子直接引用回复
                        if (blockModel != null && blockModel.isCanReply()) {
                            // Blocks that allow replies skip the permission check; the box is
                            // reset first, then addressed to the item.
                            if (!TextUtils.isEmpty(replyName)) {
                                resetReplyBox();
                                fillReplyTarget(replyName, replyId);
                                // 软键盘
                                DeviceUtils.showSoftKeyboard(TopicDetailActivity.this, replyEdit);
                            }
                        } else {
                            // Other blocks go through checkReplyPermission, which may offer to
                            // join the circle.
                            final String replyNameTmp = replyName;
                            checkReplyPermission("加入话题所在的圈子后才能回复哦", new OnReplyListener() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        if (!TextUtils.isEmpty(replyNameTmp)) {
                                            fillReplyTarget(replyNameTmp, replyId);
                                            // 软键盘
                                            DeviceUtils.showSoftKeyboard(TopicDetailActivity.this, replyEdit);
                                        }
                                    }


                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 长按事件，弹出回复菜单
        adapter.setOnItemLongClickListener(new OnCallBackListener() {
            @Override
            public void onCallBack(Object callBackValue) {
                try {
                    TopicCommentModel commentModel = (TopicCommentModel) callBackValue;
                    showReviewMenu(commentModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查是否关闭了推送，更新按钮显示
     */
    private void checkPushState() {
        // Reads the stored flag off the UI thread and shows the matching right-side text.
        try {
            ThreadUtil.addTask(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    return CommunityCacheManager.getInstance().isTopicPushClosed(getApplicationContext(), topicId);
                }

                @Override
                public void onFinish(Object result) {
                    // The result is a Boolean; true means notifications are off.
                    if ((Boolean) result) {// 关闭了推送
                        pushClosed = true;
                        rightImage.setVisibility(View.GONE);
                        rightText.setVisibility(View.VISIBLE);
                        rightText.setText("重新通知");
                    } else {
                        pushClosed = false;
                        rightImage.setVisibility(View.GONE);
                        rightText.setVisibility(View.VISIBLE);
                        rightText.setText("取消通知");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 开启或关闭推送
    private void togglePush() {
        // Needs login; opens or closes push by pushClosed, and the outcome arrives as an open or
        // close push event.
        if (CommunityController.getInstance().ensureLoggedIn(getApplicationContext())) {
            if (pushClosed) {
                CommunityController.getInstance().openTopicPush(this, topicId);
            } else {
                CommunityController.getInstance().closeTopicPush(this, getBlockId(), topicId);
            }
        }
    }

    /**
     * A successful open flips the text to cancel; a failure toasts only without a server message.
     */
    public void onEventMainThread(OpenTopicPushEvent event) {
        try {
            if (event.topicId == topicId) {
                if (event.result.isSuccess()) {
                    ToastUtils.show(this, "重新开启通知成功");
                    pushClosed = false;
                    rightImage.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText("取消通知");
                } else if (StringUtils.isNull(event.result.getErrorMessage())) {
                    ToastUtils.show(this, "重新开启通知失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除话题
     *
     * @param event
     */
    public void onEventMainThread(TopicDeleteEvent event) {
        // Needs recommendations and an adapter; otherwise nothing to update.
        if (detailModel.recommend_topic == null || detailModel.recommend_topic.list == null || detailModel.recommend_topic.list.size() <= 0 || recommendAdapter == null) {
            return;
        }
        // At most one matching topic is removed, then the loop stops, so removing during iteration
        // ends at once.
        for (TopicRecommendModel model : detailModel.recommend_topic.list) {
            if (String.valueOf(event.topicId).equals(model.id)) {
                detailModel.recommend_topic.list.remove(model);
                break;
            }
        }
        fillRecommendList(detailModel.recommend_topic.list);
        refreshRecommendAdapter();
        showRecommendFooter();
    }

    /**
     * Mirror of the open handler for closing push.
     */
    public void onEventMainThread(CloseTopicPushEvent event) {
        try {
            if (event.topicId == topicId) {
                if (event.result.isSuccess()) {
                    ToastUtils.show(this, "取消通知成功");
                    pushClosed = true;
                    rightImage.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText("重新通知");
                } else if (StringUtils.isNull(event.result.getErrorMessage())) {
                    ToastUtils.show(this, "取消通知失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyboard show hides the emoji panel and the top button through the handler and hides the
     * message box; hide restores the message tips after 1s.
     */
    private void bindKeyboardListener() {
        rootLayout.setOnKeyboardListener(new ResizeLayout.OnKeyboardListener() {
            @Override
            public void onKeyboardHide() {
                // The delayed tip update checks destroyed first.
                keyboardShowing = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            updateMessageTips();
                        }
                    }
                }, 1000L);
            }

            @Override
            public void onKeyboardShow() {
                keyboardShowing = true;
                // Message 1 is handled by the handler below.
                handler.sendEmptyMessage(1);
                UtilEventDispatcher.getInstance().hideMsgBox(TopicDetailActivity.this);
            }
        });
    }

    /**
     * 同步一键置顶按钮状态
     */
    private void updateAKeyTopDelayed() {
        // 200ms later, shows the button when the list is past position 4, neither emoji nor
        // keyboard is up and there are no unread messages.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!destroyed) {
                        // Any failed condition in this group hides the button.
                        if (listView.getLastVisiblePosition() > 4
                            && emojiLayout != null
                            && !emojiLayout.isEmojiViewShowing()
                            && !keyboardShowing
                            ) {
                            // Unread messages leave the button as it is.
                            if (BeanManager.getInstance().getUnreadCount() <= 0) {
                                // 显示置顶按钮
                                getAKeyTopController().show();
                            }
                        } else {
                            // 隐藏置顶按钮
                            getAKeyTopController().hide();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200L);
    }

    /**
     * Message 1 hides the emoji panel and the top button; nothing runs after destruction.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!destroyed) {
                try {
                    switch (msg.what) {
                        case 1:
                            if (emojiLayout != null) {
                                emojiLayout.hideEmojiView();
                            }
                            getAKeyTopController().hide();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Back first closes an open emoji panel; other keys go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && emojiLayout != null && emojiLayout.isEmojiViewShowing()) {
                emojiLayout.hideEmojiView();
                handled = true;
            } else {
                handled = super.onKeyUp(keyCode, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handled = false;
        }
        return handled;
    }

    /**
     * Pins the block bar: when the header bar's screen Y is above the list's window Y it has
     * scrolled out, so the fixed copy shows; otherwise it is hidden.
     */
    private void updateShareVisibility() {
        if (destroyed) {
            return;
        }
        // Skipped for the official block and when the header bar is hidden.
        if (getBlockId() != officialBlockId && fromHeadLayout.getVisibility() == View.VISIBLE) {
            listView.getLocationInWindow(recyclerLocation);
            fromHeadLayout.getLocationOnScreen(headerLocation);
            // A list Y of 0 means it is not laid out yet.
            if (recyclerLocation[1] > 0) {
                if (headerLocation[1] < recyclerLocation[1]) {
                    fromHeadManLayout.setVisibility(View.VISIBLE);
                } else {
                    fromHeadManLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 平滑滚动到顶部
     */
    private void scrollToTopSmooth() {
        // Smooth-scrolls, then snaps to position 0 after 200ms so the list ends at the top.
        if (listView.getCount() > 0) {
            listView.smoothScrollToPositionFromTop(0, 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    if (!destroyed) {
                        listView.setSelectionFromTop(0, 0);
                    }
                }
            }, 200L);
        }
    }

    /**
     * A matching event closes the screen after notifying the static listener.
     */
    public void onEventMainThread(CommunityHttpEvent event) {
        if (topicId > 0 && topicId == event.topicId) {
            if (topicListener != null) {
                topicListener.onClose();
            }
            finish();
        }
    }

    /**
     * A deleted id in the list reloads from the top.
     */
    public void onEventMainThread(DeleteTopicsEvent event) {
        if (topicId > 0 && event.topicIds.contains(detailModel.topic.id)) {
            scrollToTop();
            loadReviews(true, false);
        }
    }

    /**
     * Only events stamped with this openTime apply. The review is removed from the controller's
     * cache, then from the list, stopping at the first match.
     */
    public void onEventMainThread(DeleteReviewEvent event) {
        if (event.reviewId <= 0 || event.timestamp != openTime) {
            return;
        }
        // The cache is updated even when the list here is empty.
        controller.removeTopicComments(event.reviewId);
        if (detailModel.reviews == null || detailModel.reviews.size() <= 0) {
            return;
        }
        Iterator<TopicCommentModel> iterator = detailModel.reviews.iterator();
        while (iterator.hasNext()) {
            TopicCommentModel model = iterator.next();
            if (StringUtils.toInt(model.id) == event.reviewId) {
                // Removal is followed by break, so iteration ends at once.
                detailModel.reviews.remove(model);
                if (currentAdapter() != null) {
                    currentAdapter().notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * A successful change for this topic sets the flag and reports the new state.
     */
    public void onEventMainThread(FollowupTopicEvent event) {
        if (event.topicIds != null && event.topicIds.contains(String.valueOf(topicId)) && event.success) {
            detailModel.topic.is_followup = event.followed ? 1 : 0;
            updateFollowupState(event.followed, !event.followed);
        }
    }

    /**
     * 同步帖子的关注状态
     */
    private void updateFollowupState(boolean updateTopic, boolean cancelTopic) {
        // 如果功能配置关闭，则直接忽略
        if (!CommunityExtraGetter.getInstance().isFollowupEnabled(this)) {
            return;
        }
        if (detailModel == null || detailModel.topic == null) {
            return;
        }
        // Sends "on" when updateTopic is set and the topic is followed; sends "off" when called
        // with updateTopic false and the topic followed, or with cancelTopic. E.g. after
        // unfollowing (false, true) → off.
        if (detailModel.topic.is_followup == 1 || (!updateTopic && cancelTopic)) {
            if (updateTopic) {
                controller.sendTopicStatusSocket(this, true, topicId);
            } else {
                controller.sendTopicStatusSocket(this, false, topicId);
            }
        }
    }

    /**
     * Copies praise into both lists and notifies only the adapters whose data changed.
     */
    public void onEventMainThread(PraiseReviewEvent event) {
        if (event.topicId == topicId) {
            boolean hasPraise = event.praised;
            boolean needNotifyReview = false;
            for (TopicCommentModel model : detailModel.reviews) {
                // Only rows whose state differs are updated.
                if (StringUtils.toInt(model.id) == event.reviewId && (model.has_praise != hasPraise)) {
                    model.has_praise = hasPraise;
                    model.praise_num = event.praiseNum;
                    needNotifyReview = true;
                }
            }
            if (needNotifyReview && currentAdapter() != null) {
                currentAdapter().notifyDataSetChanged();
            }
            boolean needNotifyHotReview = false;
            List<TopicDetailHotReviewDO> hotReviews = detailModel.hot_reviews;
            for (TopicDetailHotReviewDO model : hotReviews) {
                if (StringUtils.toInt(model.id) == event.reviewId && model.has_praise != hasPraise) {
                    model.has_praise = hasPraise;
                    model.praise_num = event.praiseNum;
                    needNotifyHotReview = true;
                }
            }
            if (needNotifyHotReview && hotReviewAdapter != null) {
                hotReviewAdapter.notifyDataSetChanged();
            }
        }
    }

    // 将评论列表中的点赞状态同步到热门回复中
    private void syncHotReviewPraise(List<TopicCommentModel> reviews, List<TopicDetailHotReviewDO> hotReviews) {
        // Nothing to copy with an empty page or no hot reviews.
        if (reviews == null || reviews.size() == 0 || hotReviews == null || hotReviews.size() == 0) {
            return;
        }
        boolean needNotify = false;
        // Each hot review takes the praise of the first review with the same id.
        for (TopicDetailHotReviewDO hotReviewDO : hotReviews) {
            for (TopicCommentModel review : reviews) {
                if (!StringUtils.isNull(hotReviewDO.id) && hotReviewDO.id.equals(review.id)) {
                    hotReviewDO.praise_num = review.praise_num;
                    hotReviewDO.has_praise = review.has_praise;
                    needNotify = true;
                    break;
                }
            }
        }
        if (needNotify && hotReviewAdapter != null) {
            hotReviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示关注提示
     */
    private void updateFollowupPopupIfNeeded() {
        // Shown once: the shown flag is stored before displaying, and only when followup is
        // enabled.
        boolean followupShowed = controller.isFollowupGuideShown(this);
        boolean followupConfigOK = CommunityExtraGetter.getInstance().isFollowupEnabled(getApplicationContext());
        if (!followupShowed && followupConfigOK) {
            controller.setFollowupGuideShown(this);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View popupWindowView = layoutInflater.inflate(R.layout.layout_followup_topic_popup_win, null);
            // 创建PopupWindow实例
            final PopupWindow popup = new PopupWindow(popupWindowView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            // A background drawable lets the popup handle outside touches and dismiss.
            popup.setBackgroundDrawable(new BitmapDrawable());
            // Any touch on the guide dismisses it and restores the status bar colour.
            popupWindowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    popup.dismiss();
                    return true;
                }
            });
            // 设置动画效果
            popup.setAnimationStyle(android.R.style.Animation);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    StatusBarController.getInstance().resetStatusBar(activity);
                }
            });
            View view = popupWindowView.findViewById(R.id.top_view);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = DeviceUtils.dip2px(this, 9.0F);
            view.setLayoutParams(lp);
            StatusBarController.getInstance().setStatusBarColor(this, getResources().getColor(R.color.guide_bg));
            // Anchored under the title bar's empty view, with the status bar tinted while it
            // shows.
            popup.showAsDropDown(emptyImage);
        }
    }

    /**
     * Login changes permissions, so block info is cleared and the first page reloads, taking the
     * block from the event.
     */
    public void onEventMainThread(LoginEvent event) {
        blockModel = null;
        loadReviews(false, true);
    }

    /**
     * 返回圈子ID
     *
     * @return
     */
    private int getBlockId() {
        // 0 while block info is missing.
        return blockModel == null ? 0 : blockModel.id;
    }


}

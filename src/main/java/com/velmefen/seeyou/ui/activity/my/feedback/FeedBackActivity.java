/*
 * Shows a feedback screen where the user picks a problem tag, writes text, enters QQ and phone
 * contacts and attaches up to three photos, above a paged list of earlier feedback entries.
 * onCreate reads the channel flag from the intent and builds the header form and photo slots. It
 * then fetches the first page on a background task, and the result fills the contact fields, the
 * tag list and the list adapter. Scrolling to the bottom fetches older pages, using the last
 * entry's created_at time as the cursor. Submitting validates the form, uploads any photo paths
 * not yet in uploadedUrls, and only then runs SendTask, which posts the feedback and puts the
 * returned entry at the top. selectedPhotos and compressPaths stay index-aligned and are shared by
 * the photo slots, the preview delete callback and the request.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.ChooceStringDialog;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.networktool.NetworkCheckController;
import com.oblatia.ecobase.utils.ViewUtilController;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.ui.photo.PhotoActivity;
import com.oblatia.framework.biz.ui.photo.PreviewImageActivity;
import com.oblatia.framework.biz.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.biz.ui.photo.model.PhotoConfig;
import com.oblatia.framework.biz.ui.photo.model.PhotoModel;
import com.oblatia.framework.biz.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.biz.util.imageuploader.ImageUploadListener;
import com.oblatia.framework.biz.util.imageuploader.ImageUploader;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedBackActivity extends PeriodBaseActivity implements View.OnClickListener {
    private String TAG = "FeedBackActivity";

    // 用于判断是否是从合作渠道接口中跳转过来
    public static final String EXTRA_IS_CHANNEL_FEEDBACK = "isYouzijieFeedback";
    /**
     * Set once in parseIntentParams. It chooses the stricter contact rule on submit, is passed to
     * every fetch, and is sent as 1 or 0 with the feedback.
     */
    private boolean fromChannel; // 是否合作渠道，true：合作渠道；false：默认渠道

    private EditText contentEdit;
    private RelativeLayout tagsLayout;
    private TextView tagsText;
    private EditText qqEdit;
    private EditText phoneEdit;
    private Button submitButton;
    private ListView listView;

    private View footerView;
    private PhoneProgressDialog progressDialog;
    private FeedBackAdapter adapter;
    private LoadingView loadingView;

    /**
     * Parallel arrays: slot j's view id is photoViewIds[j], and its view, filled in
     * initPhotoViews, is photoViews[j]. onPhotoClick maps a clicked view back to j by matching
     * ids.
     */
    private int[] photoViewIds = new int[]{R.id.publish_iv1, R.id.publish_iv2, R.id.publish_iv3};
    private LoaderImageView[] photoViews = new LoaderImageView[photoViewIds.length];
    /**
     * Direction that loadMore sends to fetch entries after the given time; the first-page load
     * sends an empty direction instead.
     */
    private String NEXT_DIRECTION = "next";
    private String PREV_DIRECTION = "prev";

    /**
     * Compressed file paths from the picker, one per selected photo and in the same order, so
     * index i here and in selectedPhotos describe the same photo. Deleting in the preview removes
     * the same index from both lists.
     */
    private List<String> compressPaths = new ArrayList<>();
    private List<PhotoModel> selectedPhotos = new ArrayList<>();

    /**
     * Caps the picker and how many slots refreshPhotos may show. refreshPhotos loops over
     * photoViews, so a value above the three slot ids would not show more slots.
     */
    private int maxPhotoCount = 3;// 可选图片的数量
    /**
     * Default side length in pixels, replaced in initPhotoViews by a width derived from the
     * screen.
     */
    private int photoSize = 50; // 图片长度

    private List<FeedBackModel> feedBackList = new ArrayList<>();
    private List<FeedBackTagsModel> tagsList = new ArrayList<>();
    /**
     * Latest result of the first-page fetch. It is null until that fetch returns a model, and
     * updateEmptyState and fillData read it.
     */
    private FeedBackAllModel feedBackAllModel;
    /**
     * Paths reported by successful uploads. doSubmit skips any compressed path already listed
     * here, so a retry after a partial upload failure uploads only the rest. A successful send
     * clears it.
     */
    private List<String> uploadedUrls = new ArrayList<>();// 已经上传过的图片，避免重传
    /**
     * Set when a page request starts and cleared when its onFinish runs, so repeated idle scroll
     * events at the bottom don't start overlapping loadMore calls.
     */
    private boolean loadingMore;

    /**
     * Created anew on each doSubmit; the dialog cancel listener and the upload callbacks reach the
     * current task through this field.
     */
    private SendTask sendTask;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context such as the
     * application context. The channel extra is not set here, so it reads as false unless the
     * intent came through a URI carrying the channel parameter.
     */
    public static Intent createIntent(Context context) {
        Intent mIntent = new Intent(context, FeedBackActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return mIntent;
    }

    /**
     * Order matters. fromChannel must be parsed before initData, because loadData passes it to the
     * first fetch. The views must exist before initData sets the adapter and before setListeners
     * attaches handlers to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentParams();
        initViews();
        initData();
        setListeners();
    }

    /**
     * Same as createIntent, but also sets the channel extra and starts the activity directly.
     */
    public static void start(Context context, boolean isChannel) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(EXTRA_IS_CHANNEL_FEEDBACK, isChannel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 解析传递的参数判断是否来自合作渠道
     */
    private void parseIntentParams() {
        // 通过protocol协议跳进来的
        boolean isFromChannel = false;// 标志是否是从合作渠道h5接口中跳转过来
        // Two sources are ORed: a URI launch whose FROMSTREET parameter is a number equal to 1, or
        // the boolean extra. For example, a parameter of "1" gives true, while "0", "abc" or an
        // empty value give false and leave the decision to the extra.
        if (UIInterpreterParam.isFromUri(getIntent())) {
            String from = UIInterpreterParam.getParam(UIParam.FROMSTREET, getIntent());
            if (!StringUtils.isEmpty(from) && StringUtils.isNumber(from)) {
                if (StringUtils.toInt(from) == 1) {
                    isFromChannel = true;
                }
            }
        }
        // 通过代码传递进来的，区分渠道
        boolean isChannelFeedback = getIntent().getBooleanExtra(EXTRA_IS_CHANNEL_FEEDBACK, false);
        fromChannel = isFromChannel || isChannelFeedback;
    }

    /**
     * 页面布局
     */
    @Override
    public int getLayoutId() {
        // Layout resource handed to the base activity through this override.
        return R.layout.feedback;
    }

    /**
     * 初始化主界面
     */
    private void initViews() {
        getTitleBar().setTitle(R.string.set_item_fankui);
        listView = (ListView) findViewById(R.id.listView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The whole form lives in a list header, so it scrolls together with the earlier feedback
        // entries below it.
        View headerView = ViewFactory.getInstance(getApplicationContext()).getLayoutInflater().inflate(R.layout.feedback_new_list_header, null);
        contentEdit = (EditText) headerView.findViewById(R.id.editContent);
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the finger is on the content box, the ListView is told not to intercept
                // touches, so dragging scrolls the multi-line text rather than the list. ACTION_UP
                // gives interception back, and returning false still lets the EditText handle the
                // event.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        tagsLayout = (RelativeLayout) headerView.findViewById(R.id.rl_tags);
        tagsText = (TextView) headerView.findViewById(R.id.tvTags);
        qqEdit = (EditText) headerView.findViewById(R.id.editQQ);
        phoneEdit = (EditText) headerView.findViewById(R.id.editPhone);
        submitButton = (Button) headerView.findViewById(R.id.btnFankui);
        listView.addHeaderView(headerView);
        initFooter();

        initPhotoViews();
    }

    /**
     * 初始化FooterView，用于显示加载中
     */
    private void initFooter() {
        // Footer for the page-loading state. It starts hidden, and the scroll listener and
        // loadMore switch its state.
        footerView = ViewUtilController.getInstance().inflate(ViewFactory.getInstance(getApplicationContext()).getLayoutInflater());
        listView.addFooterView(footerView);
        ViewUtilController.getInstance().hide(footerView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter is built over feedBackList, so rows change through clear, addAll or add(0,
        // ...) on that list followed by notifyDataSetChanged.
        adapter = new FeedBackAdapter(this, feedBackList);
        listView.setAdapter(adapter);
        // 刷新图片
        refreshPhotos();
        // 加载反馈列表
        loadData(true);
        NetworkCheckController.getInstance().checkNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * loadCache only chooses the initial visible state: true with no earlier result hides the list
     * behind a loading status, and otherwise the list stays visible. The request is the same
     * either way, with empty direction and time, so it always fetches the first page.
     */
    private void loadData(boolean loadCache) {
        if (loadCache) {
            if (feedBackAllModel == null) {
                listView.setVisibility(View.GONE);
                loadingView.setStatus(this, 111101);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            loadingView.hide();
        }

        ThreadUtil.addTask(getApplicationContext(), new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                return FeedBackController.getInstance(getApplicationContext()).fetchFeedBacks("",
                        "",
                        fromChannel);
            }

            @Override
            public void onFinish(Object data) {
                // A null result keeps the old rows and lets updateEmptyState choose a status. A
                // non-null one replaces the whole list with its entries ordered by sortByTime, so
                // a retry never duplicates rows.
                feedBackAllModel = (FeedBackAllModel) data;
                if (feedBackAllModel != null) {
                    // fillData(false) refreshes QQ, phone and tagsList without touching the chosen
                    // tag's label.
                    fillData(false);
                    feedBackList.clear();
                    feedBackList.addAll(FeedBackController.getInstance(getApplicationContext()).sortByTime(feedBackAllModel.feedBackModels));
                    adapter.notifyDataSetChanged();
                }
                loadingView.hide();
                updateEmptyState();
            }
        });
    }

    /**
     * With isRefreshTag true, it writes the name and tip of tagsList[selectedTagIndex] into the
     * tag label and content hint; with false, it only reloads contacts and tags. Non-empty server
     * contacts overwrite what the user typed, and empty ones leave the fields alone. If
     * feedBackAllModel is null, the first read throws and the catch leaves every field as it was.
     */
    private void fillData(boolean isRefreshTag) {
        try {
            String strQQ = feedBackAllModel.strQQ;
            if (!StringUtils.isEmpty(strQQ)) {
                qqEdit.setText(strQQ);
            }

            String strTelephone = feedBackAllModel.strTelephone;
            if (!StringUtils.isEmpty(strTelephone)) {
                phoneEdit.setText(strTelephone);
            }

            // The list is replaced rather than appended, so each load shows the server's current
            // tag set. selectedTagIndex is positional and names whichever tag now sits at that
            // index.
            tagsList.clear();
            tagsList.addAll(feedBackAllModel.feedBackTagsModels);

            if (isRefreshTag) {
                if (tagsList.size() > 0) {
                    // The index comes from the tag dialog and is 0 until the user chooses one.
                    FeedBackTagsModel model = tagsList.get(selectedTagIndex);
                    tagsText.setText(model.name);
                    contentEdit.setHint(model.tips);
                }
            } else {
                if (tagsList.size() > 0) {
                    if (fromChannel) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no model, the list is hidden and the loading view shows one of two statuses, chosen by
     * whether the network is available at this moment. Tapping the loading view then calls
     * loadData(true) to retry.
     */
    private void updateEmptyState() {
        if (feedBackAllModel == null) {
            listView.setVisibility(View.GONE);
            if (!NetWorkStatusUtil.isNetworkAvailable(FeedBackActivity.this)) {
                loadingView.setStatus(this, 30300001);
            } else {
                loadingView.setStatus(this, 20200001);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            loadingView.hide();
        }
    }

    // 上传图片（多图/单图）-------------------start------------------------
    private void initPhotoViews() {
        // The slot side is a third of the screen width after six space_xs margins, two per slot.
        // For example, a 1080-pixel screen with 8-pixel margins gives (1080 - 48) / 3 = 344 pixels
        // per side. Integer division drops any remainder.
        int mar = (int) getResources().getDimension(R.dimen.space_xs);
        photoSize = (DeviceUtils.getScreenWidth(getApplicationContext()) - (3 * 2 * mar)) / 3;

        for (int j = 0; j < photoViews.length; j++) {
            photoViews[j] = (LoaderImageView) findViewById(photoViewIds[j]);
            // The cast requires each slot's layout params to be LinearLayout params; requestLayout
            // applies the new square size.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) photoViews[j].getLayoutParams();
            lp.height = photoSize;
            lp.width = photoSize;
            photoViews[j].requestLayout();
        }

        // The second pass looks up the same ids again and routes clicks to this activity's
        // onClick, which forwards them to onPhotoClick.
        for (int j = 0; j < photoViews.length; j++) {
            photoViews[j] = (LoaderImageView) findViewById(photoViewIds[j]);
            photoViews[j].setOnClickListener(this);
        }
    }

    /**
     * 显示图片
     */
    private void refreshPhotos() {
        // Slots before selectedPhotos.size() show a photo, the slot at exactly that index shows an
        // add button, and later slots are hidden, all capped by maxPhotoCount. With one photo,
        // slot 0 shows it, slot 1 is the add button and slot 2 is gone. With none, slot 0 shows
        // the camera-style add button. With three, every slot shows a photo and there is no add
        // slot.
        for (int i = 0; i < photoViews.length; i++) {
            if (i <= selectedPhotos.size() && i < maxPhotoCount) {
                if (i == selectedPhotos.size()) {
                    photoViews[i].setVisibility(View.VISIBLE);
                    // Clears any bitmap left by a photo that was deleted from this slot, so only
                    // the add background shows.
                    photoViews[i].setImageBitmap(null);
                    if (selectedPhotos.size() == 0) {
                        photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_camera_selector);
                    } else {
                        photoViews[i].setBackgroundResource(R.drawable.apk_all_photo_add_selector);
                    }
                } else {
                    photoViews[i].setVisibility(View.VISIBLE);

                    PhotoModel model = selectedPhotos.get(i);
                    // The thumbnail, which the picker callback sets to the compressed path, is
                    // preferred over the full Url. A photo with neither gets its background
                    // cleared.
                    if (!StringUtils.isEmpty(model.UrlThumbnail)) {
                        ImageLoader.getInstance().loadImage(getApplicationContext(),
                                photoViews[i],
                                selectedPhotos.get(i).UrlThumbnail,
                                0,
                                0,
                                0,
                                0,
                                false,
                                photoSize,
                                photoSize,
                                null);
                    } else if (!StringUtils.isEmpty(model.Url)) {
                        ImageLoader.getInstance().loadImage(getApplicationContext(),
                                photoViews[i],
                                selectedPhotos.get(i).Url,
                                0,
                                0,
                                0,
                                0,
                                false,
                                photoSize,
                                photoSize,
                                null);
                    } else {
                        photoViews[i].setBackgroundDrawable(null);
                    }
                }
            } else {
                photoViews[i].setVisibility(View.GONE);
            }
        }
    }

    private void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure with a toast. A tag
                // must be chosen, contacts must meet the channel rule, any entered phone and QQ
                // must pass their format checks, content must be non-empty and the network must be
                // up; only then does submit run.
                String content = contentEdit.getText().toString();
                String qq = qqEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                // A tag label that still holds the selectfankui placeholder text means no tag has
                // been chosen yet.
                if (tagsText.getText().toString().equals(getResources().getString(R.string.selectfankui))) {
                    ToastUtils.show(FeedBackActivity.this, "请选择您要反馈的问题类型哦~");
                    return;
                }

                // For example, on the partner channel, QQ filled and phone empty fails here. The
                // same input passes on the default channel, and the phone format check below is
                // then skipped because phone is empty.
                if (fromChannel) { // 合作渠道反馈，两种联系方式必填
                    if (StringUtils.isEmpty(qq) || StringUtils.isEmpty(phone)) {
                        ToastUtils.show(FeedBackActivity.this, "为更好的解决你的问题，请填写两种联系方式哦~");
                        return;
                    }
                } else { // 默认渠道反馈，联系方式二填一
                    if (StringUtils.isEmpty(qq) && StringUtils.isEmpty(phone)) {
                        ToastUtils.show(FeedBackActivity.this, "请至少填写一种联系方式哦~");
                        return;
                    }
                }

                // 检查联系方式 qq 和 phone 的格式是否正确
                if (!StringUtils.isEmpty(phone) && !StringUtils.isPhoneNumber(phone)) {
                    ToastUtils.show(FeedBackActivity.this, "电话号码格式不正确~");
                    return;
                }
                if (!StringUtils.isEmpty(qq) && !StringUtils.isQQ(qq)) {
                    ToastUtils.show(FeedBackActivity.this, "QQ格式不正确~");
                    return;
                }
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(FeedBackActivity.this, "为了更好的帮你，请写下反馈意见哦~");
                    return;
                }

                if (!NetWorkStatusUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.show(FeedBackActivity.this,
                            getString(R.string.network_broken)
                    );
                    return;
                }

                // 校验成功后，提交信息
                submit();
            }
        });

        // Tapping the loading or error status retries the first page with the loading state shown.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        tagsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, it only shows a toast. With no tags yet on the partner channel,
                // the tap fetches the first page again instead of opening a dialog. Otherwise it
                // calls showTagDialog, which does nothing when tagsList is empty.
                if (!NetWorkStatusUtil.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.show(FeedBackActivity.this,
                            getString(R.string.network_broken)
                    );
                    return;
                }
                // 来自合作渠道且还没有标签时，重新请求获取
                if (fromChannel && (tagsList == null || tagsList.size() == 0)) {
                    loadData(false);
                } else {
                    showTagDialog();
                }
            }
        });

        listView.setOnScrollListener(new OnListViewScrollListener(getApplicationContext(), new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // A next page loads only when the list has entries, scrolling has stopped, no page
                // request is in flight, and the last visible position reaches adapter.getCount() -
                // 1.
                if (feedBackList.size() != 0) {
                    int lastItem = adapter.getCount() - 1;
                    if (scrollState == SCROLL_STATE_IDLE && !loadingMore && view.getLastVisiblePosition() >= lastItem) {
                        loadingMore = true;
                        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
                        // The entry at lastItem supplies the created_at time used as the page
                        // cursor. An entry without one sets the footer to complete without sending
                        // a request.
                        FeedBackModel model = feedBackList.get(lastItem);
                        String createdAt = model.created_at;
                        if (!StringUtils.isEmpty(createdAt)) {
                            loadMore(createdAt, fromChannel);
                        } else {
                            ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
                        }
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView arg0, final int arg1, final int arg2, final int arg3) {

            }

        }));
    }

    /**
     * 加载更多反馈信息
     *
     * @param feedBackCreateTime 最后一条反馈的创建时间
     * @param isChannelFeedback 是否是合作渠道过来的反馈
     */
    private void loadMore(String feedBackCreateTime, boolean isChannelFeedback) {
        // Fetches entries after feedBackCreateTime in NEXT_DIRECTION for the same channel.
        // loadingMore is cleared on finish whatever the result, so the next idle scroll can try
        // again.
        ThreadUtil.addTask(getApplicationContext(), new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                return FeedBackController.getInstance(getApplicationContext()).fetchFeedBacks(NEXT_DIRECTION,
                        feedBackCreateTime,
                        isChannelFeedback);
            }

            @Override
            public void onFinish(Object data) {
                loadingMore = false;
                FeedBackAllModel tmpModel = (FeedBackAllModel) data;
                // A non-empty page is ordered by sortByTime and appended below the existing rows,
                // and the footer returns to normal. A null or empty page sets the footer to
                // complete.
                if (tmpModel != null && tmpModel.feedBackModels.size() > 0) {
                    feedBackList.addAll(FeedBackController.getInstance(getApplicationContext()).sortByTime(tmpModel.feedBackModels));
                    adapter.notifyDataSetChanged();
                    ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                } else {
                    ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
                }
            }
        });
    }
    /**
     * Set in SendTask.onPreExecute and cleared when the task finishes or is cancelled, or when the
     * progress dialog is cancelled. doSubmit refuses to start a second send while it is set.
     */
    private boolean sending;

    /**
     * The progress dialog is shown before any upload starts. Cancelling it cancels the current
     * SendTask with interruption and clears sending, so the user can submit again.
     */
    private void submit() {
        progressDialog = new PhoneProgressDialog();
        progressDialog.show(this, "反馈中", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (sendTask != null)
                    sendTask.cancel(true);
                sending = false;
            }
        });

        doSubmit();
    }

    /**
     * When a send is already running, the new dialog is simply dismissed. Otherwise the form is
     * read again and a fresh SendTask is built, because an AsyncTask can execute only once. The
     * tag id comes from tagsList[selectedTagIndex], so an empty tag list throws here and the outer
     * catch dismisses the dialog.
     */
    private void doSubmit() {
        try {
            if (sending) {
                LogUtils.info(TAG, "正在反馈中");
                if (progressDialog != null) {
                    progressDialog.dismiss(this);
                }
            } else {
                String content = contentEdit.getText().toString();
                String qq = qqEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                int tag = tagsList.get(selectedTagIndex).id;

                sendTask = new SendTask(content, qq, phone, tag, fromChannel ? 1 : 0);

                // uploadList starts as the paths not yet in uploadedUrls. Each upload success
                // removes its url, and the success that empties the list executes SendTask. For
                // example, with paths a, b and c and a already uploaded, only b and c are
                // uploaded, and the send runs after the second of them succeeds.
                if (compressPaths != null && compressPaths.size() > 0) {
                    // Records whether any upload was started. If none was, every path was uploaded
                    // on an earlier attempt and the send runs at once below.
                    boolean flag = false;

                    final List<String> uploadList;
                    uploadList = new ArrayList<String>();
                    uploadList.addAll(compressPaths);
                    uploadList.removeAll(uploadedUrls);
                    for (String url : compressPaths) {
                        if (!uploadedUrls.contains(url)) {
                            flag = true;
                            LogUtils.info(TAG, "上传图片 url:" + url);
                            UnUploadPicModel unModel = new UnUploadPicModel();
                            unModel.strFilePathName = url;
                            unModel.strFileName = StringUtils.getFileName(url);
                            ImageUploader.getInstance().upload(unModel, null, new ImageUploadListener() {

                                @Override
                                public void onSuccess(String url) {
                                    try {
                                        LogUtils.info(TAG, "上传图片成功，url" + url);
                                        uploadedUrls.add(url);
                                        if (uploadList.contains(url)) {
                                            uploadList.remove(url);
                                            LogUtils.info(TAG, "上传图片成功，还剩下：" + uploadList.size());
                                        }
                                        if (uploadList.size() == 0 && sendTask != null) {
                                            sendTask.execute();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onProcess(String url, int progress) {

                                }

                                @Override
                                public void onFail(String url, String errorMessage, String metaInfo) {
                                    // A failed upload closes the dialog and shows the server's
                                    // metaInfo or a generic message. The send is not run, and
                                    // paths already uploaded stay in uploadedUrls for the next
                                    // attempt.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss(FeedBackActivity.this);
                                    }
                                    if (!TextUtils.isEmpty(metaInfo)) {
                                        ToastUtils.show(getApplicationContext(), metaInfo);
                                    } else {
                                        ToastUtils.show(getApplicationContext(), "上传图片失败");
                                    }
                                }
                            });
                        }
                    }
                    if (!flag) {
                        if (sendTask != null) {
                            sendTask.execute();
                        }
                    }
                } else {
                    if (sendTask != null)
                        sendTask.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss(this);
            }
        }

    }

    /**
     * Posts the feedback off the main thread and applies the result on it. The fields hold the
     * form values as doSubmit read them, while compressPaths is read from the activity when the
     * request runs.
     */
    private class SendTask extends AsyncTask<Void, Void, Object> {
        private String content;
        private String qq;
        private String phone;
        private int tagId;
        /**
         * Sent as 1 for the partner channel and 0 for the default, mirroring the activity's
         * fromChannel.
         */
        private int fromChannel; // 渠道：0，默认渠道；1，合作渠道

        public SendTask(String content, String qq, String phone, int tagId, int fromChannel) {
            this.content = content;
            this.qq = qq;
            this.phone = phone;
            this.tagId = tagId;
            this.fromChannel = fromChannel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before doInBackground starts, so the guard in doSubmit holds
            // for the whole request.
            sending = true;
        }

        @Override
        protected Object doInBackground(Void... params) {
            return doRequest(params);
        }

        /**
         * Returns whatever sendFeedback gives. onPostExecute casts it to HttpResult, and any other
         * type ends in the catch, which only dismisses the dialog.
         */
        protected Object doRequest(Void... params) {
            return MainController.getInstance().sendFeedback(getApplicationContext(),
                    content,
                    qq,
                    phone,
                    tagId,
                    fromChannel,
                    compressPaths
            );
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Runs instead of onPostExecute after a cancel, so sending is reset and nothing is
            // added to the list.
            sending = false;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            try {
                // sending is cleared first, so either branch leaves the form ready for another
                // submit.
                HttpResult httpResult = (HttpResult) result;
                sending = false;
                if (httpResult != null && httpResult.isSuccess()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss(FeedBackActivity.this);
                    }
                    // The response body is parsed into a FeedBackModel and placed at index 0, so
                    // the new entry appears at the top without a reload. A parse failure lands in
                    // the catch after the dialog has already been dismissed.
                    JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
                    FeedBackModel model = new FeedBackModel(jsonObject);
                    feedBackList.add(0, model);
                    adapter.notifyDataSetChanged();

                    ToastUtils.show(getApplicationContext(),
                            "感谢你的反馈，晴空会尽快回复~"
                    );

                    //清空原有的内容
                    uploadedUrls.clear();
                    // Content, photos and paths are reset, and refreshPhotos shows only the add
                    // slot again. QQ and phone are kept, and fillData(true) reapplies the current
                    // tag name and hint.
                    contentEdit.setText("");
                    fillData(true);
                    selectedPhotos.clear();
                    compressPaths.clear();
                    refreshPhotos();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss(FeedBackActivity.this);
                    }
                    // Shows the server's error message when there is one and a generic failure
                    // toast otherwise. The dialog is dismissed both before and after the toast.
                    String errorMessage = "";
                    if (httpResult != null) {
                        errorMessage = httpResult.getErrorMessage();
                    }
                    if (StringUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(getApplicationContext(), "反馈失败");
                    } else {
                        ToastUtils.show(getApplicationContext(), errorMessage);
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss(FeedBackActivity.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss(FeedBackActivity.this);
                }
            }
        }
    }

    /**
     * Position of the chosen tag in tagsList. It is 0 until the dialog reports a choice, and
     * fillData(true) and doSubmit read it.
     */
    private int selectedTagIndex;

    /**
     * Titles are built in tagsList order, so the which index from the dialog is also the tagsList
     * index. With no tags, nothing is shown.
     */
    void showTagDialog() {
        if (tagsList.size() > 0) {
            List<String> titles = new ArrayList<String>();
            for (FeedBackTagsModel model : tagsList) {
                titles.add(model.name);
            }
            ChooceStringDialog dialog = new ChooceStringDialog(FeedBackActivity.this, titles, selectedTagIndex);
            dialog.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedTagIndex = which;
                    fillData(true);
                }
            });
            dialog.show();
        }
    }

    // 选择图片----------------开始-------
    @Override
    public void onClick(View v) {
        // Only the photo slots register this activity as their click listener, so every click here
        // goes to onPhotoClick.
        onPhotoClick(v);
    }

    /**
     * Finds the slot index j of the clicked view. If slot j holds a photo (size >= j + 1), all
     * selected photos are previewed starting at j; otherwise the picker opens. For example, with
     * two photos, tapping slot 1 previews the second one and tapping slot 2 opens the picker.
     */
    private void onPhotoClick(View v) {
        try {
            for (int j = 0; j < photoViewIds.length; j++) {
                if (v.getId() == photoViewIds[j]) {
                    AnalysisClickAgent.onEvent(getApplicationContext(), "fb-tjtp");
                    if (selectedPhotos.size() >= j + 1) {// 点击已选的图片
                        // 预览
                        int previewCount = selectedPhotos.size();
                        List<PreviewImageModel> previewList = new ArrayList<PreviewImageModel>();
                        PreviewImageModel preModel;
                        for (int i = 0; i < previewCount; i++) {
                            preModel = new PreviewImageModel();
                            preModel.selected = false;
                            preModel.url = selectedPhotos.get(i).Url;
                            previewList.add(preModel);
                        }
                        LogUtils.info(TAG, "进入预览页面：" + previewList.size());
                        PreviewImageActivity.enterActivity(this, true, false, 0, previewList, j, new PreviewImageActivity.OnOperationListener() {

                            @Override
                            public void onOperate(int index) {
                                try {
                                    LogUtils.info(TAG, "------->onDelete position:" + index);
                                    // Deleting removes the same index from selectedPhotos and
                                    // compressPaths, so the two lists stay aligned. The catch
                                    // absorbs an index with no matching entry.
                                    selectedPhotos.remove(index);
                                    compressPaths.remove(index);
                                    refreshPhotos();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {// 点击没有图片的位置
                        // 单独照片选择器
                        openPhotoPicker();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openPhotoPicker() {
        // The current selection and a config capped at maxPhotoCount are handed to the picker.
        // Results come back through two callbacks: onResultSelect with the photo list and
        // onResultSelectCompressPath with the compressed paths.
        PhotoActivity.enterActivity(getApplicationContext(),
                selectedPhotos,
                new PhotoConfig(maxPhotoCount, false, UserController.getInstance().getCurrentUserId(getApplicationContext()), "feedback"),
                new OnSelectPhotoListener() {
                    @Override
                    public void onResultSelect(List<PhotoModel> selectedPhotos) {
                        // The parameter shadows the field, hence FeedBackActivity.this for the
                        // field. A null or empty result leaves the current selection unchanged.
                        if (selectedPhotos == null || selectedPhotos.size() == 0) {
                            return;
                        }
                        FeedBackActivity.this.selectedPhotos.clear();
                        FeedBackActivity.this.selectedPhotos.addAll(selectedPhotos);
                        // 初始化并刷新要显示的图片
                        refreshPhotos();
                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> compressPaths) {
                        if (compressPaths == null || compressPaths.size() == 0) {
                            return;
                        }
                        // Path i is written onto the field's selectedPhotos[i], because only the
                        // parameter compressPaths is shadowed here. This requires the paths to
                        // come in the same order as the photos from onResultSelect, and it throws
                        // if there are more paths than photos. The field compressPaths is then
                        // replaced with the new list.
                        for (int i = 0; i < compressPaths.size(); i++) {
                            String path = compressPaths.get(i);
                            selectedPhotos.get(i).UrlThumbnail = path;
                            selectedPhotos.get(i).compressPath = path;
                        }
                        FeedBackActivity.this.compressPaths.clear();
                        FeedBackActivity.this.compressPaths.addAll(compressPaths);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
    // 选择图片----------------结束----------
}

/*
 * Runs the backup or restore screen. start() stores the mode and a finish listener in static
 * fields and launches the activity. onCreate finds the views, shows the last sync time and starts
 * the record sync through ISyncUiCallback. A Handler drives the progress bar by posting messages
 * whose what is the next bar value, slowing as it nears 100 until the task's onEnd speeds it up,
 * and a tick past 100 then opens the success dialog, whose OK notifies the listener and closes the
 * screen. On failure the fields are reset and a tap on the background retries.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.protocol.ISyncUiCallback;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.sync.OnSyncTaskListener;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.biz.ui.webview.WebViewEvent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SynchroActivity extends PeriodBaseActivity implements View.OnClickListener, ExtendOperationListener {
    private static final String TAG = "SynchroActivity";
    /**
     * Highest tick value that still moves the bar; a tick above it ends the run, either with
     * success or with a restart from 1.
     */
    private static final int PROGRESS_THRESHOLD = 100;
    /**
     * onEnd uses this as both the tick delay in ms and the step, and the handler recognises the
     * finished task by animationDelay being equal to it.
     */
    private static final int FINAL_STEP_DELAY = 5;
    /**
     * The three statics are written by start() before the activity exists and read by the new
     * instance, so they hold one screen's settings at a time.
     */
    private static onSyncListener syncListener;
    private static boolean isRecovery = true;
    private static int syncTypeFlag = -1;
    private TextView progressText;
    private ImageView smileImage;// 笑笑表情
    private Context context;
    private LinearLayout mengbanLayout;
    private TextView titleText;
    private TextView lastYearText;
    private TextView lastHourText;
    private SeekBar progressBar;
    private TextView stateText;
    private ImageView syncBgView;
    private ImageView syncIconView;
    private TextView phoneCountText, netCountText;
    /**
     * Milliseconds between ticks: 100 normally, raised to 200, 1100 and 100100 as the bar passes
     * 60, 80 and 99, and 5 once onEnd has run.
     */
    public int animationDelay = 100;
    /**
     * Set true by beginSync and false by failure or the success step; while true, ticks reschedule
     * themselves, back is swallowed and taps are ignored.
     */
    private boolean isSyncing = false;// 判断同步是否完成
    private int currentProgress = 0;
    /**
     * Added to msg.what for the next tick: 1 normally, 5 after onEnd, reset to 1 on failure.
     */
    private int progressStep = 1;
    /**
     * Set only by onSyncFailed and cleared on success, so a background tap restarts the sync only
     * after a failure.
     */
    private boolean canRetry = false;
    private boolean syncFinished = false;
    /**
     * recordCount is the local record count, netCount the saved server count, and syncedCount the
     * count reported by the sync task, which replaces both labels after success.
     */
    private int recordCount = 0;
    private int netCount = 0;
    private int syncedCount = 0;
    private boolean isFailed = false;
    private int rotateDuration = 1500;

    /**
     * Logs an analytics event, then stores the mode, listener and type flag in the statics before
     * starting the activity, so they must be set here and not after launch.
     */
    public static void start(Activity activity, boolean isRecovery, int syncType,
                             onSyncListener syncListener) {
        EventsUtils.getInstance().onEvent(activity.getApplicationContext(), "dl", -323, "记录-备份");
        SynchroActivity.syncListener = syncListener;
        SynchroActivity.isRecovery = isRecovery;
        syncTypeFlag = syncType;
        Intent it = new Intent();
        it.setClass(activity, SynchroActivity.class);
        activity.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the toast in the sync listener's onFailed, which runs inside an anonymous
        // class.
        context = this;
        // initViews must run first because loadLastSyncTime writes to the time views and then
        // starts the sync, which uses the progress views.
        initViews();
        loadLastSyncTime();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sync;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {

        try {
            if (isRecovery) {
                getTitleBar().setTitle(R.string.login2recovery);
            } else {
                getTitleBar().setTitle(R.string.login2backup);
            }
            getTitleBar().setButtonResource(-1, -1);

            // Needed for the account-invalid notice in onExtendOperation; undone in onDestroy.
            ExtendOperationController.getInstance().register(this);

            titleText = (TextView) findViewById(R.id.synchronous_tv_title);
            phoneCountText = (TextView) findViewById(R.id.tvPhoneCount);
            netCountText = (TextView) findViewById(R.id.tvNetCountss);
            // Called after the two count TextViews are found, because the task's onFinish writes
            // to them.
            loadRecordCount();
            smileImage = (ImageView) findViewById(R.id.ivSmile);
            smileImage.setVisibility(View.GONE);
            mengbanLayout = (LinearLayout) findViewById(R.id.linearMengban);
            mengbanLayout.setVisibility(View.GONE);
            progressText = (TextView) findViewById(R.id.synchronous_tv_progress);
            progressText.setText("");
            stateText = (TextView) findViewById(R.id.synchronous_tv_state);
            stateText.setText("");

            titleText.setText("最近一次备份时间");

            titleText.setVisibility(View.GONE);
            progressBar = (SeekBar) findViewById(R.id.seekBar);
            // The bar's maximum is 180 while ticks stop at 100, so the bar tops out at 100/180 =
            // 55% during a sync; success jumps it to 160.
            progressBar.setMax(180);
            progressBar.setProgress(0);

            syncBgView = (ImageView) findViewById(R.id.synchronous_iv_sync_bg);
            syncBgView.setOnClickListener(this);
            syncBgView.setVisibility(View.VISIBLE);

            syncIconView = (ImageView) findViewById(R.id.synchronous_iv_sync);

            lastYearText = (TextView) findViewById(R.id.synchronous_last_time_year);
            lastHourText = (TextView) findViewById(R.id.synchronous_last_time_hour);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRecordCount() {
        // Counts local records off the calling thread in onExcute, then updates the labels in
        // onFinish.
        ThreadUtil.addTask(getApplicationContext(), "", new ThreadUtil.ITasker() {

            @SuppressWarnings("unchecked")
            @Override
            public Object onExcute() {

                List list = ProtocolInterpreter.getDefault()
                        .create(ISyncUiCallback.class).getAllRecordList();
                if (list != null) {
                    // A null list leaves recordCount at 0.
                    recordCount = list.size();
                }
                return recordCount;
            }

            @Override
            public void onFinish(Object result) {
                // 网络记录总数
                netCount = (new UserModel(getApplicationContext())).diaryNumber;
                // For example, 0 local records and a net count of -1 closes the screen; the labels
                // below are still set afterwards.
                if (recordCount <= 0 && netCount <= 0) {
                    // 本地数据和网络数据都为0，直接退出
                    finish();
                }
                phoneCountText.setText("" + recordCount);
                netCountText.setText("" + netCount);
            }
        });
    }

    private void loadLastSyncTime() {
        // load last sync time
        try {
            String lastSyncTime = ProtocolInterpreter.getDefault()
                    .create(ISyncUiCallback.class).getSyncTimestamp();

            // With no saved time, the heading and both time labels are hidden instead of showing
            // an empty date.
            if (!StringUtils.isNull(lastSyncTime)) {
                titleText.setVisibility(View.VISIBLE);
                lastYearText.setText(CalendarUtil.formatTime(lastSyncTime, "yyyy/M/d"));
                lastHourText.setText(CalendarUtil.formatTime(lastSyncTime, "HH:mm"));
            } else {
                titleText.setVisibility(View.GONE);
                lastYearText.setVisibility(View.GONE);
                lastHourText.setVisibility(View.GONE);
            }

            // Inside the try, so an exception while reading or formatting the time also skips
            // starting the sync.
            startSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSync() {
        LogUtils.log(TAG, "开始执行同步~~");
        // Drops any pending ticks, so a retry does not run two tick chains at once.
        progressHandler.removeCallbacksAndMessages(null);
        beginSync();
        // First tick, with what 0, after 100 ms; each handled tick posts the next.
        progressHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is swallowed so the screen cannot be left mid-sync. It closes only through the
        // success dialog, the account-invalid notice, or when there is nothing to sync, and by back
        // once no sync is running.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSyncing) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.synchronous_iv_sync_bg) {// 同步背景区域
            if (isSyncing) {
                // 正在同步，则什么都不做
                LogUtils.log(TAG, "您正在同步~~");
            } else {
                // 同步完成或者同步失败，允许点击重新同步
                if (canRetry) {
                    // beginSync clears the failure state and starts a new task and tick chain.
                    startSync();
                } else {
                    LogUtils.log(TAG, "mRetry false~~");
                }
            }
        }
    }

    /**
     * Each message's what is the bar value to show. Example with no onEnd: ticks go 0, 1, 2 every
     * 100 ms, every 200 ms past 60, every 1100 ms past 80, and at 100 the next tick, 101, is
     * posted 100100 ms later.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what <= PROGRESS_THRESHOLD) {

                if (isFailed) {
                }
                currentProgress = msg.what;

                progressBar.setProgress(msg.what);
                // The percentage is taken against 180, not 100: a tick of 90 gives (int)(90 / 180
                // * 100) = 50%.
                int percent = (int) (Float.valueOf(msg.what) / 180 * 100);
                progressText.setText(percent + "%");

                LogUtils.log(TAG, "syn progress:" + msg.what + ";persent:" + percent);
                if (isSyncing) {
                    // Pacing while the task still runs: over 60 waits 200 ms, over 80 waits 1100
                    // ms, past 99 waits 100100 ms, holding the bar near the end until onEnd. After
                    // onEnd drops animationDelay to 5, these branches are skipped and the bar
                    // moves 5 steps every 5 ms. A tick already queued with the long delay is sent
                    // again at once by onEnd.
                    if (msg.what > 99 && animationDelay >= 100) {
                        animationDelay = 100100;
                    } else if (msg.what > 80 && animationDelay >= 100) {
                        animationDelay = 1100;
                    } else if (msg.what > 60 && animationDelay >= 100) {
                        animationDelay = 200;
                    }
                    // Only while syncing, so after failure or success the chain stops at the next
                    // tick.
                    progressHandler.sendEmptyMessageDelayed(msg.what + progressStep, animationDelay);
                }
            } else {
                // Reached by a tick above 100, after the bar has passed the threshold.
                syncIconView.clearAnimation();

                // 同步完成时立刻提供报表完成界面
                if (animationDelay == FINAL_STEP_DELAY) {
                    onSyncSuccess();
                } else {
                    // 同步完成时需要时间重置
                    animationDelay = 100;
                    // The long hold ran out before onEnd, so the pacing resets and the bar starts
                    // again from 1.
                    progressHandler.sendEmptyMessageDelayed(1, animationDelay);
                }
            }
        }

        ;
    };

    private void beginSync() {
        try {
            isFailed = false;
            smileImage.setVisibility(View.GONE);
            mengbanLayout.setVisibility(View.GONE);
            progressText.setTextColor(getResources().getColor(
                    R.color.white_a));
            stateText.setTextColor(getResources().getColor(
                    R.color.white_a));
            // The task reports through these callbacks: a record count, failure, or end.
            OnSyncTaskListener syncListener = new OnSyncTaskListener() {

                @Override
                public void onRecordCount(int count) {
                    // Shown in both count labels once the success dialog step runs.
                    syncedCount = count;

                }

                @Override
                public void onFailed() {
                    ToastUtils.show(context, "同步失败");
                    onSyncFailed();
                }

                @Override
                public void onEnd() {
                    // 同步完成
                    animationDelay = FINAL_STEP_DELAY;
                    progressStep = FINAL_STEP_DELAY;
                    // If the bar is already held at 100 waiting for tick 101, that delayed tick is
                    // replaced by one sent now.
                    if (progressHandler.hasMessages(PROGRESS_THRESHOLD + 1)) {
                        progressHandler.removeMessages(PROGRESS_THRESHOLD + 1);
                        progressHandler.sendEmptyMessage(PROGRESS_THRESHOLD + 1);
                    }
                }
            };
            // Starts the record sync, which reports back through the listener above.
            ProtocolInterpreter.getDefault()
                    .create(ISyncUiCallback.class).doSyncRecordToServerTask(syncListener);
            // Set after the task is started, then the icon starts spinning and the state text
            // names backup or restore.
            isSyncing = true;
            LogUtils.log(TAG, "开始动画~~");
            syncIconView.startAnimation(createRotateAnimation());
            if (isRecovery) {
                stateText.setText(R.string.sync_recovery_ing);
            } else {
                stateText.setText(R.string.sync_backup_ing);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步失败
     */
    void onSyncFailed() {
        try {
            // 设置同步状态
            isFailed = true;

            smileImage.setVisibility(View.GONE);
            mengbanLayout.setVisibility(View.GONE);
            progressText.setTextColor(getResources().getColor(
                    R.color.white_a));
            progressText.setText("");
            stateText.setTextColor(getResources().getColor(
                    R.color.white_a));
            stateText.setText(getResources().getString(R.string.sync_retry));

            // Resets the pacing, step and bar so a retry starts the same slow climb from 0.
            animationDelay = 100;
            currentProgress = 0;
            progressStep = 1;
            progressBar.setProgress(0);
            canRetry = true;
            isSyncing = false;
            LogUtils.log(TAG, "failed清除动画~~");

            syncIconView.clearAnimation();

            syncBgView.setVisibility(View.VISIBLE);
            // The failure toast names a missing network when there is one, otherwise a general
            // failure.
            if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
                ToastUtils.show(this, getResources().getString(R.string.sync_network_broken));
            } else {
                ToastUtils.show(
                        this,
                        getResources().getString(R.string.sync_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RotateAnimation createRotateAnimation() {
        // One full turn around the view's centre every rotateDuration (1500 ms), with a linear
        // interpolator for even speed.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.50f, Animation.RELATIVE_TO_SELF,
                0.50f);
        rotate.setDuration(rotateDuration);
        // -1 is Animation.INFINITE, so the spin lasts until clearAnimation.
        rotate.setRepeatCount(-1);// 设置重复次数
        rotate.setRepeatMode(-1);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    private AlphaAnimation createAlphaAnimation() {
        // Fades from full to 10% opacity over half of rotateDuration (750 ms) and back, repeating
        // without end.
        AlphaAnimation alphaAni = new AlphaAnimation(1, 0.1f);
        alphaAni.setDuration(rotateDuration / 2);
        alphaAni.setRepeatCount(-1);// 设置重复次数
        alphaAni.setRepeatMode(Animation.REVERSE);
        return alphaAni;
    }

    /**
     * 同步成功
     */
    void onSyncSuccess() {
        try {
            LogUtils.log(TAG, "发送同步成功通知----------》");
            // Sends two extend operations to the registered listeners before the screen changes.
            ExtendOperationController.getInstance().execute(-408, "");
            ExtendOperationController.getInstance().execute(-40801, "");
            isFailed = false;
            // Shows 100% although the bar is set to 160 of 180.
            progressText.setText("100%");
            progressBar.setProgress(160);

            if (isRecovery) {
                stateText.setText(R.string.sync_finish_100_recovery);
            } else {
                stateText.setText(R.string.sync_finish_100);
            }
            // Posted with no delay, so the final UI changes run after the current handler message
            // has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        canRetry = false;
                        mengbanLayout.setVisibility(View.GONE);
                        progressText.setTextColor(getResources()
                                .getColor(R.color.white_a));
                        progressText.setText("");
                        stateText.setTextColor(getResources()
                                .getColor(R.color.white_a));

                        smileImage.setVisibility(View.VISIBLE);

                        if (isRecovery) {
                            stateText
                                    .setText(R.string.sync_recovery_success);
                        } else {
                            stateText
                                    .setText(R.string.sync_backup_success);
                        }
                        syncFinished = true;
                        isSyncing = false;
                        progressBar.setProgress(160);
                        // Hides the bar 200 ms later, through runOnUiThread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }, 200);
                        LogUtils.log(TAG, "finish 清除动画~~");
                        syncIconView.clearAnimation();
                        syncBgView.setVisibility(View.VISIBLE);
                        // Both labels take the count the sync task reported, replacing the local
                        // and net counts shown before.
                        netCountText.setText("" + syncedCount);
                        phoneCountText.setText("" + syncedCount);

                        String tipStr;
                        if (isRecovery) {
                            tipStr = "恢复完成！";
                        } else {
                            tipStr = "备份完成！";
                        }
                        XiuAlertDialog dialog = new XiuAlertDialog(
                                SynchroActivity.this, "提示", "太棒了，"
                                + tipStr);
                        dialog.setButtonOkText("开始使用");
                        dialog.setContentGravity(Gravity.CENTER);
                        dialog.hideCancelButton();
                        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

                            @Override
                            public void onOk() {
                                try {
                                    // Posts a WebViewEvent on EventBus, then calls the listener
                                    // given to start() with this activity.
                                    EventBus.getDefault()
                                            .post(new WebViewEvent(15));
                                    if (syncListener != null) {
                                        syncListener.onSyncFinished(SynchroActivity.this);
                                    }
                                    // Closes the screen 250 ms after OK, after the event and the
                                    // listener call.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 250);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancle() {
                            }
                        });
                        // Not cancelable, so OK is the only exit.
                        dialog.setCancelable(false);
                        dialog.show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Given to start() and called with the activity when the user confirms the success dialog.
     */
    public interface onSyncListener {
        public void onSyncFinished(Activity activity);
    }

    @Override
    public void onExtendOperation(int type, Object obj) {

        if (type == -888) {// 账户失效
            // Logout clears the stored user through UserModel.clear, then the failure reset runs
            // before the screen closes.
            UserController.getInstance().logout(this);
            ToastUtils.show(this, "账户失效,请重新登录");
            onSyncFailed();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static listener stops it from holding the caller after this screen is gone,
        // and removing pending ticks keeps the handler from touching destroyed views.
        SynchroActivity.syncListener = null;
        progressHandler.removeCallbacksAndMessages(null);
        ExtendOperationController.getInstance().unregister(this);
    }
}

/*
 * Shows a user's sign-in card: a guest or logged-in header, the coin count, a sign button and a
 * row of daily reward slots that fill as consecutive sign-in days grow. A host calls setActivity,
 * and optionally setSignViewListener and setSourceType, before refreshView. refreshView measures
 * the screen and icon, fills the header and starts loadSignData, whose fetched or cached
 * CheckDataModel goes through setCheckAndBannerData into handleSignAnimation, which rebuilds the
 * slot row. A tap on the sign button runs doSign, which updates the coins, shows
 * AddCoinAnimationDialog and redraws the row with one animated step; screenWidth, signIconWidth,
 * continuousCheckDays and lastAnimatedDay are shared across these steps, and both timers are
 * cancelled when the view leaves its window.
 */
package com.oblatia.ecobase.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.constants.EnumSignStatus;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.ISignView;
import com.oblatia.ecobase.data.SignModel;
import com.oblatia.ecobase.http.EcoHttpHelper;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.EcoHttpModelHelper;
import com.oblatia.ecobase.manager.EcoCacheManager;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.UCoinSignController;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compound view inflated from R.layout.sign_view; most methods read activity, so setActivity must
 * run before refreshView, a button tap or any data load.
 */
public class SignView extends LinearLayout {

    /**
     * 自定义 表示是普通展示
     */
    public static final int TYPE_PLAIN = 0;
    /**
     * 自定义 表示是动画展示
     */
    public static final int TYPE_ANIMATED = 1;
    /**
     * Host activity that supplies the application context, resources, UI-thread posting and
     * finish(); it stays null until setActivity is called.
     */
    Activity activity;
    private final String cacheKey = "UCoinSignInInfo";

    /****
     * 签到传入的实体
     */
    private UCoinSignInModel signInModel = null;

    /**
     * Lazily created timer for the 500 ms delayed step in playSignAnimation; it is cancelled and
     * cleared on detach.
     */
    private Timer animationTimer;
    /**
     * Lazily created timer for the 2-second auto-dismiss of the coin dialog; it is cancelled and
     * cleared on detach.
     */
    private Timer dismissTimer;
    // View
    private LinearLayout userHeaderLayout; // 个人签到区域
    private RelativeLayout noLoginContainer; // 未登录区域
    private LinearLayout loginContainer; // 登陆区域
    private RelativeLayout userLoginLayout; // 整个布局
    private RoundedImageView userAvatarView; // 头像
    private TextView userNameView; // 用户名
    private TextView coinView; // 金币数量
    private TextView coinUnitView; // 金额的单位
    private RelativeLayout signButton; // 签到按钮
    private TextView signTextView; // 签到文案
    private ISignView signViewListener;
    /**
     * Number of reward slots in a full streak, replaced by the server's continuous_check or
     * continuousCheck value; playSignAnimation divides by this value minus one.
     */
    private int continuousCheckDays = 7; // 连续签到天数
    private LinearLayout signYellowLayout; // 涂黄的签到图标容器
    private RelativeLayout signTextDayLayout; // 已签到几天的布局
    /**
     * Set by loadDimensions and used with signIconWidth to spread the slots evenly across the row.
     */
    private int screenWidth; // 手机屏幕宽度
    private int signIconWidth; // 签到图标的宽度
    /**
     * Highest signed-day count already drawn by handleSignAnimation; -1 means no row has been
     * drawn yet, so the next call always redraws.
     */
    private int lastAnimatedDay = -1;
    /**
     * Triangle marker from the first slot item, kept so playSignAnimation can hide it when day 2
     * is animated.
     */
    private ImageView triangleImage; // 底部三角形
    /**
     * 0 makes the sign labels show the signed-day count; any other value shows the coin_mall
     * string instead.
     */
    private int sourceType;

    public SignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The views must be looked up before initClickListeners attaches listeners to
        // noLoginContainer and signButton.
        initView(context);
        initClickListeners(context);
    }

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void initView(Context context) {
        // Inflates with this view as the attached parent, so the lookups below search the subtree
        // just added.
        View inflate = ViewUtil.getInflater(context).inflate(R.layout.sign_view, this, true);
        userHeaderLayout = (LinearLayout) inflate.findViewById(R.id.ll_user_header);
        noLoginContainer = (RelativeLayout) inflate.findViewById(R.id.rl_user_no_login_container);
        loginContainer = (LinearLayout) inflate.findViewById(R.id.ll_user_login_container);
        userLoginLayout = (RelativeLayout) inflate.findViewById(R.id.rl_user_login);
        userAvatarView = (RoundedImageView) inflate.findViewById(R.id.iv_user_login);
        userNameView = (TextView) inflate.findViewById(R.id.tv_user_name);
        coinView = (TextView) inflate.findViewById(R.id.tv_coin);
        coinUnitView = (TextView) inflate.findViewById(R.id.tv_coin_unit);
        signButton = (RelativeLayout) inflate.findViewById(R.id.rl_sign);
        signTextView = (TextView) inflate.findViewById(R.id.tv_sign);
        signYellowLayout = (LinearLayout) inflate.findViewById(R.id.ll_sign_yellow);
        signTextDayLayout = (RelativeLayout) inflate.findViewById(R.id.ll_sign_text_day);
    }

    public SignView refreshView() {
        // Measured first because loadSignData ends in handleSignAnimation, which needs screenWidth
        // and signIconWidth to space the slots.
        loadDimensions();
        // 若是登陆状态
        if (EcoController.getInstance(getContext()).isLoggedIn()) {
            noLoginContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            if (null != signViewListener)
                signViewListener.showUserPhoto(userAvatarView);
            String name = EcoController.getInstance(getContext()).getUserName();
            if (StringUtils.isEmpty(name)) {
                userNameView.setText(R.string.not_nickname_set_yet);
            } else {
                userNameView.setText(name);
            }
            // Asks the helper to sync the sign state for logged-in users only; the guest branch
            // only logs an event and swaps containers.
            EcoHttpHelper.syncSignState(getContext());
        } else {
            // 展示未登录的页面
            EventsUtils.getInstance().onEvent(getContext(), "dl", -323, "专享特卖");
            noLoginContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
        }
        // Runs in both branches, so guests also get the slot row from server or cache data.
        loadSignData();
        return this;
    }

    public SignView setSignViewListener(ISignView signViewListener) {
        this.signViewListener = signViewListener;
        return this;
    }

    public SignView setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    private void initClickListeners(final Context context) {
        // The guest area starts the login flow directly, with no toast, unlike onUnloggedClick.
        noLoginContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EcoController.getInstance(context).login();
            }
        });

        signButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //签到按按钮点击
                EventsUtils.getInstance().onEvent(context, "zxtm-qd", -334, "");
                // Both signing branches need isLoggedIn(). A getUserSignStatusCode() of SIGN opens the
                // route instead of signing. Signing needs getUserSignStatusCode() other than SIGN and
                // getPhoneSignStatusCode() other than AUTOSIGN. Every other case goes to onUnloggedClick.
                if (EcoController.getInstance(context).isLoggedIn() && EcoController.getInstance(context).getUserSignStatusCode() == EnumSignStatus.SIGN.getCode()) {
                    EcoController.getInstance(context).jumpTo("oblatia:///youbi?params=JTdCJTIyZnJvbSUyMiUzQSUyMnNpZ24lMjIlN0QlMDA=");
                } else if (EcoController.getInstance(context).isLoggedIn() && EcoController.getInstance(context).getUserSignStatusCode() != EnumSignStatus.SIGN.getCode()
                        && EcoController.getInstance(context).getPhoneSignStatusCode() != EnumSignStatus.AUTOSIGN.getCode()) {

                    //点击了签到
                    if (context.getClass().getName().contains("CoinMallActivity")) {
                        // 埋点统计
                        EcoStatisticsManager.getInstance().selectController("017");
                        EcoStatisticsManager.getInstance().sendStatistics("006000", 0);
                    }
                    doSign();
                } else {
                    onUnloggedClick();//未登录或者未激活
                }
            }
        });
    }

    private void onUnloggedClick() {
        // Reached either when the user is not logged in, which shows a toast and starts login, or
        // when the user is logged in but the phone status is AUTOSIGN, which only sends an
        // analytics event.
        if (!EcoController.getInstance(activity.getApplicationContext()).isLoggedIn()) {
            ToastUtils.show(activity.getApplicationContext(), getResources().getString(R.string.login_if_youwant_something));
            EcoController.getInstance(activity.getApplicationContext()).login();
        } else {
            MobclickAgent.onEvent(activity.getApplicationContext(), "wdyb-tx");
        }
    }

    /**
     * 加载签到的数据
     */
    public void loadSignData() {

        // fetchSignModel runs in onExcute and its result reaches onFinish; a null result leaves
        // the view as it is, with no fallback to the cache.
        ThreadUtil.addTask(activity.getApplicationContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcoHttpModelHelper.fetchSignModel(activity.getApplicationContext());
            }

            @Override
            public void onFinish(Object object) {
                if (object != null) {
                    SignModel signModel1 = (SignModel) object;
                    if (signModel1 != null) {
                        CheckDataModel checkDataModel = signModel1.getCheck_data();
                        // Records today's date only when the server reports today's check as done,
                        // so the stored date marks a confirmed sign-in.
                        if (null != checkDataModel && checkDataModel.getToday_check()) {
                            saveTodaySignDate();
                        }
                        if (null != checkDataModel) {
                            // Saved before the UI update so that getSignCacheData can rebuild the
                            // same card later without the network.
                            EcoCacheManager.getInstance().saveSignData(getContext(), checkDataModel);
                            // Sets the slot count before setCheckAndBannerData, which also assigns
                            // it and then draws the row with it.
                            setContinuousCheck(checkDataModel.continuous_check);
                            refreshUserInfo();
                            setCheckAndBannerData(checkDataModel);
                        }
                    } else {
                        //离线模式
                        getSignCacheData();
                    }
                }
            }
        });
    }

    /**
     * 离线模式
     */
    public void getSignCacheData() {
        // Reads the last CheckDataModel saved by loadSignData and applies it through the same
        // three UI steps, but does not touch the stored sign date.
        ThreadUtil.addTask(activity.getApplicationContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcoCacheManager.getInstance().loadSignData(getContext());
            }

            @Override
            public void onFinish(Object object) {
                if (object != null) {
                    CheckDataModel checkDataModel = (CheckDataModel) object;
                    if (checkDataModel != null) {
                        setContinuousCheck(checkDataModel.continuous_check);
                        refreshUserInfo();
                        setCheckAndBannerData(checkDataModel);
                    }
                }
            }
        });
    }

    /**
     * 存储一次当天已经上报过签到了
     */
    public void saveTodaySignDate() {
        // Formats the date with a new SimpleDateFormat in the default locale and time zone, so the
        // stored day follows the device clock.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // Overwrites the single "isUserSign" entry each time, so only the most recent signed day
        // is kept.
        FileStoreProxy.setValue("isUserSign", todayDate);
    }

    /**
     * 签到
     */
    private void doSign() {

        // Logs the same event as the button listener, so one tap records it twice.
        EventsUtils.getInstance().onEvent(activity.getApplicationContext(), "zxtm-qd", -334, null);
        // Returns early without a network, so no task starts and the sign status stays unchanged.
        if (!NetWorkStatusUtil.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.show(activity.getApplicationContext(), getResources().getString(R.string.not_network));
            return;
        }
        // The non-empty label is shown by ThreadUtil for this task, unlike the silent data loads,
        // which pass an empty label.
        ThreadUtil.addTask(activity.getApplicationContext(), false, "正在签到...", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // The JSON body of this result is parsed into UCoinSignInModel in onFinish.
                return EcoHttpManager.getInstance().getHomeData(new HttpHelper(), activity.getApplicationContext());
            }

            @Override
            @SuppressLint({"ResourceAsColor"})
            public void onFinish(Object object) {
                // Anything other than a successful HttpResult, or JSON that fails to parse, leaves
                // signInModel null.
                signInModel = null;
                if (object != null && object instanceof HttpResult) {
                    HttpResult result = (HttpResult) object;
                    if (result.isSuccess()) {
                        String json = (String) result.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The second constructor argument is passed as null; the parsed
                            // isSuccess field, not only the HTTP success, decides the success path
                            // below.
                            signInModel = new UCoinSignInModel(jsonObject, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // isSuccess gates the success path. continuousCheckDays takes continuousCheck because playSignAnimation
                // computes label spacing from that field. It must equal the slot count that
                // reaches handleSignAnimation through showAddCoinDialog.
                if (signInModel != null && signInModel.isSuccess) {
                    // Caches the sign-in result with UCoinSignController before any UI change, so
                    // other callers of that controller can read it.
                    UCoinSignController.getInstance().cacheUCoinSignInfo(signInModel);
                    continuousCheckDays = signInModel.continuousCheck;
                    // 把用户的状态设置成签到后状态
                    EcoController.getInstance(activity.getApplicationContext()).setUserSignStatusCode(EnumSignStatus.SIGN.getCode());
                    // 把金币数量更新了
                    coinView.setText("" + signInModel.totalCurrency);

                    // Resets the redraw guard, because the earlier plain draw set lastAnimatedDay
                    // to the old day count and would otherwise stop the animated redraw for a
                    // higher count.
                    lastAnimatedDay = -1;
                    // Arguments map in order to continuousDay, signedDay, coin_number,
                    // max_continuous and coinList, so continuous becomes the filled-day count and
                    // continuousCheck the slot count in handleSignAnimation.
                    showAddCoinDialog(true, true, signInModel.continuous, signInModel.continuousCheck, signInModel.todayCoin, signInModel.extraCoin, signInModel.earnCoinList);
                    // The "已签到" text shows only when both continuousCheck and todayCoin are non-zero; otherwise the
                    // label is hidden.
                    if (signInModel.continuousCheck != 0 && signInModel.todayCoin != 0) {
                        signTextView.setVisibility(View.VISIBLE);
                        signButton.setBackgroundResource(R.drawable.apk_check_redbg_up);
                        signTextView.setTextColor(getResources().getColor(R.color.red_b));
                        // As in setCheckAndBannerData, sourceType 0 shows the day count and any
                        // other value shows the coin_mall string.
                        if (sourceType == 0) {
                            signTextView.setText("已签到" + signInModel.continuous + "天");
                        } else {
                            signTextView.setText(getResources().getString(R.string.coin_mall));
                        }

                    } else {
                        signTextView.setVisibility(View.GONE);
                    }
                    Pref.saveBoolean(activity.getApplicationContext(), "userchanged", false);
                    // The toast shows signInModel.message when isUserChanged() and that text is

                    // non-empty.
                    if (EcoController.getInstance(activity.getApplicationContext()).isUserChanged() && !StringUtils.isEmpty(signInModel.message)) {
                        ToastUtils.show(activity.getApplicationContext(), signInModel.message);
                    }
                }
            }

        });
    }

    /**
     * 签到成功后展示加金币弹框
     */
    private void showAddCoinDialog(boolean showAnimation, boolean isSignOrEarn, final int continuousDay, final int signedDay, final int coin_number, final int max_continuous, final List<Integer> coinList) {
        try {
            // A failure while building or showing the dialog is caught below and printed, so the
            // slot row is then not redrawn by this method.
            final AddCoinAnimationDialog dialog = new AddCoinAnimationDialog(activity, showAnimation, continuousDay, signedDay, coin_number, max_continuous);
            dialog.setOnDialogClickListener(new AddCoinAnimationDialog.onDialogClickListener() {
                // handleSignAnimation can run up to three times from the confirm button, the
                // cancel button and the timer, but its lastAnimatedDay guard makes only the first
                // call redraw.
                @Override
                public void onConfirm() {
                    // Closing through onConfirm() also finishes the activity.
                    handleSignAnimation(TYPE_ANIMATED, continuousDay, signedDay, coinList);
                    dialog.dismiss();
                    finishActivity();

                }

                @Override
                public void onCancel() {
                    handleSignAnimation(TYPE_ANIMATED, continuousDay, signedDay, coinList);
                }
            });

            dialog.show();
            // doSign always passes true, so the dialog is also dismissed 2 seconds after it is
            // shown.
            if (isSignOrEarn) {
                if (dismissTimer == null) {
                    dismissTimer = new Timer();
                }
                // java.util.Timer runs the task on its own thread, so the view work is posted back
                // through runOnUiThread.
                dismissTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Skips the redraw if activity is null when the timer fires.
                        if (null != activity) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        handleSignAnimation(TYPE_ANIMATED, continuousDay, signedDay, coinList);
                                        dialog.dismiss();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭当前页面
     */
    public void finishActivity() {
        // Only called from the dialog's confirm button.
        activity.finish();
    }

    /**
     * 处理签到的动画
     */
    @SuppressLint({"ResourceAsColor"})
    public void handleSignAnimation(int animationFlag, int coin_number, int continuousDay, List<Integer> coinList) {

        try {
            // 签到时候修改
            Log.d("SING", "handleSignAnimation");
            signYellowLayout.setVisibility(View.VISIBLE);
            signTextDayLayout.setVisibility(View.VISIBLE);

            // 每个奖励view的间距
            int lineWidth = (screenWidth - DeviceUtils.dip2px(activity.getApplicationContext(), 30f) - signIconWidth * continuousDay) / (continuousDay - 1);
            // Redraws only when the filled-day count grows past the last drawn value; a repeated
            // or lower count leaves the row unchanged.
            if (lastAnimatedDay < coin_number) {
                lastAnimatedDay = coin_number;
                // For an animated draw the row is first built one day behind, and the last day is
                // then filled in by playSignAnimation. For example, 3 days draws 2 filled slots
                // here and animates slot 3.
                if (animationFlag == TYPE_ANIMATED && coin_number > 1) {
                    coin_number--;
                }
                // The row is rebuilt from scratch: child 0 is the inflated first-day item and
                // children 1 and up are SignAnimationView items, which playSignAnimation depends
                // on when it casts by index.
                signYellowLayout.removeAllViews();
                View v = View.inflate(activity.getApplicationContext(), R.layout.sign_animation_item, null);
                triangleImage = (ImageView) v.findViewById(R.id.ivSanJiao);
                TextView tvCoin = (TextView) v.findViewById(R.id.tvCoin);
                if (coinList != null && coinList.size() > 0) {
                    tvCoin.setText("+" + String.valueOf(coinList.get(0)));
                }
                signTextDayLayout.setVisibility(View.VISIBLE);

                // The first slot looks unsigned only at 0 days; any higher count shows it in the
                // pressed style.
                if (coin_number == 0) {
                    SkinManager.getInstance().setDrawable((View) tvCoin, R.drawable.apk_check_normal);
                    SkinManager.getInstance().setDrawable(triangleImage, R.drawable.apk_check_normalmark);
                    SkinManager.getInstance().setTextColor((TextView) signTextDayLayout.findViewById(R.id.tv_sign_text_day), R.color.black_b);
                    SkinManager.getInstance().setTextColor(tvCoin, R.color.black_b);
                } else {
                    SkinManager.getInstance().setDrawable((View) tvCoin, R.drawable.apk_check_pressed);
                    SkinManager.getInstance().setDrawable(triangleImage, R.drawable.apk_check_pressedmark);
                }


                // The triangle under the first slot marks the current day, so it shows only when
                // exactly one day is filled.
                if (coin_number == 1) {
                    triangleImage.setVisibility(View.VISIBLE);
                } else {
                    triangleImage.setVisibility(View.GONE);
                }
                signYellowLayout.addView(v);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Slot i is filled when i is below coin_number. The newest filled slot and the
                // final unfilled slot are flagged to draw their day mark. Missing coinList entries
                // fall back to a "+1" title.
                for (int i = 1; i < continuousDay; i++) {
                    SignAnimationView item = new SignAnimationView(activity.getApplicationContext());
                    item.setLineWidth(lineWidth);
                    if (coinList != null && coinList.size() > i) {
                        item.setScoreTitle("+" + String.valueOf(coinList.get(i)));
                    } else {
                        item.setScoreTitle("+1");
                    }
                    if (coin_number - 1 >= i) {
                        item.setTypeDraw(1);
                        if (coin_number - 1 == i) {
                            item.setIsDrawDay(true);
                        } else {
                            item.setIsDrawDay(false);
                        }
                    } else {
                        item.setTypeDraw(0);
                        if (i == continuousDay - 1) {
                            item.setIsDrawDay(true);
                        }
                    }
                    signYellowLayout.addView(item, params);
                }


                // Centre of the newest filled icon: full icons up to that day plus the gaps
                // between them, minus half an icon. With the numbers above and 3 days this is 60*3
                // + 2*95 - 30 = 340px.
                int posX = signIconWidth * coin_number + (coin_number - 1) * lineWidth - (int) (signIconWidth / 2f);
                setSignTextForDay("已签到" + coin_number + "天", coin_number, signTextDayLayout, posX);


                if (animationFlag == TYPE_ANIMATED) {
                    // Uses lastAnimatedDay, which still holds the day count before the decrement,
                    // so a first-day sign-in (count 1) gets no delayed step.
                    if (lastAnimatedDay > 1) {
                        coin_number++;
                        if (coin_number > 1)
                            playSignAnimation(coin_number);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置已经签到的天数
     */
    public void setSignTextForDay(String signText, int signDay, View mTextLayout, int pos) {
        // Days 0 and 1 pin the label to the left edge and day 7 to the right edge. Any other day
        // centres the label on pos by subtracting half its width measured at 12sp.
        if (signDay == 0) {
            applySignText(signText, R.color.black_b, Gravity.LEFT, mTextLayout, -1);
        } else if (signDay == 1) {
            applySignText(signText, R.color.colour_d, Gravity.LEFT, mTextLayout, -1);
        } else if (signDay == 7) {
            applySignText(signText, R.color.colour_d, Gravity.RIGHT, mTextLayout, -1);
            TextView otherTV = (TextView) mTextLayout.findViewById(R.id.tv_sign_text_day_other);
            // At day 7 the second label is hidden, if the layout has it.
            if (otherTV != null) otherTV.setVisibility(View.GONE);
        } else {
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, activity.getResources().getDisplayMetrics());
            pos = pos - (int) (StringUtils.measureTextWidth(signText, textSize) / 2f);
            applySignText(signText, R.color.colour_d, Gravity.LEFT, mTextLayout, pos);
        }
    }

    private void applySignText(String signText, int colorId, int alignType, View mTextLayout, int margin) {
        // The local signTextView shadows the field of the same name, so only the day label inside
        // mTextLayout changes here.
        TextView signTextView = (TextView) mTextLayout.findViewById(R.id.tv_sign_text_day);
        if (signTextView != null) {
            signTextView.setText(signText);
            signTextView.setTextSize(12);
            signTextView.setTextColor(activity.getResources().getColor(colorId));
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // RIGHT sets ALIGN_PARENT_RIGHT and clears ALIGN_PARENT_LEFT, while every other
            // alignType is treated as left.
            if (alignType == Gravity.RIGHT) {
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            } else
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // -1 is the sentinel for no offset and becomes a 0 left margin.
            margin = margin == -1 ? 0 : margin;
            rlp.setMargins(margin, 0, 0, 0);
            signTextView.setLayoutParams(rlp);
        }
    }

    /**
     * 加载屏幕的宽度和签到按钮的宽度
     */
    private void loadDimensions() {
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        // 获取签到按钮的大小
        signIconWidth = BitmapFactory.decodeResource(activity.getResources(), R.drawable.apk_check_normal).getWidth();
    }

    /**
     * 延迟播放签到当天的动画
     */
    public void playSignAnimation(final int signedDay) {
        if (animationTimer == null) {
            animationTimer = new Timer();
        }
        Log.d("SING", "start loadAnimation");
        animationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Uses activity without a null check, unlike the dismiss timer's task.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 把上一个设置为已经套色的状态
                            if (signedDay - 2 == 0) {
                                triangleImage.setVisibility(View.GONE);
                            } else {
                                SignAnimationView signAnimationView = (SignAnimationView) signYellowLayout.getChildAt(signedDay - 2);
                                signAnimationView.setTypeDraw(1);
                                signAnimationView.setIsDrawDay(false);
                            }
                            // 把当前的设置为增加状态
                            SignAnimationView signAnimationView = (SignAnimationView) signYellowLayout.getChildAt(signedDay - 1);
                            signAnimationView.setTypeDraw(2);
                            signAnimationView.setProgress(100);

                            // Uses the continuousCheckDays field rather than the slot count passed
                            // to handleSignAnimation. doSign sets it to continuousCheck, so both
                            // give the same gap.
                            int lineWidth = (screenWidth - DeviceUtils.dip2px(activity.getApplicationContext(), 30f) - continuousCheckDays * signIconWidth) / (continuousCheckDays - 1);// 每个奖励view的间距
                            int posX = signIconWidth * signedDay + (signedDay - 1) * lineWidth - (int) (signIconWidth / 2f);
                            setSignTextForDay("已签到" + signedDay + "天", signedDay, signTextDayLayout, posX);
                            if (sourceType == 0) {
                                signTextView.setText("已签到" + signedDay + "天");
                            } else {
                                signTextView.setText(getResources().getString(R.string.coin_mall));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        }, 500);
    }

    /**
     * Applies the logged-in header only; a logged-out user's containers are left as they are.
     */
    public void refreshUserInfo() {
        if (EcoController.getInstance(activity.getApplicationContext()).isLoggedIn()) {
            // 若是登陆状态
            noLoginContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            if (null != signViewListener)
                signViewListener.showUserPhoto(userAvatarView);
            String name = EcoController.getInstance(activity.getApplicationContext()).getUserName();
            if (StringUtils.isEmpty(name)) {
                userNameView.setText(R.string.not_nickname_set_yet);
            } else {
                userNameView.setText(name);
            }
        }
    }

    /**
     * 根据服务器返回的信息设置变化的金币数，连续签到天数等UI
     */
    @SuppressLint({"ResourceAsColor"})
    public void setCheckAndBannerData(CheckDataModel d) {
        // Reads d before the null test, so a null d fails here and the default-data branch below
        // is not reached.
        continuousCheckDays = d.continuous_check;
        if (d != null) {
            // Parses the shown coin text as an int, so the text must be numeric; it is compared
            // with the server total before anything is stored.
            int old = Integer.parseInt(coinView.getText().toString());
            int newCoin = d.total_currency;// 获取金币数量
            // The shown count only ever grows. For example, shown 120 and server 135 stores and
            // shows 135, while server 100 keeps 120.
            if (old < newCoin) {
                Pref.saveString("coin_number", newCoin + "", getContext());
                coinView.setText(newCoin + "");
                if (null != signViewListener)
                    signViewListener.updateCoinNumber(newCoin + "");
            }

            if (d.today_check) {
                //已签到
                EcoController.getInstance(activity.getApplicationContext()).setUserSignStatusCode(EnumSignStatus.SIGN.getCode());
                if (sourceType == 0) {
                    signTextView.setText("已签到" + d.continuous + "天");
                } else {
                    signTextView.setText(getResources().getString(R.string.coin_mall));
                }
                signTextView.setTextColor(getResources().getColor(R.color.red_b));
                signButton.setBackgroundResource(R.drawable.apk_check_redbg_up);
            } else {
                // 未签到
                EcoController.getInstance(activity.getApplicationContext()).setUserSignStatusCode(EnumSignStatus.NOSIGN.getCode());
                int number = d.normal_check_coin;
                // For example, continuous 6, continuous_check 7, normal_check_coin 5 and
                // extra_coin 20 shows "签到+ 25".
                if (d.continuous + 1 == d.continuous_check) {
                    // 本次签到将达到连续签到天数，加上额外奖励
                    number = d.normal_check_coin + d.extra_coin;
                }
                signTextView.setText(" 签到+ " + number);
                signTextView.setTextColor(getResources().getColor(R.color.white_a));
                signButton.setBackgroundResource(R.drawable.apk_check_redbg);
            }
            // A plain draw with the current day count; lastAnimatedDay then blocks a later redraw
            // with an equal or lower count.
            handleSignAnimation(TYPE_PLAIN, d.continuous, d.continuous_check, d.earn_coin);
        } else {
            //默认数据
            signTextView.setText(" 签到+1 ");
            signTextView.setTextColor(getResources().getColor(R.color.white_a));
            signButton.setBackgroundResource(R.drawable.apk_check_redbg);
            // Default reward list of seven +1 entries for the no-data case; with 0 days and 0
            // slots, handleSignAnimation divides by -1 and adds no SignAnimationView items.
            List<Integer> list = new ArrayList<Integer>();
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            handleSignAnimation(TYPE_PLAIN, 0, 0, list);
        }
    }


    /**
     * Only stores the count, without redrawing; the next handleSignAnimation or playSignAnimation
     * uses it.
     */
    public void setContinuousCheck(int continuousCheckDays) {
        this.continuousCheckDays = continuousCheckDays;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling and clearing both timers drops any pending dismiss or animation task. A later
        // call creates a fresh Timer, because a cancelled Timer cannot schedule again.
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
    }

    /**
     * Chainable like setActivity and setSignViewListener; read when the sign labels are drawn.
     */
    public SignView setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }


}

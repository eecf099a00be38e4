/*
 * Shows the logged-in user's coin total and a row of daily check-in circles, and checks the user
 * in for the day on a tap or right after a login. onActivityCreated binds the views and asks
 * UCoinSignController for the current state. Results arrive through the onEventMainThread
 * handlers: CheckDataEvent fills the header and the row, and UCoinSignEvent reports a finished
 * check-in with a coin dialog. buildSignAnimation rebuilds signYellowContainer from the streak
 * length and the target, and animateSignDay then advances the newly reached day after a delay. The
 * fields todayChecked, animatedDay and signAfterLogin carry state between these events and the
 * click handlers.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.controller.UCoinConfigController;
import com.quavolix.ecoucoin.event.FreshViewEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.UcoinFreshEvent;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.UCoinSignInModel;
import com.oblatia.ecobase.event.CheckDataEvent;
import com.oblatia.ecobase.event.UCoinSignEvent;
import com.oblatia.ecobase.manager.UCoinSignController;
import com.oblatia.ecobase.view.AddCoinAnimationDialog;
import com.oblatia.ecobase.view.SignAnimationView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SignFragment extends UCoinBaseFragment {

    /**
     * Pixel width of the screen, filled in onActivityCreated; buildSignAnimation subtracts the
     * circle widths and a 30dp margin from it to size the gaps between circles.
     */
    private int screenWidth;
    private int pressedBgWidth;
    private int normalBgWidth;

    RelativeLayout noLoginContainer;
    TextView noLoginText;//点击登录
    LinearLayout loginContainer;
    RelativeLayout loginLayout;
    RoundedImageView loginAvatar;
    TextView userName;
    TextView coinText, coinUnitText;

    RelativeLayout signLayout;
    TextView signText;
    LinearLayout signYellowContainer;

    TextView coinDayText;
    private ImageView arrowImage;
    private TextView coinScoreText;
    /**
     * Created lazily by animateSignDay and cancelled in onDestroy, so pending day animations stop
     * with the fragment.
     */
    private Timer animationTimer;

    private RoundedImageView noLoginAvatar;
    private LinearLayout userHeader;

    //记录是否今天已经签到
    boolean todayChecked;
    Context appContext;

    /**
     * Highest streak day already drawn by buildSignAnimation; the row is rebuilt only when a
     * larger day arrives, and -1 forces the next call to redraw.
     */
    private int animatedDay = -1;
    /**
     * Set by a successful LoginEvent and cleared by the next CheckDataEvent, which uses it to
     * check in automatically when today is still unchecked.
     */
    boolean signAfterLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is what getView() yields later, so bindViews and the requestLayout
        // calls in the event handlers all work on it.
        super.onCreateView(inflater, container, savedInstanceState);
        return getActivity().getLayoutInflater().inflate(R.layout.sign_fragment, null);
    }

    /**
     * 获取签到信息
     */
    private void refreshSignState() {
        // When logged in, the view is updated later by the event handlers rather than here; when
        // logged out, only the login prompt is shown.
        if (UCoinConfigController.getInstance().isLogin()) {
            UCoinSignController.getInstance().refreshSignInfo(getActivity());
        } else {
            noLoginContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        screenWidth = DeviceUtils.getScreenWidth(appContext);//屏幕的宽度
        // Natural widths of the checked and unchecked circle drawables, decoded once so the row
        // layout can subtract them from the screen width.
        pressedBgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressedbg).getWidth();
        normalBgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_normal).getWidth();
        // Views must be bound before refreshSignState, which toggles the login containers, and
        // before any event handler touches them.
        bindViews(getView());
        refreshSignState();
    }

    /**
     * 初始化界面信息
     *
     * @param layout
     */
    private void bindViews(View layout) {
        userHeader = (LinearLayout) layout.findViewById(R.id.ll_user_header);
        noLoginContainer = (RelativeLayout) layout.findViewById(R.id.rl_user_no_login_container);
        noLoginAvatar = (RoundedImageView) layout.findViewById(R.id.iv_user_nologin);
        noLoginText = (TextView) layout.findViewById(R.id.tv_nologin);
        loginContainer = (LinearLayout) layout.findViewById(R.id.ll_user_login_container);
        loginLayout = (RelativeLayout) layout.findViewById(R.id.rl_user_login);
        loginAvatar = (RoundedImageView) layout.findViewById(R.id.iv_user_login);
        userName = (TextView) layout.findViewById(R.id.tv_user_name);
        coinText = (TextView) layout.findViewById(R.id.tv_coin);
        coinUnitText = (TextView) layout.findViewById(R.id.tv_coin_unit);

        signLayout = (RelativeLayout) layout.findViewById(R.id.rl_sign);
        signText = (TextView) layout.findViewById(R.id.tv_sign);
        signYellowContainer = (LinearLayout) layout.findViewById(R.id.ll_sign_yellow);

        // A tap on the root view opens the coin page, or for a logged-out user shows a tip and
        // jumps to login.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUCoinPage();
            }
        });

        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking in is offered only to a logged-in user who hasn't checked in today;
                // every other tap falls back to openUCoinPage.
                if (UCoinConfigController.getInstance().isLogin() && !todayChecked) {
                    doSign();
                } else {
                    openUCoinPage();
                }
            }
        });

    }

    public void onEventMainThread(LoginEvent event) {
        // 登录事件
        if (event.success) {
            signAfterLogin = true;
            UCoinSignController.getInstance().refreshSignInfo(getActivity());
        }
    }

    public void onEventMainThread(UCoinSignEvent event) {
        if (event.signInModel != null) {
            // The check-in result decides whether later taps on signLayout check in again or open
            // the coin page.
            todayChecked = event.signInModel.getResult();
            UCoinSignInModel signInModel = event.signInModel;
            coinText.setText(signInModel.getTotal_currency() + "");
            // Broadcasts the new total with false as the first argument, while refreshCheckData
            // posts true.
            EventBus.getDefault().post(new UcoinFreshEvent(false, signInModel.getTotal_currency()));
            // Resetting lets the next buildSignAnimation call redraw even when the streak equals
            // the last drawn day; the dialog's timer, confirm and cancel paths all call it, and
            // only the first of them draws.
            animatedDay = -1;

            //显示签到的获得积分对话框
            showAddCoinDialog(true, true, signInModel.getContinuous(), signInModel.getContinuous_check(), signInModel.getExtra_coin(), signInModel.getNormal_check_coin(), signInModel.getEarn_coin());
            // The red streak label appears only when the result defines both a streak target and a
            // bonus; a zero in either hides it.
            if (signInModel.getContinuous_check() != 0 && signInModel.getExtra_coin() != 0) {
                signText.setVisibility(View.VISIBLE);
                signLayout.setBackgroundResource(R.drawable.apk_check_redbg_up);
                signText.setTextColor(getResources().getColor(R.color.red_b));
                signText.setText(getActivity().getResources().getString(R.string.sign_in_for_coin, signInModel.getReal_continuous()));
            } else {
                signText.setVisibility(View.GONE);
            }
            FileStoreProxy.setBoolean("userchanged", false);
            if (!StringUtils.isNull(signInModel.getMessage()))
                ToastUtils.show(getActivity(), signInModel.getMessage());
        } else {
            // A null model counts as a failed request; a toast appears only when the network is
            // down, and other failures stay silent.
            if (!NetWorkStatusUtil.isNetworkAvailable(appContext))
                ToastUtils.show(getActivity(), getResources().getString(R.string.not_network));
        }
        getView().requestLayout();
        EventBus.getDefault().post(new FreshViewEvent());
    }


    private void openUCoinPage() {
        if (!UCoinConfigController.getInstance().isLogin()) {
            ToastUtils.showRes(getActivity(), R.string.no_login_tips);
            UCoinConfigController.getInstance().jumpToLogin(getActivity());
        } else {
            MyUCoinActivity.launch(getActivity(), 0);
        }

    }

    private void doSign() {
        UCoinSignController.getInstance().loadUCoinSignInfo();
    }

    private Timer dialogTimer;

    /**
     * Confirm and cancel both redraw the row, and confirm also dismisses and finishes the host
     * activity. With autoClose, a task on dialogTimer redraws and dismisses after 2000 ms on the
     * UI thread, and does nothing once the fragment has no activity. Exceptions while building or
     * showing the dialog are printed and swallowed.
     */
    private void showAddCoinDialog(boolean isSuccess, boolean autoClose, final int continuous, final int continuousCheck, int extraCoin, int normalCheckCoin, final List<Integer> earnCoins) {
        try {
            final AddCoinAnimationDialog dialog = new AddCoinAnimationDialog(getActivity(), isSuccess, continuous, continuousCheck, extraCoin, normalCheckCoin);
            dialog.setOnDialogClickListener(new AddCoinAnimationDialog.onDialogClickListener() {
                @Override
                public void onConfirm() {
                    buildSignAnimation(1, continuous, continuousCheck, earnCoins);
                    dialog.dismiss();
                    getActivity().finish();
                }

                @Override
                public void onCancel() {
                    buildSignAnimation(1, continuous, continuousCheck, earnCoins);
                }
            });
            dialog.show();
            if (autoClose) {
                // One Timer is reused across check-in results, and each call only adds another
                // task to it.
                if (dialogTimer == null) {
                    dialogTimer = new Timer();
                }
                dialogTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        buildSignAnimation(1, continuous, continuousCheck, earnCoins);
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void onEventMainThread(CheckDataEvent event) {
        // The header is updated from UCoinConfigController even when the event carries no model;
        // todayChecked and the row change only when it does.
        if (UCoinConfigController.getInstance().isLogin()) {
            //用户已登录，显示登录区域和头像
            noLoginContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            UCoinConfigController.getInstance().showHeadPhoto(getActivity(), loginAvatar, R.drawable.apk_mine_photo);
        } else {
            noLoginContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
        }

        //通过事件更新个人信息区域的数据
        String userNameText = UCoinConfigController.getInstance().getUserName();
        // Falls back to a fixed nickname prompt when the controller has no user name.
        userName.setText(StringUtils.isNull(userNameText) ? "还没设置昵称哦~" : userNameText);

        if (event != null && event.checkDataModel != null) {
            todayChecked = event.checkDataModel.getToday_check();
            refreshCheckData(event.checkDataModel);
        }
        getView().requestLayout();
        EventBus.getDefault().post(new FreshViewEvent());
        // The automatic check-in after login runs only when the server reports today unchecked;
        // the flag is cleared on every event, so a later refresh won't check in again.
        if (!todayChecked && signAfterLogin) {
            doSign();
        }
        signAfterLogin = false;
    }

    /**
     * 更新签到状态 ,在首次进入页面，刷新页面签到情况时调用。
     *
     * @param model
     */
    private void refreshCheckData(CheckDataModel model) {
        if (model != null) {
            int currentTotalCoin = model.getTotal_currency();
            //只有当本地显示的金币少于服务端最新金币时，才更新UI
            if (Integer.parseInt(coinText.getText().toString()) < currentTotalCoin) {
                coinText.setText(currentTotalCoin + "");
                EventBus.getDefault().post(new UcoinFreshEvent(true, currentTotalCoin));
            }

            if (model.getToday_check()) {//已经签到
                signText.setText(getActivity().getResources().getString(R.string.sign_in_for_coin, model.getReal_continuous()));
                signText.setTextColor(getResources().getColor(R.color.red_b));
                signLayout.setBackgroundResource(R.drawable.apk_check_redbg_up);
            } else {
                // Example: continuous 6, continuous_check 7, normal coin 2 and extra 5 gives a
                // label of "签到+ 7", because the next check-in completes the streak; at continuous
                // 3 it would be 2.
                int addCoin = model.getNormal_check_coin();
                //今天还没签到，若再签一天即满连续天数，则加上额外积分；可能为0
                if (model.getContinuous() + 1 == model.getContinuous_check())
                    addCoin = model.getNormal_check_coin() + model.getExtra_coin();
                signText.setText(" 签到+ " + addCoin);
                signText.setTextColor(getResources().getColor(R.color.white_a));
                signLayout.setBackgroundResource(R.drawable.apk_check_redbg);
            }
            //根据签到天数与累计登录天数动画显示签到的连续性
            buildSignAnimation(0, model.getContinuous(), model.getContinuous_check(), model.getEarn_coin());
        } else {
            // With a continuousCheck of 0, buildSignAnimation's loop adds no later days, so only
            // the first circle shows, labelled +1 from the list's first entry, and it draws only
            // while animatedDay is still below 0.
            signText.setText(" 签到+1 ");
            signText.setTextColor(getResources().getColor(R.color.white_a));
            signLayout.setBackgroundResource(R.drawable.apk_check_redbg);
            List<Integer> list = new ArrayList<>();
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            list.add(1);
            buildSignAnimation(0, 0, 0, list);
        }
    }

    @SuppressLint("ResourceAsColor")
    final void buildSignAnimation(int type, int continuous, int continuousCheck, List<Integer> lastCoins) {
        // itemWidth is the width left after the margins and all circle images, shared among the
        // continuousCheck-1 gaps; e.g. 1080 px screen, 30dp = 90 px, circle 90 px and 7 days gives
        // (1080-90-630)/6 = 60. A target of 1 makes the divisor zero, and the exception is caught
        // before anything is redrawn.
        try {
            //计算签到连续性进度条的总宽度-圆球的总宽度/累计连续天数-1
            int itemWidth = (screenWidth - DeviceUtils.dip2px(appContext, 30) - normalBgWidth * continuousCheck) / (continuousCheck - 1);
            // The row is rebuilt only when the streak passes the last drawn day.
            if (animatedDay < continuous) {
                animatedDay = continuous;
                // For an animated redraw the row is first drawn one day short, so animateSignDay
                // can step it forward to the real day.
                if (type == 1 && continuous > 1)
                    continuous--;

                //先清空已经添加的view
                signYellowContainer.removeAllViews();
                // Child 0 is this inflated item for day 1; the SignAnimationView children added
                // below sit at index i for day i+1, which animateSignDay relies on.
                View item = View.inflate(getActivity(), R.layout.layout_sign_animation_item, null);
                arrowImage = (ImageView) item.findViewById(R.id.ivSanJiao);
                coinScoreText = (TextView) item.findViewById(R.id.tvCoin);
                if (lastCoins != null && lastCoins.size() > 0)
                    coinScoreText.setText("+" + String.valueOf(lastCoins.get(0)));

                coinDayText = (TextView) item.findViewById(R.id.tvCoinDay);
                //如果本次登录是第一次，设置初始背景为第一个按钮
                if (continuous == 0) {
                    // A streak of 0 draws day 1 as not yet reached.
                    coinScoreText.setBackgroundResource(R.drawable.apk_check_normal);
                    arrowImage.setBackgroundResource(R.drawable.apk_check_normalmark);
                    coinDayText.setTextColor(getResources().getColor(R.color.black_b));
                    coinScoreText.setTextColor(getResources().getColor(R.color.black_b));
                } else {
                    coinScoreText.setBackgroundResource(R.drawable.apk_check_pressed);
                    arrowImage.setBackgroundResource(R.drawable.apk_check_pressedmark);
                }

                //显示当前签到天数
                if (continuous == 1) {
                    // The arrow and day text mark the current day only when the streak is exactly
                    // 1; for longer streaks the matching SignAnimationView draws the label
                    // instead.
                    arrowImage.setVisibility(View.VISIBLE);
                    coinDayText.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setVisibility(View.GONE);
                    coinDayText.setVisibility(View.GONE);
                }
                signYellowContainer.addView(item);

                // 创建参数
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //根据签到天数画内部
                for (int i = 1; i < continuousCheck; i++) {
                    SignAnimationView signNewView = new SignAnimationView(getActivity());
                    signNewView.setLineWidth(itemWidth);
                    // lastCoins holds per-day coin amounts starting from day 1, and days beyond
                    // the list show +1.
                    if (lastCoins != null && lastCoins.size() > i) {
                        signNewView.setScoreTitle("+" + String.valueOf(lastCoins.get(i)));
                    } else {
                        signNewView.setScoreTitle("+1");
                    }
                    // Index i is day i+1, so days up to the streak are drawn as reached and only
                    // index continuous-1 gets the day label; e.g. continuous 3 marks indices 1 and
                    // 2 and labels index 2 with 3.
                    if (continuous - 1 >= i) {
                        signNewView.setTypeDraw(1);
                        if (continuous - 1 == i) {
                            signNewView.setIsDrawDay(true);
                            signNewView.setDayTitle(continuous);
                        } else
                            signNewView.setIsDrawDay(false);
                    } else {
                        signNewView.setTypeDraw(0);
                        // Unreached days stay plain except the last one, which shows the target
                        // day count.
                        if (i == continuousCheck - 1) {
                            signNewView.setIsDrawDay(true);
                            signNewView.setDayTitle(continuousCheck);
                        }
                    }
                    signYellowContainer.addView(signNewView, lp);
                }
                //根据签到天数执行动画
                int distance = normalBgWidth + pressedBgWidth;
                // Example: a type 1 call with continuous 3 records animatedDay 3, draws the row at
                // day 2, then animates day 3; a streak of 1 skips the animation because day 1 is
                // drawn directly.
                if (type == 1 && animatedDay > 1 && (continuous + 1) > 1) {
                    animateSignDay(continuous + 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * After 500 ms on the UI thread, moves the marker to day: the previous day's view loses its
     * label (for day 2, the first item's arrow and text are hidden instead), and the child at
     * index day-1 is drawn in state 2 with full progress. A bad index or cast is caught and
     * printed.
     */
    public void animateSignDay(final int day) {
        if (animationTimer == null) {
            animationTimer = new Timer();
        }
        animationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread, possibly after the fragment is detached, when
                // there is no activity to post to.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //如果当前天数为2，则隐藏第一个的标记
                            if (day - 2 == 0) {
                                arrowImage.setVisibility(View.GONE);
                                coinDayText.setVisibility(View.GONE);
                            } else {//上一个取消动画，设置成画过的状态
                                SignAnimationView previewView = (SignAnimationView) signYellowContainer.getChildAt(day - 2);
                                previewView.setTypeDraw(1);
                                previewView.setIsDrawDay(false);
                            }

                            SignAnimationView currentView = (SignAnimationView) signYellowContainer.getChildAt(day - 1);
                            //画当前已到达的数字
                            currentView.setTypeDraw(2);
                            currentView.setDayTitle(day);
                            currentView.setProgress(100);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        // Cancelling drops any animateSignDay tasks that have not run yet.
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        super.onDestroy();
    }
}

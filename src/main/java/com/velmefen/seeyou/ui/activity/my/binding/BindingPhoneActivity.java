/*
 * Screen that binds a phone number to the account or, when opened with the change-phone ticket
 * tag, replaces the bound number. Static starters put launch options into the Intent; onCreate
 * reads them, then finds the views, shapes the layout and attaches listeners, in that order. Four
 * text watchers share flags for country code, phone, SMS code and password, and enable the confirm
 * button once every required field is filled. Sending a code runs a background request whose reply
 * sets the resend countdown and whether a password must be entered. Confirming sends the bind or
 * change request and, on success, stores the phone and country code and posts a UserSafeEvent.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.user.PhoneImageVerificationController;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeController;
import com.velmefen.seeyou.ui.activity.user.login.UnionLoginController;
import com.velmefen.seeyou.ui.event.UserSafeEvent;
import com.quavolix.calendar.listener.OnNotifyListener;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机页
 *
 */
public class BindingPhoneActivity extends PeriodBaseActivity implements View.OnClickListener {
    /**
     * Values for the "from" extra. In initData, FROM_SECOND and FROM_THIRD both show the extra tip
     * text and FROM_DEFAULT hides it.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_SECOND = 1;
    public static final int FROM_THIRD = 2;
    private EditText et_phone, et_code;
    /**
     * Set to this instance in onCreate and used as the Context for controllers, toasts and the
     * background task callbacks.
     */
    private Activity activity;
    private Button btn_afresh;


    /**
     * Calling code kept as digits and sent to the server through Integer.parseInt. The country
     * picker callback replaces it; it stays "86" until the user picks another.
     */
    private String countryCode = "86";//默认为国内

    /**
     * Field-filled flags kept by the text watchers. isPwd only counts toward enabling confirm when
     * isNeedConfirmPassword is true.
     */
    private boolean isCardNo = false, isPhone = false, isCode = false, isPwd = false;

    /**
     * Static so that start() can pass a listener to the instance it launches, since an Intent
     * cannot carry it. It is notified after a successful bind, not after a change. It is only
     * replaced by the next start() call.
     */
    private static OnNotifyListener sNotifyListener;

    /**
     * A nonzero "type" shows the hint text and divider line in initData. No ticket is set, so the
     * screen opens in bind mode.
     */
    public static void start(Activity activity, int type, OnNotifyListener listener) {
        sNotifyListener = listener;
        Intent intent = new Intent();
        intent.setClass(activity, BindingPhoneActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static final int TYPE_CHANGE_PHONE = 1;
    /**
     * TYPE_CHANGE_PHONE 修改手机号时候需要给个提示
     */
    private TextView tv_binding_phone_hint;
    private View view_line;
    private int type = 0;

    /**
     * Ticket value that switches the screen to change-phone mode. readIntent compares it with
     * equals on this constant, so a null ticket means bind mode.
     */
    public static final String TICKET_TAG_CHANGE_PHONE = "TICKET_TAG_CHANGE_PHONE";
    private String ticket;

    private boolean isChangePhone;

    /**
     * The ticket is passed on unchanged to both changePhone requests, for sending the code and for
     * confirming.
     */
    public static void startWithTicket(Context context, String ticket) {
        Intent intent = new Intent();
        intent.setClass(context, BindingPhoneActivity.class);
        intent.putExtra("ticket", ticket);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses startActivity, so the caller gets no activity result. It behaves the same as
     * startWithDoubtful(context, from, false).
     */
    public static void startForResult(Context context, int from) {
        context.startActivity(createIntent(context, from, false));
    }

    /**
     * 疑似撞库账号打开绑定页面
     *
     * @param isDoubtfulVali 是否是疑似撞库用户
     */
    public static void startWithDoubtful(Context context, int from, boolean isDoubtfulVali) {
        // bindPhone later sends this flag as 1 when true and as DEFAULT_VALUE when false.
        context.startActivity(createIntent(context, from, isDoubtfulVali));
    }

    /**
     * Sets neither a "type" nor a "ticket" extra, so readIntent falls back to type 0 and bind
     * mode.
     */
    private static Intent createIntent(Context context, int from, boolean isDoubtfulVali) {
        Intent intent = new Intent();
        intent.setClass(context, BindingPhoneActivity.class);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isDoubtfulVali", isDoubtfulVali);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bindingphone;
    }

    /**
     * 是否已发送短信验证码
     */
    private boolean isSendSMS;

    /**
     * The order matters. readIntent must fill type, from and the mode flags before initData reads
     * them. initView must find the views before initData and initListener use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        readIntent();
        initView();
        initData();
        initListener();
    }

    /**
     * When an extra is missing, its default applies: type 0, from 0, a null ticket (bind mode) and
     * isDoubtfulVali false.
     */
    private void readIntent() {
        Intent it = getIntent();
        if (it != null) {
            type = getIntent().getIntExtra("type", 0);
            ticket = it.getStringExtra("ticket");
            isChangePhone = TICKET_TAG_CHANGE_PHONE.equals(ticket);
            from = it.getIntExtra("from", 0);
            isDoubtfulVali = it.getBooleanExtra("isDoubtfulVali", false);
        }
    }

    private TextView tv_bindphone_tata_tip;
    private int from;
    private void initView() {
        getTitleBar().setTitle("");
        // The title bar back button goes through confirmExit, so a sent code triggers the same
        // leave prompt as the system back key.
        getTitleBar().setLeftButtonListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                confirmExit();
            }
        });

        edittext_card = (RelativeLayout) findViewById(R.id.edit_rl_card);
        edit_btn_login = (Button) findViewById(R.id.edit_btn_login);
        // Stays disabled until the text watchers see every required field filled.
        edit_btn_login.setEnabled(false);
        et_phone = (EditText) findViewById(R.id.ed_phone);

        tv_country_code = (TextView) findViewById(R.id.tv_country_code);
        rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        ivLook = (ImageView) findViewById(R.id.ivLook);

        tv_binding_phone_hint = (TextView) findViewById(R.id.tvTxt);
        view_line = findViewById(R.id.line);

        btn_afresh = (Button) findViewById(R.id.btn_afresh);
        et_code = (EditText) findViewById(R.id.ed_code);
        et_new_password = (EditText) findViewById(R.id.ed_password);
        tv_bindphone_tata_tip = (TextView) findViewById(R.id.tv_bindphone__tata_tip);
    }

    /**
     * 初始化UI
     */
    private void initData() {
        // Only type 0 hides the hint; any other type value shows it.
        if (type == 0) {
            tv_binding_phone_hint.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            tv_binding_phone_hint.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }

        // A from value outside the three constants leaves the tip at the visibility set in the
        // layout.
        if (from == FROM_DEFAULT) {
            tv_bindphone_tata_tip.setVisibility(View.GONE);
        } else if (from == FROM_SECOND) {
            tv_bindphone_tata_tip.setVisibility(View.VISIBLE);
        } else if (from == FROM_THIRD) {
            tv_bindphone_tata_tip.setVisibility(View.VISIBLE);
        }
        //设置密码输入类型
        et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        BindingController.getInstance(activity).toggleSoftInputDelayed();
    }

    /**
     * 初始化监听
     */
    private void initListener() {


        // Tapping the country row opens the country picker; see the edit_rl_card branch in
        // onClick.
        edittext_card.setOnClickListener(this);
        et_phone.addTextChangedListener(phone_watcher);
        tv_country_code.addTextChangedListener(card_watcher);
        et_code.addTextChangedListener(code_watcher);
        et_new_password.addTextChangedListener(password_watch);


        edit_btn_login.setOnClickListener(this);
        btn_afresh.setOnClickListener(this);

        // Set only after the watchers are attached, so card_watcher runs and marks isCardNo true.
        // Without that flag, typing a phone number could never enable the resend or confirm
        // buttons.
        tv_country_code.setText("中国(+86)");
        //显示或隐藏密码监听事件
        ivLook.setOnClickListener(this);
    }


    /**
     * Enabled: red selector background and text colour, with the countdown label cleared.
     * Disabled: grey background and white text, keeping the label that startCountDown or onTick
     * wrote. Does nothing if the button was not found.
     */
    private void setResendButtonEnableState(boolean isEnable) {
        if (btn_afresh != null) {
            btn_afresh.setEnabled(isEnable);
            SkinManager manager = SkinManager.getInstance();
            if (isEnable) {
                //可以点击
                manager.setDrawableBackground(btn_afresh, R.drawable.btn_transparent_reb_selector);
                //重置文字颜色
                btn_afresh.setTextColor(manager.getColorStateList(R.color.btn_red_to_white_color_selector));
                btn_afresh.setText("");
            } else {
                //不可点击
                manager.setDrawableBackground(btn_afresh, R.drawable.btn_noclick_press);
                manager.setTextColor(btn_afresh, R.color.white_an);
            }
        }
    }

    private RelativeLayout edittext_card;
    private Button edit_btn_login;
    private TextView tv_country_code;
    private RelativeLayout rl_password;
    private ImageView ivLook;
    /**
     * 密码是否可见，设置密码是否可见标志位
     */
    private boolean isPwdVisible = false;
    private EditText et_new_password;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // ivLook switches the password field between its visible and hidden input types and swaps
        // the eye icon to match; isPwdVisible remembers the current state.
        if (id == R.id.ivLook) {
            //显示或隐藏密码
            if (isPwdVisible == false) {
                isPwdVisible = true;//变为可见
                //显示
                et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                SkinManager.getInstance().setImageDrawable(ivLook, R.drawable.tel_secret_up);
            } else {
                isPwdVisible = false;//变为不可见
                //隐藏密码
                et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                SkinManager.getInstance().setImageDrawable(ivLook, R.drawable.tel_secret);
            }
            //光标移到末尾
            int index = et_new_password.getText().toString().length();
            et_new_password.setSelection(index);
        } else if (id == R.id.edit_btn_login) {
            if (edit_btn_login.isEnabled()) {
                bindPhone();
            }
        } else if (id == R.id.edit_rl_card) {
            // The picker callback stores the raw code for requests and shows "name(+code)". That
            // text change also runs card_watcher. If no phone has been typed yet, the keyboard is
            // requested again.
            CountryCodeActivity.start(activity, new CountryCodeController.OnCountryCodeListener() {
                @Override
                public void onSelected(String cnCode, String countryCode) {
                    BindingPhoneActivity.this.countryCode = countryCode;
                    tv_country_code.setText(cnCode + "(+" + countryCode + ")");
                    String phone = et_phone.getText().toString();
                    if (StringUtils.isNull(phone)) {
                        BindingController.getInstance(BindingPhoneActivity.this.activity).toggleSoftInputDelayed();
                    }
                }
            });

        } else if (id == R.id.btn_afresh) {
            // A plain resend sends an empty image code. The image-verification retry passes the
            // value the user entered instead.
            sendSmsCode("");
        }
    }

    /**
     * Value sent for the doubtful flag when isDoubtfulVali is false; true sends 1.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * Validates the country code, phone and network on the UI thread, then runs the request
     * through ThreadUtil with a loading dialog. On success it reads "time" into countdownSeconds
     * and "needpass" into needPass, then calls handleSmsResponse. Any exception, including a
     * non-numeric code at parseInt, is caught and printed, and no request is made.
     */
    private void sendSmsCode(final String verificationCode) {
        try {
            final String phone = et_phone.getText().toString();
            final String code = countryCode;
            if (StringUtils.isNull(code)) {
                ToastUtils.show(BindingPhoneActivity.this, " 请选择国家区号哦~");
                return;
            }
            if (StringUtils.isNull(phone)) {
                ToastUtils.show(BindingPhoneActivity.this, "");
                return;
            }
            // Rejects the number only when both checks fail. An entry of exactly 11 characters
            // passes even if isPhoneNumber rejects it.
            if (!StringUtils.isPhoneNumber(phone) && phone.length() != 11) {
                ToastUtils.show(BindingPhoneActivity.this, "您输入的手机号格式不对，请重新输入");
                return;
            }
            boolean isNetConnected = NetWorkStatusUtil.isNetworkAvailable(this);
            if (!isNetConnected) {
                ToastUtils.show(BindingPhoneActivity.this, "");
                return;
            }
            final int countryCodeInt = Integer.parseInt(code);
            ThreadUtil.addTaskWithLoading(activity, false, "正在请求验证码", new ThreadUtil.ITasker() {

                @Override
                public Object onExcute() {
                    Object result = null;
                    // Change mode asks for the code through changePhone with a null SMS code and
                    // password. Bind mode uses sendBindCode.
                    if (isChangePhone) {
                        result = MainController.getInstance().changePhone(activity, phone, countryCodeInt, verificationCode, null, ticket, null);
                    } else {
                        result = MainController.getInstance().sendBindCode(activity, phone, countryCodeInt, verificationCode);
                    }
                    return result;
                }

                @Override
                public void onFinish(Object result) {
                    HttpResult re = (HttpResult) result;
                    // A null reply or null body returns silently: no toast, and isSendSMS keeps
                    // its value.
                    if (re == null || re.getResult() == null) {
                        return;
                    }
                    String result2 = re.getResult().toString();
                    HttpController httpController = HttpController.getInstance();
                    if (httpController.isSuccess(result2)) {
                        try {
                            // Records that a code was sent, so confirmExit will ask before
                            // leaving.
                            isSendSMS = true;
                            ToastUtils.show(activity, "验证码发送成功，请查收！");
                            String json = httpController.getData(result2);
                            // If the reply data is empty, the countdown and password state stay as
                            // they were.
                            if (!StringUtils.isNull(json)) {
                                JSONObject jsonObject = new JSONObject(json);
                                // For example, "time":60 makes startCountDown show 60 and build a
                                // 60000 ms timer. A value of 0 or less leaves resend enabled.
                                countdownSeconds = StringUtils.getJsonInt(jsonObject, "time");
                                if (!isChangePhone) {
                                    needPass = StringUtils.getJsonInt(jsonObject, "needpass");
                                } else { //更换手机号时按需要设置密码处理
                                    // Change mode sets needPass to 1 whatever the reply holds, so
                                    // the password row is shown and checked.
                                    needPass = 1;
                                }
                                handleSmsResponse();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        int status_code = httpController.getCode(result2);
                        //需要图形验证码
                        if (status_code == 11000110) {
                            PhoneImageVerificationController.getInstance().showImageVerification(BindingPhoneActivity.this, null, phone, new OnCallBackListener() {
                                @Override
                                public void onCallBack(Object object) {
                                    String verificationCode = (String) object;
                                    sendSmsCode(verificationCode);
                                }
                            });
                        } else {
                            ToastUtils.show(activity, httpController.getMessage(result2));
                            return;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认绑定
     */
    private void bindPhone() {
        final String verifycode = et_code.getText().toString();//验证码
        final String phone = et_phone.getText().toString();//手机号
        final String newPassword = et_new_password.getText().toString();//新密码

        // The SMS code is always checked. The password checks below apply only when the last code
        // reply asked for a password.
        if (StringUtils.isNull(verifycode)) {
            ToastUtils.show(activity, "请输入手机接收到的验证码~");
            return;
        } else if (!StringUtils.isVerifyCode(verifycode)) {
            ToastUtils.show(activity, "");
            return;
        }

        if (isNeedConfirmPassword) {
            //当需要设置密码时，对密码也需要进行合法性检测
            if (StringUtils.isNull(newPassword)) {
                ToastUtils.show(activity, "");
                return;
            }

            // Length must be 6 to 16 inclusive: 5 characters is rejected, 16 is accepted.
            if (newPassword.length() < 6 || newPassword.length() > 16) {
                //密码只能为6到16位
                ToastUtils.show(activity, "");
                return;
            }

            if (StringUtils.containsBlank(newPassword)) {
                ToastUtils.show(activity, "密码中不能含有空格或回车哦~");
                return;
            }

            if (!StringUtils.isValidPassword(newPassword)) {
                ToastUtils.show(activity, "");
                return;
            }
        }


        ThreadUtil.addTaskWithLoading(activity, false, "正在绑定手机~", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                Object result = null;
                MainController controller = MainController.getInstance();
                if (isChangePhone) {
                    // Change mode sends the phone, numeric country code, an empty image code, the
                    // SMS code, the ticket and the password.
                    result = controller.changePhone(activity, phone, Integer.parseInt(countryCode), "", verifycode, ticket, newPassword);
                } else {
                    // Bind mode also sends needPass from the last code reply and the doubtful flag
                    // as 1 or DEFAULT_VALUE.
                    result = controller.bindPhone(activity, phone, verifycode, newPassword, needPass, Integer.parseInt(countryCode), isDoubtfulVali ? 1 : DEFAULT_VALUE);
                }
                return result;
            }

            @Override
            public void onFinish(Object result) {
                HttpResult re = (HttpResult) result;
                if (re == null || re.getResult() == null) {
                    return;
                }
                AccountHelper mAccountHelper = AccountHelper.getInstance(activity);
                String result2 = re.getResult().toString();
                // A reply that isSuccess rejects falls through with no toast, and the screen stays
                // open.
                if (HttpController.getInstance().isSuccess(result2)) {
                    if (isChangePhone) { // 修改手机号逻辑和绑定手机号逻辑不一样
                        try {
                            String jsonStr = HttpController.getInstance().getData(result2);

                            // The phone, nation code and token are saved only when the reply
                            // carries data. The dialog and event also depend on that data.
                            if (!StringUtils.isNull(jsonStr)) {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                mAccountHelper.setBindingPhone(phone);
                                mAccountHelper.setNationCode(countryCode);
                                Activity activity2 = activity;
                                // The login phone is updated only when UserBindPhoneControl
                                // reports that the account has a phone.
                                if (UserBindPhoneControl.getInstance().hasPhone(activity2)) {
                                    mAccountHelper.setPhoneLogin(phone);
                                }
                                //更新authToken
                                String authToken = StringUtils.getJsonString(jsonObject, "authentication_token");
                                // The token from the reply replaces the stored one before
                                // initTraveler runs.
                                UserController.getInstance().setAuthToken(activity2, authToken);
                                UnionLoginController.getInstance().initTraveler(activity2);
                                //账号安全提示
                                showSuccessDialog();
                                //发送用户账号安全状态改变的通知
                                EventBus.getDefault().post(new UserSafeEvent());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Cleared even when JSON parsing fails, so back no longer prompts after a
                        // successful change.
                        isSendSMS = false;
                    } else {
                        // Bind mode stores the phone and code, posts the event, notifies the
                        // static listener and closes the screen.
                        mAccountHelper.setBindingPhone(phone);
                        mAccountHelper.setNationCode(countryCode);
                        ToastUtils.show(activity, "");
                        //发送用户账号安全状态改变的通知
                        EventBus.getDefault().post(new UserSafeEvent());
                        if (sNotifyListener != null) {
                            sNotifyListener.onNotify(null);
                        }
                        finish();
                        isSendSMS = false;
                    }
                }

            }
        });
    }


    /*************************
     * 确认离开页面提示
     */

    private void confirmExit() {
        //已发送短信验证码才弹出提示
        if (isSendSMS) {
            // Only after a code was sent does back ask for confirmation. OK finishes the screen
            // and cancel just dismisses the dialog.
            final XiuAlertDialog dialog = new XiuAlertDialog(this, "", "验证码短信可能略有延迟，确定返回并重新开始？");
            dialog.setButtonOkText("");
            dialog.setButtonCancelText("");
            dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

                public void onOk() {
                    dialog.dismiss();
                    BindingPhoneActivity.this.finish();
                }

                public void onCancle() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Calls the superclass directly, because this class's onBackPressed routes back into
            // confirmExit and would otherwise loop.
            super.onBackPressed();
        }
    }

    private void showSuccessDialog() {
        // Not cancelable, so the user leaves it through OK. OK finishes this screen and opens
        // UserSafeActivity.
        XiuAlertDialog mDialog = new XiuAlertDialog(this, "绑定手机号修改成功", "您可以通过新手机号登录美柚，旧手机号将会失效");
        mDialog.setCancelable(false);
        mDialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                //跳转到账号安全设置页面
                finish();
                UserSafeActivity.startUserSafeActivity(activity, false, UserSafeActivity.class);
            }

            @Override
            public void onCancle() {

            }
        });
        mDialog.show();
    }

    /**
     * Non-null while a countdown runs. onFinish resets it so the next successful send can start a
     * fresh timer; a send during a countdown keeps the running timer.
     */
    private SmsCountDownTimer smsTimer;
    /**
     * 设置密码标志位 0-不需要设置密码  1-需要设置密码
     */
    private int needPass = 0;
    /**
     * 是否需要设置密码
     */
    private boolean isNeedConfirmPassword = false;

    /**
     * 处理短信接口的返回数据
     */
    private void handleSmsResponse() {
        try {
            // A needPass other than 0 or 1 leaves the password row and flag unchanged, but the
            // countdown still starts.
            if (needPass == 0) {
                //不需要设置密码
                isNeedConfirmPassword = false;
                //隐藏密码框
                rl_password.setVisibility(View.GONE);
            } else if (needPass == 1) {
                //需要设置密码
                isNeedConfirmPassword = true;
                //显示密码框
                rl_password.setVisibility(View.VISIBLE);
            }
            startCountDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是疑似撞库账号
     */
    private boolean isDoubtfulVali;

    private int countdownSeconds = 0;

    /**
     * Shows the first count and disables resend, then starts a timer with a one-second interval
     * for countdownSeconds * 1000 ms. A timer is only created when none is running.
     */
    private void startCountDown() {
        if (countdownSeconds <= 0) {
            setResendButtonEnableState(true);
        } else {
            btn_afresh.setText(getResources().getString(R.string.txt_send_sms_again, countdownSeconds));
            setResendButtonEnableState(false);

        }
        if (smsTimer == null) {
            //开启短信重获倒计时逻辑
            smsTimer = new SmsCountDownTimer(countdownSeconds * 1000, 1000L);
            smsTimer.start();
        }
    }

    /**
     * Inner class, so it can reach the resend button and the shared countdownSeconds field of the
     * enclosing screen.
     */
    class SmsCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时长(时间毫秒数)
         * @param countDownInterval 间隔时间  这里以1秒为间隔
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //间隔期间重新设置按钮状态
            if (btn_afresh.isEnabled()) {
                setResendButtonEnableState(false);
            }
            //设置文字
            btn_afresh.setText(getResources().getString(R.string.txt_send_sms_again, countdownSeconds--));
        }

        @Override
        public void onFinish() {
            // Re-enables resend and clears smsTimer, so startCountDown builds a new timer after
            // the next send.
            setResendButtonEnableState(true);
            smsTimer = null;
        }
    }

    private Timer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void onBackPressed() {
        // Any Timer is cancelled before confirmExit decides whether to leave.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        confirmExit();
    }

    private TextWatcher card_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty because of trim. Non-empty text sets isCardNo
            // and enables confirm when the other required flags are set; empty text disables
            // confirm.
            if (s.toString().trim().length() != 0) {
                isCardNo = true;
                if (isNeedConfirmPassword) {
                    if (isPhone && isPwd && isCode) {
                        edit_btn_login.setEnabled(true);
                        SkinManager.getInstance().setDrawableBackground(edit_btn_login, R.drawable.btn_red_selector);
                    }
                } else {
                    if (isPhone && isCode) {
                        edit_btn_login.setEnabled(true);
                        SkinManager.getInstance().setDrawableBackground(edit_btn_login, R.drawable.btn_red_selector);
                    }
                }
            } else {
                isCardNo = false;
                edit_btn_login.setEnabled(false);
                SkinManager.getInstance().setDrawableBackground(edit_btn_login, R.drawable.btn_noclick_press);
            }
        }
    };

    private TextWatcher phone_watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so spaces alone count as empty and clear isPhone.
            if (s.toString().trim().length() != 0) {
                isPhone = true;
                //输入完手机号码自动设置重发验证码按钮为有效状态
                if (isCardNo && countdownSeconds == 0) {
                    setResendButtonEnableState(true);
                }
                if (isNeedConfirmPassword) {
                    if (isCardNo && isPwd && isCode) {
                        edit_btn_login.setEnabled(true);
                        SkinManager.getInstance().setDrawableBackground(edit_btn_login, R.drawable.btn_red_selector);
                    }
                } else {
                    if (isCardNo && isCode) {
                        edit_btn_login.setEnabled(true);
                        SkinManager.getInstance().setDrawableBackground(edit_btn_login, R.drawable.btn_red_selector);
                    }
                }
            } else {
                // An empty phone disables both confirm and resend.
                isPhone = false;
                edit_btn_login.setEnabled(false);
                setResendButtonEnableState(false);
            }
        }
    };


    private TextWatcher code_watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            SkinManager manager = SkinManager.getInstance();
            // Same pattern as the other watchers. The password flag is required only when
            // isNeedConfirmPassword is true.
            if (s.toString().trim().length() != 0) {
                isCode = true;
                if (isNeedConfirmPassword) {
                    if (isCardNo && isPwd && isPhone) {
                        edit_btn_login.setEnabled(true);
                        manager.setDrawableBackground(edit_btn_login, R.drawable.btn_red_selector);
                    }
                } else {
                    if (isCardNo && isPhone) {
                        edit_btn_login.setEnabled(true);
                        manager.setDrawableBackground(edit_btn_login, R.drawable.btn_red_selector);
                    }
                }
            } else {
                isCode = false;
                edit_btn_login.setEnabled(false);
                manager.setDrawableBackground(edit_btn_login, R.drawable.btn_noclick_press);
            }

        }
    };

    private TextWatcher password_watch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            SkinManager manager = SkinManager.getInstance();
            // Enables confirm when the other three flags are set, without checking
            // isNeedConfirmPassword. Clearing the field disables confirm.
            if (s.toString().trim().length() != 0) {
                isPwd = true;
                if (isCardNo && isCode && isPhone) {
                    edit_btn_login.setEnabled(true);
                    manager.setDrawableBackground(edit_btn_login, R.drawable.btn_red_selector);
                }
            } else {
                isPwd = false;
                edit_btn_login.setEnabled(false);
                manager.setDrawableBackground(edit_btn_login, R.drawable.btn_noclick_press);
            }

        }
    };

}

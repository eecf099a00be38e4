/*
 * Logs a user in with a country calling code, a phone number and a password. start() stores a
 * static register listener and launches the screen, and onCreate then sets up the title bar, finds
 * the views, fills in data and binds listeners, in that order. Three TextWatchers each keep one
 * "filled" flag and enable the login button only while all three fields hold non-blank text. A
 * login click runs attemptLogin, which checks the inputs and then runs loginByPhone through
 * ThreadUtil with a loading message. On success it updates AccountHelper, tells the listener and
 * closes the screen.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeController;
import com.velmefen.seeyou.ui.activity.user.register.RegisterActivity;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

/**
 * 海外手机号码登录页面
 */
public class PhoneLoginActivity extends PeriodBaseActivity implements View.OnClickListener {

    /**
     * Set by start() just before the activity launches and read after a successful login, so a
     * later start() call replaces the listener for whichever instance finishes next.
     */
    private static RegisterActivity.onRegisterListener registerListener;//注册后回调
    //头部标题
    private TextView settingDot, titleText, rightText;
    //国家代码
    private RelativeLayout countryCodeLayout;
    private TextView countryCodeText;
    //手机号
    private EditText phoneEdit;
    //密码
    private EditText passwordEdit;

    //提交按钮
    private Button loginButton;
    /**
     * Same object as this, kept so that anonymous callbacks can pass the activity without writing
     * PhoneLoginActivity.this.
     */
    private Activity activity;
    private ImageView leftImage;//后退按钮
    //输入状态的标记
    private boolean countryCodeFilled = false;
    private boolean phoneFilled = false;

    private boolean passwordFilled = false;

    /**
     * Digits only, with no plus sign, sent to loginByPhone; the default "86" matches the "中国(+86)"
     * label set in bindListeners, and the picker callback replaces it.
     */
    private String countryCode = "86";

    /**
     * The listener goes into a static field rather than the Intent, so the new instance can read
     * it before the activity starts.
     */
    public static void start(Context context, RegisterActivity.onRegisterListener listener) {
        PhoneLoginActivity.registerListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, PhoneLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_phone_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        getTitleBar().setCustomTitleBar(R.layout.layout_login_head);
        // initData and bindListeners both use the fields that initViews assigns, so this order
        // must stay.
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        leftImage = (ImageView) findViewById(R.id.ivLeft);
        titleText = (TextView) findViewById(R.id.tvTitle);
        rightText = (TextView) findViewById(R.id.tvRight);
        settingDot = (TextView) findViewById(R.id.tvSettingDot);

        countryCodeLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
        countryCodeText = (TextView) findViewById(R.id.tv_country_code);
        phoneEdit = (EditText) findViewById(R.id.ed_phone_code);
        passwordEdit = (EditText) findViewById(R.id.ed_phone_password);

        loginButton = (Button) findViewById(R.id.edit_btn_login);
        // Stays disabled until the watchers report all three fields filled.
        loginButton.setEnabled(false);
    }


    private void initData() {
        titleText.setText("海外手机登录");
        rightText.setText(getResources().getText(R.string.feedback_sub));

        // The red dot next to the feedback entry shows only when FeedBackController reports a new
        // reply.
        if (FeedBackController.getInstance(getApplicationContext()).hasNewReply(this)) {
            settingDot.setVisibility(View.VISIBLE);
        } else {
            settingDot.setVisibility(View.GONE);
        }

        // The Handler is made on the thread running onCreate, so after 250 ms the focus and
        // keyboard calls run on that same UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneEdit.requestFocus();
                DeviceUtils.showSoftKeyboard(PhoneLoginActivity.this, phoneEdit);
            }
        }, 250);
    }

    public void bindListeners() {
        leftImage.setOnClickListener(this);
        rightText.setOnClickListener(this);

        countryCodeLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        // The country watcher is registered before the label is set just below, so that setText
        // fires it and marks countryCodeFilled true; otherwise the flag would stay false until the
        // picker was used, and the button could never be enabled.
        countryCodeText.addTextChangedListener(countryCodeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        countryCodeText.setText("中国(+86)");

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.edit_rl_card) {//显示国家代码列表
            // The picker callback rebuilds the label from name and code. For example, name "中国"
            // and code "86" give "中国(+86)", and that setText runs countryCodeWatcher again. The
            // soft input is toggled only when the phone field is still empty.
            CountryCodeActivity.start(activity, new CountryCodeController.OnCountryCodeListener() {
                @Override
                public void onSelected(String name, String code) {
                    countryCodeText.setText(name + "(+" + code + ")");
                    countryCode = code;
                    if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                        BindingController.getInstance(activity).toggleSoftInputDelayed();
                    }
                }

            });
        } else if (i == R.id.edit_btn_login) {
            attemptLogin();
        } else if (i == R.id.ivLeft) {
            finish();
        } else if (i == R.id.tvRight) {
            Helper.startActivity(activity, FeedBackActivity.class);
        }
    }

    /**
     * Checks run in a fixed order: network, country code, empty phone, phone format, empty
     * password. The first check that fails shows a toast and stops, so at most one message appears
     * per click.
     */
    private void attemptLogin() {
        try {
            final String phone = phoneEdit.getText().toString();
            final String password = passwordEdit.getText().toString();
            // Local final copy, so the task uses the code chosen at click time even if the picker
            // changes the field while the login runs.
            final String countryCode = this.countryCode;
            if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
                ToastUtils.show(this, "网络连接失败，请检查网络设置");
            } else if (StringUtils.isEmpty(countryCode)) {
                ToastUtils.show(this, " 请选择国家区号哦~");
            } else if (StringUtils.isEmpty(phone)) {
                ToastUtils.show(this, " 请输入手机号码哦~");
            } else if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.show(this, "您输入的手机号格式不对，请重新输入");
            } else if (StringUtils.isEmpty(password)) {
                ToastUtils.show(this, "请输入密码~");
            } else {
                ThreadUtil.addTaskWithLoading(getApplicationContext(), false, "正在登录", new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        boolean isUpdateRetrister = UserController.getInstance().isUpdateRegister(activity);
                        return MainController.getInstance().loginByPhone(isUpdateRetrister, PhoneLoginActivity.this, phone, password, countryCode);
                    }

                    @Override
                    public void onFinish(Object object) {
                        // A null result, a null body or a non-success code does nothing here, so
                        // the screen stays open with no message from this method.
                        HttpResult result = (HttpResult) object;
                        if ((result != null) && (result.getResult() != null) && HttpController.getInstance().isSuccess(result.getResult().toString())) {
                            // Clears the stored account name, password and third-party token, then
                            // records the phone. The listener is told before finish() so it runs
                            // while this activity is still alive.
                            AccountHelper.getInstance(activity).setAccountName("");
                            AccountHelper.getInstance(activity).setPassword("");

                            ToastUtils.show(activity, "登录成功");
                            AccountHelper.getInstance(getApplicationContext()).setThirdPlatformToken(null);
                            //手机号码
                            AccountHelper.getInstance(getApplicationContext()).setPhone(phone);

                            if (null != registerListener) {
                                registerListener.onSuccess();
                            }
                            finish();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only afterTextChanged acts. Text that is blank after trimming clears the flag and disables
     * the button at once. Non-blank text sets the flag but enables the button only if the other
     * two flags are already true. For example, with the code and phone set, the first password
     * character turns the button on.
     */
    TextWatcher countryCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                countryCodeFilled = true;
                if (phoneFilled && passwordFilled) {
                    loginButton.setEnabled(true);
                    // The button drawable is switched through SkinManager every time the enabled
                    // state changes, so the look follows the state.
                    SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_red_selector);
                }
            } else {
                countryCodeFilled = false;
                loginButton.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_noclick_press);

            }
        }
    };

    /**
     * Same rule as the country watcher, applied to the password flag.
     */
    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                passwordFilled = true;
                if (phoneFilled && countryCodeFilled) {
                    loginButton.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_red_selector);
                }
            } else {
                passwordFilled = false;
                loginButton.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_noclick_press);

            }
        }
    };

    /**
     * Same rule again, applied to the phone flag. Whitespace-only input counts as empty.
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                phoneFilled = true;
                if (countryCodeFilled && passwordFilled) {
                    loginButton.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_red_selector);
                }
            } else {
                phoneFilled = false;
                loginButton.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_noclick_press);

            }
        }
    };

}

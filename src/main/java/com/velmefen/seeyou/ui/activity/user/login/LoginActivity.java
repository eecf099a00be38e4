/*
 * Shows the login screen, checks an email or phone number plus password, sends the matching login
 * request off the main thread, and on success stores the account kind in AccountHelper before
 * handing off to LoginController.notifyLoginSuccess. WeChat, QQ and Sina logins start through
 * LoginController.authorize. Their token comes back later as a LoginThirdPlatFormEvent and is
 * bound with bindAccount. Launch options travel as a serialized LoginConfig extra, while the
 * listener is passed through a static field that onCreate copies, so createIntent must run before
 * the activity is created. A TravelerLoginEvent can either restart a platform authorization or
 * bring a ready login response.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.RetrievePswdActivity;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.login.event.LoginThirdPlatFormEvent;
import com.velmefen.seeyou.ui.activity.user.register.RegisterActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneActivty;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.app.common.model.LoginListener;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.ui.traveler.AccountType;
import com.oblatia.framework.biz.ui.traveler.AppTraveler;
import com.oblatia.framework.biz.ui.traveler.TravelerLoginEvent;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil.ITasker;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONObject;

public class LoginActivity extends PeriodBaseActivity implements OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * Refreshed by loadUserInfo before each button click and each Enter-key login, and handed to
     * notifyLoginSuccess by doLogin, so a success report uses the id and type read at the last
     * refresh.
     */
    private int cachedUserId;
    private int cachedUserType;
    private Activity activity;
    private ProgressDialog progressDialog;
    private EditText emailInput;
    private EditText passwordInput;
    private TextView forgetPswdView;
    private LinearLayout linearContainer;
    /**
     * Static, so the instance created last decides it for all of them: initFromIntent copies it
     * from the config, and resetStaticState sets it back to false.
     */
    private static boolean enterMain = false;
    /**
     * Set by every createIntent call, so the last intent built wins. It is cleared only when the
     * instance that received it is destroyed, so a listener registered for a newer launch is kept.
     */
    private static LoginListener loginListener;
    /**
     * Snapshot of the static listener taken in onCreate; resetStaticState uses it only to tell
     * whether clearing the static field belongs to this instance.
     */
    private LoginListener launchListener;
    /**
     * When not blank, onResume puts it into the account field and moves focus to the password;
     * resetStaticState sets it back to "".
     */
    private static String savedAccount = "";
    /**
     * Token from the last successful third-party authorization, null when none is in hand; every
     * login completion clears it, and onResume reads null as "no token has arrived yet".
     */
    private Token thirdPartyToken = null;
    /**
     * Read once from the "http_logic_code" extra; the value 7 removes the close button and makes
     * back do nothing outside the guide flow.
     */
    private int httpLogicCode = -1;
    private boolean hideUnionLogin = false; //聚合的登录是否隐藏
    private LoginConfig config = new LoginConfig();

    /**
     * 登录页面的 Intent
     *
     * @param context
     * @return
     */
    public static Intent newIntent(Context context) {
        // Uses the default config and a null listener, which also clears any listener left in the
        // static field by an earlier createIntent call.
        return createIntent(context, new LoginConfig(), null);
    }

    /**
     * 按配置创建登录页面的 Intent
     *
     * @param context
     * @param loginConfig
     * @param listener
     * @return
     */
    public static Intent createIntent(Context context, LoginConfig loginConfig, LoginListener listener) {
        // The listener travels outside the intent, in the static field that onCreate reads;
        // passing null wipes any earlier listener.
        loginListener = listener;
        Intent intent = new Intent();
        // Needed because launch() and startLogin() start this screen from the application context,
        // which is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginActivity.class);
        // With a null config no extra is added, and initFromIntent falls back to a new default
        // LoginConfig.
        if (loginConfig != null) {
            intent.putExtra("loginConfig", loginConfig);
        }
        return intent;
    }

    /**
     * 初始化参数
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            int id = intent.getIntExtra("http_logic_code", -1);
            httpLogicCode = id;
            // Writing -1 back means later reads of this intent see no logic code; the value lives
            // on only in httpLogicCode.
            intent.putExtra("http_logic_code", -1);
            config = (LoginConfig) intent.getSerializableExtra("loginConfig");
            if (config == null) {
                config = new LoginConfig();
            }
            // The inherited flag gates applyCustomAnimation, so it must be set here before
            // onCreate applies the entry animation.
            bUseCustomAnimation = config.isBottomTopAnim;
            enterMain = config.bEnterMain;
            hideUnionLogin = config.hideUnionLogin;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before applyCustomAnimation, initViews and checkTravelerLogin, which all read
        // fields it sets.
        initFromIntent();
        launchListener = loginListener;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        applyCustomAnimation(R.anim.activity_bottom_in, R.anim.activity_bottom_in_notchange);
        activity = this;
        loadUserInfo();
        initViews();

//根据模式，看是否要拉去聚合节点
        checkTravelerLogin();
        // Prepares SocialService before any of the platform buttons can call authorize.
        SocialService.getInstance().prepare(this);
    }

    /**
     * 通过模式，拉取数据
     */
    public void checkTravelerLogin() {
        // Fetches union-login data only when it is not hidden and no user is stored (id <= 0). Any
        // exception is printed and swallowed so the screen still opens.
        if (!hideUnionLogin) {
            try {
                int uid = BeanManager.getInstance().getUserId(getApplicationContext());
                if (uid <= 0) {
                    AppTraveler.getInstance().fetchUnionLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动登录
     *
     * @param context
     */
    @Deprecated
    public static void startLoginEnterMain(Context context, boolean enterMain, LoginListener listener) {
        // Same as startLoginWithConfig with new LoginConfig(enterMain).
        Intent intent = createIntent(context, new LoginConfig(enterMain), listener);
        context.startActivity(intent);
    }

    /**
     * 启动登录
     *
     * @param context
     */
    @Deprecated
    public static void startLoginWithAnim(Context context, boolean enterMain, LoginListener listener, boolean withAnim) {
        LoginConfig config = new LoginConfig();
        config.bEnterMain = enterMain;
        config.isBottomTopAnim = withAnim;
        Intent intent = createIntent(context, config, listener);
        context.startActivity(intent);
    }

    /**
     * 带有参数去跳转
     *
     * @param context
     * @param loginConfig
     */
    public static void startLoginWithConfig(Context context, @NonNull LoginConfig loginConfig, LoginListener listener) {
        Intent intent = createIntent(context, loginConfig, listener);
        context.startActivity(intent);
    }

    /**
     * 去启动登录
     *
     * @param context
     * @param listener
     */
    public static void startLoginWithListener(Context context, LoginListener listener) {
        LoginConfig config = new LoginConfig();
        Intent intent = createIntent(context, config, listener);
        context.startActivity(intent);
    }

    /**
     * Opens the login screen from anywhere (the app's context), with no listener.
     */
    public static void launch() {
        // Uses the app-wide context from BeanManager, which works because createIntent adds
        // FLAG_ACTIVITY_NEW_TASK.
        startLoginWithListener(BeanManager.getInstance().getContext(), null);
    }

    /**
     * Opens the login screen from anywhere; enterMain: go to the main screen after the login.
     */
    public static void startLogin(boolean enterMain) {
        startLoginWithConfig(BeanManager.getInstance().getContext(), new LoginConfig(enterMain), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_login;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is going away.
        hideLoginProgress();
        super.onDestroy();
        // Runs after super.onDestroy: clears the static listener only if it is still the one this
        // instance captured, and resets enterMain and savedAccount.
        resetStaticState();
    }

    @Override
    public void onBackPressed() {
        // In the guide flow, back goes to the web page without notifying the listener. With logic
        // code 7, back is ignored. Otherwise the listener and AppTraveler are told the login was
        // cancelled before the screen finishes.
        if (config.isFromGuide) {// 来自引导流程时跳转到指定页面
            jumpToWebPage();
        } else if (httpLogicCode != 7) {
            notifyCancelled();
            AppTraveler.getInstance().onLoginCancelled();
            finish();
        }
    }

    private void jumpToWebPage() {
        // Builds a protocol for "identify" with empty parameters, hands it to WebViewParser, then
        // finishes this screen.
        String identify = UIInterpreterParam.buildProtocol("identify", "");
        WebViewParser.getInstance(this).jump(identify);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void initTitleBar() {
        getTitleBar().setTitle(R.string.login);
        getTitleBar().setRightButtonText(R.string.register);
        getTitleBar().setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(LoginActivity.this, "dl-zc");
                // Phone registration; on success this screen only finishes and does not call
                // doLogin, unlike goToRegister.
                RegisterPhoneActivty.start(LoginActivity.this, new RegisterActivity.onRegisterListener() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onClosed() {
                    }
                });
            }
        });

        getTitleBar().setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close analytics event is logged only when the bottom-in animation is in use.
                if (bUseCustomAnimation) {
                    AnalysisClickAgent.onEvent(LoginActivity.this, "dl-gb");
                }
//取消的状态
                notifyCancelled();
                if (config.isFromGuide) {// 来自引导流程时跳转到指定页面
                    jumpToWebPage();
                } else {
                    finish();
                }
            }
        });

        if (bUseCustomAnimation) {
            getTitleBar().setLeftButtonRes(R.drawable.nav_btn_close);
        }

        // Together with onBackPressed ignoring back, this leaves neither the close button nor back
        // as a way to leave the screen when the code is 7.
        if (httpLogicCode == 7) {
// 不显示登录页面的关闭按钮
            View btnleft = getTitleBar().getLeftButtonView();
            btnleft.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        initTitleBar();
        SkinManager.getInstance().setBackgroundColor(getParentView(), R.color.white_an);
        linearContainer = (LinearLayout) findViewById(R.id.linearContainer);
        emailInput = (EditText) findViewById(R.id.login_et_email);
        passwordInput = (EditText) findViewById(R.id.login_et_password);
        forgetPswdView = (TextView) findViewById(R.id.tvForgetPswd);
        initListeners();
    }

    /**
     * Each field logs its analytics event once per instance, on its first text change.
     */
    private boolean isFirstAccountInput = true;
    private boolean isFirstPasswordInput = true;

    private void initListeners() {
        passwordInput.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onInputFocus();
            }
        });

        emailInput.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onInputFocus();
            }
        });
        emailInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onInputFocus();
                }
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged also fires for setText, so the prefill in onResume uses up this
                // flag.
                if (isFirstAccountInput) {
                    isFirstAccountInput = false;
                    AnalysisClickAgent.onEvent(LoginActivity.this, "dl-yhm");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onInputFocus();
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isFirstPasswordInput) {
                    isFirstPasswordInput = false;
                    AnalysisClickAgent.onEvent(LoginActivity.this, "dl-mm");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // These five ids are routed to this activity's onClick.
        findViewById(R.id.login_btn_finish).setOnClickListener(this);
        findViewById(R.id.login_tv_register).setOnClickListener(this);
        findViewById(R.id.login_iv_qq).setOnClickListener(this);
        findViewById(R.id.login_iv_wechat).setOnClickListener(this);
        findViewById(R.id.login_iv_sina).setOnClickListener(this);
        forgetPswdView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "dl-zhmm");
                RetrievePswdActivity.start(LoginActivity.this,new onReLoginListener() {
                    @Override
                    public void onPasswordReset() {
                        // After a password reset, success is reported with the user id and type
                        // cached by the last loadUserInfo call.
                        doLogin(true);
                    }
                });
            }
        });
        emailInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of Enter is handled and consumed: focus moves to the password
                // field. Every other key and action returns false so the field handles it
                // normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            emailInput.clearFocus();
                            passwordInput.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        passwordInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // Refreshes the cached id and type first, as onClick does, so a later
                            // doLogin reports current values.
                            loadUserInfo();
                            attemptLogin();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    private void onInputFocus() {
    }

    @Override
    public void onClick(View v) {
        // Refreshes the cached user id and type on every click, before branching on the view id.
        loadUserInfo();
        int id = v.getId();
        if (id == R.id.login_btn_finish) {
            AnalysisClickAgent.onEvent(getApplicationContext(), "dl-myzh");
            attemptLogin();

        } else if (id == R.id.login_tv_register) {
            AnalysisClickAgent.onEvent(getApplicationContext(), "dl-hwsj");
            goToRegister();

        } else if (id == R.id.login_iv_qq) {
            AnalysisClickAgent.onEvent(getApplicationContext(), "dl-qqdl");
            loginWithThirdPlatform(ShareType.QQ_ZONE);

        } else if (id == R.id.login_iv_wechat) {
            AnalysisClickAgent.onEvent(getApplicationContext(), "dl-wxdl");
            loginWithThirdPlatform(ShareType.WX_FRIENDS);

        } else if (id == R.id.login_iv_sina) {
            AnalysisClickAgent.onEvent(getApplicationContext(), "dl-wbdl");
            loginWithThirdPlatform(ShareType.SINA);

        }
    }

    /**
     * Together with thirdPartyLoginPending, marks a Sina or WeChat authorization still in flight.
     * onResume clears both flags 800 ms later if no token has arrived. QQ clears both flags.
     */
    private boolean sinaLoginFlag = false;
    private boolean thirdPartyLoginPending;

    private void loadUserInfo() {
        cachedUserId = UserController.getInstance().getUserId(this);
        cachedUserType = UserController.getInstance().getUserType(this);
    }

    private void loginWithThirdPlatform(ShareType shareType) {
        if (shareType == ShareType.WX_FRIENDS) { // 微信登录
            sinaLoginFlag = false;
            // WeChat is checked for installation before the pending flag is set, so a missing app
            // leaves no pending state.
            if (!SocialService.getInstance().isWechatInstalled(getApplicationContext())) {
                ToastUtils.show(getApplicationContext(), "未安装微信");
                return;
            }
            thirdPartyLoginPending = true;
            LoginController.getInstance().authorize(this, shareType);
        } else if (shareType == ShareType.QQ_ZONE) { // QQ登录
            thirdPartyLoginPending = false;
            sinaLoginFlag = false;
            if (!SocialService.getInstance().isQQInstalled(getApplicationContext())) {
                ToastUtils.show(getApplicationContext(), "未安装QQ");
                return;
            }
            LoginController.getInstance().authorize(this, shareType);
        } else {
            // Covers Sina and any other ShareType; only SINA sets sinaLoginFlag.
            thirdPartyLoginPending = false;

            if (shareType == ShareType.SINA) {
                sinaLoginFlag = true;
            }
            LoginController.getInstance().authorize(this, shareType);
        }
    }

    private void doLogin(boolean isClearAll) {
        // isClearAll is passed through unchanged. The static enterMain and static listener come
        // from the most recent launch.
        LoginController.getInstance().notifyLoginSuccess(this, cachedUserId, cachedUserType,
                enterMain, isClearAll, loginListener);
    }

    private void goToRegister() {
        // On successful phone registration, success is reported with the cached user id and type,
        // then the screen closes.
        PhoneLoginActivity.start(this, new RegisterActivity.onRegisterListener() {

            @Override
            public void onSuccess() {
                doLogin(false);
                finish();
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onClosed() {
            }
        });
    }

    /**
     * The account picks the route. Input that is not phone-like must be an email and goes to
     * LoginTask. Phone-like input must be a valid phone number and goes to loginByAccount. Both
     * routes apply the same password checks.
     */
    private void attemptLogin() {
        String account = emailInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(this, "请输入用户名~");
            return;
        }
        if (!StringUtils.isPhoneLike(account)) {
            if (!StringUtils.isEmail(account)) {
                ToastUtils.show(this, "邮箱有误~");
                return;
            }
            String password = passwordInput.getText().toString();
            if (password.equals("")) {
                ToastUtils.show(this, "请输入密码~");
                return;
            }
            // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 are rejected.
            if (password.length() < 6 || password.length() > 16) {
                ToastUtils.show(this, "密码为6-16位~");
                return;
            }
            new LoginTask().execute(account, password);
        } else {
            if (!StringUtils.isPhoneNumber(account)) {
                ToastUtils.show(this, "手机号有误~");
                return;
            }
            String password = passwordInput.getText().toString();
            if (password.equals("")) {
                ToastUtils.show(this, "请输入密码~");
                return;
            }
            if (password.length() < 6 || password.length() > 16) {
                ToastUtils.show(this, "密码为6-16位~");
                return;
            }
            loginByAccount(account, password);
        }

    }

    public void loginByAccount(final String account, final String password) {
        // Runs the phone login request through ThreadUtil with a loading message. onExcute makes
        // the request, and onFinish handles the returned HttpResult.
        ThreadUtil.addTaskWithLoading(this, false, "正在登录", new ITasker() {
            @Override
            public Object onExcute() {
                HttpResult result = MainController.getInstance().loginByPhoneWithToken(UserController.getInstance().getUserToken(LoginActivity.this), LoginActivity.this, account, password, "");
                return result;
            }

            @Override
            public void onFinish(Object object) {
                HttpResult mHttpResult = (HttpResult) object;
                // A null result, a null body or a body that HttpController.isSuccess rejects all
                // count as failure: only the listener is told, and no toast is shown.
                if (mHttpResult == null || mHttpResult.getResult() == null
                        || !HttpController.getInstance().isSuccess(mHttpResult.getResult().toString())) {
                    notifyLoginFailed();
                } else {
                    // On success the stored third-party identity is cleared and the account is
                    // recorded as a phone login: email null, phone and phone-login set to the
                    // entered number.
                    AccountHelper.getInstance(LoginActivity.this).setThirdPlatformToken("");
                    AccountHelper.getInstance(LoginActivity.this).setThirdPlatformUid("");
                    AccountHelper.getInstance(getApplicationContext()).setThirdPlatformName("");
                    ToastUtils.show(LoginActivity.this, "登录成功");

                    AccountHelper.getInstance(getApplicationContext()).setEmail(null);
                    AccountHelper.getInstance(getApplicationContext()).setPhone(account);
                    AccountHelper.getInstance(getApplicationContext()).setPhoneLogin(account);
                    doLogin(true);

                }
                // Cleared on both outcomes, so onResume sees no token afterwards.
                thirdPartyToken = null;
            }
        });
    }

    private void showLoginProgress() {
        // Created once and then reused. The last argument makes it non-cancelable, so the empty
        // cancel listener is not reached through cancel.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "正在登录", true, false);
            progressDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        } else {
            progressDialog.show();
        }
    }

    private void hideLoginProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Set to null so the next showLoginProgress builds a new dialog.
            progressDialog = null;
        }
    }

    private void notifyLoginFailed() {
        // Reads the static listener, which is the one set by the most recent createIntent call.
        if (loginListener != null) {
            loginListener.onFailure(activity);
        }
    }

    private void notifyCancelled() {
        if (loginListener != null) {
            loginListener.onCancel();
        }
    }

    private void resetStaticState() {
        if (loginListener == launchListener) {
            loginListener = null;
        }
        enterMain = false;
        savedAccount = "";
    }

    /**
     * Email login: onPreExecute shows the progress dialog, the request runs in doInBackground, and
     * onPostExecute passes the result to onLoginResult on the UI thread.
     */
    class LoginTask extends AsyncTask<String, Void, HttpResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoginProgress();
        }

        @Override
        protected HttpResult doInBackground(String... params) {
            return requestLogin(params);
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            onLoginResult(result);
        }

        protected HttpResult requestLogin(String... params) {
            // params[0] is the account and params[1] the password, in the order attemptLogin
            // passes them to execute.
            HttpResult result = MainController.getInstance().loginByEmail(UserController.getInstance().getUserToken(LoginActivity.this), LoginActivity.this, params[0], params[1]);
            return result;
        }

        protected void onLoginResult(HttpResult result) {
            super.onPostExecute(result);
            hideLoginProgress();
            // Same failure test as the phone route; the dialog is hidden first whatever the
            // outcome.
            if (result == null || result.getResult() == null
                    || !HttpController.getInstance().isSuccess(result.getResult().toString())) {
                notifyLoginFailed();
            } else {
                ToastUtils.show(LoginActivity.this, "登录成功");

                // On success the account is recorded as an email login: phone and third-party
                // fields are cleared, and both email and account name are taken from the account
                // field's current text.
                AccountHelper.getInstance(LoginActivity.this).setThirdPlatformToken("");
                AccountHelper.getInstance(LoginActivity.this).setThirdPlatformUid("");
                AccountHelper.getInstance(getApplicationContext()).setPhone("");
                AccountHelper.getInstance(getApplicationContext()).setThirdPlatformName("");
                AccountHelper.getInstance(getApplicationContext()).setEmail(emailInput.getText().toString());
                AccountHelper.getInstance(getApplicationContext()).setAccountName(emailInput.getText().toString());
                doLogin(true);
            }
            thirdPartyToken = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is forwarded to SocialService, through which the authorizations
        // started by loginWithThirdPlatform pass.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs inside try/catch, so a failure here is printed instead of breaking resume.
            if (!StringUtils.isNull(savedAccount)) {
                emailInput.setText(savedAccount);
                passwordInput.requestFocus();
                BindingController.getInstance(activity).toggleSoftInputDelayed();
            }
            // Back on screen with a WeChat or Sina flag still set and no token: after 800 ms the
            // flags are cleared and the phone progress dialog is dismissed. If the token event
            // arrived first, the token is non-null and this step is skipped.
            if (thirdPartyToken == null && (thirdPartyLoginPending || sinaLoginFlag)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thirdPartyLoginPending = false;
                        sinaLoginFlag = false;
                        PhoneProgressDialog.dismiss(activity);
                    }
                }, 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方登录
     *
     * @param event
     */
    public void onEventMainThread(LoginThirdPlatFormEvent event) {
        // A successful event stores the token and binds it at once; a failed one only clears it.
        if (event.isSuccess()) {
            thirdPartyToken = event.getToken();
            loginWithToken();
        } else {
            thirdPartyToken = null;
        }
    }

    public void loginWithToken() {
        // On success the login is reported and the token dropped. On failure only the token is
        // dropped. onClosed leaves the token in place.
        LoginController.getInstance().bindAccount(thirdPartyToken, this, new RegisterActivity.onRegisterListener() {
            @Override
            public void onSuccess() {
                doLogin(true);
                thirdPartyToken = null;
            }

            @Override
            public void onFailure() {
                thirdPartyToken = null;
            }

            @Override
            public void onClosed() {
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param event
     */
    public void onEventMainThread(final TravelerLoginEvent event) {
        try {
            // Weibo, WeChat and QQ events restart authorization through loginWithThirdPlatform;
            // any other account type brings a ready login response in event.result.
            if (event.getAccountType().value() == AccountType.WEIBO.value()) {//微博登录
                this.loginWithThirdPlatform(ShareType.SINA);
            } else if (event.getAccountType().value() == AccountType.WEIXIN.value()) {//微信登录
                this.loginWithThirdPlatform(ShareType.WX_FRIENDS);
            } else if (event.getAccountType().value() == AccountType.QQ.value()) {//QQ登录
                this.loginWithThirdPlatform(ShareType.QQ_ZONE);
            } else {
                // The response is processed after a 500 ms delay, and any exception inside is
                // printed and swallowed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String json = event.result.toString();
                            final AccountHelper accountHelper = AccountHelper.getInstance(getApplicationContext());
                            final Context mContext = getApplicationContext();
                            // A non-blank response counts as success. It is saved, the third-party
                            // fields are cleared, and the email or phone is recorded from its
                            // "user" object, with email winning when both are present. Then
                            // success is reported.
                            if (!StringUtils.isNull(json)) {//登录成功
                                ToastUtils.show(LoginActivity.this, "登录成功");
                                LoginController.getInstance().saveLoginResponse(true, false, mContext, json);

                                accountHelper.setThirdPlatformToken("");
                                accountHelper.setThirdPlatformUid("");
                                accountHelper.setThirdPlatformName("");

                                JSONObject obj = new JSONObject(json);
                                if (obj.has("user")) {
                                    JSONObject userjson = StringUtils.getJsonObject(obj, "user");
                                    String email = StringUtils.getJsonString(userjson, "email");
                                    String phone = StringUtils.getJsonString(userjson, "phone_number");
                                    if (!StringUtils.isNull(email)) {//邮箱有数据
                                        accountHelper.setEmail(email);
                                        accountHelper.setPhone("");
                                    } else if (!StringUtils.isNull(phone)) {//手机号码
                                        accountHelper.setEmail("");
                                        accountHelper.setPhone(phone);
                                        accountHelper.setPhoneLogin(phone);
                                    }
                                }

                                doLogin(true);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // The exit transition is set after super.finish so it takes effect, and only when custom
        // animation is enabled.
        super.finish();
        applyCustomAnimation(0, R.anim.activity_bottom_out);
    }

    /*
     * apply Activity anim settings
     */
    private void applyCustomAnimation(int activity_in, int activity_out) {
        // Needs both the config flag and an API level above DONUT; otherwise the default
        // transitions apply.
        if (bUseCustomAnimation && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(activity_in, activity_out);
        }
    }

    /**
     * Callback handed to RetrievePswdActivity; here, onPasswordReset triggers doLogin(true).
     */
    public interface onReLoginListener {
        void onPasswordReset();
    }
}

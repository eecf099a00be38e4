/*
 * Shows an account-security screen that lists the linked QQ, WeChat, Weibo, phone and email
 * accounts, and lets the user link, unlink or change them. onCreate finds the views and fills the
 * ordered tagViews and valueViews lists. It then reads stored data from AccountHelper and
 * per-platform Token objects to mark one account and show nicknames. Linking runs
 * loginThirdPlatform, then platform authorization, then the LoginThirdPlatFormEvent handler, then
 * bindThirdAccount. Unlinking goes from a bottom menu and confirm dialog into unbindThirdAccount
 * or unbindPhone, and both paths update AccountHelper and the labels and post UserBindEvent.
 * pendingToken and the two pending-login flags are shared between the authorization request, the
 * result event and onResume.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl;
import com.velmefen.seeyou.ui.activity.user.UserModel;
import com.velmefen.seeyou.ui.activity.user.login.GetUserInfoThirdHelper;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.Token;
import com.velmefen.seeyou.ui.activity.user.login.event.LoginThirdPlatFormEvent;
import com.velmefen.seeyou.ui.activity.user.password.IPasswordListener;
import com.velmefen.seeyou.ui.activity.user.password.ModifyPswdActivity;
import com.velmefen.seeyou.ui.activity.user.safe.AccountSafeActivity;
import com.velmefen.seeyou.ui.event.UserBindEvent;
import com.velmefen.seeyou.ui.event.UserSafeEvent;
import com.quavolix.calendar.listener.OnNotifyListener;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.ui.traveler.AppTraveler;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.biz.watcher.BehaviorActivityWatcher;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserSafeActivity extends PeriodBaseActivity implements View.OnClickListener {
    /**
     * 激活qq的状态
     */
    private final static int STATE_QQ = 0;
    /**
     * 激活微信的状态
     */
    private final static int STATE_WECHAT = 1;
    /**
     * 激活微博的状态
     */
    private final static int STATE_WEIBO = 2;
    /**
     * 激活电话的状态
     */
    private final static int STATE_PHONE = 3;
    /**
     * 激活邮箱的状态
     */
    private final static int STATE_EMAIL = 4;

    /**
     * refreshBindStatus writes the stored email into this label. refreshAccountTexts, which
     * loadAccountState calls afterwards, then overwrites it with the third-party platform string
     * or clears it.
     */
    private TextView tvEmail;
    /**
     * 用户的邮箱
     */
    private String email;

    private TextView tvTitleHint;
    private RelativeLayout rlPassword;
    private RelativeLayout rlAccountSafe;// 账号安全设置
    private ImageView ivQq, ivWechat, ivSina, ivTelephone;
    private View profileLoginLayout;// 编辑登录帐号
    private TextView tvAccountTip, tvPassword;// 帐号提示
    private TextView tvPasswordValue, tvMobileAccount, tvQqAccount,
            tvWechatAccount, tvWeiboAccount;
    private LinearLayout bindRootLayout;
    /**
     * Holds the token from the latest successful authorization event while bindThirdAccount runs.
     * It is reset to null when binding finishes either way or authorization fails, and onResume
     * reads it to tell whether a result has arrived.
     */
    private Token pendingToken = null;
    private TextView tvPhoneBindHint;
    private TextView tvEmailBindHint;

    /**
     * hostActivity and activity both refer to this activity, assigned in onCreate. They are used
     * interchangeably as the Context for helpers, tokens and dialogs.
     */
    private Activity hostActivity;
    private Activity activity;
    private RelativeLayout rlQq, rlWechat, rlSina, rlPhone, rlEmail;

    private TextView tvPhone, tvSina, tvQq, tvWechat;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen. onCreate reads the
     * isExpire extra back, with false as the default when it is absent.
     */
    public static void startUserSafeActivity(Context context,
                                             boolean isexpire, Class<UserSafeActivity> clss) {
        Intent intent = new Intent();
        intent.setClass(context, clss);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isExpire", isexpire);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as startUserSafeActivity but returns it instead of starting it, so
     * the caller decides when to launch.
     */
    public static Intent createStartIntent(Context context,
                                           boolean isexpire, Class<UserSafeActivity> clss) {
        Intent intent = new Intent();
        intent.setClass(context, clss);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isExpire", isexpire);
        return intent;
    }

    /**
     * True when the launching intent asked for the Weibo re-authorization flow. It changes the
     * Sina dialog, the Sina menu and the uid check on rebinding, and any successful third-party
     * unlink resets it to false.
     */
    private boolean isExpire;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        activity = this;
        isExpire = getIntent().getBooleanExtra("isExpire", false);
        // The views must exist before loadAccountState and showSinaExpiredDialog run, because both
        // write to labels found here.
        initViews();
        loadAccountState();
        showSinaExpiredDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Acts only when a Weibo token is stored and the intent flagged expiry. It greys the Weibo
     * label and offers re-authorization, whose OK path calls loginThirdPlatform for Sina and so
     * leads into the bind flow with the same-uid check.
     */
    private void showSinaExpiredDialog() {
        Token token = new Token(activity, ShareType.SINA.getShareType());
        if (token.getToken() != null && isExpire) {
            tvSina.setText(tvSina.getText().toString() + "");
            tvSina.setTextColor(getResources().getColor(
                    R.color.black_b));
            final XiuAlertDialog dialog = new XiuAlertDialog(activity, "",
                    "微博账号授权过期，需要重新授权才能分享");
            dialog.setButtonOkText("");
            dialog.setButtonCancelText("");
            dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    loginThirdPlatform(ShareType.SINA);
                }

                @Override
                public void onCancle() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private AccountHelper accountHelper;

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_safe;
    }

    private void initViews() {
        getTitleBar().setTitle(R.string.user_safe);
        this.ivQq = (ImageView) findViewById(R.id.iv_QQ);
        this.ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        this.ivSina = (ImageView) findViewById(R.id.iv_sina);
        this.ivTelephone = (ImageView) findViewById(R.id.iv_telephone);

        profileLoginLayout = findViewById(R.id.ll_profile_login);
        rlPassword = (RelativeLayout) findViewById(R.id.edit_rl_password);
        tvPasswordValue = (TextView) findViewById(R.id.edit_et_password);
        bindRootLayout = (LinearLayout) findViewById(R.id.root_view_bind_2);
        tvQqAccount = (TextView) findViewById(R.id.qq_acount);
        tvWechatAccount = (TextView) findViewById(R.id.wechat_acount);
        tvWeiboAccount = (TextView) findViewById(R.id.weibo_account);
        tvMobileAccount = (TextView) findViewById(R.id.mobile_account);
        rlQq = (RelativeLayout) findViewById(R.id.edit_rl_qq);
        rlWechat = (RelativeLayout) findViewById(R.id.edit_rl_wechat);
        rlSina = (RelativeLayout) findViewById(R.id.edit_rl_sina);
        rlPhone = (RelativeLayout) findViewById(R.id.edit_rl_phone);
        rlEmail = (RelativeLayout) findViewById(R.id.edit_rl_email);
        rlAccountSafe = (RelativeLayout) findViewById(R.id.edit_rl_account_safe);//账号安全


        tvPhone = (TextView) findViewById(R.id.edit_et_phone);
        tvSina = (TextView) findViewById(R.id.edit_et_sina);
        tvQq = (TextView) findViewById(R.id.edit_et_qq);
        tvWechat = (TextView) findViewById(R.id.edit_et_wechat);
        tvEmail = (TextView) findViewById(R.id.edit_et_email);

        // The text labels must be looked up before initValueViews collects them, and the rows
        // before bindClickListeners attaches this activity to them.
        initTagViews();
        initValueViews();
        bindClickListeners();
    }

    /**
     * 收集各账号对应的文本控件，顺序与状态值一致
     */
    private void initValueViews() {
        // Clearing an existing list rather than appending keeps exactly five entries. Duplicates
        // would shift every index away from its STATE_ value.
        if (valueViews == null) {
            valueViews = new ArrayList<>();
        } else {
            valueViews.clear();
        }
        valueViews.add(tvQq);
        valueViews.add(tvWechat);
        valueViews.add(tvSina);
        valueViews.add(tvPhone);
        valueViews.add(tvEmail);
    }


    private List<TextView> valueViews;// 对应 edit_et_qq 等id

    private List<TextView> tagViews;
    private boolean isWechatLoginPending;
    private boolean isSinaLoginPending;
    /**
     * 读取对应的资源 qqlogin_tag wechatlogin_tag wecibo_tag
     */
    private void initTagViews() {
        // Same reuse rule as initValueViews: the list is emptied first so each index keeps
        // matching its STATE_ constant.
        if (tagViews == null) {
            tagViews = new ArrayList<>();
        } else {
            tagViews.clear();
        }
        // Ids listed in STATE_ order, so tagViews.get(i) is the tag for state i.
        int[] reses = {
                R.id.tv_qqlogin_tag, R.id.tv_wechatlogin_tag,
                R.id.tv_wecibo_tag, R.id.tv_phone_tag, R.id.tv_email_tag};
        for (int i = 0; i < reses.length; i++) {
            TextView tvTag = (TextView) findViewById(reses[i]);
            tagViews.add(tvTag);
        }
    }

    /**
     * Every listener is this activity, so all taps arrive in onClick, which dispatches on the view
     * id.
     */
    private void bindClickListeners() {
        rlPassword.setOnClickListener(this);
        findViewById(R.id.rl_account_safe).setOnClickListener(this);//帐号未登录
        rlQq.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        rlSina.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlAccountSafe.setOnClickListener(this);
    }

    /**
     * accountHelper must be assigned before refreshBindStatus, which reads the field directly. The
     * status is drawn once from local data, then again whenever BindingController.syncBindingState
     * notifies its listener. An exception is printed and skips every later step, including
     * refreshAccountTexts.
     */
    private void loadAccountState() {
        try {
            SocialService.getInstance().prepare(this);
            accountHelper = AccountHelper.getInstance(getApplicationContext());
            refreshBindStatus();

            BindingController.getInstance(hostActivity).syncBindingState(
                    this, new OnNotifyListener() {
                        @Override
                        public void onNotify(Object object) {
                            refreshBindStatus();
                        }
                    });
            refreshAccountTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置了各个第三方的按钮状态
     */
    public void refreshBindStatus() {
        try {
            int statueId = STATE_WEIBO;
            if (isUserLoggedIn()) {
                email = AccountHelper.getInstance(getApplicationContext()).getEmail();
                if (StringUtils.isEmpty(email)) {
                    if (StringUtils.isEmpty(accountHelper.getSinaLogin())) {
                        if (!StringUtils.isEmpty(accountHelper.getQQLogin())) {
                            statueId = STATE_QQ;
                        } else if (!StringUtils.isEmpty(accountHelper.getPhoneLogin())) {
                            statueId = STATE_PHONE;
                        } else if (!StringUtils.isEmpty(accountHelper.getWechatLogin())) {
                            statueId = STATE_WECHAT;
                        }
                    }
                } else {
                    statueId = STATE_EMAIL;
                    tvEmail.setText(email);
                }
                updateTagVisibility(statueId);
            } else {
                profileLoginLayout.setVisibility(View.GONE);
            }
            onBindStatusRefreshed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 用来更新不同的账号处于选中还是未选中的状态
     */
    private void updateTagVisibility(int statueId) {
        // Only the tag at index statueId is shown, and the label at the same index turns red_b;
        // all others are hidden or set to black_b. A value outside 0 to 4 hides every tag and
        // blackens every label.
        for (int i = 0; i < tagViews.size(); i++) {
            TextView tvTag = tagViews.get(i);
            if (i == statueId) {
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }
        }
        for (int j = 0; j < valueViews.size(); j++) {
            TextView tvValue = valueViews.get(j);
            if (j == statueId) {
                SkinManager.getInstance().setTextColor(tvValue, R.color.red_b);
            } else {
                SkinManager.getInstance().setTextColor(tvValue, R.color.black_b);
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are first set from the
     * drawable's minimum width and height.
     */
    private void setLeftDrawable(TextView textview, int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textview.setCompoundDrawables(drawable, null, null, null);
    }

    private void onBindStatusRefreshed() {
    }

    // 判断手机图标的状态
    public void refreshTelephoneIcon() {
        if (!StringUtils.isEmpty(AccountHelper.getInstance(hostActivity).getBindingPhone())) {
            ivTelephone.setBackgroundResource(R.drawable.apk_data_telephone_up_b);
            setLeftDrawable(tvMobileAccount,
                    R.drawable.apk_data_telephone_up_b);
        } else {
            ivTelephone.setBackgroundResource(R.drawable.apk_data_telephone_b);
            setLeftDrawable(tvMobileAccount, R.drawable.apk_data_telephone_b);
        }
    }

    /**
     * A new UserModel is built on each call, so the login state is read fresh at every check
     * rather than cached.
     */
    private boolean isUserLoggedIn() {
        UserModel userModel = new UserModel(getApplicationContext());
        return userModel.isLoggedIn();
    }

    private void gotoLoginPage() {
        LoginActivity.startLoginEnterMain(this, true, null);
    }

    @Override
    public void onClick(View v) {
        // The login row opens the login page only when nobody is logged in. A logged-in user's tap
        // on it returns without doing anything.
        int id = v.getId();
        if (id == R.id.rl_account_safe) {//登陆
            if (isUserLoggedIn()) {
                return;
            }
            gotoLoginPage();
        } else if (id == R.id.edit_rl_password) {//修改密码
            onPasswordClick();
        } else if (id == R.id.edit_rl_wechat) {//微信
            onWechatClick();
        } else if (id == R.id.edit_rl_qq) {//qq
            onQqClick();
        } else if (id == R.id.edit_rl_sina) {//微博
            onSinaClick();
        } else if (id == R.id.edit_rl_phone) {//电话
            onPhoneClick();
        } else if (id == R.id.rl_phone_sale_bind) {
            onPhoneClick();
        } else if (id == R.id.edit_rl_account_safe) {
            // Starts the account safety screen with the application context instead of this
            // activity.
            AccountSafeActivity.start(getApplicationContext());
        }
    }

    /**
     * Logged-out users are sent to the login page. For logged-in users, ModifyPswdActivity opens
     * only when UserBindPhoneControl.shouldBindPhone returns true; otherwise the single-button tip
     * dialog is shown.
     */
    private void onPasswordClick() {
        AnalysisClickAgent.onEvent(this, "");
        if (isUserLoggedIn()) {
            if (UserBindPhoneControl
                    .getInstance().shouldBindPhone(getApplicationContext())) {
                ModifyPswdActivity.enterActivity(this, new IPasswordListener() {
                    @Override
                    public void onSuccess(String token) {

                    }

                    @Override
                    public void onFail(String account) {

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                showPasswordTipDialog();
            }

        } else {
            gotoLoginPage();
        }
    }

    /**
     * 点击修改密码的时候弹出的dialog
     */
    private void showPasswordTipDialog() {
        final XiuAlertDialog dialog = new XiuAlertDialog(this,
                "",
                "");
        dialog.setButtonOkText("");
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.setSingleButton();
        dialog.show();
    }

    /**
     * Three cases, decided by stored state. With no WeChat token, it authorizes, but only if
     * WeChat is installed, and shows a toast otherwise. With a token and WeChat as a login method,
     * unlinking is refused with a message chosen by whether the login type equals "wechat". With a
     * token but no WeChat login, a one-item menu opens whose index 0 leads to
     * showUnbindConfirmDialog.
     */
    private void onWechatClick() {
        Token token = new Token(activity,
                ShareType.WX_FRIENDS.getShareType());
        if (StringUtils.isEmpty(token.getToken())) {
            AnalysisClickAgent.onEvent(activity, "");
            if (!SocialService.getInstance()
                    .isWechatInstalled(getApplicationContext())) {
                ToastUtils.show(getApplicationContext(),
                        "");
            } else {
                loginThirdPlatform(ShareType.WX_FRIENDS);
            }
        } else {
            if (!StringUtils.isEmpty(AccountHelper.getInstance(activity).getWechatLogin())) {
                String message = AccountHelper.getInstance(activity).getLoginType()
                        .equals("wechat") ? "该微信账号为悦知的登陆账号，无法进行解绑哦！"
                        : "该微信账号正在使用中，无法进行解绑哦！";
                showMessageDialog(message);
            } else {
                List<BottomMenuModel> list = new ArrayList<>();
                BottomMenuModel model1 = new BottomMenuModel();
                model1.title = "";
                list.add(model1);

                BottomMenuDialog dialog = new BottomMenuDialog(this, list);
                dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onSelect(int index, String text) {
                        switch (index) {
                            case 0:
                                AnalysisClickAgent.onEvent(activity, "");
                                showUnbindConfirmDialog(
                                        ShareType.WX_FRIENDS.getShareType());
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Same three cases as onWechatClick. No installed check happens here because
     * loginThirdPlatform checks for the QQ app itself, and the refusal message depends on the
     * login type "qq".
     */
    private void onQqClick() {
        Token token = new Token(activity,
                ShareType.QQ_ZONE.getShareType());
        if (StringUtils.isEmpty(token.getToken())) {
            AnalysisClickAgent.onEvent(activity, "");
            loginThirdPlatform(ShareType.QQ_ZONE);
        } else {
            if (!StringUtils.isEmpty(AccountHelper.getInstance(activity).getQQLogin())) {
                String message = AccountHelper.getInstance(activity)
                        .getLoginType().equals("qq") ? "该QQ账号为悦知的注册账号，无法进行解绑哦！"
                        : "该QQ账号正在使用中，无法进行解绑哦！";
                showMessageDialog(message);
            } else {
                List<BottomMenuModel> list = new ArrayList<>();
                BottomMenuModel model1 = new BottomMenuModel();
                model1.title = "";
                list.add(model1);

                BottomMenuDialog dialog = new BottomMenuDialog(this, list);
                dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onSelect(int index, String text) {
                        switch (index) {
                            case 0:
                                AnalysisClickAgent.onEvent(activity, "");
                                showUnbindConfirmDialog(
                                        ShareType.QQ_ZONE.getShareType());
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * The message is chosen from shareType: Sina first, then QQ, and any other type falls through
     * to the WeChat text. OK builds a fresh Token for that type and hands it to
     * unbindThirdAccount.
     */
    private void showUnbindConfirmDialog(final int shareType) {
        final XiuAlertDialog dialog = new XiuAlertDialog(activity,
                "",
                shareType == ShareType.SINA
                        .getShareType() ? "你确定要解除微博账号绑定吗？" : (shareType == ShareType.QQ_ZONE
                        .getShareType() ? "你确定要解除QQ账号绑定吗？" : "你确定要解除微信账号绑定吗？"));
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                unbindThirdAccount(shareType, new Token(activity, shareType));
            }

            @Override
            public void onCancle() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the unlink request and, on success, clears the local traces for that platform: the
     * token, the traveler account, the stored nickname and the label.
     */
    private void unbindThirdAccount(final int shareType, final Token token) {
        ThreadUtil.addTaskWithLoading(this, false, "正在解除绑定",
                new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        // WeChat sends its unionid when one is present and its uid otherwise;
                        // other platforms send uid. Example: a WeChat token with unionid "u1" and
                        // uid "9" sends "u1", while a QQ token with the same fields sends "9".
                        String uid = shareType == ShareType.WX_FRIENDS
                                .getShareType()
                                && !StringUtils.isEmpty(token.unionid) ? String
                                .valueOf(token.unionid) : String
                                .valueOf(token.uid);
                        return MainController.getInstance()
                                .requestUnbindThirdParty(activity,
                                        shareType, uid);
                    }

                    @Override
                    public void onFinish(Object result1) {
                        HttpResult result = (HttpResult) result1;
                        // Success needs a non-null result, a non-null body and
                        // HttpController.isSuccess on the body's string form. Any other outcome
                        // leaves state unchanged and shows no message.
                        if (result != null
                                && result.getResult() != null
                                && HttpController.getInstance().isSuccess(
                                result.getResult().toString())) {
                            // A successful unlink of any platform ends the expired-Weibo mode for
                            // the rest of this screen.
                            isExpire = false;
                            ToastUtils.show(
                                    activity,
                                    "");
                            token.clear();
                            if (shareType == ShareType.QQ_ZONE
                                    .getShareType()) {
                                // removeAccount reads the nickname from accountHelper before the
                                // next statement blanks it. The two calls must keep this order in
                                // all three branches, or the wrong name is removed.
                                AppTraveler.getInstance()
                                        .removeAccount(accountHelper.getQQNickname());
                                AccountHelper.getInstance(activity)
                                        .setQQNickname("");
                                tvQq.setText("");
                            } else if (shareType == ShareType.SINA
                                    .getShareType()) {
                                AppTraveler.getInstance()
                                        .removeAccount(accountHelper.getSinaNickname());
                                AccountHelper.getInstance(activity).setSinaNickname(
                                        "");
                                tvSina.setText("");
                            } else if (shareType == ShareType.WX_FRIENDS
                                    .getShareType()) {
                                AppTraveler.getInstance()
                                        .removeAccount(accountHelper.getWechatNickname());
                                AccountHelper.getInstance(activity)
                                        .setWechatNickname("");
                                tvWechat.setText("");
                            }
                            // UserBindEvent tells other subscribers, this activity's own handler
                            // included, that binding state changed.
                            EventBus.getDefault().post(
                                    new UserBindEvent());
                        }
                    }
                });
    }

    private void onPhoneUnbindClick() {
        if (StringUtils.isEmpty(AccountHelper.getInstance(activity).getBindingPhone())) {
            AnalysisClickAgent.onEvent(activity, "");
            Helper.startActivity(activity, BindingPhoneActivity.class);
        } else {
            if (!StringUtils.isEmpty(AccountHelper.getInstance(activity).getPhoneLogin())) {
                String message = AccountHelper.getInstance(activity)
                        .getLoginType().equals("phone") ? "该账号为悦知的注册账号，无法进行解绑哦！"
                        : "该手机账号正在使用中，无法进行解绑哦！";
                showMessageDialog(message);
            } else {
                List<BottomMenuModel> list = new ArrayList<>();
                BottomMenuModel model1 = new BottomMenuModel();
                model1.title = "解除手机账号绑定";
                list.add(model1);

                BottomMenuDialog dialog = new BottomMenuDialog(this, list);
                dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onSelect(int index, String text) {
                        switch (index) {
                            case 0:
                                final XiuAlertDialog dialog = new XiuAlertDialog(
                                        activity, "",
                                        "你确定要解除手机账号绑定吗？");
                                dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                                    @Override
                                    public void onOk() {
                                        AnalysisClickAgent.onEvent(
                                                activity,
                                                "");
                                        unbindPhone();
                                    }

                                    @Override
                                    public void onCancle() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                break;
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * With no bound phone, opens BindingPhoneActivity to bind one. With a bound phone, offers only
     * the change-phone menu.
     */
    private void onPhoneClick() {
        String phone = AccountHelper.getInstance(activity).getBindingPhone();
        if (StringUtils.isEmpty(phone)) {
            AnalysisClickAgent.onEvent(activity, "");
            Helper.startActivity(activity, BindingPhoneActivity.class);
        } else {
            showChangePhoneMenu(phone);
        }
    }

    private void showChangePhoneMenu(String phone) {
        List<BottomMenuModel> list = new ArrayList<>();

        BottomMenuModel model2 = new BottomMenuModel();
        model2.title = getString(R.string.txt_change_phone);
        list.add(model2);

        BottomMenuDialog dialog = new BottomMenuDialog(this, list);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                switch (index) {
                    case 0:
                        // The ticket tag tells BindingPhoneActivity to run as a change of the
                        // current number rather than a first binding.
                        BindingPhoneActivity.startWithTicket(
                                UserSafeActivity.this,
                                "TICKET_TAG_CHANGE_PHONE");
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();

    }

    /**
     * Records which authorization is outstanding before starting it. The WeChat and Sina flags are
     * each set only for their own type and cleared otherwise, so at most one is true after this
     * call. Without network nothing changes and a toast is shown.
     */
    private void loginThirdPlatform(ShareType shareType) {
        if (NetWorkStatusUtil.isNetworkAvailable(this)) {
            BehaviorActivityWatcher.setIsSkipBg();
            if (shareType == ShareType.WX_FRIENDS) {
                isWechatLoginPending = true;
            } else {
                isWechatLoginPending = false;
            }
            if (shareType == ShareType.SINA) {
                isSinaLoginPending = true;
            } else {
                isSinaLoginPending = false;
            }
            // This check runs after the flags are set. That is why it clears both flags again
            // before showing the toast, so onResume does not wait for a result that never comes.
            if (shareType == ShareType.QQ_ZONE
                    && !SocialService.getInstance().isQQInstalled(
                    getApplicationContext())) {
                isWechatLoginPending = false;
                isSinaLoginPending = false;
                ToastUtils.show(getApplicationContext(),
                        "");
            } else {
                LoginController.getInstance().authorize(this,
                        shareType);
            }
        } else {
            ToastUtils.show(activity,
                    "咦？网络不见了，请检查网络连接");
        }
    }

    /**
     * EventBus delivers this on the main thread by naming convention, and the handler first hides
     * the progress dialog. A successful event carrying a token is bound, except in expired-Weibo
     * mode. There, binding proceeds only when the new uid equals the uid of the stored Sina token,
     * so the user must re-authorize the same Weibo account. A successful event without a token
     * binds nothing, and a failure resets pendingToken.
     */
    public void onEventMainThread(LoginThirdPlatFormEvent event) {
        PhoneProgressDialog.dismiss(this);
        if (event.isSuccess()) {
            pendingToken = event.getToken();
            if (pendingToken != null) {
                if (event.getShareType() == ShareType.SINA) {
                    if (isExpire) {
                        Token token = new Token(activity,
                                ShareType.SINA.getShareType());
                        if (token.uid.equals(pendingToken.uid)) {
                            bindThirdAccount(pendingToken);
                        } else {
                            ToastUtils.show(activity,
                                    "与之前输入的账号不一致，请输入之前的账号");
                        }
                    } else {
                        bindThirdAccount(pendingToken);
                    }
                } else {
                    bindThirdAccount(pendingToken);
                }
            }
        } else {
            pendingToken = null;
        }
    }

    /**
     * One-button dialog whose OK dismisses it. The click handlers use it to explain why an account
     * that is a login method cannot be unlinked.
     */
    public void showMessageDialog(String message) {
        final XiuAlertDialog dialog = new XiuAlertDialog(activity, "", message);
        dialog.setButtonOkText("");
        dialog.setSingleButton();
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                dialog.dismiss();
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    /**
     * Requests removal of the currently stored bound phone. On success it resets
     * BindingController's uploaded-contact flag, clears the stored phone and its label, and posts
     * UserBindEvent; a failure shows nothing.
     */
    private void unbindPhone() {
        ThreadUtil.addTaskWithLoading(this, false, "正在解除绑定",
                new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        return MainController.getInstance()
                                .unbindPhone(
                                        activity,
                                        AccountHelper.getInstance(activity).getBindingPhone());
                    }

                    @Override
                    public void onFinish(Object result1) {
                        HttpResult result = (HttpResult) result1;
                        if (result != null
                                && result.getResult() != null
                                && HttpController.getInstance().isSuccess(
                                result.getResult().toString())) {
                            BindingController.getInstance(activity).setUploadedContact(false);
                            ToastUtils.show(activity, "解除绑定成功");
                            AccountHelper.getInstance(activity).setBindingPhone("");
                            tvPhone.setText("");
                            EventBus.getDefault().post(
                                    new UserBindEvent());
                        }
                    }

                });
    }

    /**
     * With no Sina token, it authorizes. With a token and Sina as a login method, it re-authorizes
     * when expired and otherwise refuses unlinking, with a message keyed on the login type "sina".
     * With a token but no Sina login, it builds a menu that gains an extra first entry when
     * expired, which shifts the indexes handled below.
     */
    private void onSinaClick() {
        final Token token = new Token(activity,
                ShareType.SINA.getShareType());
        if (StringUtils.isEmpty(token.getToken())) {
            AnalysisClickAgent.onEvent(activity, "");
            loginThirdPlatform(ShareType.SINA);
        } else {
            if (!StringUtils.isEmpty(AccountHelper.getInstance(activity).getSinaLogin())) {
                if (isExpire) {
                    loginThirdPlatform(ShareType.SINA);
                } else {
                    String message = AccountHelper
                            .getInstance(activity).getLoginType()
                            .equals("sina") ? "该账号为悦知的注册账号，无法进行解绑哦！"
                            : "该新浪账号正在使用中，无法进行解绑哦！";
                    showMessageDialog(message);
                }
            } else {
                List<BottomMenuModel> list = new ArrayList<>();
                // Example: when expired the menu has two entries, at indexes 0 and 1; when not
                // expired it has one entry, at index 0.
                if (isExpire) {
                    BottomMenuModel model = new BottomMenuModel();
                    model.title = "";
                    list.add(model);
                }
                BottomMenuModel model1 = new BottomMenuModel();
                model1.title = "";
                list.add(model1);

                BottomMenuDialog dialog = new BottomMenuDialog(this, list);
                dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onSelect(int index, String text) {
                        // When expired, index 0 re-authorizes and index 1 unlinks at once,
                        // skipping the confirm dialog. When not expired, index 0 opens the confirm
                        // dialog. isExpire is read at selection time, so it must still match the
                        // value used when the menu was built.
                        if (isExpire) {
                            if (index == 0) {
                                loginThirdPlatform(ShareType.SINA);
                            } else if (index == 1) {
                                unbindThirdAccount(ShareType.SINA.getShareType(),
                                        new Token(activity, ShareType.SINA.getShareType()));
                                AnalysisClickAgent.onEvent(activity, "");
                            }
                        } else {
                            if (index == 0) {
                                showUnbindConfirmDialog(ShareType.SINA
                                        .getShareType());
                            }
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to SocialService, so a platform authorization that
        // returns through an activity result can finish.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 授权页返回但未收到结果时，延迟关闭进度框
        if (pendingToken == null && (isWechatLoginPending || isSinaLoginPending)) {
            // Covers returning from the authorization screen with no result: a login flag is set
            // and pendingToken is still null. The condition is checked only at resume time, so an
            // event arriving within the 800 ms does not cancel the runnable. The runnable still
            // clears both flags and dismisses the dialog, which the event handler already closed.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isWechatLoginPending = false;
                    isSinaLoginPending = false;
                    PhoneProgressDialog.dismiss(UserSafeActivity.this);
                }
            }, 800);
        }
    }

    /**
     * Stores the nickname for the given platform type and shows it in that platform's label, with
     * a null or empty name stored as an empty string. Types other than QQ, Sina and WeChat change
     * nothing.
     */
    public void saveThirdAccount(int type, String name) {
        if (StringUtils.isEmpty(name)) {
            name = "";
        }
        if (type == ShareType.QQ_ZONE.getShareType()) {
            AccountHelper.getInstance(getApplicationContext())
                    .setQQNickname(name);
            tvQq.setText(name);
        } else if (type == ShareType.SINA.getShareType()) {
            AccountHelper.getInstance(getApplicationContext()).setSinaNickname(name);
            tvSina.setText(name);
        } else if (type == ShareType.WX_FRIENDS.getShareType()) {
            AccountHelper.getInstance(getApplicationContext())
                    .setWechatNickname(name);
            tvWechat.setText(name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 绑定第三方账号
     */
    private void bindThirdAccount(final Token token) {

        ThreadUtil.addTaskWithLoading(this, false, "",
                new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        String[] data = GetUserInfoThirdHelper.getUserInfo(
                                getApplicationContext(), token);
                        return MainController.getInstance()
                                .bindPlatform(UserSafeActivity.this,
                                        token.getType(),
                                        token.uid,
                                        token.getToken(),
                                        String.valueOf(11),
                                        token.unionid, data[1]);
                    }

                    @Override
                    public void onFinish(Object result1) {
                        HttpResult result = (HttpResult) result1;
                        if (result != null
                                && result.getResult() != null
                                && HttpController.getInstance().isSuccess(
                                result.getResult().toString())) {
                            ToastUtils.show(activity, "");
                            token.save();
                            saveThirdAccount(token.getType(), token.name);
                            pendingToken = null;
                            EventBus.getDefault().post(
                                    new UserBindEvent());
                        } else {
                            pendingToken = null;
                        }
                    }
                });
    }

    /**
     * Redraws the account labels, then re-broadcasts the change as UserBindEvent so subscribers to
     * that event update as well.
     */
    public void onEventMainThread(UserSafeEvent event) {
        refreshAccountTexts();
        EventBus.getDefault().post(new UserBindEvent());
    }

    public void onEventMainThread(UserBindEvent event) {
        onBindStatusRefreshed();
    }

    /**
     * Rebuilds the labels from stored data. WeChat, QQ and Sina each show their saved nickname
     * only while that platform's Token holds an access token, and are blank otherwise, even if a
     * nickname is still stored. The phone label shows the bound phone or nothing.
     */
    private void refreshAccountTexts() {
        Token wechat = new Token(activity,
                ShareType.WX_FRIENDS.getShareType());
        if (!StringUtils.isEmpty(wechat.getToken())) {
            String wxName = AccountHelper.getInstance(activity).getWechatNickname();
            if (!StringUtils.isEmpty(wxName)) {
                tvWechat.setText(wxName);
            } else {
                tvWechat.setText("");
            }
        } else {
            tvWechat.setText("");
        }
        Token qq = new Token(activity,
                ShareType.QQ_ZONE.getShareType());
        if (!StringUtils.isEmpty(qq.getToken())) {
            String qqName = AccountHelper.getInstance(activity).getQQNickname();
            if (!StringUtils.isEmpty(qqName)) {
                tvQq.setText(qqName);
            } else {
                tvQq.setText("");
            }
        } else {
            tvQq.setText("");
        }

        Token sina = new Token(activity,
                ShareType.SINA.getShareType());
        if (!StringUtils.isEmpty(sina.getToken())) {
            String sinaName = AccountHelper.getInstance(activity).getSinaNickname();
            if (!StringUtils.isEmpty(sinaName)) {
                tvSina.setText(sinaName);
            } else {
                tvSina.setText("");
            }
        } else {
            tvSina.setText("");
        }

        String phone = AccountHelper.getInstance(activity).getBindingPhone();
        if (!StringUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        } else {
            tvPhone.setText("");
        }

        // The email row is reused for the third-party platform string from UserBindPhoneControl
        // and is hidden when that string is empty. Either way it overwrites any email that
        // refreshBindStatus wrote.
        String userThirdPlatform = UserBindPhoneControl.getInstance()
                .getThirdPartyPlatform(getApplicationContext());
        if (!StringUtils.isEmpty(userThirdPlatform)) {
            tvEmail.setText(userThirdPlatform);
            rlEmail.setVisibility(View.VISIBLE);
        } else {
            tvEmail.setText("");
            rlEmail.setVisibility(View.GONE);
        }
    }
}

/*
 * Screen that asks the user to sign in again with WeChat or switch to another account. relogin
 * checks the network and that WeChat is installed, and only then calls
 * EcoLoginController.authorize. onEventMainThread handles a LoginEvent. On success it stores the
 * account, refreshes the mine header, sets the force-relogin flags the first time, and closes the
 * screen; on failure it shows the server message or a generic error. When started with the
 * from_force_wechat_relogin_flag extra set to true, the back button is hidden and back presses are
 * ignored.
 */
package com.oblatia.youzijie.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.common.data.ErrorDO;
import com.oblatia.youzijie.common.ui.PomeloStreetActivity;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.youzijie.user.controller.EcoLoginController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

import javax.inject.Inject;

public class ForceWechatReloginActivity extends PomeloStreetActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Inject
    EcoLoginController mEcoLoginController;
    @Bind(R.id.tv_force_wechat_relogin)
    TextView mTvForceWechatRelogin;
    /**
     * Obtained on the first relogin tap and reused after that.
     */
    private SocialService socialService;
    /**
     * Set only by configureTitleBar when the force flag is present and never cleared, so back
     * stays blocked for the life of this activity.
     */
    private boolean backPressBlocked;
    private boolean fromForceReloginFlag;

    @OnClick(R.id.tv_force_wechat_relogin)
    public void relogin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4899)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4899);
            return;
        }
        // Checked first so that no authorization is attempted offline; the toast and return leave
        // the screen unchanged.
        if (!NetWorkStatusUtil.isNetworkAvailable(PSApplication.getAppContext())) {
            ToastUtils.showRes(PSApplication.getAppContext(), R.string.network_broken);
            return;
        }

        if (socialService == null) {
            socialService = SocialService.getInstance();
        }
        // prepare runs on every tap with this activity, before WeChat installation is checked.
        socialService.prepare(this);
        if (!socialService.isWechatInstalled(this)) {
            ToastUtils.show(PSApplication.getAppContext(), "未安装微信");
            return;
        }

        mEcoLoginController.authorize(ShareType.WX_FRIENDS, this);
    }

    @OnClick(R.id.tv_switch_account)
    public void switchAccount() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4900)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4900);
        } else {
            // LoginActivity opens on top and this screen is not finished, so coming back from it
            // lands here again.
            Intent intent = new Intent(ForceWechatReloginActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4901)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4901);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_wechat_relogin);
        // titleBarCommon is styled after setContentView; configureTitleBar runs only after the
        // flag is read, because it depends on it.
        titleBarCommon.setCustomTitleBar(Color.WHITE);
        // A missing extra defaults to false, which leaves the back button and back press working.
        fromForceReloginFlag = getIntent().getBooleanExtra("from_force_wechat_relogin_flag", false);
        configureTitleBar();
    }

    private void configureTitleBar() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4902)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4902);
        } else if (fromForceReloginFlag) {
            titleBarCommon.hideLeftButton();
            backPressBlocked = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4903)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4903);
        } else if (!backPressBlocked) {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(LoginEvent<AccountDO> eventModel) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{eventModel}, this, changeQuickRedirect, false, 4904)) {
            PatchProxy.accessDispatchVoid(new Object[]{eventModel}, this, changeQuickRedirect, false, 4904);
            return;
        }
        // On success data holds an AccountDO; on failure its string form is parsed as ErrorDO
        // JSON.
        if (eventModel.success) {
            // Both flags are written only while force_wechat_relogin is not yet true, so later
            // successes leave both stored values untouched.
            if (!FileStoreProxy.getBoolean("force_wechat_relogin", false)) {
                //储存当前刚刚登陆的状态
                FileStoreProxy.setBoolean("force_wechat_relogin", true);
                FileStoreProxy.setBoolean("force_wechat_relogin_success", true);
            }
            AccountDO accountDO = eventModel.data;
            // finish runs last, after the account is stored, the header refreshed and the toast
            // shown.
            mEcoLoginController.setAccount(accountDO);
            mEcoLoginController.updateMineFragmentHeader();
            ToastUtils.showRes(PSApplication.getAppContext(), R.string.toast_login_success);
            finish();
        } else {
            final ErrorDO er = JSON.parseObject(String.valueOf(eventModel.data), ErrorDO.class);
            // A null parse result, or an ErrorDO without a message, falls back to the generic
            // login error string; otherwise the server's message is shown.
            if (er == null || StringToolUtils.isEmpty(er.message)) {
                ToastUtils.showRes(PSApplication.getAppContext(), R.string.toast_login_error);
            } else {
                ToastUtils.show(PSApplication.getAppContext(), er.message);
            }
        }
    }
}

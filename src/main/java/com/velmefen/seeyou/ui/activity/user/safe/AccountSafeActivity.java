/*
 * Shows a settings screen with one switch for account protection. onCreate finds the switch and
 * sets it from the flag stored by AccountHelper. It then attaches a listener that, on each toggle,
 * passes the new state to AccountSafeController and saves it through AccountHelper.
 */
package com.velmefen.seeyou.ui.activity.user.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.app.AccountApp;
import com.velmefen.seeyou.account.safe.control.AccountSafeController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

public class AccountSafeActivity extends PeriodBaseActivity {

    private SwitchNewButton safeSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    public static void start(Context context) {
        Intent intent = getStartIntent(context);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets start() work with a non-activity context such as the application
     * context.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it assigns safeSwitch, which initSwitchState and
        // initListener both dereference.
        initView();
        initSwitchState();
    }

    private void initSwitchState() {
        safeSwitch.setCheckWithoutNotify(AccountHelper.getInstance(this.getApplicationContext()).isAccountSafeOpen());
    }

    private void initView() {
        getTitleBar().setTitle(R.string.user_safe);
        safeSwitch = (SwitchNewButton) findViewById(R.id.snb_account_safe);
        initListener();
    }

    private void initListener() {
        safeSwitch.setOnCheckListener(new SwitchNewButton.onCheckListener() {
            @Override
            public void onCheck(boolean checked) {
                // The controller and the stored flag are updated together, so the screen reopens
                // showing the state last chosen.
                AccountApp.get(AccountSafeController.class).setProtect(checked);
                AccountHelper.getInstance(getApplicationContext()).setAccountSafeOpen(checked);
            }
        });
    }
}

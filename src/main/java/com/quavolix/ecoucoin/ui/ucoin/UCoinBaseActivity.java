/*
 * Abstract base for the coin screens: onCreate registers the activity with the default EventBus
 * and applies skin colours to the common title bar. Both registration and the matching
 * unregistration in onDestroy depend on configSwitch being non-null with isEnabled(1).
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quavolix.ecoucoin.R;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.SkinEngine;

import de.greenrobot.event.EventBus;

public abstract class UCoinBaseActivity extends PeriodBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        applySkin();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets the translucent-status bit, and AND with its complement clears only that bit,
        // leaving the other window flags intact.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void registerEventBus() {
        // The isRegistered check avoids the exception EventBus raises when the same subscriber is
        // registered twice.
        if (configSwitch != null && configSwitch.isEnabled(1) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    protected void applySkin() {
        SkinEngine.getInstance().setViewBackground(this, titleBarCommon, R.drawable.apk_default_titlebar_bg);
        SkinEngine.getInstance().setTextColor(this, titleBarCommon.getTitle(), R.color.top_tab_text_color_nor);
    }

    @Override
    protected void onDestroy() {
        if (configSwitch != null && configSwitch.isEnabled(1)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus 2 refuses to register a class with no onEvent methods; this no-op handler gives
     * every subclass at least one.
     */
    public void onEventMainThread(EmptyEvent event) {
    }

    static class EmptyEvent {
    }

}

/*
 * Shows on one screen whether the app's notifications are on, read from BeanManager's switch when
 * the screen is created. A centred TextView is the whole content, and the title bar is set in
 * initTitleBar.
 */
package com.velmefen.seeyou.message.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.velmefen.supportlib.BeanManager;

/**
 * The app's notifications: whether they are on.
 */
public class MyNotifyActivity extends PeriodBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // The text is read once in onCreate, so a change to the switch shows only when the screen
        // is created again.
        text.setText(BeanManager.getInstance().isQuavolixNotifyOpen(this) ? "通知已开启" : "通知已关闭");
        setContentView(text);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("通知");
    }
}

package com.velmefen.seeyou.message.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.velmefen.supportlib.BeanManager;

/**
 * The user's messages: how many are unread.
 */
public class MyMsgActivity extends PeriodBaseActivity {

    /**
     * The intent that opens the screen (in a new task, so any context may start it).
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MyMsgActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        int unread = BeanManager.getInstance().getUnreadCount();
        text.setText(unread > 0 ? unread + " 条未读消息" : "暂无新消息");
        setContentView(text);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("消息");
    }
}

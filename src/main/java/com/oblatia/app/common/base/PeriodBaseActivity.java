package com.oblatia.app.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.app.common.R;
import com.oblatia.framework.biz.ui.VelmefenActivity;
import com.oblatia.framework.ui.views.AKeyTopView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the library modules' screens: a {@link VelmefenActivity} (title bar over the content
 * of getLayoutId) with two hooks around its creation: {@link #initConfig()} before the content
 * is built, {@link #initTitleBar()} after.
 */
public class PeriodBaseActivity extends VelmefenActivity {

    /**
     * This screen, for the code that needs a context.
     */
    protected Context context;

    /**
     * Whether the screen opens and closes with its own animation (the screen sets and applies it).
     */
    protected boolean bUseCustomAnimation;

    private AKeyTopView aKeyTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        initConfig();
        super.onCreate(savedInstanceState);
        initTitleBar();
        registerEvents();
    }

    /**
     * A screen with onEvent… methods (onEventMainThread(SomeEvent)...) hears the app's events
     * (EventBus) from its creation to its end.
     */
    private void registerEvents() {
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // the screen has no onEvent methods
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The screen's back-to-top button, made on first use over the bottom right of the content.
     */
    public AKeyTopView getAKeyTopController() {
        if (aKeyTopView == null) {
            FrameLayout content = (FrameLayout) findViewById(R.id.framework_base_content);
            FrameLayout holder = new FrameLayout(this);
            TextView button = new TextView(this);
            button.setId(R.id.akey_top_button);
            button.setText("\u2191");
            button.setTextSize(20);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            button.setPadding(padding, padding, padding, padding);
            holder.addView(button);
            content.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
            aKeyTopView = new AKeyTopView(this, null, null);
            aKeyTopView.setTopView(holder);
        }
        return aKeyTopView;
    }

    /**
     * Runs before the content is built (window settings); nothing by default.
     */
    protected void initConfig() {
    }

    /**
     * Runs once the title bar and the content are in, to set the title bar up; nothing beyond the
     * back button by default.
     */
    protected void initTitleBar() {
    }
}

package com.oblatia.app.common.base;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.framework.biz.ui.VelmefenActivity;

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

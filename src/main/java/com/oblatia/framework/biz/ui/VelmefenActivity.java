package com.oblatia.framework.biz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.ui.swipeback.SwipeBackController;
import com.oblatia.framework.biz.watcher.BehaviorActivityWatcher;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.common.watcher.ActivityWatcher;
import com.oblatia.sdk.ui.base.TitleBarCommon;

/**
 * Base of the app's screens: a title bar (titleBarCommon, its back button goes back) over the
 * content. The content is the layout of getLayoutId, if any, or whatever setContentView puts
 * there. Also gives the app's switches (configSwitch), makes sure the skin manager has the app's
 * resources, starts the app's background watcher and,
 * where the server's switch says so, closes the screen on a swipe from the left edge.
 */
public class VelmefenActivity extends FragmentActivity {

    protected TitleBarCommon titleBarCommon;
    protected ConfigSwitch configSwitch;
    private LinearLayout parentView;
    private FrameLayout contentLayout;
    private boolean swipeBack;
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configSwitch = ConfigSwitch.get();
        SkinManager.getInstance().ensureInit(this);
        BehaviorActivityWatcher.register(getApplication());
        swipeBack = SwipeBackController.getInstance().isEnabled(this);
        parentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.framework_base_activity, null);
        titleBarCommon = (TitleBarCommon) parentView.findViewById(R.id.head_common_layout);
        contentLayout = (FrameLayout) parentView.findViewById(R.id.framework_base_content);
        titleBarCommon.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        super.setContentView(parentView);
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        }
    }

    /** The content layout; 0 or less for none. */
    protected int getLayoutId() {
        return -1;
    }

    /** The screen's root: the title bar and the content under it. */
    public ViewGroup getParentView() {
        return parentView;
    }

    public TitleBarCommon getTitleBar() {
        return titleBarCommon;
    }

    @Override
    public void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBack) {
            float edge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeStartX >= 0 && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                        swipeStartX = -1;
                        finish();
                        return true;
                    }
                    swipeStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A screen's result also reaches the app's activity watchers (an ad SDK's pages answer there). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityWatcher.dispatchActivityResult(this, requestCode, resultCode, data);
    }
}

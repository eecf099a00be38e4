package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.oblatia.framework.biz.ui.VelmefenDialog;

/**
 * A dialog that slides in at the bottom of the screen, full width. A subclass names its layout
 * and root view, takes the constructor's arguments in setArgs and binds its views in initViews
 * (setArgs runs first, with mContext already set).
 */
public abstract class BaseBottomDialog extends VelmefenDialog {

    protected Activity mContext;

    public BaseBottomDialog(Activity activity, Object... args) {
        super(activity);
        this.mContext = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setArgs(args);
        setContentView(getLayoutId());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews(args);
    }

    public abstract int getLayoutId();

    /** The view that slides in. */
    public abstract View getRootView();

    public abstract void setArgs(Object... objs);

    public abstract void initViews(Object... objs);

    @Override
    public void show() {
        super.show();
        View root = getRootView();
        if (root != null) {
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(200);
            root.startAnimation(in);
        }
    }
}

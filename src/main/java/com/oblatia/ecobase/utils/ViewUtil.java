/*
 * Static view helpers. They show or hide views without redundant setVisibility calls and choose a
 * layout inflater based on whether skinning is switched off. They also throttle clicks by storing
 * a timestamp in a view tag, and count how many lines a string wraps to. The class keeps no state:
 * the click throttle stores its last accepted time on the view, under the caller's tag key.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.util.AppUtil;
import com.oblatia.framework.biz.skin.ViewFactory;

public class ViewUtil {

    public static void setVisible(View view, boolean visible) {
        if (visible) {
            // setVisibility is called only when the state changes. Hiding uses GONE, so the view
            // also gives up its layout space.
            if (view.getVisibility() != View.VISIBLE)
                view.setVisibility(View.VISIBLE);
        } else {
            if (view.getVisibility() != View.GONE)
                view.setVisibility(View.GONE);
        }
    }

    public static void setVisibleAll(boolean visible, View... views) {
        for (View item : views) {
            setVisible(item, visible);
        }
    }


    public static void toggleVisibility(View view) {
        // Anything not VISIBLE, INVISIBLE included, becomes VISIBLE; VISIBLE becomes GONE.
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏控件组
     */
    public static void hideGroup(ViewGroup viewGroup) {
        setVisible(viewGroup, false);
    }

    public static DisplayMetrics getDisplayMetrics() {
        // Reads the context held by BeanManager's util saver, so callers need no context of their
        // own.
        return BeanManager.getUtilSaver().getContext().getResources().getDisplayMetrics();
    }

    /**
     * 根据需求获取皮肤填充器或系统填充器
     */
    public static LayoutInflater getInflater(Context context) {
        // With skinning off, the plain LayoutInflater.from inflater is used; otherwise the
        // inflater comes from ViewFactory.
        if (AppUtil.getInstance().isSkinDisabled(context)) {
            return getInflater(context, false);
        } else {
            return getInflater(context, true);
        }
    }

    /**
     * 获取填充器
     *
     * @param needSkin 是否需要皮肤元素。true为需要，false为不需要
     */
    public static LayoutInflater getInflater(Context context, boolean needSkin) {
        if (needSkin) {
            return getFactoryInflater(context);
        } else {
            return getSystemInflater(context);
        }
    }

    /**
     * 获取系统填充器
     */
    public static LayoutInflater getSystemInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * 获取皮肤填充器
     */
    public static LayoutInflater getFactoryInflater(Context context) {
        return ViewFactory.getInstance(context).getLayoutInflater();
    }

    /**
     * 判断某个view是否快速点击
     *
     * @param id   tag
     * @return true:是快速点击，false:不是快速点击
     */
    public static boolean isRapidClick(View view, int id) {
        return checkRapidClick(view, id, 3000l);
    }

    public static boolean checkRapidClick(View view, int id, long interval) {
        long currentTime = System.currentTimeMillis();
        // The key must be an application resource id, as View.setTag(int, Object) requires. It
        // must hold only the Long stored below, because the cast unboxes it.
        Object tag = view.getTag(id);
        long lastTime = 0;
        if (tag != null) {
            lastTime = (long) tag;
        }
        // With no tag yet, lastTime is 0, so the first click passes. With interval 3000, accepted
        // at 10000 and clicked at 12000, the difference 2000 is not above 3000: the click is rapid
        // and the tag stays 10000. Rapid clicks therefore never push the window forward.
        if (Math.abs(currentTime - lastTime) > interval) {
            view.setTag(id, currentTime);
            return false;
        } else {
            return true;
        }
    }


    /**
     * How many lines text takes in textView's font at width pixels (0 for no text or no width).
     */
    public static int getLineCount(TextView textView, String text, int width) {
        if (text == null || text.length() == 0 || width <= 0) {
            return 0;
        }
        // The view's paint supplies font, size and style. Spacing multiplier is 1 with no extra
        // spacing and no font padding, so a string that wraps once at width gives 2.
        return new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false).getLineCount();
    }
}

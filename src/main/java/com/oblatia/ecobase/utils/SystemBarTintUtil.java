/*
 * Colours or tints an Activity's status bar according to API level. On 21 and up it sets the
 * window's status bar colour; on 19 it only makes the status and navigation bars translucent. On
 * 20 it adds a coloured view, as tall as the status bar, to the content view. getStatusBarHeight
 * supplies that height from the system dimension resource.
 */
package com.oblatia.ecobase.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 类描述：修改沉侵式状态栏
 */
public class SystemBarTintUtil {
    /**
     * While null, every method runs its own body; once set, a method first asks PatchProxy whether
     * it takes that call's id and, if so, returns the proxy's result instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Sentinel for no colour; it equals 0xFFFFFFFF, so opaque white passed in is treated as no
     * colour.
     */
    private static final int NO_COLOR = -1;
    /**
     * Used only on API 20, when the caller passes NO_COLOR.
     */
    private static final int DEFAULT_TINT_COLOR = Color.parseColor("#ff5073");

    public static final int STATUS_BAR_COLOR = 0xFFFF5793;


    @TargetApi(21)
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{activity, new Integer(statusColor)}, null, patchRedirect, true, 4045)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, new Integer(statusColor)}, null, patchRedirect, true, 4045);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            // 5.0及以上
            if (statusColor != NO_COLOR) {//传入颜色取消默认颜色
                Window window = activity.getWindow();
                // setStatusBarColor takes effect only when the window draws system bar backgrounds
                // and the translucent status flag is off, so both flags change first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusColor);
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // 4.4 透明状态栏
            Window win = activity.getWindow();
            // statusColor is ignored on 19; both bars become translucent and the content can
            // extend beneath them.
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 4.4以上~5.0以下 未传入颜色时使用默认颜色
            int tintColor = DEFAULT_TINT_COLOR;
            // 20 is the only level strictly between 19 and 21. Each call adds one more view to the
            // content view.
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (statusColor == NO_COLOR) {
                statusColor = tintColor;
            }
            // 通过在顶部添加一个和状态栏同高度的矩形来显示状态栏背景
            View statusBarTintView = new View(activity);
            // The view spans the full width at exactly the status bar height, so a 0 from
            // getStatusBarHeight gives a view with no height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            statusBarTintView.setBackgroundColor(statusColor);
            contentView.addView(statusBarTintView, params);
        }
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 4046)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 4046);
        }
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name; identifier 0 means it was
        // not found, and 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}

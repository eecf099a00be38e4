/*
 * Sends Umeng analytics events through MobclickAgent from one lazily created shared instance. The
 * Type enum chooses whether an event goes out bare or with a "来源" attribute carrying the caller's
 * from value.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventUtils {
    public static ChangeQuickRedirect patchRedirect;
    private static EventUtils instance;

    public static EventUtils getInstance() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3992)) {
            return (EventUtils) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 3992);
        }
        // Double-checked: the lock is taken only while no instance exists, and the inner check
        // stops two racing threads from each building one.
        if (instance == null) {
            synchronized (EventUtils.class) {
                if (instance == null) {
                    instance = new EventUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 根据类型发送Umeng事件，若没有定义属性，则直接记录事件ID
     */
    public void onEventWithType(Context context, String eventId, Type typeEnum, String from) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, eventId, typeEnum, from}, this, patchRedirect, false, 3994)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, eventId, typeEnum, from}, this, patchRedirect, false, 3994);
            return;
        }
        // A null context throws here. MobclickAgent receives the application context, not the
        // caller's.
        context = context.getApplicationContext();
        HashMap<String, String> map = new HashMap<String, String>();
        // NOTHING sends the bare event and returns. FROM puts from under "来源", so a from of "home"
        // sends the event with {来源=home}.
        switch (typeEnum) {
            case NOTHING:
                MobclickAgent.onEvent(context, eventId);
                return;
            case FROM:
                map.put("来源", from);
                break;
        }
        MobclickAgent.onEvent(context, eventId, map);

    }

    /**
     * 发送无属性的Umeng事件
     */
    public void onEvent(Context context, String eventId) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, eventId}, this, patchRedirect, false, 3993)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, eventId}, this, patchRedirect, false, 3993);
        } else {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static enum Type {
        /**
         * 不带属性
         */
        NOTHING,
        /**
         * 带“来源”属性
         */
        FROM;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}

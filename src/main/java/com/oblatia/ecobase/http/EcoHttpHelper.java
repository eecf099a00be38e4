/*
 * Queues background work that refreshes sign-in information through UCoinSignController. Both
 * public methods build a ThreadUtil task whose onExcute makes the same requestSignInfo call and
 * whose onFinish ignores the result, so any outcome must be read from the controller afterwards.
 * They differ only in the context and the boolean flag handed to ThreadUtil.addTask. Each method,
 * and each task body, first offers the call to the Robust PatchProxy and runs its own code only
 * when no patch takes it.
 */
package com.oblatia.ecobase.http;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.manager.UCoinSignController;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import org.json.JSONArray;

/**
 * MethodDefine: 签到/金币相关的http请求
 */


public class EcoHttpHelper {
    /**
     * Non-null only when a Robust patch is loaded for this class; while null, every method here
     * runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 在后台线程同步签到状态
     */
    public static void syncSignState(Context context) {

        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 3507)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, patchRedirect, true, 3507);
        } else {
            // The caller's Context goes straight to ThreadUtil, unlike syncCoinData, which passes
            // the application context.
            ThreadUtil.addTask(context, true, "", new ThreadUtil.ITasker() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object onExcute() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3505)) {
                        return PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3505);
                    } else {
                        UCoinSignController.getInstance().requestSignInfo();
                        return null;
                    }
                }

                // onExcute always returns null, and nothing here uses the value.
                @Override
                public void onFinish(Object o) {


                }
            });
        }

    }

    /**
     * 在后台线程同步金币数据
     */
    public static void syncCoinData(final Context context) {


        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 3508)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, patchRedirect, true, 3508);
        } else {
            // ThreadUtil receives the application context rather than the caller's, so the queued
            // task does not keep an Activity-scoped context.
            ThreadUtil.addTask(context.getApplicationContext(), false, "", new ThreadUtil.ITasker() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public Object onExcute() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3506)) {
                        return PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3506);
                    } else {
                        UCoinSignController.getInstance().requestSignInfo();


                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put("check_data");

                        return null;
                    }
                }

                @Override
                public void onFinish(Object o) {


                }
            });
        }


    }

}

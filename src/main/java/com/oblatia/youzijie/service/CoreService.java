/*
 * Long-lived background service. On creation it injects its AccountManager and EcoLoginController
 * through PSDagger. When there is no account, or the account's type is 2, it submits a background
 * task that tries a virtual login. Binding returns a binder whose getService hands back this
 * instance, and every start command is answered with START_STICKY.
 */
package com.oblatia.youzijie.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.user.controller.EcoLoginController;
import com.oblatia.youzijie.user.manager.AccountManager;

import javax.inject.Inject;

public class CoreService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CoreService";

    @Inject
    EcoLoginController ecoLoginController;
    @Inject
    AccountManager accountManager;

    /**
     * Lets a client bound in the same process reach the service object directly through
     * getService.
     */
    public class QuavoLixServiceBinder extends Binder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CoreService getService() {
            return CoreService.this;
        }
    }

    @Override
    public void onCreate() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4877)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4877);
            return;
        }
        super.onCreate();
        LogUtils.log(TAG, "CoreService start");
        // Injection must come before the account check below, since accountManager is null until
        // it runs.
        PSDagger.getInstance().inject(this);
        // getAccount is called twice; a null first result short-circuits the condition, so getType
        // is never called on null.
        if (accountManager.getAccount() == null || accountManager.getAccount().getType() == 2) {
            // The login runs as a TaskManager task named rq-virtual-login instead of inline, which
            // keeps network work off the main thread that onCreate runs on.
            TaskManager.getInstance().submit("rq-virtual-login", new HttpRunnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4876)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4876);
                        return;
                    }
                    ecoLoginController.loginVirtual();// 尝试虚拟登录
                }
            });
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 4878)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 4878);
        }
        // Each onBind call creates a new binder, but every binder refers back to this same
        // service.
        return new QuavoLixServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 返回 START_STICKY：服务因内存不足被系统杀掉之后，
        // 系统会在空闲时重启服务，但不会重新发送 Intent。
        return START_STICKY;
    }
}

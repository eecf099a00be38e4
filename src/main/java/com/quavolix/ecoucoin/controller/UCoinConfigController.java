/*
 * Gives UCoin screens one access point for navigation, avatar display and account or build-mode
 * queries, forwarding each request to an IUcoinStub obtained from ProtocolInterpreter. Callers
 * take the shared instance from getInstance and call methods on it. The class holds no state
 * beyond that instance and the static patchRedirect field. Every method first checks
 * patchRedirect: when it is set and PatchProxy.isSupport accepts the call, PatchProxy runs with
 * the same arguments and the normal body is skipped.
 */
package com.quavolix.ecoucoin.controller;

import android.app.Activity;
import android.content.Context;

import com.quavolix.ecoucoin.protocolshadow.IUcoinStub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * UCoin配置接口
 */

public class UCoinConfigController {

    /**
     * Null by default, and while null every method takes its normal path. Because it is static,
     * one value steers every method of the class for all callers.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Lazily created shared instance, set once by getInstance and never replaced afterwards.
     */
    private static UCoinConfigController instance;

    /**
     * Passes null as the receiver and true to PatchProxy, while the instance methods below pass
     * this and false.
     */
    public static UCoinConfigController getInstance() {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{}, null,
                patchRedirect, true, 517)) {
            return (UCoinConfigController) PatchProxy.accessDispatch(
                    new Object[]{}, null, patchRedirect, true, 517);
        }
        // The outer check avoids taking the lock once the instance exists. The inner check under
        // the class lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (UCoinConfigController.class) {
                if (instance == null) {
                    instance = new UCoinConfigController();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转到皮肤首页
     */
    public void jumpToSkinHome(Context context) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{context}, this,
                patchRedirect, false, 518)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this,
                    patchRedirect, false, 518);
        } else {
            // The stub is looked up through ProtocolInterpreter.getDefault() on each call and is
            // not kept in a field. The same lookup is repeated in every method below.
            ProtocolInterpreter.getDefault().create(IUcoinStub.class).jumpToSkinHomeActivity(context);
        }
    }

    /**
     * 跳转到登录页面
     */
    public void jumpToLogin(Context context) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{context}, this,
                patchRedirect, false, 519)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this,
                    patchRedirect, false, 519);
        } else {
            ProtocolInterpreter.getDefault().create(IUcoinStub.class).jumpToLoginActivity(context);

        }
    }

    /**
     * 跳转到主Tab
     */
    public void jumpToMain(Context context) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{context}, this,
                patchRedirect, false, 520)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this,
                    patchRedirect, false, 520);
        } else {
            ProtocolInterpreter.getDefault().create(IUcoinStub.class).jumpToMainActivity(context);
        }
    }

    /**
     * 显示头像
     */
    public void showHeadPhoto(Activity activity, RoundedImageView rivImgHeader,
                              int defaultResResId) {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{activity, rivImgHeader,
                defaultResResId}, this, patchRedirect, false, 521)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, rivImgHeader,
                    defaultResResId}, this, patchRedirect, false, 521);
        } else {
            // All three arguments reach the stub unchanged. defaultResResId is only passed
            // through, so how it is used is decided by the stub.
            ProtocolInterpreter.getDefault().create(IUcoinStub.class).showMyHeadPhoto(activity, rivImgHeader, defaultResResId);

        }
    }

    /**
     * 获取用户名字
     */
    public String getUserName() {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, 522)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this,
                    patchRedirect, false, 522);
        }
        return ProtocolInterpreter.getDefault().create(IUcoinStub.class).getUserName();
    }

    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, 523)) {
            // The dispatched result comes back as an Object, so it is cast to Boolean and unboxed
            // to match the primitive return type. isDebug and isTest do the same.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this,
                    patchRedirect, false, 523)).booleanValue();
        }
        return ProtocolInterpreter.getDefault().create(IUcoinStub.class).isLogin();
    }

    /**
     * 是否是debug模式
     */
    public boolean isDebug() {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, 524)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this,
                    patchRedirect, false, 524)).booleanValue();
        }
        return ProtocolInterpreter.getDefault().create(IUcoinStub.class).isDebug();
    }

    /**
     * 是否是test模式
     */
    public boolean isTest() {
        if (patchRedirect != null
                && PatchProxy.isSupport(new Object[]{}, this, patchRedirect,
                false, 525)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this,
                    patchRedirect, false, 525)).booleanValue();
        }
        return ProtocolInterpreter.getDefault().create(IUcoinStub.class).isTest();
    }

}

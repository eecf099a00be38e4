/*
 * Gathers navigation, user and configuration queries under the "UcoinStub" protocol name: login
 * and main-screen jumps, avatar display, HTTP protocol creation, user name, login state and the
 * debug and test flags. The parameterless queries get no context argument, so each fetches the
 * shared context from BeanManager and passes it to the matching singleton. Every method with a
 * body first offers its call to the Robust patch redirect.
 */
package com.oblatia.youzijie.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.user.UserController;
import com.velmefen.seeyou.ui.activity.user.UserPhotoManager;
import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.quavolix.crsdk.http.HttpProtocolHelper;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIPath;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.youzijie.ui.main.MainActivity;

@Protocol("UcoinStub")
public class UcoinStubImp {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void jumpToLoginActivity(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4836)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4836);
        } else {
            // Login is reached by building a URI for UIPath.LOGIN with no parameters and letting
            // WebViewParser route it, not by starting an activity directly.
            WebViewParser.getInstance(context).jump(UIInterpreterParam.buildUri(UIPath.LOGIN, null));
        }
    }

    public void jumpToMainActivity(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4837)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4837);
        } else {
            Intent i;
            i = new Intent(context, MainActivity.class);
            // CLEAR_TOP finishes the activities above an existing MainActivity instead of stacking
            // a new one, and NEW_TASK lets the start work from a non-activity context.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    public void jumpToSkinHomeActivity(Context context) {
    }

    public void showMyHeadPhoto(Activity activity, RoundedImageView imageView, int photoSize) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, imageView, new Integer(photoSize)}, this, changeQuickRedirect, false, 4838)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, imageView, new Integer(photoSize)}, this, changeQuickRedirect, false, 4838);
        } else {
            // Passes photoSize on to UserPhotoManager, with false and null for its other
            // arguments.
            UserPhotoManager.getInstance().showMyPhoto(activity, imageView, photoSize, false, null);
        }
    }

    public HttpBizProtocol getHttpBizProtocol() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4839)) {
            return (HttpBizProtocol) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4839);
        } else {
            Context mContext;
            mContext = BeanManager.getInstance().getContext();
            // A helper built on the context supplies its current protocol, and createProtocol
            // wraps that together with the same context into an HttpBizProtocol.
            return HttpProtocolHelper.createProtocol(mContext, new HttpProtocolHelper(mContext).getProtocol());
        }
    }

    public String getUserName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4840)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4840);
        } else {
            Context mContext;
            mContext = BeanManager.getInstance().getContext();
            // Forwards to EcoEventDispatcher instead of reading account data in this class.
            return EcoEventDispatcher.getInstance().getUserName(mContext);
        }
    }

    public boolean isLogin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4841)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4841);
        } else {
            Context mContext;
            mContext = BeanManager.getInstance().getContext();
            // Login state here comes from UserController, a different source from the
            // AccountManager that EcoJumpListener.checkLogin reads.
            return UserController.getInstance().isLoggedIn(mContext);
        }
    }

    public boolean isDebug() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4842)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4842);
        } else {
            Context mContext;
            mContext = BeanManager.getInstance().getContext();
            // isDebug and isTest read separate flags from the same ConfigManager instance.
            return ConfigManager.getInstance(mContext).isDebug();
        }
    }

    public boolean isTest() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4843)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4843);
        } else {
            Context mContext;
            mContext = BeanManager.getInstance().getContext();
            return ConfigManager.getInstance(mContext).isTest();
        }
    }
}

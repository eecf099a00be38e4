/*
 * Facade for the shop module: it holds one Context and forwards login, user, coin, sign-status and
 * navigation calls to EcoLogin, EcoEventDispatcher, BeanManager and WebViewParser. getInstance
 * keeps a lazily created static instance bound to the context from its first call. initTae picks
 * the promotion pid, preferring a saved preference over a constant default, before initializing
 * AliTaeUtil and registering its delegate. The coin-task jump checks login first and sends the
 * user to login instead when there is no user id. The new-shop hint is kept in FileStoreProxy,
 * with a string resource as fallback.
 */
package com.oblatia.ecobase.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.constants.EcoConstant;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.ecotae.EcoUtilImpl;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.middleware.EcoLogin;
import com.oblatia.framework.biz.ui.webview.AliTaeUtilSingleton;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIPath;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: Eco controller
 * @Description: 商城业务管理类
 */
public class EcoController {
    /**
     * When non-null and PatchProxy supports the method, each guarded method forwards its call
     * through PatchProxy and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上下文Context
     */
    private Context context;
    /**
     * Set by the first getInstance call and never replaced, so its stored context is the one from
     * that first call.
     */
    private static EcoController instance;

    public EcoController(Context context) {
        this.context = context;
    }

    /**
     * Lazy creation with no locking. Later calls ignore their context argument and return the
     * existing instance. Objects built with the public constructor are separate from this one.
     */
    public static EcoController getInstance(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3577)) {
            return (EcoController) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3577);
        }
        if (instance == null) {
            instance = new EcoController(context);
        }
        return instance;
    }

    public void initTae(Context context, String channel) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, channel}, this, changeQuickRedirect, false, 3575)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, channel}, this, changeQuickRedirect, false, 3575);
            return;
        }
        // The preference is read with the context argument, not the stored field.
        String oriTaopid = Pref.getString("taokepid", context);
        // 未保存pid时使用默认pid
        String taoKePid = TextUtils.isEmpty(oriTaopid) ? EcoConstant.getPlatformSecondaryPid() : oriTaopid;
        // AliTaeUtil is initialized before the EcoUtilImpl delegate is registered with
        // AliTaeUtilSingleton. A null or empty saved pid falls back to the platform secondary pid.
        AliTaeUtil.init(context, taoKePid, channel);
        AliTaeUtilSingleton.getInstance().registerAliTaeUtilDelegate(new EcoUtilImpl());
    }

    public void jumpTo(String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3576)) {
            PatchProxy.accessDispatchVoid(new Object[]{url}, this, changeQuickRedirect, false, 3576);
            return;
        }
        // Navigation goes through WebViewParser using the stored context.
        WebViewParser.getInstance(context).jump(url);
    }

    /**
     * 登录
     */
    public void login() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3578)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3578);
            return;
        }
        // Opens the login flow with no parameters; loginWithParams passes its map on as is.
        EcoLogin.getInstance(context).jumpToLogin();
    }

    public void loginWithParams(Map loginParams) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{loginParams}, this, changeQuickRedirect, false, 3579)) {
            PatchProxy.accessDispatchVoid(new Object[]{loginParams}, this, changeQuickRedirect, false, 3579);
            return;
        }
        EcoLogin.getInstance(context).jumpToLogin(loginParams);
    }

    /**
     * 是否已经登录
     */
    public boolean isLoggedIn() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3580)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3580);
        }
        // Login is judged only by the user id: any value above 0 counts as logged in, and 0 or a
        // negative id counts as logged out.
        return BeanManager.getInstance().getUserId(context) > 0;
    }

    public void handleActivity(Activity activity, boolean isLandscape) {

    }

    /**
     * 用户头像
     */
    public void showUserPhoto(Activity activity, RoundedImageView imageView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, imageView}, this, changeQuickRedirect, false, 3581)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, imageView}, this, changeQuickRedirect, false, 3581);
            return;
        }
        // Most methods from here forward to the EcoEventDispatcher singleton, supplying the stored
        // context where the dispatcher needs one.
        EcoEventDispatcher.getInstance().showUserPhoto(activity, imageView);
    }

    public String getUserName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3582)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3582);
        }
        return EcoEventDispatcher.getInstance().getUserName(context);
    }

    /**
     * 幸运值
     */
    public int getLuckyValue() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3583)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3583);
        }
        return EcoEventDispatcher.getInstance().getLuckyValue();
    }

    /**
     * 礼包视图
     */
    public void handleLuckBagView(Activity activity, View view) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, view}, this, changeQuickRedirect, false, 3584)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, view}, this, changeQuickRedirect, false, 3584);
            return;
        }
        EcoEventDispatcher.getInstance().handleLuckBagView(activity, view);
    }

    public O2OUCoinModel getCoinModel() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3585)) {
            return (O2OUCoinModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3585);
        }
        // Reads the coin model from the dispatcher's cache; getCoinTask below goes through the
        // dispatcher's fetch-and-cache path.
        return EcoEventDispatcher.getInstance().getO2OUCoinModelFromCache(context);
    }

    public O2OUCoinModel getCoinTask() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3586)) {
            return (O2OUCoinModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3586);
        }
        return EcoEventDispatcher.getInstance().getO2OUCoinModelFromNetSaveInCache(context);
    }

    public int getUserSignStatusCode() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3587)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3587);
        }
        return EcoEventDispatcher.getInstance().getUserSignStatusCode(context);
    }

    public int getPhoneSignStatusCode() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3588)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3588);
        }
        return EcoEventDispatcher.getInstance().getPhoneSignStatusCode(context);
    }

    public boolean checkLogin(Activity activity, String uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, uri}, this, changeQuickRedirect, false, 3589)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity, uri}, this, changeQuickRedirect, false, 3589);
        }
        // The result comes straight from the dispatcher for the given activity and uri.
        return EcoEventDispatcher.getInstance().checkLogin(activity, uri);
    }

    public void toUCoinDetailActivity(Activity activity, int type) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, type}, this, changeQuickRedirect, false, 3590)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, type}, this, changeQuickRedirect, false, 3590);
            return;
        }
        EcoEventDispatcher.getInstance().toUCoinDetailActivity(activity, type);
    }

    /**
     * 获得利币签到提示数据
     */
    public Object getUCoinSignInInfo() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3591)) {
            return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3591);
        }
        // The return type is Object, so callers must cast to whatever type the dispatcher returns.
        return EcoEventDispatcher.getInstance().getUCoinSignInInfo(context);
    }


    public void setUserSignStatusCode(int code) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, 3592)) {
            PatchProxy.accessDispatchVoid(new Object[]{code}, this, changeQuickRedirect, false, 3592);
            return;
        }
        // Writes the user sign status code through the dispatcher; getUserSignStatusCode reads it
        // back the same way.
        EcoEventDispatcher.getInstance().setUserSignStatusCode(context, code);
    }

    public boolean isUserChanged() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3593)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3593);
        }
        return EcoEventDispatcher.getInstance().isUserChanged(context);
    }

    /**
     * 跳转到利币任务中心
     */
    public void jumpToCoinTask() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3594)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3594);
            return;
        }
        // Logged-out users are sent to the login flow, and the task page is not opened afterwards
        // by this method.
        if (isLoggedIn()) {
            // The URI is built for the coin-task path with an empty JSON object as its parameters,
            // then opened like any other jump.
            String uri = UIInterpreterParam.buildUri(UIPath.UCOIN_TASK, new JSONObject());
            WebViewParser.getInstance(context).jump(uri);
        } else {
            login();
        }
    }

    public void jumpActivity(Activity activity, int linkType, String linkValue, String fromSource, int redirectType, String redirectUrl, int shopType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, linkType, linkValue, fromSource, redirectType, redirectUrl, shopType}, this, changeQuickRedirect, false, 3595)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, linkType, linkValue, fromSource, redirectType, redirectUrl, shopType}, this, changeQuickRedirect, false, 3595);
            return;
        }
        // All seven link arguments are passed to the dispatcher unchanged.
        EcoEventDispatcher.getInstance().jumpActivity(activity, linkType, linkValue, fromSource, redirectType, redirectUrl, shopType);
    }

    public String getMyCartUrl() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3596)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3596);
        }
        // Both shop URLs come from BeanManager for the stored context.
        return BeanManager.getInstance().getEBMyCartUrl(context);
    }

    public String getOrderUrl() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3597)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3597);
        }
        return BeanManager.getInstance().getEBOrderUrl(context);
    }

    public String getNewShopHint(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3598)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3598);
        }
        // A null or empty stored hint falls back to the bundled string resource, loaded through
        // the context argument.
        String hint = FileStoreProxy.getValue("today_new_shop_finish_hint", null);
        if (StringUtils.isEmpty(hint)) {
            hint = context.getString(R.string.today_new_shop_finish_hint);
        }
        return hint;
    }

    public void setNewShopHint(String hint) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, false, 3599)) {
            PatchProxy.accessDispatchVoid(new Object[]{hint}, this, changeQuickRedirect, false, 3599);
            return;
        }
        // An empty or null hint is ignored, so this setter cannot clear a stored hint.
        if (!StringUtils.isEmpty(hint))
            FileStoreProxy.setValue("today_new_shop_finish_hint", hint);
    }
}

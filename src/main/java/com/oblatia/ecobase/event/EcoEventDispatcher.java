/*
 * Forwards user, sign-in, U-coin and navigation requests from this module to a single
 * IEcoEventDispatchListener that the host registers on the shared instance through setListener.
 * Each public method first offers the call to the PatchProxy redirect and returns the patched
 * result if a patch takes it. Otherwise the method passes its arguments unchanged to the listener.
 * If no listener is set, it falls back to a neutral default: void calls do nothing, and the others
 * return an empty string, 0, null or false. Calls made before setListener therefore get these
 * defaults without any error.
 */
package com.oblatia.ecobase.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.framework.ui.views.RoundedImageView;

public class EcoEventDispatcher {

    /**
     * Patch标记
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static EcoEventDispatcher instance;
    /**
     * This is the only delegate. It is null until setListener runs, and any later setListener
     * replaces it for all following calls.
     */
    private IEcoEventDispatchListener listener;

    /**
     * Synchronized on the class so that two threads making the first call at the same time still
     * share one instance.
     */
    public synchronized static EcoEventDispatcher getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3459)) {
            return (EcoEventDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3459);
        }
        if (instance == null)
            instance = new EcoEventDispatcher();
        return instance;
    }

    public void setListener(IEcoEventDispatchListener l) {
        // Passing null is allowed and returns every method to its default result.
        listener = l;
    }

    public void jumpActivity(Activity mContext, int linkType, String linkValue, String fromSource, int redirectType, String redirectUrl, int shopType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext, new Integer(linkType), linkValue, fromSource, new Integer(redirectType), redirectUrl, new Integer(shopType)}, this, changeQuickRedirect, false, 3460)) {
            PatchProxy.accessDispatchVoid(new Object[]{mContext, new Integer(linkType), linkValue, fromSource, new Integer(redirectType), redirectUrl, new Integer(shopType)}, this, changeQuickRedirect, false, 3460);
            return;
        }
        // Without a listener the navigation request is dropped silently.
        if (listener != null) {
            listener.jumpActivity(mContext, linkType, linkValue, fromSource, redirectType, redirectUrl, shopType);
        }
    }

    public void showUserPhoto(Activity context, RoundedImageView roundedImageView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, roundedImageView}, this, changeQuickRedirect, false, 3461)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, roundedImageView}, this, changeQuickRedirect, false, 3461);
            return;
        }
        if (listener != null) {
            listener.showUserPhoto(context, roundedImageView);
        }
    }

    public String getUserName(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3462)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3462);
        }
        if (listener != null) {
            return listener.getUserName(context);
        }
        // Returns an empty string rather than null, so callers can use the name without a null
        // check.
        return "";
    }

    public int getLuckyValue() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3463)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3463)).intValue();
        }
        if (listener != null) {
            return listener.getLuckyValue();
        }
        // A missing listener also gives 0, so callers cannot tell it apart from a real value of 0.
        return 0;
    }

    public void handleLuckBagView(Activity mContext, View view) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext, view}, this, changeQuickRedirect, false, 3464)) {
            PatchProxy.accessDispatchVoid(new Object[]{mContext, view}, this, changeQuickRedirect, false, 3464);
            return;
        }
        if (listener != null) {
            listener.handleLuckBagView(mContext, view);
        }
    }

    public O2OUCoinModel getO2OUCoinModelFromCache(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3465)) {
            return (O2OUCoinModel) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3465);
        }
        if (listener != null) {
            return listener.getO2OUCoinModelFromCache(context);
        }
        // Both the cache and the network variant return null when no listener is set, so their
        // callers must check for null.
        return null;
    }

    public O2OUCoinModel getO2OUCoinModelFromNetSaveInCache(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3466)) {
            return (O2OUCoinModel) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3466);
        }
        if (listener != null) {
            return listener.getO2OUCoinModelFromNetSaveInCache(context);
        }
        return null;
    }

    public int getUserSignStatusCode(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3467)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3467)).intValue();
        }
        if (listener != null) {
            return listener.getUserSignStatusCode(context);
        }
        // A missing listener gives status code 0.
        return 0;
    }

    public int getPhoneSignStatusCode(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3468)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3468)).intValue();
        }
        if (listener != null) {
            return listener.getPhoneSignStatusCode(context);
        }
        // A missing listener gives status code 0, the same default as getUserSignStatusCode.
        return 0;
    }

    public boolean checkLogin(Activity activity, String uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, uri}, this, changeQuickRedirect, false, 3469)) {
            // The patched result comes back boxed and is unboxed here, so a patch that returns
            // null would throw.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, uri}, this, changeQuickRedirect, false, 3469)).booleanValue();
        }
        if (listener != null) {
            return listener.checkLogin(activity, uri);
        }
        // Without a listener the user is reported as not logged in.
        return false;
    }

    public void toUCoinDetailActivity(Activity context, int fromType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(fromType)}, this, changeQuickRedirect, false, 3470)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(fromType)}, this, changeQuickRedirect, false, 3470);
            return;
        }
        if (listener != null) {
            listener.toUCoinDetailActivity(context, fromType);
        }
    }

    public Object getUCoinSignInInfo(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3471)) {
            // The result is returned without a cast because the method's return type is already
            // Object.
            return PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3471);
        }
        if (listener != null) {
            return listener.getUCoinSignInInfo(context);
        }
        return null;
    }

    public void setUserSignStatusCode(Context context, int value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(value)}, this, changeQuickRedirect, false, 3472)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(value)}, this, changeQuickRedirect, false, 3472);
            return;
        }
        if (listener != null) {
            // Without a listener the new status value is discarded.
            listener.setUserSignStatusCode(context, value);
        }
    }

    public boolean isUserChanged(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3473)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3473)).booleanValue();
        }
        if (listener != null) {
            return listener.isUserChanged(context);
        }
        // Without a listener the user is reported as unchanged.
        return false;
    }
}

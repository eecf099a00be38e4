/*
 * Declares the calls the shop side makes into the host app. An Activity is passed where the host
 * may navigate or show UI, and a Context where it only reads or stores user state. All behaviour
 * lives in the implementation; the interface itself holds no state.
 */
package com.oblatia.ecobase.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * What the host app does for the shop: jumps, the user's photo, name and sign-in state, login
 * checks. Set on {@link EcoEventDispatcher#setListener}.
 */
public interface IEcoEventDispatchListener {

    /**
     * Passes a link's type and value together with redirect data and the shop type. How these
     * combine is decided by the implementation.
     */
    void jumpActivity(Activity activity, int linkType, String linkValue, String fromSource, int redirectType, String redirectUrl, int shopType);

    void showUserPhoto(Activity activity, RoundedImageView roundedImageView);

    String getUserName(Context context);

    int getLuckyValue();

    void handleLuckBagView(Activity activity, View view);

    O2OUCoinModel getO2OUCoinModelFromCache(Context context);

    O2OUCoinModel getO2OUCoinModelFromNetSaveInCache(Context context);

    int getUserSignStatusCode(Context context);

    int getPhoneSignStatusCode(Context context);

    boolean checkLogin(Activity activity, String uri);

    void toUCoinDetailActivity(Activity activity, int fromType);

    Object getUCoinSignInInfo(Context context);

    /**
     * Write counterpart of getUserSignStatusCode, so the shop can store a changed sign status
     * through the host.
     */
    void setUserSignStatusCode(Context context, int value);

    boolean isUserChanged(Context context);
}

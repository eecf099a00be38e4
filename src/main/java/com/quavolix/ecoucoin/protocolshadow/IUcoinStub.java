package com.quavolix.ecoucoin.protocolshadow;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * What the coin pages ask of the host app (login, user, skin, build): the app answers through its
 * "UcoinStub" protocol class.
 */
@ProtocolShadow("UcoinStub")
public interface IUcoinStub {
    void jumpToSkinHomeActivity(Context context);

    void jumpToLoginActivity(Context context);

    void jumpToMainActivity(Context context);

    void showMyHeadPhoto(Activity activity, RoundedImageView imageView, int defaultResId);

    String getUserName();

    boolean isLogin();

    boolean isDebug();

    boolean isTest();
}

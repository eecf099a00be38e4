package com.oblatia.youzijie.common.app;

import android.content.Context;

/**
 * The screens of other modules that the common layer opens.
 */
public interface IPsCommonJumpListener {

    void jumpToMainTab(Context context, String tab);

    void jumpToMyUCoin(Context context, int pageId);

    void jumpToMyProfile(Context context);

    void jumpToLogin(Context context);

    void jumpToNickname(Context context);
}

package com.oblatia.youzijie.user.app;

import android.content.Context;

/**
 * The screens of other modules that the user module opens.
 */
public interface IPsUserJumpListener {

    void jumpToMainTab(Context context, String tab);

    void jumpToMyTopic(Context context);

    void jumpToUserHome(Context context);

    void jumpToCommunity(Context context);

    void jumpToUserSettings(Context context);
}

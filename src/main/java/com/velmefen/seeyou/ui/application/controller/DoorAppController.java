/*
 * Holds one lazily created instance that reads a per-user preference for whether email
 * registration is shown.
 */
package com.velmefen.seeyou.ui.application.controller;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.UserController;
import com.oblatia.sdk.common.filestore.Pref;

public class DoorAppController {

    private static DoorAppController instance;

    public static DoorAppController getInstance() {
        if (instance == null) {
            instance = new DoorAppController();
        }
        return instance;
    }

    public boolean isShowEmailRegister(Context context) {
        // The key appends the current user id, so id 42 reads "is_show_email_register42"; an unset
        // key reads false.
        return Pref.getBoolean(context, "is_show_email_register" + UserController.getInstance().getCurrentUserId(context.getApplicationContext()), false);
    }

}

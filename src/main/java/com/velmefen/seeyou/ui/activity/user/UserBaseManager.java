/*
 * Base for classes that need the current user id; the Context comes from BeanManager when an
 * instance is created.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;

public class UserBaseManager {

    protected Context context = BeanManager.getInstance().getContext();

    public int getCurrentUserId() {
        return UserController.getInstance().getCurrentUserId(context);

    }

}

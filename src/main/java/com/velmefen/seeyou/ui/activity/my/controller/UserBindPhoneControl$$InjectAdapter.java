/*
 * Dagger binding that supplies UserBindPhoneControl for injection: the constructor registers its
 * provide key, members key, non-singleton flag and class, and get builds a fresh instance apart
 * from the static getInstance singleton.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class UserBindPhoneControl$$InjectAdapter extends Binding<UserBindPhoneControl> implements Provider<UserBindPhoneControl> {

    public UserBindPhoneControl$$InjectAdapter() {
        super("com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl", "members/com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl", false, UserBindPhoneControl.class);
    }

    @Override
    public UserBindPhoneControl get() {
        return new UserBindPhoneControl();
    }

}

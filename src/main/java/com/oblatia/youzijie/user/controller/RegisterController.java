/*
 * An injectable user controller that only adds two register type constants, 1 and 2.
 */
package com.oblatia.youzijie.user.controller;

import javax.inject.Inject;

public class RegisterController extends PsUserController{

    public static final int REGISTER_TYPE_FIRST = 1;
    public static final int REGISTER_TYPE_SECOND = 2;

    @Inject
    public RegisterController() {

    }
}

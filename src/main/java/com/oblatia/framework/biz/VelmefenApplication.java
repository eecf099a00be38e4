package com.oblatia.framework.biz;

import com.oblatia.sdk.BaseApplication;

/**
 * The framework's application: the running app's context reaches framework code through
 * VelmefenApplication.getContext() (the sdk's BaseApplication keeps it).
 */
public class VelmefenApplication extends BaseApplication {
}

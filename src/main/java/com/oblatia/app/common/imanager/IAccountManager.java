package com.oblatia.app.common.imanager;

/**
 * The app's account manager, as the library modules see it.
 *
 * @param <T> the app's account type
 */
public interface IAccountManager<T> {

    boolean isLogin();

    String getNickName();
}

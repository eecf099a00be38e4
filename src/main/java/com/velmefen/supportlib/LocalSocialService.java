package com.velmefen.supportlib;

import android.app.Activity;

/**
 * The app's social (share/sign-in) service, supplied through {@link BeanFactory}.
 */
public interface LocalSocialService {

    /**
     * The share service bound to the activity; typed Object so that the library needs no
     * share-library type.
     */
    Object getSocialService(Activity activity);
}

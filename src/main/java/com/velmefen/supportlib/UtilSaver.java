package com.velmefen.supportlib;

import android.content.Context;

import java.util.Calendar;

/**
 * What only the app knows: its context, its ids on the platform and with the social SDKs, and
 * the signed-in user's state. The app supplies one through {@link BeanFactory};
 * {@link BeanManager} reads these values from it.
 */
public interface UtilSaver {

    Context getContext();

    /**
     * The app's id on the shop platform, sent as "app_id".
     */
    String getPlatFormAppId();

    String getQZONE_CLIENT_ID();

    String getWX_APP_ID();

    /**
     * The signed-in user's id, 0 when nobody is signed in.
     */
    int getUserId(Context context);

    void saveUserId(Context context, int userId);

    /**
     * The id of the guest (virtual) account, used when nobody is signed in.
     */
    int getUserVirtualId(Context context);

    void saveUserVirtualId(Context context, int virtualId);

    /**
     * The user's identity (mode) sent with every request.
     */
    String getUserIdentify(Context context);

    /**
     * The user's Taobao id, sent as "tbuid".
     */
    String getTbUserId(Context context);

    /**
     * Count of unread messages.
     */
    int getUnreadCount();

    boolean isQuavolixNotifyOpen(Context context);

    /**
     * Whether closing the activity opened from an outside link should lead back to the main
     * screen.
     */
    boolean isBackToMain();

    String getEBMyCartUrl(Context context);

    String getEBOrderUrl(Context context);

    String getBabyoutDateString(Context context);

    Calendar getPregnancyYuchanTimeCalendar(Context context);
}

/*
 * Plain stand-in for the WeChat SDK (outside code that no registry serves), written for this project from
 * its callers: sign-in, profile, sharing and pay through WeChat, answered for the user signed in to WeChat
 * on this device (none, so WeChat not installed, until a test signs one in; see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

import stubplatform.SignedInUser;

/**
 * The app's handle on WeChat. Every answer reaches its listener on the main thread.
 */
public interface IWXAPI {

    /** onError: WeChat is not installed. */
    int ERR_NOT_INSTALLED = -3;
    /** onError: the user left without finishing (a pay: unpaid). */
    int ERR_USER_CANCEL = -2;
    /** onError: WeChat refused the request. */
    int ERR_FAILED = -1;

    interface Listener extends SignedInUser.Listener {
    }

    boolean isWXAppInstalled();

    /** Signs the WeChat user in to the app: "openid", "access_token". */
    void sendAuth(Listener listener);

    /** The signed-in user's profile: "openid", "nickname"; fails before sendAuth. */
    void getUserInfo(Listener listener);

    /** Shares a web page to a chat, or to Moments when timeline; the answer is empty. */
    void shareWebPage(boolean timeline, String title, String description, String url, Listener listener);

    /** Pays a prepaid order: "prepay_id" when paid; unpaid (ERR_USER_CANCEL) unless a test set it paid. */
    void pay(PayReq req, Listener listener);
}

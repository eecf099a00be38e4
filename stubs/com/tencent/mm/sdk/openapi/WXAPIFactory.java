/*
 * Plain stand-in for the WeChat SDK (outside code that no registry serves), written for this project from
 * its callers: sign-in, profile, sharing and pay through WeChat, answered for the user signed in to WeChat
 * on this device (none, so WeChat not installed, until a test signs one in; see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import stubplatform.SignedInUser;

/**
 * Makes the app's handle on WeChat. WeChat counts as installed while a user is signed in to it
 * (test hook {@link #signIn}); a pay answers unpaid unless a test's call of {@link #setPaid} says
 * otherwise.
 */
public final class WXAPIFactory {

    private static final SignedInUser USER = new SignedInUser("openid", "nickname");
    private static boolean paid;

    private WXAPIFactory() {
    }

    /** Test hook: the user signed in to WeChat on this device; a null openId signs out. */
    public static void signIn(String openId, String accessToken, String nickname) {
        USER.signIn(openId, accessToken, nickname);
    }

    /** Test hook: later pays answer paid (true) or unpaid (false). */
    public static void setPaid(boolean paid) {
        WXAPIFactory.paid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return USER.isSignedIn();
            }

            @Override
            public void sendAuth(Listener listener) {
                USER.authorize(listener, ERR_NOT_INSTALLED, "WeChat is not installed");
            }

            @Override
            public void getUserInfo(Listener listener) {
                USER.profile(listener, USER.isSignedIn() ? ERR_FAILED : ERR_NOT_INSTALLED);
            }

            @Override
            public void shareWebPage(boolean timeline, String title, String description, String url, Listener listener) {
                answer(listener, url == null || url.length() == 0 ? "nothing to share" : null, ERR_FAILED);
            }

            @Override
            public void pay(PayReq req, Listener listener) {
                for (String field : new String[]{req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp,
                        req.packageValue, req.sign}) {
                    if (field == null || field.length() == 0) {
                        answer(listener, "incomplete pay request", ERR_FAILED);
                        return;
                    }
                }
                answer(listener, paid ? null : "unpaid", ERR_USER_CANCEL, "prepay_id", req.prepayId);
            }
        };
    }

    /** Answers as WeChat, which must be installed. */
    private static void answer(IWXAPI.Listener listener, String error, int code, String... keysAndValues) {
        USER.answerForUser(listener, "WeChat is not installed", IWXAPI.ERR_NOT_INSTALLED, error, code, keysAndValues);
    }
}

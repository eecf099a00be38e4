package com.velmefen.seeyou.ui.activity.user.login.event;

import com.velmefen.seeyou.ui.activity.user.login.Token;
import com.oblatia.framework.share.ShareType;

/**
 * The outcome of signing in through a platform (QQ, WeChat, Weibo): on success the platform's
 * token, with the profile in its oauth_verifier.
 */
public class LoginThirdPlatFormEvent {
    private final boolean success;
    private final boolean fromLogin;
    private final ShareType shareType;
    private final Token token;
    private final Object data;

    /**
     * @param fromLogin true when the authorization was asked for by a sign-in
     * @param data      anything more the platform answered, or null
     */
    public LoginThirdPlatFormEvent(boolean success, boolean fromLogin, ShareType shareType, Token token, Object data) {
        this.success = success;
        this.fromLogin = fromLogin;
        this.shareType = shareType;
        this.token = token;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public Token getToken() {
        return token;
    }
}

package com.oblatia.framework.share;

import android.os.Bundle;

/**
 * Outcome of {@link SocialService#authorize}. onComplete's bundle holds the platform's
 * "access_token" and "uid" (Weibo) or "openid" and "unionid" (QQ, WeChat).
 */
public interface AuthListener {
    void onStart(ShareType shareType);

    void onComplete(Bundle values, ShareType shareType);

    void onError(AuthException exception, ShareType shareType);

    void onCancel(ShareType shareType);
}

package com.oblatia.youzijie.user.data;

import android.content.Context;

import com.oblatia.framework.share.ShareType;

/**
 * A platform's authorization for a sign-in with it: the platform and its verifier (JSON of uid,
 * access_token, name and gender).
 */
public class ThirdplatformToken {

    private final ShareType shareType;
    private String oauth_verifier;

    public ThirdplatformToken(Context context, ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getOauth_verifier() {
        return oauth_verifier;
    }

    public void setOauth_verifier(String oauth_verifier) {
        this.oauth_verifier = oauth_verifier;
    }
}

package com.oblatia.framework.share;

/**
 * Share and sign-in platforms, with the numeric codes that accounts and web pages use for them.
 */
public enum ShareType {
    SINA(1), WX_FRIENDS(2), WX_CIRCLES(3), QQ_ZONE(4), QQ_FRIENDS(5), SMS(6), COPY_URL(7), SHARE_TALK(8);

    private final int shareType;

    ShareType(int shareType) {
        this.shareType = shareType;
    }

    /** The platform's code, e.g. 3 for WX_CIRCLES. */
    public int getShareType() {
        return shareType;
    }
}

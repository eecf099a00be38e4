/*
 * Plain stand-in for the WeChat SDK (outside code that no registry serves), written for this project from
 * its callers: sign-in and pay through WeChat, which is never installed here.
 */
package com.tencent.mm.sdk.openapi;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {
    boolean isWXAppInstalled();
}

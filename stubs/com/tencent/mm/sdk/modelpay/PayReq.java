/*
 * Plain stand-in for the WeChat SDK (outside code that no registry serves), written for this project from
 * its callers: sign-in, profile, sharing and pay through WeChat, answered for the user signed in to WeChat
 * on this device (none, so WeChat not installed, until a test signs one in; see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelpay;

/**
 * A pay request for an order the merchant's server has prepaid with WeChat; WeChat refuses one
 * that misses a field.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

}

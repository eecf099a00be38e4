package com.oblatia.youzijie.user.data;

/**
 * The accounts bound to the user's (GET getUserBindInfo): the main account, the phone and the
 * platform accounts, each {"id", "token"}.
 */
public class BindingInfoDO {

    public String main;
    public String phone;
    public Platform qq;
    public Platform sina;
    public Platform wechat;

    public static class Platform {
        public String id;
        public String token;
    }
}

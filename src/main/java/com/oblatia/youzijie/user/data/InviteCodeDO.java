package com.oblatia.youzijie.user.data;

/**
 * The user's invite code.
 */
public class InviteCodeDO {

    public String code;
}

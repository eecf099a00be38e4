package com.oblatia.youzijie.user.data;

/**
 * The account registered with a phone (the forgotten-account lookup): its name and nickname.
 */
public class ForgetAccountDO {

    public String account;
    public String screen_name;
}

package com.oblatia.youzijie.user.data;

/**
 * An account once used on this device: how it signed in (1 QQ, 2 Weibo, 3 email, 4 phone) and
 * its name.
 */
public class LocalAccountDO {

    public int login_type;
    public String account_name;
}

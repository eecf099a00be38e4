package com.oblatia.youzijie.user.data;

/**
 * The user's daily sign-in: whether today's is done, the days in a row and the coins it gave.
 */
public class UCoinSignInDO {

    public boolean is_sign;
    public int continuous_days;
    public int currency;
}

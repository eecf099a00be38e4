package com.oblatia.youzijie.common.data;

/**
 * A sign-in's answer: the account it made (LoginManger's results carry it).
 */
public class AccountOrigDTO {

    public AccountDO accountDO;

    public AccountOrigDTO(AccountDO accountDO) {
        this.accountDO = accountDO;
    }
}

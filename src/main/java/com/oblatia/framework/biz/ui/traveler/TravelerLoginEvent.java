package com.oblatia.framework.biz.ui.traveler;

/**
 * Sign in with a remembered account. For third-party types the sign-in page restarts that
 * platform's authorization; for the others result holds the login response.
 */
public class TravelerLoginEvent {
    private AccountType accountType;
    public Object result;

    public TravelerLoginEvent(AccountType accountType, Object result) {
        this.accountType = accountType;
        this.result = result;
    }

    public AccountType getAccountType() {
        return accountType;
    }
}

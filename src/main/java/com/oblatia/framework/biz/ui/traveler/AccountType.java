/*
 * Maps each sign-in kind to the int stored with a remembered account and back.
 */
package com.oblatia.framework.biz.ui.traveler;

/**
 * How an account signs in.
 */
public enum AccountType {
    NORAML(0), WEIBO(1), QQ(2), WEIXIN(3);

    private final int value;

    AccountType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown int falls back to NORAML; for example, 7 gives NORAML.
     */
    public static AccountType valueOf(int value) {
        for (AccountType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NORAML;
    }
}

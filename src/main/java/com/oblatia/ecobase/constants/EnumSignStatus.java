/*
 * Three sign-in states, each tied to a fixed int code, 1000 to 1002, that getCode returns.
 */
package com.oblatia.ecobase.constants;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 签到状态
 */
public enum EnumSignStatus {
    NOSIGN(1000),//未签到
    SIGN(1001),//签到
    AUTOSIGN(1002);//自动签到

    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;

    EnumSignStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}

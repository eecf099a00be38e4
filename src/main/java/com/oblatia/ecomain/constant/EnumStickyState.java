/*
 * Enum pairing three sticky states with fixed integer codes, read back through getCode.
 */
package com.oblatia.ecomain.constant;

public enum EnumStickyState {
    GONE(1),
    VISIBLE(2),
    STICKY(3);
    int code;

    EnumStickyState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

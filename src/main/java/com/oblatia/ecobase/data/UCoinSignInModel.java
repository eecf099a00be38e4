package com.oblatia.ecobase.data;

/**
 * The answer to the daily sign-in (check_in): whether today is signed, the message, and the new
 * streak and coins (as {@link CheckDataModel}).
 */
public class UCoinSignInModel extends CheckDataModel {
    private static final long serialVersionUID = 1L;

    private boolean result;
    private String message;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

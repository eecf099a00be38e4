package com.oblatia.ecobase.data;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to the daily sign-in (check_in): whether it worked, the message, the new streak and
 * the coins.
 */
public class UCoinSignInModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean result;
    private String message;
    private int continuous;
    private int real_continuous;
    private int total_currency;
    private int continuous_check;
    private int normal_check_coin;
    private List<Integer> earn_coin;
    private int extra_coin;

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

    public int getContinuous() {
        return continuous;
    }

    public void setContinuous(int continuous) {
        this.continuous = continuous;
    }

    public int getReal_continuous() {
        return real_continuous;
    }

    public void setReal_continuous(int real_continuous) {
        this.real_continuous = real_continuous;
    }

    public int getTotal_currency() {
        return total_currency;
    }

    public void setTotal_currency(int total_currency) {
        this.total_currency = total_currency;
    }

    public int getContinuous_check() {
        return continuous_check;
    }

    public void setContinuous_check(int continuous_check) {
        this.continuous_check = continuous_check;
    }

    public int getNormal_check_coin() {
        return normal_check_coin;
    }

    public void setNormal_check_coin(int normal_check_coin) {
        this.normal_check_coin = normal_check_coin;
    }

    public List<Integer> getEarn_coin() {
        return earn_coin;
    }

    public void setEarn_coin(List<Integer> earn_coin) {
        this.earn_coin = earn_coin;
    }

    public int getExtra_coin() {
        return extra_coin;
    }

    public void setExtra_coin(int extra_coin) {
        this.extra_coin = extra_coin;
    }
}

/*
 * Carries the user's sign-in state as a Serializable bean: each field is public and also has a
 * getter and setter that read or assign it directly, with no checks or copies. UCoinSignInModel
 * extends it to add the sign-in result.
 */
package com.oblatia.ecobase.data;

import java.io.Serializable;
import java.util.List;

/**
 * The user's sign-in state ("check_data" of the coin home): the streak, today's flag and the
 * coins of each day of the streak.
 */
public class CheckDataModel implements Serializable {
    /**
     * Kept fixed so Java serialization treats saved instances as the same class version; changing
     * it makes forms serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    public int continuous;
    public int real_continuous;
    public int total_currency;
    /** Days of a full streak. */
    public int continuous_check;
    public int normal_check_coin;
    /** Coins of each day of the streak. */
    public List<Integer> earn_coin;
    public int extra_coin;
    public boolean today_check;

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

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show here; null is
     * kept as is.
     */
    public void setEarn_coin(List<Integer> earn_coin) {
        this.earn_coin = earn_coin;
    }

    public int getExtra_coin() {
        return extra_coin;
    }

    public void setExtra_coin(int extra_coin) {
        this.extra_coin = extra_coin;
    }

    /**
     * Uses the get prefix rather than is, so the pair for today_check reads getToday_check and
     * setToday_check.
     */
    public boolean getToday_check() {
        return today_check;
    }

    public void setToday_check(boolean today_check) {
        this.today_check = today_check;
    }
}

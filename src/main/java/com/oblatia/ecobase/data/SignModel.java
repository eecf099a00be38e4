/*
 * Wraps the coin home's check_data object in a Serializable holder; its only field is private and
 * is reached through the getter and setter.
 */
package com.oblatia.ecobase.data;

import java.io.Serializable;

/**
 * The coin home's answer to ["check_data"].
 */
public class SignModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private CheckDataModel check_data;

    public CheckDataModel getCheck_data() {
        return check_data;
    }

    public void setCheck_data(CheckDataModel check_data) {
        this.check_data = check_data;
    }
}

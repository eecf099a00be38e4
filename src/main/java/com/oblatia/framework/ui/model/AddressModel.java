package com.oblatia.framework.ui.model;

/**
 * A region (province, city or district): its code and its name.
 */
public class AddressModel {

    public int id;
    public String name = "";
}

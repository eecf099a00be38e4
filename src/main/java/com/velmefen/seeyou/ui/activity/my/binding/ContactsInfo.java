package com.velmefen.seeyou.ui.activity.my.binding;

import java.io.Serializable;

/**
 * One collected contact of the address book (kept per user by BindingController).
 */
public class ContactsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String phone;
}

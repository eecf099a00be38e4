package com.oblatia.ecobase.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * The shop server's envelope {status, code, msg, data} with a list as data.
 */
public class BaseListDo<T> implements Serializable {
    public boolean status;
    public int code;
    public String msg;
    public List<T> data;
}

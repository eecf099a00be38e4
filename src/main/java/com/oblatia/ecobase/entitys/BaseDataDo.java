package com.oblatia.ecobase.entitys;

import java.io.Serializable;

/**
 * The shop server's envelope {status, code, msg, data}, data kept as its JSON text.
 */
public class BaseDataDo implements Serializable {
    public boolean status;
    public int code;
    public String msg;
    public String data;
}

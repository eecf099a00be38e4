package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The shop server's envelope {status, code, msg, data} with typed data.
 */
public class BaseModel<T> implements Serializable {
    public boolean status;
    public int code;
    public String msg;
    public T data;
}

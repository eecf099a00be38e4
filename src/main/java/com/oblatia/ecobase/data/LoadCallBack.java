package com.oblatia.ecobase.data;

import java.io.Serializable;

/**
 * Answer of one {@link DataManager#loadData} request: the envelope's data, or why it failed.
 */
public interface LoadCallBack<T extends Serializable> {

    /**
     * code is -1 when the request or local parsing failed, else the server's code.
     */
    public void loadFail(int code, String msg);

    public void loadSyccess(T t);
}

/*
 * Callback for list loads: one failure code and message, or the parsed list.
 */
package com.oblatia.ecobase.data;

import java.io.Serializable;
import java.util.List;

public interface LoadListCallBack<T extends Serializable> {

    public void loadFail(int code, String mgs);

    public void loadSyccess(List<T> list);
}

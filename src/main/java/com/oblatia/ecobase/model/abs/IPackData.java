/*
 * Contract for caching one object under a named file and reading it back.
 */
package com.oblatia.ecobase.model.abs;

import android.content.Context;

/**
 * 用来缓存单一对象
 */
public interface IPackData<T> {
    String saveFileName();

    boolean saveData(Context context, T t,String fileName);

    T getData(Context context);
}

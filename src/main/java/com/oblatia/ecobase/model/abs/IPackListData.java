/*
 * Contract for caching a list of items under a named file and reading it back.
 */
package com.oblatia.ecobase.model.abs;

import java.util.List;

/**
 * 用来缓存列表数据的 Model
 */
public interface IPackListData<T> {

    String saveFileName();
    void saveListData(List<T> mainTabResInfos,String fileName);
    List<T> getListData();
}

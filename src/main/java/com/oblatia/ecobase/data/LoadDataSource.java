package com.oblatia.ecobase.data;

import java.util.Map;

/**
 * What {@link DataManager#loadData} requests: the address, its parameters and GET or POST.
 */
public interface LoadDataSource {

    String getMethod();

    Map<String, String> getParamsMap();

    boolean isPost();
}

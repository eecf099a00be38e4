package com.oblatia.ecobase.constants;

/**
 * 所有Config_Key 放在这里进行统一管理
 */
public class ConfigKey {
    /*在线配置的电商地址*/
    public static final String SERVER_KEY = "SERVER";
    /*在线配置的电商 产品环境 地址*/
    public static final String SERVER_PRODUCT_KEY = "SERVER_PRODUCT";
    /*在线配置的 电商地址说明*/
    public static final String SERVER_EXPLAIN_KEY = "SERVER_EXPLAIN";


}

/*
 * Names used between native code and React Native screens: route parameter keys, module names,
 * bundle file names, broadcast actions, event types, and callback keys and values. One external
 * storage directory path is built when the class loads.
 */
package com.oblatia.ecobase.constants;

import android.os.Environment;

import java.io.File;

/**
 * Only static constants; nothing here is instantiated or changed at runtime.
 */
public class EcoRnConstants {

    /**
     * Parameter key, written in lowercase.
     */
    public static final String TITLE_PARAM = "title";
    /**
     * Mixed-case key "sourceID"; the receiving side must match the case exactly.
     */
    public static final String SOURCE_ID_PARAM = "sourceID";

    /**
     * Evaluated once at class initialisation from Environment.getExternalStorageDirectory() plus
     * the platform separator, so the path is fixed for the process after the first use of this
     * class.
     */
    public static final String EXTERNAL_YOUZIJIE_DIR = Environment.getExternalStorageDirectory().toString() + File.separator + "youzijie";


    /**
     * 商品分类的moduleName
     */
    public static final String GOODS_CATEGORY_MODULE = "GoodsCategory";
    /**
     * 搜索的moduleName
     */
    public static final String SEARCH_MODULE = "Search";
    /**
     * 新人首页的moduleName
     */
    public static final String NEW_MEMBER_MODULE = "NewMember";
    /**
     * 新人列表页的moduleName
     */
    public static final String NEW_MEMBER_LIST_MODULE = "NewMemberList";
    /**
     * 首页的moduleName
     */
    public static final String INDEX_MODULE = "Index";
    /**
     * 订单确认的moduleName
     */
    public static final String ORDER_CONFIRM_MODULE = "OrderConfirm";
    /**
     * 支付结果的moduleName
     */
    public static final String PAY_RESULT_MODULE = "PayResult";

    /**
     * 默认bundle文件名
     */
    public static final String INDEX_BUNDLE_FILE = "index.android.bundle";
    /**
     * 优品bundle文件名
     */
    public static final String YOUZIBUY_BUNDLE_FILE = "youzibuy.bundle";
    /**
     * 充值bundle文件名
     */
    public static final String YBCHARGE_BUNDLE_FILE = "ybcharge.bundle";

    /**
     * 登录回调Action
     */
    public static final String LOGIN_CALLBACK_ACTION = "com.oblatia.logincallback";
    /**
     * 支付回调Action
     */
    public static final String PAY_CALLBACK_ACTION = "com.oblatia.paycallback";
    /**
     * 提交订单Action
     */
    public static final String COMMIT_ORDER_ACTION = "com.oblatia.commitOrder";

    /**
     * 登录成功的EventType
     */
    public static final String LOGIN_EVENT = "loginEvent";
    /**
     * 支付成功的EventType
     */
    public static final String PAY_EVENT = "payEvent";
    /**
     * 刷新的EventType
     */
    public static final String REFRESH_EVENT = "refresh";
    /**
     * 显示非新人下单用的EventType
     */
    public static final String SHOW_NOT_NOVICE_MODEL_EVENT = "showNotNoviceModelEvent";

    //==================== RN Callback Key =================
    /**
     * 是否登录
     */
    public static final String IS_LOGIN_PARAM = "isLogin";
    /**
     * 支付结果
     */
    public static final String PAY_RESULT_PARAM = "payResult";


    //==================== RN Callback TYPE值 =================

    /**
     * 下载Action
     */
    public static final String DOWNLOAD_ACTION = "download";
    /**
     * 解压Action
     */
    public static final String UNZIP_ACTION = "unzip";
    /**
     * 优自购
     */
    public static final String YOUZIBUY_NAME = "youzibuy";
    /**
     * 充值
     */
    public static final String YBCHARGE_NAME = "ybcharge";
    /**
     * 优自界
     */
    public static final String YOUZIJIE_NAME = "youzijie";


    /**
     * Bundle-name parameter key, used alongside MODULE_NAME_PARAM.
     */
    public static final String BUNDLE_NAME_PARAM = "bundleName";
    /**
     * Carries a module name such as GOODS_CATEGORY_MODULE or INDEX_MODULE.
     */
    public static final String MODULE_NAME_PARAM = "moduleName";
}

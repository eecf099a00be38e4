/*
 * Names each remote endpoint as a server key plus a relative path and an int method value. getUrl
 * joins the path to a base address kept in a static map shared by all constants. init fills that
 * map, choosing test or production hosts from ConfigManager, so it must run before any getUrl
 * call.
 */
package com.oblatia.ecobase.http;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

public enum API {
    //优币中心
    GET_UCOIN_HOME("SERVER_PRODUCT","coin_mall",0),
    //获取我的优币
    GET_MY_UCOIN_DETAIL("SERVER","users/me/my_coin",0),
    //获取我的试用报告
    GET_MY_UCOIN_EXCHANGE("SERVER_PRODUCT","exchange/product-trial-report/",0),
    //优币说明
    URL_UCOIN_RULE("SERVER_EXPLAIN","ub-rules.html",0),
    //优币任务
    GET_UCOIN_TASK("SERVER","currency-tasks",0),
    //抽奖
    OBTAIN_LUCK_DRAW_CHANCE("SERVER","currency-log",1),
    //签到
    CHECK_IN("SERVER","check_in",0),
    //获取优币数
    GET_USER_COIN_COUNT("SERVER","users_total_currency",0),
    /**
     * Uses method value 1, like OBTAIN_LUCK_DRAW_CHANCE; all other constants use 0.
     */
    GET_CHECK_IN("SERVER","commerce_home",1),
    //兑换详情
    EXCHAGE_DETAIL("SERVER_PRODUCT","coin_product_detail",0),
    ;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by the first constructor argument; only init writes to it, and a second init call
     * overwrites the same three keys.
     */
    private static Map<String, String> baseUrls = new HashMap<String, String>();

    private String serverKey;
    private String path;
    private int method;

    private API(String serverKey, String path, int method) {
        this.serverKey = serverKey;
        this.path = path;
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3502)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3502);
        }
        return baseUrls.get(serverKey) + path;
    }

    public static void init(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3503)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 3503);
            return;
        }

        // Only SERVER and SERVER_PRODUCT depend on the environment; SERVER_EXPLAIN is set to the
        // same host in both cases.
        if (ConfigManager.getInstance(context).isTestEnv()) {
            //测试环境
            baseUrls.put("SERVER", "http://test-data.coin-service.example/");
            baseUrls.put("SERVER_PRODUCT", "http://test.coin.coin-service.example/");
        } else {
            baseUrls.put("SERVER", "http://data.coin-service.example/");
            baseUrls.put("SERVER_PRODUCT", "http://coin.coin-service.example/");
        }

        //帮助
        baseUrls.put("SERVER_EXPLAIN", "http://view.coin-service.example/help/");
    }
}

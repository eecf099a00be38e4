/*
 * Declares the ad service endpoints as shared static API constants and registers the host they
 * use. Each constant pairs the server key SERVER_AD with a path and an HTTP method value passed to
 * APIBase. configHosts maps that one key to a base URL chosen from the configured environment, so
 * every constant here resolves through it.
 */
package com.quavolix.crsdk.http;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.http.host.APIBase;
import com.oblatia.framework.biz.http.host.HostConfig;

import java.util.HashMap;
import java.util.Map;

public class API extends APIBase {

    public API(String server, String module, int httpMethod) {
        super(server, module, httpMethod);
    }

    public static API getAd = new API("SERVER_AD", "/getad", 0);

    public static API adStatistics = new API("SERVER_AD", "/ad_statistics", 1);

    public static API adClose = new API("SERVER_AD", "/ad_close", 1);

    public static API config = new API("SERVER_AD", "/config", 0);

    public static API statisticsStart = new API("SERVER_AD", "/statistics/start", 1);// 启动事件

    public static API adPositions = new API("SERVER_AD", "/ad/positions", 0);// 广告展位数据

    public static API statisticsPosition = new API("SERVER_AD", "/statistics/position", 1);// 广告位统计

    public static API statisticsExposure = new API("SERVER_AD", "/statistics_exposure", 1);// 广告曝光统计

    public static API statisticsImage = new API("SERVER_AD", "/statistics/image", 1);// 图片加载统计

    /**
     * The same path appears again below, differing only in the method value, so query and submit
     * are told apart by method alone.
     */
    public static API adValidationQuery = new API("SERVER_AD","/ad_validation", 0);

    public static API adValidationSubmit = new API("SERVER_AD","/ad_validation", 1);

    public static API statisticsArrival = new API("SERVER_AD","/statistics_arrival", 1);

    public static API statisticsShare = new API("SERVER_AD","/statistics_share", 1);//记录用户分享

    public static API statisticsReportFail= new API("SERVER_AD","/statistics_reportfail", 1);//上报失败

    /**
     * Environments other than PRE_PRODUCT and TEST all fall to the last branch.
     */
    public static void configHosts(Context context) {
        Map<String, String> list = new HashMap<String, String>();
        ConfigManager.Environment mEnvironment = ConfigManager.getInstance(context).getEnvironment();
        if (mEnvironment == ConfigManager.Environment.PRE_PRODUCT) {// 预发
            list.put("SERVER_AD", "https://ad-pre.example");
        } else if (mEnvironment == ConfigManager.Environment.TEST) {// 测试
            list.put("SERVER_AD", "http://ad-test.example");
        } else {// 线上
            list.put("SERVER_AD", "https://ad.example");
        }

        // The map has a single entry, and HostConfig receives it to resolve the SERVER_AD key.
        HostConfig.getInstance(context).putHosts(list);
    }
}

/*
 * Wraps UCoinBaseManager's request helpers for the U-coin endpoints in API: the home page, paged
 * detail and exchange lists, the task list and a lucky-draw chance claim. Each query method starts
 * from an empty HttpResult and replaces it with the request's result. If the request throws, the
 * exception is printed and the caller receives that empty result instead of an exception.
 * Instances come from getInstance.
 */
package com.quavolix.ecoucoin.manager;

import com.quavolix.ecoucoin.model.UCoinDetailModel;
import com.quavolix.ecoucoin.model.UCoinExchangeModel;
import com.quavolix.ecoucoin.model.UCoinTaskListModel;
import com.quavolix.ecoucoin.model.UseUCoinHomeModel;
import com.oblatia.ecobase.http.API;
import com.oblatia.ecobase.manager.UCoinBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的U币数据管理类
 */
public class UCoinManager extends UCoinBaseManager {
    private static UCoinManager instance;

    /**
     * The outer check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static UCoinManager getInstance() {
        if (instance == null) {
            synchronized (UCoinManager.class) {
                if (instance == null) {
                    instance = new UCoinManager();
                }
            }
        }
        return instance;
    }

    /**
     * U币首页
     * @param page 分页数
     */
    public HttpResult<UseUCoinHomeModel> getUCoinHome(HttpHelper http, int page) {
        HttpResult<UseUCoinHomeModel> result = new HttpResult<>();
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        try {
            result = request(http, API.GET_UCOIN_HOME.getUrl(), API.GET_UCOIN_HOME.getMethod(), new RequestParams(params), UseUCoinHomeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<List<UCoinDetailModel>> getUCoinDetails(HttpHelper http, int page) {
        HttpResult<List<UCoinDetailModel>> result = new HttpResult<>();
        Map<String, String> params = new HashMap<>();
        // Detail and exchange lists hit the same GET_MY_UCOIN_DETAIL endpoint; the only
        // differences are type 1 here versus 2 there, and the model class used to parse each list
        // entry.
        params.put("type", String.valueOf(1));
        params.put("page", String.valueOf(page));
        try {
            result = requestModelList(http, API.GET_MY_UCOIN_DETAIL.getUrl(), API.GET_MY_UCOIN_DETAIL.getMethod(), new RequestParams(params), UCoinDetailModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<List<UCoinExchangeModel>> getUCoinExchanges(HttpHelper http, int page) {
        HttpResult<List<UCoinExchangeModel>> result = new HttpResult<>();
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(2));
        try {
            result = requestModelList(http, API.GET_MY_UCOIN_DETAIL.getUrl(), API.GET_MY_UCOIN_DETAIL.getMethod(), new RequestParams(params), UCoinExchangeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<UCoinTaskListModel> getUCoinTasks(HttpHelper http) {
        HttpResult<UCoinTaskListModel> result = new HttpResult<>();
        // The task list is requested with an empty parameter map, still wrapped in RequestParams.
        HashMap<String, String> params = new HashMap<>();
        try {
            result = request(http, API.GET_UCOIN_TASK.getUrl(), API.GET_UCOIN_TASK.getMethod(), new RequestParams(params), UCoinTaskListModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public void obtainLuckDrawChance(HttpHelper http, String tradeNo) {
        try {
            // The trade number is sent as JSON request params with a null second argument, and the
            // returned result is discarded, so the caller cannot tell whether a chance was
            // granted; errors are only printed.
            request(http, API.OBTAIN_LUCK_DRAW_CHANCE.getUrl(), API.OBTAIN_LUCK_DRAW_CHANCE.getMethod(), new JsonRequestParams(tradeNo, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

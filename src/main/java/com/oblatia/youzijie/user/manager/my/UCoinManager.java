/*
 * Wraps the coin server's endpoints behind two helpers. object parses an answer into one data
 * class and list parses it into a list, and both turn any exception into a result built by failed.
 * The paging methods pass the page number and an optional type through page. checkNewCoin keeps
 * the last seen count for each user in preferences to tell whether coins arrived. Each save and
 * query pair keeps one local table for its type, and every save replaces that whole table.
 */
package com.oblatia.youzijie.user.manager.my;

import com.oblatia.ecobase.http.API;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.youzijie.common.manager.PsManager;
import com.oblatia.youzijie.user.data.ProductDO;
import com.oblatia.youzijie.user.data.UCoinDetailDO;
import com.oblatia.youzijie.user.data.UCoinDuihuanDO;
import com.oblatia.youzijie.user.data.UCoinSignInDO;
import com.oblatia.youzijie.user.data.UCoinTaskCacheDO;
import com.oblatia.youzijie.user.data.UCoinTaskDO;
import com.oblatia.youzijie.user.data.UsersCoinDO;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The user's coins (鱼币) on the coin server (the shop's coin API): the mall's products, the coin
 * count, the daily sign-in, the tasks, the history and the exchanges; each list is also stored for
 * reading without a connection.
 * <p>
 * A request that fails gives an unsuccessful result with no data (never null, never a throw).
 */
public class UCoinManager extends PsManager {

    @Inject
    public UCoinManager() {
    }

    private static Map<String, String> page(int page, int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        // Type 0 means no filter and leaves the key out. For example, page(3, 1) gives {page: "3",
        // type: "1"}, while page(1, 0) gives only {page: "1"}.
        if (type > 0) {
            params.put("type", String.valueOf(type));
        }
        return params;
    }

    /**
     * Used for single-object answers; requestAndParse both sends the request and maps the answer
     * onto clazz.
     */
    private <T> HttpResult<T> object(HttpHelper http, API api, Map<String, String> params, Class<T> clazz) {
        try {
            return requestAndParse(http, api.getUrl(), api.getMethod(), new RequestParams(params), clazz);
        } catch (Exception e) {
            return failed(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> HttpResult<List<T>> list(HttpHelper http, API api, Map<String, String> params, Class<T> clazz) {
        try {
            return requestData(http, api.getUrl(), api.getMethod(), new RequestParams(params), clazz);
        } catch (Exception e) {
            return failed(e);
        }
    }

    /**
     * The result built here only carries the exception's text as its error message; nothing else
     * is set on it.
     */
    private static <T> HttpResult<T> failed(Exception e) {
        HttpResult<T> result = new HttpResult<T>();
        result.setErrorMessage(e.toString());
        return result;
    }

    /** A page of the coin mall ({"total_currency", "product": [...]}). */
    public HttpResult<UsersCoinDO> getProductList(HttpHelper http, int pageIndex) {
        return object(http, API.GET_UCOIN_HOME, page(pageIndex, 0), UsersCoinDO.class);
    }

    /** The user's coins: {"total_currency": n}. */
    public HttpResult getUserCoinCount(HttpHelper http) {
        try {
            return request(http, API.GET_USER_COIN_COUNT.getUrl(), API.GET_USER_COIN_COUNT.getMethod(),
                    new RequestParams(new HashMap<String, String>()));
        } catch (Exception e) {
            return failed(e);
        }
    }

    /**
     * Whether the user got coins since the last check (the result is successful then, and holds
     * the count).
     */
    public HttpResult checkNewCoin(HttpHelper http) {
        HttpResult result = getUserCoinCount(http);
        if (result.isSuccess()) {
            try {
                // The count is read from the JSON body, and a missing field gives 0 through
                // optInt.
                int count = new JSONObject(result.getResult().toString()).optInt("total_currency");
                // The key includes the user id, so each account on the device keeps its own last
                // count.
                String key = "ucoin_last_count" + baseKey();
                // The stored count defaults to the current one, so the first check for a user
                // reports no new coins. With 10 stored and 15 now, 15 is saved and the result is
                // successful.
                int last = Pref.getInt(key, context, count);
                Pref.saveInt(key, count, context);
                result.setSuccess(count > last);
            } catch (Exception e) {
                // An unreadable body counts as no new coins.
                result.setSuccess(false);
            }
        }
        return result;
    }

    private String baseKey() {
        return String.valueOf(com.velmefen.supportlib.BeanManager.getInstance().getUserId(context));
    }

    /** Today's sign-in. */
    public HttpResult<UCoinSignInDO> getSignInInfo(HttpHelper http) {
        return object(http, API.CHECK_IN, new HashMap<String, String>(), UCoinSignInDO.class);
    }

    /** The coin tasks ({"tasks": [...]}). */
    public HttpResult<UCoinTaskCacheDO> getCoinTasks(HttpHelper http) {
        return object(http, API.GET_UCOIN_TASK, new HashMap<String, String>(), UCoinTaskCacheDO.class);
    }

    /** A page of the user's coin history. */
    public HttpResult<List<UCoinDetailDO>> getCoinDetailList(HttpHelper http, int pageIndex) {
        // The coin history and the exchanges share one endpoint and differ only by type: 1 here
        // and 2 for exchanges.
        return list(http, API.GET_MY_UCOIN_DETAIL, page(pageIndex, 1), UCoinDetailDO.class);
    }

    /** A page of the user's exchanges. */
    public HttpResult<List<UCoinDuihuanDO>> getCoinDuihuanList(HttpHelper http, int pageIndex) {
        return list(http, API.GET_MY_UCOIN_DETAIL, page(pageIndex, 2), UCoinDuihuanDO.class);
    }

    private <T> void replace(Class<T> type, List<T> list) {
        // The table is emptied first, so a save replaces everything stored for this type. A null
        // list simply clears the table.
        baseDAO.deleteAll(type);
        if (list != null) {
            baseDAO.insertAll(list);
        }
    }

    public void saveProducts(List<ProductDO> products) {
        replace(ProductDO.class, products);
    }

    public List<ProductDO> queryProducts() {
        return baseDAO.queryAll(ProductDO.class);
    }

    public void saveCoinTasks(List<UCoinTaskDO> tasks) {
        replace(UCoinTaskDO.class, tasks);
    }

    public List<UCoinTaskDO> queryCoinTasks() {
        return baseDAO.queryAll(UCoinTaskDO.class);
    }

    public void saveCoinDetails(List<UCoinDetailDO> details) {
        replace(UCoinDetailDO.class, details);
    }

    public List<UCoinDetailDO> queryCoinDetails() {
        return baseDAO.queryAll(UCoinDetailDO.class);
    }

    public void saveCoinDuihuans(List<UCoinDuihuanDO> duihuans) {
        replace(UCoinDuihuanDO.class, duihuans);
    }

    public List<UCoinDuihuanDO> queryCoinDuihuans() {
        return baseDAO.queryAll(UCoinDuihuanDO.class);
    }
}

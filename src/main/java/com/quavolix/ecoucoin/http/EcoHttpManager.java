package com.quavolix.ecoucoin.http;

import android.content.Context;

import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.ecobase.http.API;
import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * The coin pages' requests. The shop ones (notices, tips, brand-area items, activities, categories,
 * click statistics) go through the shop's {@link com.oblatia.ecobase.http.EcoHttpManager}; the coin
 * ones (sign-in, the user's coins, the coin mall) to the coin server ({@link API}) as the user.
 * Each returns the answer's body as result; a failure is an unsuccessful result, never an exception.
 */
public class EcoHttpManager {
    private final Context context;

    public EcoHttpManager(Context context) {
        this.context = context;
    }

    private com.oblatia.ecobase.http.EcoHttpManager shop() {
        return com.oblatia.ecobase.http.EcoHttpManager.getInstance();
    }

    private HttpResult coin(HttpHelper httpHelper, API api) {
        return new SeeyouManager(context).request(httpHelper, api.getUrl(), api.getMethod(), null);
    }

    /** The notice scrolling at the top of the shop pages. */
    public HttpResult getTopNotify(HttpHelper httpHelper, Context context) {
        return shop().getConfigList(httpHelper, context);
    }

    /** The pull-to-refresh tips. */
    public HttpResult getTipsList(HttpHelper httpHelper, Context context) {
        return shop().getSimpleList(httpHelper, context);
    }

    /** Today's sign-in; the answer carries the streak, the coins won and the new total. */
    public HttpResult checkIn(Context context) {
        return coin(new HttpHelper(), API.CHECK_IN);
    }

    /** The user's coins: {"total_currency": n}. */
    public HttpResult getUserCoin(HttpHelper httpHelper, Context context) {
        return coin(httpHelper, API.GET_USER_COIN_COUNT);
    }

    /** The coin mall page. */
    public HttpResult getCoin(HttpHelper httpHelper, Context context) {
        return coin(httpHelper, API.GET_UCOIN_HOME);
    }

    /**
     * One page of a brand area's items. params is the JSON of the route's parameters; its keys go
     * along with the request.
     */
    public HttpResult getItemList(HttpHelper httpHelper, Context context, long brandAreaId, long activityId,
                                  long itemId, int page, String source, String tab, String params) {
        return shop().getBrandAreaItems(httpHelper, context, brandAreaId, activityId, itemId, page, 0, source, tab, params);
    }

    /** One page of an activity's brand areas. */
    public HttpResult getActivityList(HttpHelper httpHelper, Context context, int activityId, int page, String source) {
        return shop().getActivityItems(httpHelper, context, activityId, page, source, null);
    }

    /** One page of a category's items. */
    public HttpResult getCategoryItemList(HttpHelper httpHelper, Context context, int categoryId, int page, String source) {
        return shop().getCategoryItems(httpHelper, context, categoryId, page, source);
    }

    /** A batch (page, 0 first) of the goods recommended to the user. */
    public HttpResult getGoodRecommend(HttpHelper httpHelper, Context context, int page) {
        return shop().requestEcoGet(httpHelper, context, EcoHttpServer.apiUrl + "tae_good_recommend", "page=" + page);
    }

    /** Counts a click on the brand list entry at path. */
    public HttpResult reportBrandClick(HttpHelper httpHelper, Context context, String path) {
        return shop().getBrandListByPath(httpHelper, context, path);
    }

    /** Counts a click on a tab of the brand list at path. */
    public HttpResult reportBrandTabClick(HttpHelper httpHelper, Context context, String path, String tab) {
        return shop().getBrandListByTab(httpHelper, context, tab, path);
    }

    /** Counts a click at path, with the query params ("a=1&b=2"). */
    public HttpResult reportBrandClickWithParams(HttpHelper httpHelper, Context context, String path, String params) {
        return shop().getBrandListByPathAndParams(httpHelper, context, path, params);
    }

    /** Counts a click on an item. */
    public HttpResult reportItemClick(HttpHelper httpHelper, Context context, String itemId, String source) {
        return shop().reportItemClick(httpHelper, context, itemId, source);
    }
}

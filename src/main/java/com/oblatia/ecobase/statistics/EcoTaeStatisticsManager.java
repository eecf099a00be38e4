/*
 * Reports shop page views through EcoStatisticsManager, whose selected controller is the state
 * shared between calls and decides how the next URL is reported. trackPages tags a URL with the
 * page id of the first EcoTaePageEnum fragment it contains. track records the item id from detail
 * URLs, then dispatches on the page id the manager currently holds, so the same URL is reported
 * differently depending on the page before it. The private helpers return true when the URL
 * matched, letting callers chain them so that the first match wins.
 */
package com.oblatia.ecobase.statistics;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 淘宝页面统计
 */
public class EcoTaeStatisticsManager {

    private Context context;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction needs a thread with a Looper, and posted statistics run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Item parameters from the last detail URL seen by track, read back by trackOrderSubmit when
     * useParams is true.
     */
    private Map<String, String> params;

    public Context getContext() {
        return context;
    }

    public EcoTaeStatisticsManager(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // object.
        this.context = context.getApplicationContext();
    }

    /**
     * 统计淘宝页面
     */
    public void trackPages(String url) {
        // Only the first matching fragment counts. The branches are empty because trackPage has
        // already switched the page id, and a URL that matches nothing leaves the page id
        // unchanged.
        if (trackPage(url, EcoTaePageEnum.ORDER_DETAIL, "035")) {

        } else if (trackPage(url, EcoTaePageEnum.TB_ORDER_SUBMIT, "033")) {

        } else if (trackPage(url, EcoTaePageEnum.TMAIL_ORDER_SUBMIT, "033")) {

        } else if (trackPage(url, EcoTaePageEnum.LOGISTICS_DETAIL, "036")) {

        } else if (trackPage(url, EcoTaePageEnum.RATE_ADD, "037")) {

        } else if (trackPage(url, EcoTaePageEnum.TMALL_RATE_ADD, "037")) {

        } else if (trackPage(url, EcoTaePageEnum.TB_REFUND, "034")) {

        } else if (trackPage(url, EcoTaePageEnum.TMAIL_REFUND, "034")) {

        } else if (trackPage(url, EcoTaePageEnum.TB_CORE_DETAIL, "007")) {

        } else if (trackPage(url, EcoTaePageEnum.TMAIL_ITEM_DETAIL, "007")) {

        } else if (trackPage(url, EcoTaePageEnum.CHAOSHI_DETAIL, "007")) {

        } else if (trackPage(url, EcoTaePageEnum.CART, "009")) {
        } else if (trackPage(url, EcoTaePageEnum.ORDER_LIST, "010")) {

        } else {

        }
    }

    /**
     * 开启关闭页面浏览统计
     */
    private boolean trackPage(String url, EcoTaePageEnum pageEnum, String id) {
        if (url.contains(pageEnum.getPath())) {
            // selectController is reached only when the manager is not already on this id, yet
            // true is returned either way, so any matching URL ends the chain in trackPages.
            if (!EcoStatisticsManager.getInstance().containsPath(id)) {
                StatisticsModel model = EcoStatisticsManager.getController().peekModel();
                if (EcoStatisticsManager.getInstance().containsPath(id)) {
                    if (model != null) {
                        EcoStatisticsManager.getController().removeModel(model);
                    }
                } else {
                    EcoStatisticsManager.getInstance().selectController(id);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 记录淘宝相关页面交换时的商品id
     */
    public void track(String url) {
        // A failure while reading the item id is printed and swallowed, so the page dispatch below
        // still runs.
        try {
            if (UrlUtil.isTaobaoDetailUrl(url)) {
                updateParams(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The branches test the current page id in a fixed order and take the first that holds, so
        // when the manager contains several paths the earlier check decides.
        if (EcoStatisticsManager.getInstance().containsPath("039")) {// 添加购物车
            if (trackItemDetail(url)) {
                return;
            }
        } else if (EcoStatisticsManager.getInstance().containsPath("007")) {// 商品详情
            // From item detail, an order submit URL is sent with the item parameters recorded by
            // updateParams.
            if (trackOrderSubmit(url, "001000", true)) {

            }
        } else if (EcoStatisticsManager.getInstance().containsPath("010")) {// 订单列表
            trackDefault(url);
        } else if (EcoStatisticsManager.getInstance().containsPath("009")) {// 购物车
            // From the cart, an item detail URL takes precedence; an order submit URL is sent with
            // an empty map instead of the recorded item parameters.
            if (trackItemDetail(url)) {

            } else if (trackOrderSubmit(url, "001000", false)) {

            }
        } else if (EcoStatisticsManager.getInstance().containsPath("033")) {// 订单提交
            // From order submit, a payment URL is sent as event "001000" with the order id; any
            // other URL is checked as an item detail.
            if (!trackAlipay(url, "001000")) {
                trackItemDetail(url);
            }
        } else if (EcoStatisticsManager.getInstance().containsPath("035")) {// 浏览订单详情
            if (trackAlipay(url, "")) {
            } else {
                trackDefault(url);
            }
        } else if (EcoStatisticsManager.getInstance().containsPath("036")) {// 浏览物流详情
            if (trackItemDetail(url)) {

            } else if (trackOrderDetail(url)) {
            }
        } else if (EcoStatisticsManager.getInstance().containsPath("037")) {// 购后评价
        } else if (EcoStatisticsManager.getInstance().containsPath("038")) {// 发起退款
        }
    }

    private void trackDefault(String url) {
        // Checks run in the order order detail, payment, refund, rating, logistics, item detail,
        // and the first helper whose fragments match handles the URL.
        if (trackOrderDetail(url)) {

        } else if (trackAlipay(url, "")) {

        } else if (trackRefund(url)) {
        } else if (trackRateAdd(url)) {
        } else if (trackLogistics(url)) {
        } else if (trackItemDetail(url)) {

        }
    }

    private boolean trackLogistics(String url) {
        if (url.contains(EcoTaePageEnum.LOGISTICS_DETAIL.getPath())) {
            // postAtTime takes an uptime in milliseconds and 10 is already past, so the runnable
            // runs as soon as the Handler's queue reaches it, after the current call returns.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    EcoStatisticsManager.getInstance().selectController("036");
                    EcoStatisticsManager.getInstance().sendStatistics("001000", "", "", 0,
                            parseOrderParams(url));
                }
            }, 10);
            return true;
        }
        return false;
    }

    private boolean trackRateAdd(String url) {
        if (url.contains(EcoTaePageEnum.RATE_ADD.getPath())
                || url.contains(EcoTaePageEnum.TMALL_RATE_ADD.getPath())) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    EcoStatisticsManager.getInstance().selectController("037");
                    EcoStatisticsManager.getInstance().sendStatistics("001000", "", "", 0,
                            parseOrderParams(url));
                }
            }, 10);
            return true;
        }
        return false;
    }

    private boolean trackOrderDetail(String url) {
        if (url.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    EcoStatisticsManager.getInstance().selectController("035");
                    EcoStatisticsManager.getInstance().sendStatistics("001000", "", "", 0,
                            parseOrderParams(url));
                }
            }, 10);
            return true;
        }
        return false;
    }

    private boolean trackRefund(String url) {
        if (url.contains(EcoTaePageEnum.TB_REFUND.getPath())
                || url.contains(EcoTaePageEnum.TMAIL_REFUND.getPath())) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    EcoStatisticsManager.getInstance().selectController("038");
                    EcoStatisticsManager.getInstance().sendStatistics("001000", "", "", 0,
                            parseOrderParams(url));
                }
            }, 10);
            return true;
        }
        return false;
    }

    /**
     * 支付宝页面统计
     *
     * @param orderIdSource 为空时把订单参数补充到当前统计中再发送
     */
    private boolean trackAlipay(String url, String orderIdSource) {
        if (url.contains(EcoTaePageEnum.ALIPAY.getPath())) {
            // A non-empty orderIdSource is sent as the event with page code "034000000" and the
            // order parameters. An empty one resolves the "034" controller, adds the order id to
            // the model from peekModel, and flushes under "034000000".
            if (!TextUtils.isEmpty(orderIdSource)) {
                EcoStatisticsManager.getInstance().sendStatistics(orderIdSource, "034000000", "0", 0,
                        parseOrderParams(url));
            } else {
                EcoStatisticsManager.getInstance().resolveController("034");
                EcoStatisticsManager.getInstance();
                StatisticsModel model = EcoStatisticsManager.getController().peekModel();
                if (model != null && model.data != null) {
                    model.data.params.putAll(parseOrderParams(url));
                }
                EcoStatisticsManager.getInstance().flushContext("034000000");
            }
            return true;
        }
        return false;
    }

    private boolean trackOrderSubmit(String url, String orderIdSource, boolean useParams) {
        if (url.contains(EcoTaePageEnum.TB_ORDER_SUBMIT.getPath())
                || url.contains(EcoTaePageEnum.TMAIL_ORDER_SUBMIT.getPath())) {
            if (!TextUtils.isEmpty(orderIdSource)) {
                Map<String, String> map = null;
                // getParams returns the stored map itself, which is created empty when no detail
                // URL has been recorded.
                if (useParams) {
                    map = getParams();
                } else {
                    map = new HashMap<String, String>();
                }
                EcoStatisticsManager.getInstance().sendStatistics(orderIdSource, "033000000", "", 0,
                        map);
            } else {
                EcoStatisticsManager.getInstance().resolveController("033");
                EcoStatisticsManager.getInstance();
                EcoStatisticsManager.getController().sendPageStatistics(getContext(), "033000000");
            }
            // Selecting "033" after sending makes the next track call dispatch under the order
            // submit branch.
            EcoStatisticsManager.getInstance().selectController("033");
            return true;
        }
        return false;
    }

    private boolean trackItemDetail(String url) {
        if (url.contains(EcoTaePageEnum.TB_CORE_DETAIL.getPath())
                || url.contains(EcoTaePageEnum.TMAIL_ITEM_DETAIL.getPath())
                || url.contains(EcoTaePageEnum.CHAOSHI_DETAIL.getPath())) {
            // Resolves "007", sends page code "007000000", then selects "007" so that later URLs
            // are handled as coming from item detail.
            EcoStatisticsManager.getInstance().resolveController("007");
            EcoStatisticsManager.getInstance();
            EcoStatisticsManager.getController().sendPageStatistics(getContext(), "007000000");
            EcoStatisticsManager.getInstance().selectController("007");
            return true;
        }
        return false;
    }

    /**
     * 记录商品详情
     */
    public void updateParams(String url) {
        // Each call replaces the stored map, so only the item id from the latest detail URL is
        // kept.
        params = parseItemParams(url);
    }

    /**
     * 获取所有记录的参数
     */
    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    /**
     * 解析商品详情中的参数
     */
    public Map<String, String> parseItemParams(String url) {
        Map<String, String> query = EcoStringUtils.parseQueryParams(url);
        Map<String, String> map = new ArrayMap<String, String>();
        try {
            // An absent or empty query gives item_id ""; a query without an "id" key stores null,
            // since Map.get returns null for a missing key.
            map.put("item_id", query != null && query.size() > 0 ? query.get("id") : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map<String, String> parseOrderParams(String url) {
        Map<String, String> query = EcoStringUtils.parseQueryParams(url);
        Map<String, String> map = new ArrayMap<String, String>();
        String order_id = "";
        // Keys are tried in the order orderId, pay_order_id, bizOrderId, parentBizOrderId; for
        // "?bizOrderId=42" the first two are empty, so orderId becomes "42". If none is present,
        // the last lookup leaves null, while an empty query leaves "".
        if (query != null && query.size() > 0) {
            order_id = query.get("orderId");
            if (TextUtils.isEmpty(order_id)) {
                order_id = query.get("pay_order_id");
            }
            if (TextUtils.isEmpty(order_id)) {
                order_id = query.get("bizOrderId");
            }
            if (TextUtils.isEmpty(order_id)) {
                order_id = query.get("parentBizOrderId");
            }
        }
        map.put("orderId", order_id);
        return map;
    }
}

/*
 * Lists the shop pages that statistics track, each with a URL fragment returned by getPath().
 * EcoTaeStatisticsManager matches a URL by plain substring search for the fragment, so a short
 * fragment such as "/item.htm" matches any URL that contains it.
 */
package com.oblatia.ecobase.statistics;

public enum EcoTaePageEnum {
    TMAIL_ORDER_SUBMIT("/order/confirmOrderWap.htm"),// 天猫
    TB_ORDER_SUBMIT("/cart/order.html"),// 淘宝
    ORDER_DETAIL("/mlapp/odetail.html"),// 订单详情
    LOGISTICS_DETAIL("/awp/mtb/oper.htm"),// 物流详情
    RATE_ADD("/app/rate/www/rate-add/index.html"),// 购后评价
    TMALL_RATE_ADD("/rate/tmallappendRate.html"),// 天猫购后评价
    TB_REFUND("/apollo/index.html"),// 淘宝退款
    TMAIL_REFUND("/dispute/wirelessApplyRouter.htm"),// 天猫退款
    ALIPAY("/w/trade_pay.do"),
    TB_CORE_DETAIL("/awp/core/detail.htm"),// 淘宝
    TMAIL_ITEM_DETAIL("/item.htm"),// 天猫
    CHAOSHI_DETAIL("/chaoshi/detail.htm"),// 超市
    CART("/mlapp/cart.html"),// 购物车
    ORDER_LIST("/mlapp/olist.html"),// 订单列表
    OPEN_TB_APP("tbopen://m.taobao.com/tbopen/index.html"),
    TAE_TB_LOGIN("login.m.taobao.com/login.htm"),
    TAE_TMALL_LOGIN("login.tmall.com"),
    ;
    /**
     * Most entries hold a path; the last three hold a scheme URL or host names.
     */
    private String path;

    EcoTaePageEnum(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

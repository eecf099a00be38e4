/*
 * Collects endpoint URLs as static final strings, each formed by appending a path to one of three
 * EcoHttpServer base fields: apiUrl, dataUrl or yunqiUrl. The constants are built once, when this
 * class is first initialised, so they keep whatever base values EcoHttpServer held at that moment.
 * Only getHelpUrl rebuilds its URL on every call. This means a later change to the base address
 * reaches the help link but not these constants.
 */
package com.oblatia.ecobase.http;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.util.PackageUtil;

public class EcoHttpConfigures {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String doorUrl = EcoHttpServer.apiUrl + "door";
    /**
     * Built on dataUrl, like checkInUrl, rather than apiUrl.
     */
    public static final String userTaobaoUrl = EcoHttpServer.dataUrl + "user_taobao";
    public static final String taeMyLikeUrl = EcoHttpServer.apiUrl + "tae_my_like";
    public static final String taeItemLikedUrl = EcoHttpServer.apiUrl + "tae_item_liked";

    public static final String taeItemListUrl = EcoHttpServer.apiUrl + "tae_item_list";
    public static final String taeBrandListUrl = EcoHttpServer.apiUrl + "tae_brand_list";
    public static final String taeActivityListUrl = EcoHttpServer.apiUrl + "tae_activity_list";
    public static final String taeCategoryItemListUrl = EcoHttpServer.apiUrl + "tae_category_item_list";
    public static final String taeTopNotifyUrl = EcoHttpServer.apiUrl + "tae_top_notify";
    public static final String taeClickStatsUrl = EcoHttpServer.apiUrl + "tae_click_stats";

    /**
     * The only constant built on yunqiUrl; getHelpUrl uses the same base.
     */
    public static final String shareDoUrl = EcoHttpServer.yunqiUrl + "share_do";

    public static final String userFirstBuyUrl = EcoHttpServer.apiUrl + "user_first_buy";
    public static final String payLogUrl = EcoHttpServer.apiUrl + "pay_log";
    public static final String clientErrorLogUrl = EcoHttpServer.apiUrl + "client_error_log";
    /**
     * The path holds a slash, so this endpoint sits one level below the base:
     * "brand_area_catalog/item_list".
     */
    public static final String brandAreaItemListUrl = EcoHttpServer.apiUrl + "brand_area_catalog/item_list";
    public static final String taeTipsListUrl = EcoHttpServer.apiUrl + "tae_tips_list";
    public static final String taeCatalogListUrl = EcoHttpServer.apiUrl + "tae_catalog_list";
    public static final String taeConfigUrl = EcoHttpServer.apiUrl + "tae_config";
    public static final String taeBrandSpecialUrl = EcoHttpServer.apiUrl + "tae_brand_special";
    public static final String taeBrandListUpdateUrl = EcoHttpServer.apiUrl + "tae_brand_list_update";
    public static final String advertiseUrl = EcoHttpServer.apiUrl + "advertise";
    public static final String taeItemExtendsUrl = EcoHttpServer.apiUrl + "tae_item_extends";
    public static final String taeSearchItemListUrl = EcoHttpServer.apiUrl + "tae_search_item_list";
    public static final String taeSearchTbItemListUrl = EcoHttpServer.apiUrl + "tae_search_tb_item_list";
    public static final String taeCategoryClientItemListUrl = EcoHttpServer.apiUrl + "tae_category_client_item_list";
    public static final String taeChannelListUrl = EcoHttpServer.apiUrl + "tae_channel_list";
    public static final String taeChannelMarketUrl = EcoHttpServer.apiUrl + "tae_channel_market";
    public static final String taeChannelBrandUrl = EcoHttpServer.apiUrl + "tae_channel_brand";
    public static final String taeChannelCommonUrl = EcoHttpServer.apiUrl + "tae_channel_common";

    public static final String rechargePhoneCreateUrl = EcoHttpServer.apiUrl + "recharge_phone_create";
    public static final String orderCancelUrl = EcoHttpServer.apiUrl + "order_cancel";
    public static final String rechargeReportUrl = EcoHttpServer.apiUrl + "recharge_report";

    public static final String checkInUrl = EcoHttpServer.dataUrl + "check_in";
    public static final String bottomTabUrl = EcoHttpServer.apiUrl + "bottom_tab";

    //帮助
    public static String getHelpUrl(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3504)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3504);
        }
        return EcoHttpServer.yunqiUrl + "help?platform=android&v=" + PackageUtil.getVersionName(context) + "&app_id=" + BeanManager.getInstance().getPlatFormAppId();
    }
}

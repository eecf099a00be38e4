package com.oblatia.ecobase.ecotae;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.nb.android.trade.AliTradeSDK;
import com.alibaba.nb.android.trade.model.AliTradeResult;
import com.alibaba.nb.android.trade.model.AliTradeTaokeParams;
import com.oblatia.ecobase.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewOrderVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewVO;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.ui.TaeCartsWebViewActivity;
import com.oblatia.ecobase.ui.TaeConpouWebViewActivity;
import com.oblatia.ecobase.ui.TaeDetailWebViewActivity;
import com.oblatia.ecobase.ui.TaeNewMemberDetailActivity;
import com.oblatia.ecobase.ui.TaeOrdersWebViewActivity;
import com.oblatia.ecobase.ui.TaeWebViewActivity;
import com.oblatia.ecobase.utils.TimeUtils;
import com.oblatia.framework.biz.ui.webview.AliTaeActivityLiftcycleListener;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.ToastUtils;
import com.velmefen.supportlib.BeanManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The shop's door to the Taobao trade SDK: starts it, and opens its pages (item detail, coupon,
 * cart, orders, any Taobao url) in the trade page activities, recording what the order log needs.
 */
public class AliTaeUtil {

    /** shop_type of a Taobao item; any other type is a Tmall item. */
    public static final int SHOP_TYPE_TAOBAO = 1;

    private static final String TAOBAO_LOGIN_URL = "https://" + EcoTaePageEnum.TAE_TB_LOGIN.getPath();

    private static boolean initialized;

    /**
     * Posted with the outcome of a Taobao login (status 1: logged in).
     */
    public static class LoginStatusEvent {
        public int status;

        public LoginStatusEvent(int status) {
            this.status = status;
        }
    }

    /**
     * Starts the trade SDK, and installs the shop's handler of failed item checks. The pid and
     * channel are what the SDK credits sales to by default; the pages here are opened without
     * taoke params of their own.
     */
    public static void init(final Context context, String pid, String channel) {
        AliTradeSDK.setTaokeParams(new AliTradeTaokeParams(pid));
        AliTradeSDK.setChannel(channel);
        AliTradeSDK.init(context, new AliTradeSDK.InitCallback() {
            @Override
            public void onSuccess() {
                initialized = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                initialized = false;
            }
        });
        AliTaeActivityLiftcycleListener.getInstance().registerAliTaeActivityCustomDelegate(
                new AliTaeActivityLiftcycleListener.AliTaeActivityCustomDelegate() {
                    @Override
                    public void uploadItemIDErrorLog(Activity activity, String itemID, String commissionType) {
                        uploadErrorLog(activity.getApplicationContext(), itemID, commissionType);
                    }
                });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The Taobao user the app knows for the signed-in user ("" or null: none).
     */
    public static String getTaobaoUserId() {
        Context context = BeanManager.getInstance().getContext();
        return BeanManager.getInstance().getTbUserId(context);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getTaobaoUserId());
    }

    /**
     * Opens Taobao's login page in the trade page.
     */
    public static void login(Activity activity) {
        EcoTaeWebViewVO vo = new EcoTaeWebViewVO();
        vo.setUrl(TAOBAO_LOGIN_URL);
        vo.setNoCustomTitle(true);
        vo.setShowClose(true);
        TaeWebViewActivity.startWebView(activity, vo);
    }

    /**
     * The title of an item's trade page: 1 is a Taobao item, anything else a Tmall item.
     */
    public static String getShopTypeName(int shopType) {
        return shopType == SHOP_TYPE_TAOBAO ? "淘宝商品" : "天猫商品";
    }

    /**
     * Opens an item's detail page.
     *
     * @param shopType  the item's shop type (its page's client and the order log take it)
     * @param openType  how the caller asks it opened (1 or 2); both open the trade page here
     * @param title     the page title ("" keeps the defaults)
     * @param source    the caller, recorded in the order log
     * @param showClose whether the page shows its close button
     */
    public static void openItemDetail(Context context, String itemId, int shopType, int openType, String title,
                                      String source, boolean showClose) {
        openItemDetail(context, itemId, shopType, openType, title, source, null, showClose);
    }

    /**
     * As {@link #openItemDetail(Context, String, int, int, String, String, boolean)}; a payment
     * made there is reported to the subscriber (a page class name).
     */
    public static void openItemDetail(Context context, String itemId, int shopType, int openType, String title,
                                      String source, String subscriber, boolean showClose) {
        recordItem(itemId, shopType, source, null);
        TaeDetailWebViewActivity.startDetail(context, createDetailVO(itemId, shopType, title, subscriber, showClose));
    }

    /**
     * Opens the detail page of an item for new members only (no share button).
     */
    public static void openNoviceItemDetail(Context context, String itemId, int shopType, int openType, String title,
                                            String source, String moduleName, boolean showClose) {
        recordItem(itemId, shopType, source, moduleName);
        TaeNewMemberDetailActivity.startNewMember(context, createDetailVO(itemId, shopType, title, null, showClose));
    }

    private static EcoTaeWebViewDetailVO createDetailVO(String itemId, int shopType, String title,
                                                        String subscriber, boolean showClose) {
        EcoTaeWebViewDetailVO vo = new EcoTaeWebViewDetailVO();
        vo.setItemId(itemId);
        vo.setItemTpye(shopType);
        vo.setCustomTitle(title);
        vo.setSubscriber(subscriber);
        vo.setShowClose(showClose);
        return vo;
    }

    private static void recordItem(String itemId, int shopType, String source, String moduleName) {
        AliTaeActivityLiftcycleListener listener = AliTaeActivityLiftcycleListener.getInstance();
        listener.setItemInfo(itemId, String.valueOf(shopType));
        Map<String, String> log = listener.getOrderLogMap();
        log.clear();
        log.put("item_id", itemId);
        log.put("shop_type", String.valueOf(shopType));
        log.put("source", source);
        if (moduleName != null) {
            log.put("module_name", moduleName);
        }
    }

    /**
     * Opens a Taobao url in the trade page with the given title.
     */
    public static void openUrl(Context context, String url, String title) {
        EcoTaeWebViewVO vo = new EcoTaeWebViewVO();
        vo.setUrl(url);
        vo.setCustomTitle(title);
        TaeWebViewActivity.startWebView(context, vo);
    }

    /**
     * Opens the Taobao cart.
     */
    public static void openMyCart(Context context, String title) {
        EcoTaeWebViewVO vo = new EcoTaeWebViewVO();
        vo.setCustomTitle(title);
        TaeCartsWebViewActivity.start(context, vo);
    }

    /**
     * Opens the Taobao orders of the given status (0: all).
     */
    public static void openMyOrders(Context context, int orderStatus, boolean allOrder, String title) {
        EcoTaeWebViewOrderVO vo = new EcoTaeWebViewOrderVO();
        vo.setOrderStatus(orderStatus);
        vo.setAllOrder(allOrder);
        vo.setCustomTitle(title);
        TaeOrdersWebViewActivity.startOrders(context, vo);
    }

    /**
     * Opens a coupon's page; a platform coupon (TaoQuan) asks for the Taobao login there.
     */
    public static void openCoupon(Context context, String couponUrl, String itemId, long couponId,
                                  boolean isPlatformCoupon) {
        EcoTaeWebViewConpouVO vo = new EcoTaeWebViewConpouVO();
        vo.setUrl(couponUrl);
        vo.setItem_id(itemId);
        vo.setCoupon_id(couponId);
        vo.setTaoQuan(isPlatformCoupon);
        vo.setShowClose(true);
        TaeConpouWebViewActivity.start(context, vo);
    }

    /**
     * Whether now lies in [start, end) ("yyyy-MM-dd HH:mm:ss"); an empty start or end leaves that
     * side open.
     */
    public static boolean isInDateRange(String start, String end) {
        if (TimeUtils.isDateTimeExpired(end)) {
            return false;
        }
        return TextUtils.isEmpty(start) || System.currentTimeMillis() >= TimeUtils.parseDateTime(start);
    }

    /**
     * A payment went through: tells the user.
     */
    public static void handlePaymentSuccess(Activity activity, AliTradeResult tradeResult, String message) {
        ToastUtils.show(activity.getApplicationContext(), message);
    }

    /**
     * A payment failed or was left: opens the Taobao orders, where it can be paid.
     */
    public static void handlePaymentFailure(Activity activity) {
        openMyOrders(activity, 0, true, null);
    }

    /**
     * Tells the user why a trade page could not pay: the message the brand-area page stored last
     * ("pay_error_message"); nothing when there is none.
     */
    public static void showPayError(Activity activity) {
        String message = FileStoreProxy.getValue("pay_error_message");
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(activity.getApplicationContext(), message);
        }
    }

    private static void uploadErrorLog(final Context context, final String itemId, final String commissionType) {
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                try {
                    JSONObject log = new JSONObject();
                    log.put("item_id", itemId);
                    log.put("commission_type", commissionType);
                    return EcoHttpManager.getInstance().getCategoryTree(new HttpHelper(), context, log.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }
}

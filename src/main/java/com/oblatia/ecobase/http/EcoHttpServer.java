/*
 * Holds the base addresses for the data, coin and business APIs in public static fields that start
 * at production values and are rewritten by initServerUrls. The app variant reported by AppUtil
 * picks the business host first, then API.init is called, then the ConfigManager environment may
 * override. The test environment switches data and coin to test hosts and loads debug addresses,
 * while the pre-release environment only loads debug addresses. Debug addresses come from Pref and
 * fall back to per-variant test hosts when unset.
 */
package com.oblatia.ecobase.http;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.AppUtil;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.filestore.Pref;


public class EcoHttpServer {



    /**
     * 所有server host地址定义
     */


    private static final String TEST_DATA_HOST = "http://test.data.portal.example/";
    /**
     * Production data host; dataUrl keeps it unless applyConfigUrls finds the test environment.
     */
    private static final String DATA_HOST = "http://data.portal.example/";

    /**
     * Test coin host, assigned to coinUrl only in the test environment.
     */
    private static final String TEST_COIN_HOST = "http://test.coin.portal.example/";
    private static final String COIN_HOST = "http://coin.portal.example/";


    /**
     * 开发环境地址
     */
    static final String devYzjhdHost = "http://dev.shop.example/";
    /**
     * 测试环境地址
     */
    static final String testYzjhdHost = "http://test-main.shop.example/";
    static final String testYzjhdAltDomainHost = "http://test-main.mall.example/";

    static final String testMYzjhdHostAlt = "http://test-m-main.shop.example/";

    static final String yfYzjhdHost = "http://yf-main.shop.example/";
    /**
     * 生产环境
     */
    static final String apiProdHost = "http://api.shop.example/";


    /**
     * 开发环境地址
     */
    static final String devYqhdHost = "http://dev-coupon.shop.example/";
    /**
     * 测试环境地址
     */

    static final String testYqhdHost = "http://test-coupon.shop.example/";
    static final String testYqhdAltDomainHost = "http://test-coupon.mall.example/";

    static final String testMYqhdHostAlt = "http://test-m-coupon.shop.example/";

    static final String yfYqhdHost = "http://yf-coupon.shop.example/";



    static final String yunqiHost = "http://coupon.shop.example/";



    /**
     * 开发环境地址
     */
    static final String devJqhdHost = "http://dev-select.shop.example/";
    /**
     * 测试环境地址
     */

    static final String testJqhdHost = "http://test-select.shop.example/";
    static final String testJqhdAltDomainHost = "http://test-select.mall.example/";

    static final String testMJqhdHostAlt = "http://test-m-select.shop.example/";

    static final String yfJqhdHost = "http://yf-select.shop.example/";

    static final String jingqiHost = "http://select.shop.example/";


    public static ChangeQuickRedirect patchRedirect;


    /**
     * 所有app环境定义
     */
    public static String testMYzjhdUrl = testMYzjhdHostAlt;

    /**
     * These mutable fallbacks are what loadDebugAddresses assigns when no debug address is stored,
     * so changing them before initServerUrls changes which test host is picked.
     */
    public static String testMYqhdUrl = testMYqhdHostAlt;

    public static String testJqhdUrl = testJqhdHost;

    /**
     * 数据sdk地址
     */
    public static String dataUrl = DATA_HOST;
    /**
     * 金币地址
     */
    public static String coinUrl = COIN_HOST;

    /**
     * 业务接口地址
     */
    public static String apiUrl = apiProdHost;

    /**
     * Replaced only in the test or pre-release environment, by a stored debug address or
     * testMYqhdUrl.
     */
    public static String yunqiUrl = yunqiHost;

    /**
     * 设置各种业务线调试地址/后台环境地址/数据/金币的地址
     */
    public static void initServerUrls(Context context) {

        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 3556)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, patchRedirect, true, 3556);
        } else {
            // Jingqi is checked first, so an app matching both checks gets jingqiHost. For any
            // other app apiUrl keeps its current value, which is apiProdHost unless something
            // already assigned it.
            if (AppUtil.getInstance().isJingqiApp(context)) {
                apiUrl = jingqiHost;
            } else if (AppUtil.getInstance().isYunqiApp(context) || AppUtil.getInstance().isYunqiVariant(context)) {
                apiUrl = yunqiHost;
            }

            /**
             * 设置接口地址
             */
            API.init(context);
            /**
             * 设置配置接口地址
             */
            applyConfigUrls(context);
        }



    }

    private static void applyConfigUrls(Context context) {


        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 3557)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, patchRedirect, true, 3557);
        } else {
            // With neither flag set none of the fields change here. Test is checked before
            // pre-release, so if both report true only the test branch runs.
            if (ConfigManager.getInstance(context).isTestEnv()) {
                dataUrl = TEST_DATA_HOST;
                coinUrl = TEST_COIN_HOST;
                loadDebugAddresses( context);
            } else if (ConfigManager.getInstance(context).isPreEnv()) {
                // Pre-release keeps the production data and coin hosts but still takes debug or
                // test business hosts.
                loadDebugAddresses( context);
            }
        }


    }


    private static void loadDebugAddresses(Context context) {


        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 3558)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, patchRedirect, true, 3558);
        } else {
            // A null or empty stored value counts as unset and triggers the variant fallback
            // below.
            apiUrl = Pref.getString("server_debug_address", context);
            if (TextUtils.isEmpty(apiUrl)) {
                // Example: a Yunqi build with no stored address gets testMYqhdUrl, the same
                // fallback used for yunqiUrl below.
                if (AppUtil.getInstance().isJingqiApp(context)) {
                    apiUrl = testJqhdUrl;
                } else if (AppUtil.getInstance().isYunqiApp(context) || AppUtil.getInstance().isYunqiVariant(context)) {
                    apiUrl = testMYqhdUrl;
                } else {
                    apiUrl = testMYzjhdUrl;
                }

            }
            // Read independently of apiUrl, so the two overrides can point at different hosts.
            yunqiUrl = Pref.getString("server_debug_address_yunqi", context);
            if (TextUtils.isEmpty(yunqiUrl)) {
                yunqiUrl = testMYqhdUrl;
            }
        }



    }
}

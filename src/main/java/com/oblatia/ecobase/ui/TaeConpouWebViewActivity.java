/*
 * Shows a coupon page in the trade web view, injects a coupon script once that page loads, and
 * sends the user on to the item detail page when they skip, when the coupon is out of date, or
 * when the page asks for the detail. The coupon VO comes from the launch intent, either as a
 * parcelable extra or parsed from a URI call parameter, and getCouponVo caches it so every later
 * call sees the same object. Page loads, intercepted URLs and login events share the flags
 * leaving, loginRequested, detailOpened and showDetailOnResume to choose between reloading,
 * restarting the trade service and opening the detail. Script text fetched over the network is
 * kept in static fields so later instances inject it without fetching again.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.nb.android.trade.uibridge.AliTradeBasePage;
import com.alibaba.nb.android.trade.uibridge.AliTradePage;
import com.oblatia.app.common.util.AppUtil;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.ecotae.EcoTaeJs;
import com.oblatia.ecobase.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.http.volley.toolbox.OKHttpClientUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 优惠券webview页面
 *
 */
public class TaeConpouWebViewActivity extends TaeBaseWebViewActivity {

    public static final String SHARE_LINK_URL = "https://s.click.taobao.com/xfi9bmw?pid=YOUR_PID";
    public static final String COUPON_DETAIL_URL = "https://h5.m.taobao.com/ump/coupon/detail/index.html?sellerId=YOUR_SELLER_ID&activityId=YOUR_ACTIVITY_ID";
    public static final String COUPON_JS_DEBUG_URL = "http://192.168.199.115:8000/coupon.js";
    public static final String COUPON_FS_JS_DEBUG_URL = "http://192.168.199.115:8000/couponfs.js";
    /**
     * 优惠券Web页intent extra key
     */
    private static final String VO_EXTRA_KEY = "webview_vo";
    /**
     * Script bodies downloaded by fetchAndInjectScript, one per coupon kind; being static they
     * outlive this activity, so a page only fetches while its field is still empty.
     */
    private static String cachedTaoQuanJs;
    private static String cachedFsJs;
    protected LoadingView loadingView;
    public String title;
    private EcoTaeWebViewConpouVO couponVo;
    /**
     * Set by onBackPressed; when a later load lands back on the coupon page, onPageLoaded finishes
     * the activity instead of showing the coupon again.
     */
    private boolean leaving;
    /**
     * Keeps ensureLoggedIn from starting a second login while one is pending; the login event
     * clears it.
     */
    public boolean loginRequested;
    /**
     * Makes showItemDetail open the detail at most once until the login event clears it.
     */
    public boolean detailOpened;
    /**
     * Set when a login on the coupon page does not succeed, so onResume opens the detail once the
     * user is back.
     */
    private boolean showDetailOnResume;


    /**
     * 启动优惠券页面
     */
    public static void start(Context context, EcoTaeWebViewConpouVO vo) {
        if (context == null || vo == null) {
            return;
        }
        Intent intent = new Intent(context, TaeConpouWebViewActivity.class);
        // NEW_TASK lets callers pass a context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VO_EXTRA_KEY, vo);
        context.startActivity(intent);
    }

    @Override
    protected EcoTaeWebViewBaseVO loadWebViewVo() {
        // The base class reads its VO through this hook and gets the same cached coupon object.
        return getCouponVo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().flushContext("039000000");
        EcoStatisticsManager.getInstance().selectController("039");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A launch whose coupon can't be read has no page to show.
        if (getCouponVo() == null) {
            finish();
            return;
        }
        title = this.getResources().getString(R.string.eco_tae_coupon);
        loadingView = (LoadingView) findViewById(R.id.loading_webview);
        // When offline, the loading view covers the web view and a tap on it calls retryLoad.
        if (!AppUtil.getInstance().isNetworkAvailable(getApplicationContext())) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStatus(111101);
            webView.setVisibility(View.GONE);

            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryLoad();
                }
            });
        }

        // The share slot first acts as a skip button: it logs a tag chosen by coupon kind and
        // jumps to the item detail, which also finishes this page; updateActionButtons relabels it
        // once the user browses away from the coupon page.
        if (shareButton != null) {
            shareButton.setText("跳过");
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = getCouponVo().isTaoQuan() ? "tq-djtg" : "fsflq-djtg";
                    MobclickAgent.onEvent(TaeConpouWebViewActivity.this, value);
                    EcoStatisticsManager.getInstance().recordAction("039");
                    showItemDetail();
                }
            });
        }
        // Only coupons with coupon_type 1 ask for login up front; other coupons ask later, when
        // the page reaches a login URL in onUrlIntercepted.
        boolean needLogin = getCouponVo().isTaoQuan() && !AliTaeUtil.isLogin();
        if (needLogin) {
            AliTaeUtil.login(this);
        }
    }

    /**
     * 重新载入
     */
    protected void retryLoad() {
        // Rebuilds the trade service before reloading; this is the tap handler of the offline
        // loading view.
        initTradeService();
        reloadPage();
    }

    @Override
    protected AliTradeBasePage createTradePage() {
        EcoTaeWebViewConpouVO vo = getCouponVo();
        if (vo != null) {
            String url = vo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                return new AliTradePage(url);
            }
        }
        // With no VO or an empty URL there is no page to build, so null is handed back to the base
        // class.
        return null;
    }


    /**
     * Resolution order is the cached field, then the parcelable extra, then the JSON in
     * "uri-call-param" when the bundle came from a URI; null comes back for a missing intent or
     * extras, a bundle not from a URI, an empty parameter or any JSON error.
     */
    protected EcoTaeWebViewConpouVO getCouponVo() {
        if (couponVo != null) {
            return couponVo;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        couponVo = (EcoTaeWebViewConpouVO) getIntent().getParcelableExtra(VO_EXTRA_KEY);
        if (couponVo != null) {
            return couponVo;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null || !UIInterpreterParam.isFromUri(bundle)) {
            return null;
        }
        try {
            String uri_call_param = bundle.getString("uri-call-param", "");
            if (TextUtils.isEmpty(uri_call_param)) {
                return null;
            }
            // Expected shape is a top-level object holding "subscriber" and a "params" string with
            // the coupon fields; for example coupon_type 1 makes isTaoQuan true and any other
            // value makes it false.
            JSONObject jsonObject = new JSONObject(uri_call_param);
            String params = EcoStringUtils.getJsonString(jsonObject, "params");
            JSONObject paramsJson = new JSONObject(params);
            String coupon_start_at = EcoStringUtils.getJsonString(paramsJson, "coupon_start_at");
            String coupon_end_at = EcoStringUtils.getJsonString(paramsJson, "coupon_end_at");
            couponVo = new EcoTaeWebViewConpouVO();
            String subscriber = EcoStringUtils.getJsonString(jsonObject, "subscriber");
            couponVo.setSubscriber(subscriber);
            couponVo.setUrl(EcoStringUtils.getJsonString(paramsJson, "coupon_url"));
            couponVo.setCustomTitle(title);
            couponVo.setModule_name(EcoStringUtils.getJsonString(paramsJson, "module_name"));
            couponVo.setShowClose(true);
            couponVo.setNoViceOnly(EcoStringUtils.getJsonBoolean(paramsJson, "is_novice_only"));
            couponVo.setTaoQuan(EcoStringUtils.getJsonInt(paramsJson, "coupon_type") == 1);
            couponVo.setItem_id(EcoStringUtils.getJsonString(paramsJson, "item_id"));
            couponVo.setCoupon_id(EcoStringUtils.getJsonLong(paramsJson, "coupon_id"));

            // 优惠券不在有效期内时直接跳转详情页
            if (!AliTaeUtil.isInDateRange(coupon_start_at, coupon_end_at)) {
                // couponVo is already assigned here, so showItemDetail's own getCouponVo calls
                // return it without parsing again; the activity is finished, yet the VO is still
                // returned.
                showItemDetail();
            }
            return couponVo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPageLoaded(String url) {
        super.onPageLoaded(url);
        // An empty original URL also counts as the coupon page, per isOnCouponPage.
        boolean couponPage = isOnCouponPage();
        // After back navigation returns to the coupon page, the activity closes rather than
        // showing the coupon again.
        if (leaving && couponPage) {
            finish();
            return;
        }
        ViewUtil.setVisible(loadingView, false);
        ViewUtil.setVisible(webView, true);
        // The script goes only into the coupon page, using the cached text that matches the coupon
        // kind; an empty cache triggers a fetch.
        if (couponPage) {
            if (getCouponVo().isTaoQuan()) {
                injectScript(cachedTaoQuanJs, true);
            } else {
                injectScript(cachedFsJs, false);
            }
        }
        updateActionButtons(url);
    }

    @Override
    protected boolean handleReceivedTitle(WebView view, String title) {
        // Title changes can arrive without a finished page load, so the buttons are refreshed here
        // as well.
        updateActionButtons(view.getUrl());
        return super.handleReceivedTitle(view,title);
    }

    @Override
    protected void setCustomTitle(String title) {
        // Away from the coupon page with history behind it, the page's own title shows; otherwise
        // the fixed coupon title set in initViews.
        if (webView.canGoBack() && !isOnCouponPage()) {
            super.setCustomTitle(title);
        } else {
            titleText.setText(this.title);
        }
    }

    /**
     * 更新分享按钮和标题
     */
    private void updateActionButtons(final String url) {
        if (titleText == null) {
            return;
        }
        // On the coupon page or with no history, the button stays visible with the coupon title;
        // elsewhere it is relabelled once to share (the text check avoids replacing the listener
        // each time) and shown only for detail URLs when the coupon is not novice-only.
        if (webView.canGoBack() && !isOnCouponPage()) {
            if (shareButton != null) {
                if (UrlUtil.isAlipayUrl(url)) {
                    if (!shareButton.getText().toString().equals("分享")) {
                        shareButton.setText("分享");
                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onShareClick();
                            }
                        });
                    }
                    if (UrlUtil.isTaobaoDetailUrl(url) && !getCouponVo().isNoViceOnly()) {

                        showShareButton();
                    } else {
                        hideShareButton();
                    }
                } else {
                    hideShareButton();
                }

            }
        } else {
            showShareButton();
            titleText.setText(title);
        }

    }

    private void injectScript(String cachedJs, boolean taoQuan) {
        // The item id and coupon id are handed to the page before the script runs so the script
        // can read them; a coupon id of 123 is passed as the string "123".
        webView.loadUrl(EcoTaeJs.buildCouponParamsJs(getCouponVo().getItem_id(), "" + getCouponVo().getCoupon_id()));
        if (TextUtils.isEmpty(cachedJs)) {
            String couponJsUrl = taoQuan ? "https://static.appcdn.example/hzfe/coupon/coupon.js" : "https://static.appcdn.example/hzfe/coupon/couponfs.js";
            // The current time in milliseconds is appended as t, giving each fetch a distinct URL
            // so a cached copy is not served.
            couponJsUrl = String.format("%s?t=%d", couponJsUrl, System.currentTimeMillis());
            fetchAndInjectScript(webView, couponJsUrl);
        } else {
            webView.loadUrl(String.format("javascript:%s", cachedJs));
        }
    }

    @Override
    public boolean onUrlIntercepted(String url) {
    	super.onUrlIntercepted(url);
        Log.i(simpleClassName, "onUrlLoading login lastIsLogin = " + loginRequested + "  login :"
                + AliTaeUtil.isLogin());
        ViewUtil.setVisible(loadingView, false);
        ViewUtil.setVisible(this.webView, true);

        // Three URL kinds are consumed by returning true: open-app requests start login only away
        // from the coupon page, the coupon detail URI opens the detail only for coupon_type 1, and
        // login pages start login only for other coupons; any other URL returns false for default
        // handling.
        if (url.contains(EcoTaePageEnum.OPEN_TB_APP.getPath())) {
            if (!isOnCouponPage()) {
                ensureLoggedIn(); // 只劫持非优惠券页面
            }
            return true;
        } else if (url.contains(EcoScheme.TAE_COUPON_DETAIL_URI)) {
            if (getCouponVo().isTaoQuan()) {
                showItemDetail();
            }
            return true;
        } else if (url.contains(EcoTaePageEnum.TAE_TB_LOGIN.getPath()) || url.contains(EcoTaePageEnum.TAE_TMALL_LOGIN.getPath())) {
            if (!getCouponVo().isTaoQuan()) {
                ensureLoggedIn();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLoadError() {
        super.onLoadError();
        if (!AppUtil.getInstance().isNetworkAvailable(getApplicationContext())) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private boolean isOnCouponPage() {
        String loadedUrl = webView.getOriginalUrl();
        // On the coupon page means the original URL contains the VO's URL; an empty or null
        // original URL, as before anything loads, also counts.
        return !TextUtils.isEmpty(loadedUrl) ? loadedUrl.contains(getCouponVo().getUrl()) : true;
    }

    @Override
    protected void showShareButton() {
        super.showShareButton();
    }

    private void showItemDetail() {
        Log.i("VelmefenActivity", "showItemDetail: ");
        // detailOpened turns repeat calls into no-ops for the detail, but finish runs on every
        // call.
        if (getCouponVo() != null && !detailOpened) {
            detailOpened = true;
            // Novice-only coupons open the detail with the module name, other coupons with the
            // subscriber.
            if (getCouponVo().isNoViceOnly()) {
                AliTaeUtil.openNoviceItemDetail(this, getCouponVo().getItem_id(), 2,
                        1, "", this.getClass().getSimpleName(),getCouponVo().getModule_name(), true);
            } else {
                AliTaeUtil.openItemDetail(this, getCouponVo().getItem_id(), 2,
                1, "", this.getClass().getSimpleName(),getCouponVo().getSubscriber(), true);
            }
        }
        finish();
    }

    /**
     * 检测并登录
     *
     * @return 是否已调起登录流程
     */
    private boolean ensureLoggedIn() {
        // Returns true while a login is pending from this or an earlier call, and false when the
        // user is already logged in and none was requested.
        if (!AliTaeUtil.isLogin() && !loginRequested) {
            loginRequested = true;
            AliTaeUtil.login(TaeConpouWebViewActivity.this);
        }
        return loginRequested;
    }

    /**
     * 登录状态事件
     */
    public void onEventMainThread(AliTaeUtil.LoginStatusEvent event) {
        // The login flow has ended either way, so both guards reset and a later skip or login can
        // act again.
        if (loginRequested) {
            loginRequested = false;
        }
        if (detailOpened) {
            detailOpened = false;
        }
        // On the coupon page a successful login reloads coupon_type 1 pages or restarts the trade
        // service for others, while a failed one defers the detail to onResume; off the coupon
        // page the current page is reloaded to pick up the new session.
        if (isOnCouponPage()) {
            if (event.status == 1) {
                showDetailOnResume = false;
                if (getCouponVo().isTaoQuan()) {
                    webView.reload();
                } else {
                    super.initTradeService();
                }
            } else {
                showDetailOnResume = true;
            }
        } else {
            webView.reload();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (showDetailOnResume) {
            showDetailOnResume = false;
            if (isOnCouponPage()) {
                showItemDetail();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // leaving makes onPageLoaded finish the activity if this step back lands on the coupon
            // page.
            leaving = true;
            if (!webView.canGoBack()) {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void fetchAndInjectScript(final WebView webView, String url) {
        OKHttpClientUtil.getClient(this).newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed response leaves the cache empty, so the next coupon page load fetches
                // again.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                final String javaScript = response.body().string();
                // The script is cached under the current coupon's kind, matching the URL chosen in
                // injectScript.
                if (getCouponVo().isTaoQuan()) {
                    cachedTaoQuanJs = javaScript;
                } else {
                    cachedFsJs = javaScript;
                }
                if (webView != null && !TextUtils.isEmpty(javaScript)) {
                    // OkHttp runs this callback off the main thread, so loadUrl is posted to the
                    // web view's thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(String.format("javascript:%s", javaScript));
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
        // Records the same action code that the skip button records.
        EcoStatisticsManager.getInstance().recordAction("039");
    }

    /**
     * 回收webview资源
     */
    private void releaseWebView() {
        // Detaches both clients, turns off JavaScript and clears the cache so the web view holds
        // no callbacks into this finished activity.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
        }
    }
}

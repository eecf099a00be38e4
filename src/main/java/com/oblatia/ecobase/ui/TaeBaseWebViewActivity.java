/*
 * Hosts a Taobao or Tmall trade page inside a pull-to-refresh WebView and keeps the custom title
 * bar, close text and share button in step with the page on screen. onCreate loads the subclass's
 * view object, builds the views and reads the fixed titles. It then asks the trade SDK to show the
 * page from createTradePage, with this activity as the listener of the page's client. That
 * client's page-loaded, URL-intercept and load-error callbacks, plus the chrome client's title
 * callback, drive statistics, the refresh state and the title. Subclasses pick the page and the
 * view object, and payment results leave as PaymentFinishEvent posts on the default EventBus.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.nb.android.trade.AliTradeEvent;
import com.alibaba.nb.android.trade.AliTradeSDK;
import com.alibaba.nb.android.trade.callback.AliTradeProcessCallback;
import com.alibaba.nb.android.trade.model.AliOpenType;
import com.alibaba.nb.android.trade.model.AliTradeResult;
import com.alibaba.nb.android.trade.model.AliTradeShowParams;
import com.alibaba.nb.android.trade.model.AliTradeTaokeParams;
import com.alibaba.nb.android.trade.uibridge.AliTradeBasePage;
import com.alibaba.nb.android.trade.uibridge.IAliTradeService;
import com.alibaba.sdk.android.ui.UIContext;
import com.alibaba.sdk.android.util.FileUtils;
import com.alibaba.sdk.android.web.impl.CookieManagerWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.ecotae.EcoTaeBaseWebViewClient;
import com.oblatia.ecobase.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.event.PaymentFinishEvent;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.statistics.EcoTaeStatisticsManager;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.view.PullToRefreshWebView;
import com.oblatia.framework.biz.ui.VelmefenActivity;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.sdk.common.filestore.Pref;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

/**
 * Tae页面基类
 *
 */
public abstract class TaeBaseWebViewActivity<T extends EcoTaeWebViewBaseVO> extends VelmefenActivity implements EcoTaeBaseWebViewClient.onWebViewClientListener {

    /**
     * When this is set and PatchProxy reports support for a method's id, that method passes its
     * arguments to PatchProxy.accessDispatch or accessDispatchVoid, returns that result and skips
     * its own body; the same guard opens every method here and in the anonymous classes, each with
     * its own field.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * 简单类名字
     */
    protected String simpleClassName = getClass().getSimpleName();

    /**
     * Found in initViews and released in onDestroy; its pull gesture is turned off after a good
     * load and left on after a load error.
     */
    private PullToRefreshWebView refreshWebView;
    /**
     * The refreshable view inside refreshWebView, null until initViews runs; it is the WebView
     * handed to the trade service.
     */
    protected WebView webView;
    /**
     * Web View Vo
     */
    private T webViewVo;
    /**
     * 自定义标题
     */
    protected TextView titleText;
    /**
     * Close text that finishes the activity at once; its visibility follows the view object's
     * isShowClose flag.
     */
    private View backTitleView;
    /**
     * 分享按钮
     */
    protected TextView shareButton;
    /**
     * 额外的参数
     */
    private Map<String, String> extraParams;
    /**
     * Fixed titles read from resources in loadTitles; the cart and order-list titles can be
     * replaced through their setters, as the cart subclass does with a custom title.
     */
    private String taobaoTitle;
    private String tmallTitle;
    private String cartTitle;
    private String orderListTitle;
    private String orderDetailTitle;
    /**
     * True after onLoadError, so the next onPageLoaded leaves pull-to-refresh enabled for a retry;
     * reloadPage sets it back to false.
     */
    private boolean refreshDisabled = false;
    /**
     * 统计功能
     */
    EcoTaeStatisticsManager statisticsManager;

    /**
     * Order matters: webViewVo must exist before initViews reads it for the title, close text and
     * chrome client, and initTradeService runs last because it passes the webView that initViews
     * looks up.
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 3867)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 3867);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tae_web_view_activity);
        if (titleBarCommon != null) {
            titleBarCommon.setCustomTitleBar(-1);
        }
        webViewVo = loadWebViewVo();
        statisticsManager = new EcoTaeStatisticsManager(getApplicationContext());
        initViews();
        loadTitles();
        initTradeService();
    }

    /**
     * 初始化View
     */
    protected void initViews() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3868)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3868);
            return;
        }
        // Pulling down calls refreshCallback, which clears the caches and then reloads the current
        // page.
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.tae_webview);
        webView = (WebView) refreshWebView.getRefreshableView();
        refreshWebView.setOnRefreshListener(refreshCallback);
        // This arrow goes through onBackPressed, so the trade SDK and WebView history get the
        // press first, while the close text below ends the activity straight away.
        View rootTitle = findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_back_button);
        if (rootTitle != null) {
            rootTitle.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onClick(View view) {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 3862)) {
                        PatchProxy.accessDispatchVoid(new Object[]{view}, this, quickRedirect, false, 3862);
                        return;
                    }
                    onBackPressed();
                }
            });
        }
        backTitleView = findViewById(R.id.com_taobao_tae_sdk_web_view_title_back_tv);
        backTitleView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View view) {
                if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 3863)) {
                    PatchProxy.accessDispatchVoid(new Object[]{view}, this, quickRedirect, false, 3863);
                    return;
                }
                finish();
            }
        });
        shareButton = (TextView) findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button_tv);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (quickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 3864)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, quickRedirect, false, 3864);
                    return;
                }
                onShareClick();
            }
        });
        titleText = (TextView) findViewById(R.id.com_taobao_tae_sdk_web_view_custom_title);
        // Runs only after backTitleView is found, since it returns early while that view is null.
        updateBackTitleVisibility();
        // With no view object, no custom title is set and no chrome client is attached, so page
        // titles never reach the title bar.
        if (webViewVo != null) {
            setCustomTitle(webViewVo.getCustomTitle());
            webView.setWebChromeClient(new TaeWebChromeClient());
        }
    }

    /**
     * 点击分享按钮
     */
    protected void onShareClick() {
        // Reports the share click to the analytics and statistics managers, then runs the page's
        // own PsEcoTaeshare JavaScript function in the WebView.
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3869)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3869);
            return;
        }
        MobclickAgent.onEvent(this, "spxq-djfx");
        EcoStatisticsManager.getInstance().selectController("007");
        EcoStatisticsManager.getInstance().sendStatistics("002000");
        if (webView != null) {
            webView.loadUrl("javascript:PsEcoTaeshare()");
        }
    }

    /**
     * 根据Vo，更新返回按钮的显示
     */
    private void updateBackTitleVisibility() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3870)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3870);
            return;
        }
        // Nothing changes until both the close view and the view object exist; INVISIBLE keeps the
        // view's layout space.
        if (backTitleView == null || webViewVo == null) {
            return;
        }
        if (!webViewVo.isShowClose()) {
            backTitleView.setVisibility(View.INVISIBLE);
        } else {
            backTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置自定义标题
     */
    protected void setCustomTitle(String title) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{title}, this, quickRedirect, false, 3871)) {
            PatchProxy.accessDispatchVoid(new Object[]{title}, this, quickRedirect, false, 3871);
            return;
        }
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * 显示分享按钮
     */
    protected void showShareButton() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3872)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3872);
            return;
        }
        // Showing needs both the preference switch and the view, while hiding checks only the
        // view.
        if (isShareEnabled() && shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏分享按钮
     */
    protected void hideShareButton() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3873)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3873);
            return;
        }
        if (shareButton != null) {
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 从资源中加载标题内容
     */
    protected void loadTitles() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3874)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3874);
            return;
        }
        // Must run before any page callback, since onPageLoaded and the chrome client compare
        // titles against these strings.
        taobaoTitle = getResources().getString(R.string.taobao);
        tmallTitle = getResources().getString(R.string.tmall);
        cartTitle = getResources().getString(R.string.pomelostreet_cart);
        orderListTitle = getResources().getString(R.string.eco_order_title);
        orderDetailTitle = getResources().getString(R.string.eco_order_detail_title);
    }

    /**
     * 是否需要显示分享Button
     */
    protected boolean isShareEnabled() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3875)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3875)).booleanValue();
        }
        // Stored under "eco_share_switch" and true when the preference has never been written.
        return Pref.getBoolean(this, "eco_share_switch", true);
    }

    /**
     * 必须实现，创建对应于这个Activity的页面
     */
    protected abstract AliTradeBasePage createTradePage();

    /**
     * 必须实现，加载WebViewVo
     */
    protected abstract T loadWebViewVo();

    public String getOrderListTitle() {
        return orderListTitle;
    }

    public void setOrderListTitle(String orderListTitle) {
        this.orderListTitle = orderListTitle;
    }

    public String getCartTitle() {
        return cartTitle;
    }

    public void setCartTitle(String cartTitle) {
        this.cartTitle = cartTitle;
    }

    /**
     * 创建淘客参数
     *
     * @return 淘客参数
     */
    @SuppressWarnings("rawtypes")
    protected AliTradeTaokeParams createTaokeParams() {
        // No taoke parameters by default, so null is passed to the trade service unless a subclass
        // overrides this.
        return null;

    }

    /**
     * 创建WebViewClient
     *
     * @return EcoTaeBaseWebViewClient
     */
    protected EcoTaeBaseWebViewClient createWebViewClient() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3876)) {
            return (EcoTaeBaseWebViewClient) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3876);
        }
        // The returned client gets this activity as its listener in initTradeService; a subclass
        // may return null, and then no listener is set.
        return new EcoTaeBaseWebViewClient(this, 0);
    }

    /**
     * Reads webViewVo when a callback fires rather than when the field is built, so the subscriber
     * is null only if no view object was loaded.
     */
    AliTradeProcessCallback tradeCallback = new AliTradeProcessCallback() {

        public static ChangeQuickRedirect quickRedirect;
        @Override
        public void onTradeSuccess(AliTradeResult tradeResult) {
            if (quickRedirect != null && PatchProxy.isSupport(new Object[]{tradeResult}, this, quickRedirect, false, 3859)) {
                PatchProxy.accessDispatchVoid(new Object[]{tradeResult}, this, quickRedirect, false, 3859);
                return;
            }
            String subscriber = null;
            if (webViewVo != null) {
                subscriber = webViewVo.getSubscriber();
            }
            EventBus.getDefault().post(new PaymentFinishEvent(tradeResult, 0, subscriber));
        }

        @Override
        public void onFailure(final int code, final String errorMsg) {
            if (quickRedirect != null && PatchProxy.isSupport(new Object[]{code, errorMsg}, this, quickRedirect, false, 3860)) {
                PatchProxy.accessDispatchVoid(new Object[]{code, errorMsg}, this, quickRedirect, false, 3860);
                return;
            }
            String subscriber = null;
            if (webViewVo != null) {
                subscriber = webViewVo.getSubscriber();
            }
            // Only positive codes are posted; a failure with code 0 or -1 sends no event, so
            // subscribers hear nothing of it.
            if (code > 0) {
                EventBus.getDefault().post(new PaymentFinishEvent(null, code, subscriber));
            }
        }
    };

    /**
     * 通过淘宝交易SDK展示页面
     */
    protected void initTradeService() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3877)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3877);
            return;
        }
        // If the service or the page is null, show is never called and the WebView stays empty.
        @SuppressWarnings("rawtypes")
        IAliTradeService tradeService = AliTradeSDK.getService(IAliTradeService.class);
        AliTradeShowParams showParams = new AliTradeShowParams(AliOpenType.H5, false);

        AliTradeBasePage page = createTradePage();
        AliTradeTaokeParams taokeParams = createTaokeParams();
        EcoTaeBaseWebViewClient webViewClient = createWebViewClient();
        // The listener is registered before show so the first page callbacks already reach this
        // activity.
        if (webViewClient != null) {
            webViewClient.setOnWebViewClientListener(this);
        }


        if (tradeService != null && page != null) {
            tradeService.show(TaeBaseWebViewActivity.this, webView, webViewClient, page, showParams, taokeParams, extraParams, tradeCallback);
        }
    }

    /**
     * Only Taobao or Tmall URLs are handled; any other loaded URL leaves statistics, refresh
     * state, title and share button untouched.
     */
    @Override
    public void onPageLoaded(String url) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{url}, this, quickRedirect, false, 3878)) {
            PatchProxy.accessDispatchVoid(new Object[]{url}, this, quickRedirect, false, 3878);
            return;
        }
        if (!UrlUtil.isTaobaoOrTmallUrl(url)) {
            return;
        }
        // Statistics errors are caught and printed so they cannot stop the refresh and title
        // updates below.
        try {
            //页面加载完成
            if (statisticsManager != null) {
                statisticsManager.trackPages(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a normal load the spinner stops and pulling is turned off; after a load error
        // refreshDisabled skips this, keeping pull-to-refresh on.
        if (!refreshDisabled && refreshWebView != null) {
            refreshWebView.onRefreshComplete();
            refreshWebView.setPullToRefreshEnabled(false);
        }
        // Current title-bar text is compared so setCustomTitle runs only when the title would
        // change.
        String titleNow = titleText.getText().toString();
        // On an item detail page, a Taobao URL gets the Taobao title and any other detail URL gets
        // the Tmall title, unless the view object asks for no custom title.
        if (UrlUtil.isTaobaoDetailUrl(url)) {
            if (webViewVo != null && !webViewVo.isNoCustomTitle()) {
                if (UrlUtil.isTaobaoUrl(url)) {
                    if (!titleNow.equals(taobaoTitle)) {
                        setCustomTitle(taobaoTitle);
                    }
                } else {
                    if (!titleNow.equals(tmallTitle)) {
                        setCustomTitle(tmallTitle);
                    }
                }
            }

            // Share is offered only on detail pages whose URL carries an Ali track id; for
            // example, a detail URL without one hides it, and one with it still stays hidden if
            // the share preference is off.
            if (UrlUtil.hasAliTrackId(url)) {
                showShareButton();
            } else {
                hideShareButton();
            }
        } else {
            hideShareButton();
            if (webViewVo != null && !webViewVo.isNoCustomTitle()) {
                // Order detail is tested first, then "/cart.", then "/olist." or "/odetail."; a
                // URL matching none keeps its current title.
                if (url.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) {
                    if (!titleNow.equals(orderDetailTitle)) {
                        setCustomTitle(orderDetailTitle);
                    }
                } else if (url.contains("/cart.")) {
                    if (!titleNow.equals(cartTitle)) {
                        setCustomTitle(cartTitle);
                    }
                } else if (url.contains("/olist.") || url.contains("/odetail.")) {
                    if (!titleNow.equals(orderListTitle)) {
                        setCustomTitle(orderListTitle);
                    }
                }
            }
        }
    }

    /**
     * Records every Taobao, Tmall or Alipay URL with the statistics manager and returns false for
     * every URL, including when tracking throws.
     */
    @Override
    public boolean onUrlIntercepted(String url) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{url}, this, quickRedirect, false, 3879)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, quickRedirect, false, 3879);
        }
        try {
            if (UrlUtil.isTaobaoOrTmallUrl(url) || UrlUtil.isAlipayUrl(url)) {
                if (statisticsManager != null) {
                    statisticsManager.track(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onLoadError() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3880)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3880);
            return;
        }
        // Stops the spinner but re-enables pulling, so the user can retry by pulling down.
        refreshDisabled = true;
        if (refreshWebView != null) {
            refreshWebView.onRefreshComplete();
            refreshWebView.setPullToRefreshEnabled(true);
        }
    }

    /**
     * Hook for subclasses: returning true keeps the title bar unchanged for a received page title;
     * this base version always lets the page title through.
     */
    protected boolean handleReceivedTitle(WebView view, String title) {
        return false;
    }

    /**
     * Attached only when a view object exists; fixed titles take precedence over page titles for
     * order, cart and detail URLs.
     */
    @SuppressWarnings("rawtypes")
    class TaeWebChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view, title}, this, quickRedirect, false, 3866)) {
                PatchProxy.accessDispatchVoid(new Object[]{view, title}, this, quickRedirect, false, 3866);
                return;
            }
            super.onReceivedTitle(view, title);
            // With no view object or with custom titles turned off, the page's own title is shown
            // unless handleReceivedTitle claims it.
            if (webViewVo == null || webViewVo.isNoCustomTitle()) {
                if (!handleReceivedTitle(view, title)) {
                    setCustomTitle(title);
                }
                return;
            }
            String url = view.getUrl();
            // Unlike onPageLoaded, these checks compare the received title, not the title bar
            // text, and use the page paths from EcoTaePageEnum in the order detail, cart, order
            // list, item detail.
            if (url.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) {
                if (!title.equals(orderDetailTitle)) {
                    setCustomTitle(orderDetailTitle);
                }
            } else if (url.contains(EcoTaePageEnum.CART.getPath())) {
                if (!title.equals(cartTitle)) {
                    setCustomTitle(cartTitle);
                }
            } else if (url.contains(EcoTaePageEnum.ORDER_LIST.getPath())) {
                if (!title.equals(orderListTitle)) {
                    setCustomTitle(orderListTitle);
                }
            } else if (UrlUtil.isTaobaoDetailUrl(url)) {
                if (UrlUtil.isTaobaoUrl(url)) {
                    if (!title.equals(taobaoTitle)) {
                        setCustomTitle(taobaoTitle);
                    }
                } else {
                    if (!title.equals(tmallTitle)) {
                        setCustomTitle(tmallTitle);
                    }
                }
            } else {
                // Any other page falls back to its own title, again unless handleReceivedTitle
                // returns true.
                if (!handleReceivedTitle(view, title)) {
                    setCustomTitle(title);
                }
            }
        }
    }

    /**
     * 重新加载
     */
    protected void reloadPage() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3885)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3885);
            return;
        }

        // Refreshes cookies for the current URL before reloading, and clears refreshDisabled so
        // the next good load ends the refresh and turns pulling off.
        if (webView != null) {
            CookieManagerWrapper.INSTANCE.refreshCookie(webView.getUrl());
            webView.reload();
            refreshDisabled = false;
        }
    }

    /**
     * Clears the WebView and SDK caches before reloading, so the reload does not reuse cached
     * content.
     */
    PullToRefreshBase.OnRefreshListener refreshCallback = new PullToRefreshBase.OnRefreshListener() {
        public static ChangeQuickRedirect quickRedirect;
        @Override
        public void onRefresh() {
            if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3861)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3861);
                return;
            }

            if (webView != null) {
                clearWebCache();
                reloadPage();
            }
        }
    };

    /**
     * The result is forwarded to the trade SDK as event 4097 only once AliTaeUtil reports it
     * initialized; before that it is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, 3881)) {
            PatchProxy.accessDispatchVoid(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, 3881);
            return;
        }
        if (AliTaeUtil.isInitialized()) {
            AliTradeEvent.postEvent(4097, requestCode, resultCode, data);
        }
    }

    /**
     * The trade SDK handles the press first; only a reply of 4100 lets the WebView step back
     * through its history, or the activity close when there is none, and any other reply leaves
     * the press to the SDK.
     */
    @Override
    public void onBackPressed() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3882)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3882);
            return;
        }
        int jumpType = AliTradeEvent.postEvent(4099, webView, TaeBaseWebViewActivity.this);
        if (4100 == jumpType) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The refresh view is released before the activity is torn down, and the statistics manager is
     * restarted after.
     */
    @Override
    protected void onDestroy() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3883)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3883);
            return;
        }
        if (refreshWebView != null) {
            refreshWebView.release();
        }
        super.onDestroy();
        EcoStatisticsManager.getInstance().restart();

    }

    /**
     * 清除WebView缓存
     */
    protected void clearWebCache() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3884)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3884);
            return;
        }
        // clearCache(true) also removes the WebView's disk cache files.
        if (webView != null) {
            webView.clearCache(true);
        }
        // The app's "cache" directory from getDir, which Android names app_cache, is deleted in a
        // task posted to the SDK's executor, and only once the SDK is initialized.
        if (AliTaeUtil.isInitialized()) {
            UIContext.executorService.postTask(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;
                @Override
                public void run() {
                    if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3865)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 3865);
                        return;
                    }
                    // An empty path skips the delete, and a failed delete is only printed, so a
                    // refresh never fails here.
                    String path = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            FileUtils.delete(new File(path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}

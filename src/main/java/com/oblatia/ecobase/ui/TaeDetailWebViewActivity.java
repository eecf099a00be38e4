/*
 * Shows a Taobao product detail page in the shared trade web view container, driven by an
 * EcoTaeWebViewDetailVO passed as a parcelable extra. startDetail puts the VO into the intent, and
 * getDetailVO reads it back whenever it is needed. createTradePage, createWebViewClient and
 * resolveItemId each check whether the VO carries an item id, and fall back to its URL when it
 * does not. If there is no network when the views are set up, a loading view replaces the web view
 * and retries on tap; onUrlIntercepted and onLoadError hide it again. Statistics are opened in
 * onCreate and recorded in onDestroy, and an exposure attempt tagged with the resolved item id
 * runs on every pause.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.nb.android.trade.uibridge.AliTradeBasePage;
import com.alibaba.nb.android.trade.uibridge.AliTradeDetailPage;
import com.alibaba.nb.android.trade.uibridge.AliTradePage;
import com.oblatia.app.common.util.AppUtil;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ecotae.EcoTaeBaseWebViewClient;
import com.oblatia.ecobase.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.ParseUtils;
import com.oblatia.framework.ui.views.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 淘宝详情页
 */
public class TaeDetailWebViewActivity extends TaeBaseWebViewActivity {

    /**
     * Protected so that TaeNewMemberDetailActivity stores its VO under the same key, which lets
     * the inherited getDetailVO read it.
     */
    protected static final String EXTRA_VO = "webview_vo";
    /**
     * Bound in initViews, and the offline branches of the callbacks below use it, so they rely on
     * initViews having run first.
     */
    protected LoadingView loadingView;

    /**
     * Does nothing when either argument is null. The NEW_TASK flag lets a context that is not an
     * activity start this screen.
     */
    public static void startDetail(Context context, EcoTaeWebViewDetailVO webViewVO) {
        if (null != context && null != webViewVO) {
            Intent intent = new Intent(context, TaeDetailWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_VO, webViewVO);
            context.startActivity(intent);
        }
    }

    @Override
    protected EcoTaeWebViewBaseVO loadWebViewVo() {
        return getDetailVO();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().flushContext("007000000");
        EcoStatisticsManager.getInstance().selectController("007");
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingView = (LoadingView) findViewById(R.id.loading_webview);
        // The network is checked only once, at view setup. When offline, the loading view covers
        // the page, and tapping it clears the web cache and reloads.
        if (!AppUtil.getInstance().isNetworkAvailable(getApplicationContext())) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStatus(111101);
            webView.setVisibility(View.GONE);
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoad();
                }
            });
        }
    }

    protected void retryLoad() {
        clearWebCache();
        reloadPage();
    }

    @Override
    protected void loadTitles() {
        super.loadTitles();
        initItemId();
    }

    /**
     * Re-reads the intent on every call instead of caching the result. Returns null when there is
     * no intent or no extra stored under EXTRA_VO.
     */
    protected EcoTaeWebViewDetailVO getDetailVO() {
        return getIntent() != null ? (EcoTaeWebViewDetailVO) getIntent().getParcelableExtra(EXTRA_VO) : null;
    }

    @Override
    protected AliTradeBasePage createTradePage() {
        AliTradeBasePage tradePage = null;
        EcoTaeWebViewDetailVO webViewDetailVO = getDetailVO();
        if (null != webViewDetailVO) {
            String itemId = webViewDetailVO.getItemId();
            // A non-empty item id opens the item detail page. Otherwise the VO's URL is loaded as
            // a generic page; for example, an empty item id with a URL gives an AliTradePage for
            // that URL.
            if (!TextUtils.isEmpty(itemId)) {
                tradePage = new AliTradeDetailPage(itemId);
            } else {
                tradePage = new AliTradePage(webViewDetailVO.getUrl());
            }
        }
        return tradePage;
    }

    @Override
    protected EcoTaeBaseWebViewClient createWebViewClient() {
        EcoTaeBaseWebViewClient webViewClient = null;
        EcoTaeWebViewDetailVO webViewDetailVO = getDetailVO();
        // Only VOs with an item id get a client built with their item type; URL-only pages and a
        // missing VO use the base activity's client.
        if (null != webViewDetailVO && !TextUtils.isEmpty(webViewDetailVO.getItemId())) {
            int itemTpye = webViewDetailVO.getItemTpye();// 商品类型
            webViewClient = new EcoTaeBaseWebViewClient(this, itemTpye);
        } else {
            webViewClient = super.createWebViewClient();
        }
        return webViewClient;
    }

    @Override
    public boolean onUrlIntercepted(String toUrl) {
        // Returns false whatever the base call decides.
        super.onUrlIntercepted(toUrl);
        // When offline, an intercepted URL swaps the loading view back out for the web view.
        if (!AppUtil.getInstance().isNetworkAvailable(getApplicationContext())) {
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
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

    private void initItemId() {
        resolveItemId();
    }

    /**
     * Uses the VO's item id first. If that is null or empty, it takes the item_id query parameter
     * of the VO's URL, so a URL ending in "?item_id=123" yields "123". If the VO is null, itemId
     * keeps its previous value.
     */
    public void resolveItemId() {
        EcoTaeWebViewDetailVO webViewDetailVO = getDetailVO();
        if (null != webViewDetailVO) {
            itemId = webViewDetailVO.getItemId();
            if (TextUtils.isEmpty(itemId)) {
                Map<String, String> queryMap = ParseUtils.parseQuery(Uri.parse(webViewDetailVO.getUrl()));
                if (null != queryMap) {
                    itemId = queryMap.get("item_id");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records against the same controller code that onCreate selected.
        EcoStatisticsManager.getInstance().recordAction("007");
    }

    @Override
    protected void onPause() {
        super.onPause();
        recordExposure();
    }

    /**
     * Set by resolveItemId while titles load; recordExposure adds it to the exposure parameters.
     */
    private String itemId;

    /**
     * Builds parameters and sends only when the record list is non-empty. Any exception raised
     * while adding the item id or sending is printed and swallowed, so onPause still completes.
     */
    public void recordExposure() {
        List<ExposureRecordDo> exposureList = new ArrayList<>();
        if (null != exposureList && exposureList.size() > 0) {
            TreeMap<String, String> treeMap = EcoExposureManager.getInstance().buildExposureParams("007000000");
            try {
                treeMap.put("item_id", itemId);
                EcoExposureManager.getInstance().sendExposure(this, treeMap, exposureList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

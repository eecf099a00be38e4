/*
 * Hosts a web page in the app's web view fragment and adds steps to the parent's lifecycle hooks.
 * After the parent reads the intent, a page hosted by EcoWebViewActivity with a non-empty URL
 * resolves a link type from that URL and flushes it to the statistics manager. beforeInitView
 * keeps the content view, so that initUI can then show or hide the back button from the
 * "show_back_button" argument. The web view client is built once and checks every loading URL for
 * an "info" query parameter. If that parameter's JSON holds "clear_last", the hosting activity is
 * finished.
 */
package com.oblatia.ecobase.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.base.EcoWebViewClient;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.UrlToLinkType;
import com.oblatia.framework.biz.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.biz.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.uriprotocol.UriInterpreter;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class EcoWebViewFragment extends WebViewFragment {
    /**
     * This is set only in beforeInitView, and setupBackButton dereferences it, so beforeInitView
     * must run before initUI or the lookup throws.
     */
    private View rootView;

    @Override
    protected void getIntentData() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3850)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 3850);
            return;
        }
        // The parent goes first because it fills mUrl, which the statistics step reads.
        super.getIntentData();
        String url = mUrl;
        // Fragments hosted by any other activity, or with an empty URL, skip the statistics flush.
        if (getActivity() instanceof EcoWebViewActivity && !TextUtils.isEmpty(url)) {
            String context = UrlToLinkType.resolveTaobaoLinkType(url);
            EcoStatisticsManager.getInstance().flushContext(context);
        }
    }

    @Override
    protected void beforeInitView(View contentView) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{contentView}, this, patchRedirect, false, 3851)) {
            PatchProxy.accessDispatchVoid(new Object[]{contentView}, this, patchRedirect, false, 3851);
            return;
        }
        super.beforeInitView(contentView);
        this.rootView = contentView;
    }

    @Override
    protected void initUI(View rootView) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{rootView}, this, patchRedirect, false, 3852)) {
            PatchProxy.accessDispatchVoid(new Object[]{rootView}, this, patchRedirect, false, 3852);
            return;
        }
        super.initUI(rootView);
        setupBackButton();
    }

    private void setupBackButton() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3853)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 3853);
            return;
        }
        Bundle bundle = getArguments();
        ImageView backView = (ImageView) rootView.findViewById(R.id.web_iv_left);
        // With no arguments the button keeps its layout visibility. With arguments, a missing
        // "show_back_button" key reads as false and hides the button.
        if (bundle != null && backView != null) {
            backView.setVisibility(
                    bundle.getBoolean("show_back_button") ? View.VISIBLE : View.GONE
            );
        }
    }

    /**
     * 创建带url加载监听的EcoWebViewClient
     *
     * @return 当前页面使用的WebViewClient
     */
    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3854)) {
            return (QuavolixWebViewClient) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3854);
        }
        // The client is created on the first call and cached in the inherited field, so later
        // calls return the same client and the listener is attached only once.
        if (quavolixWebviewClient == null) {
            EcoWebViewClient webViewClient = new EcoWebViewClient(
                    getActivity(), mWebView, loadingView, pull_scrollview, tvTitle, webViewParser
            );
            webViewClient.setUrlLoadingListener(new EcoWebViewClient.OnUrlLoadingListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onUrlLoading(String urlStr) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{urlStr}, this, changeQuickRedirect, false, 3849)) {
                        PatchProxy.accessDispatchVoid(new Object[]{urlStr}, this, changeQuickRedirect, false, 3849);
                        return;
                    }
                    Uri uri = Uri.parse(urlStr);
                    Map<String, String> paramsMap = UriInterpreter.getParamMap(uri);
                    // URLs with no query parameters, or with an empty "info", are ignored.
                    if (paramsMap != null && paramsMap.size() > 0) {
                        String info = paramsMap.get("info");
                        if (!StringUtils.isEmpty(info)) {
                            closeIfClearLast(info);
                        }
                    }
                }
            });
            quavolixWebviewClient = webViewClient;
        }
        return quavolixWebviewClient;
    }

    /**
     * info参数的JSON中含有clear_last时关闭当前页
     *
     * @param paramInfo url中info参数的JSON字符串
     */
    private void closeIfClearLast(String paramInfo) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{paramInfo}, this, patchRedirect, false, 3855)) {
            PatchProxy.accessDispatchVoid(new Object[]{paramInfo}, this, patchRedirect, false, 3855);
            return;
        }
        try {
            JSONObject json = new JSONObject(paramInfo);
            // Only the key's presence is checked, so info={"clear_last":0} still closes the page.
            boolean clearLast = json.has("clear_last");
            if (clearLast) {// 关闭当前页
                // This finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        } catch (Exception e) {
            // Malformed JSON in info is only logged, and the page stays open.
            e.printStackTrace();
        }
    }

    /**
     * Hot-patch hook that every method above checks before running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
}

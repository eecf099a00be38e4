package com.oblatia.framework.biz.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIParam;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

/**
 * A web page with the app's title bar. It reads its options from the activity's extras (see
 * {@link WebViewActivity}) and its arguments, which win; a screen opened by URI takes the URL from
 * the URI's parameters. Protocol URIs of the page go to its {@link WebViewParser}, which also
 * gives the page's functions this page and title bar. The layout ({@link #getLayout()}) holds a
 * FrameLayout web_container for the page and may hold the title bar rl_custom_title_bar (with
 * web_iv_left, web_tv_title, web_tv_right, web_iv_right), a LoadingView web_loading_view and a
 * PullToRefreshLinearlayoutView pull_scrollview around the page, whose pull reloads it.
 */
public class WebViewFragment extends Fragment {
    protected String mUrl;
    protected String mTitle;
    protected boolean useWebTitle;
    protected boolean showTitleBar = true;
    protected boolean singleBackFinish;

    protected WebView mWebView;
    protected LoadingView loadingView;
    protected PullToRefreshLinearlayoutView pull_scrollview;
    /** Shows the page's own title; null when the screen has a fixed title. */
    protected TextView tvTitle;
    protected View rl_custom_title_bar;
    protected WebViewParser webViewParser;
    protected QuavolixWebViewClient quavolixWebviewClient;

    protected int getLayout() {
        return R.layout.framework_web_view_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebViewController.getInstance().init(getActivity());
        getIntentData();
        View contentView = inflater.inflate(getLayout(), container, false);
        beforeInitView(contentView);
        initUI(contentView);
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
        return contentView;
    }

    /** Reads the URL and title options. */
    protected void getIntentData() {
        Bundle extras = new Bundle();
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getExtras() != null) {
            extras.putAll(intent.getExtras());
        }
        if (getArguments() != null) {
            extras.putAll(getArguments());
        }
        mUrl = extras.getString(WebViewActivity.EXTRA_URL);
        if (UIInterpreterParam.isFromUri(extras)) {
            mUrl = UIInterpreterParam.getParam(UIParam.URL, extras);
        }
        mTitle = extras.getString(WebViewActivity.EXTRA_TITLE);
        useWebTitle = extras.getBoolean(WebViewActivity.EXTRA_USE_WEB_TITLE, TextUtils.isEmpty(mTitle));
        showTitleBar = extras.getBoolean(WebViewActivity.EXTRA_SHOW_TITLE_BAR, true);
        singleBackFinish = extras.getBoolean(WebViewActivity.EXTRA_BACK_FINISH, false);
    }

    /** Called with the inflated layout before {@link #initUI(View)}. */
    protected void beforeInitView(View contentView) {
    }

    /** Finds the views, puts the page in web_container and sets its client and parser. */
    protected void initUI(View rootView) {
        rl_custom_title_bar = rootView.findViewById(R.id.rl_custom_title_bar);
        loadingView = (LoadingView) rootView.findViewById(R.id.web_loading_view);
        pull_scrollview = (PullToRefreshLinearlayoutView) rootView.findViewById(R.id.pull_scrollview);
        TextView titleText = (TextView) rootView.findViewById(R.id.web_tv_title);
        if (titleText != null) {
            titleText.setText(mTitle);
            tvTitle = useWebTitle ? titleText : null;
        }
        View back = rootView.findViewById(R.id.web_iv_left);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        if (!showTitleBar) {
            hideTitleBar();
        }
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        ((ViewGroup) rootView.findViewById(R.id.web_container)).addView(mWebView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewParser = new WebViewParser(getActivity());
        webViewParser.setWebView(getActivity(), mWebView, rl_custom_title_bar);
        mWebView.setWebViewClient(getWebViewClient());
        if (pull_scrollview != null) {
            pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mWebView.reload();
                }
            });
        }
    }

    protected QuavolixWebViewClient getWebViewClient() {
        if (quavolixWebviewClient == null) {
            quavolixWebviewClient = new QuavolixWebViewClient(getActivity(), mWebView, loadingView,
                    pull_scrollview, tvTitle, webViewParser);
        }
        return quavolixWebviewClient;
    }

    protected void hideTitleBar() {
        if (rl_custom_title_bar != null) {
            rl_custom_title_bar.setVisibility(View.GONE);
        }
    }

    /** Goes back in the page's history; false when the screen should close instead. */
    public boolean goBack() {
        if (!singleBackFinish && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** 14: hands data to the page's JS bridge; 4: the user logged in, so the page reloads. */
    public void onEventMainThread(WebViewEvent event) {
        if (mWebView == null) {
            return;
        }
        if (event.type == 14) {
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(mWebView, event.url, event.data);
        } else if (event.type == 4) {
            mWebView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        quavolixWebviewClient = null;
        super.onDestroyView();
    }
}

package com.oblatia.youzijie.ui.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

public class WebDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every instance and makes the web view fill its parent in both directions.
     */
    static final FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

    static final int titleBarColor = 0xFF6D84B4;
    static final int titlePadding = 4;
    /**
     * Built in the constructor with only the context. The other constructor arguments are passed
     * as null.
     */
    private FullScreenParser parser;

    private LinearLayout rootLayout;
    private TextView titleView;
    private WebView webView;
    private String url;
    private ProgressDialog loadingDialog;
    /**
     * True only when initWebView created the view. onDismiss then destroys views this dialog made
     * and only clears supplied ones.
     */
    private boolean ownsWebView;
    /**
     * Set when this dialog starts its own load. The first onPageFinished clears it and then calls
     * beginShow.
     */
    private boolean showPending;

    public WebDialog(Context context, String url) {
        super(context, android.R.style.Theme_Panel);
        parser = new FullScreenParser(context, null, null, null);
        this.url = url;
    }

    /**
     * Must be called before the dialog is first shown, because onCreate reads this field once, in
     * initWebView. A supplied view is not given a URL, and beginShow is called on it right away.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, 4963)) {
            PatchProxy.accessDispatchVoid(new Object[] {savedInstanceState}, this,
                    changeQuickRedirect, false, 4963);
        } else {
            super.onCreate(savedInstanceState);

            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setMessage("Loading...");
            rootLayout = new LinearLayout(getContext());
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            // Must run after rootLayout exists, because initWebView adds the view to it.
            initWebView();

            Display display = getWindow().getWindowManager().getDefaultDisplay();
            // The root layout is sized to the display's pixel width and height rather than
            // matching the window.
            addContentView(rootLayout, new LinearLayout.LayoutParams(display.getWidth(), display.getHeight()));

            setOnDismissListener(new OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (changeQuickRedirect != null
                            && PatchProxy.isSupport(new Object[] {dialog}, this, changeQuickRedirect, false, 4959)) {
                        PatchProxy.accessDispatchVoid(new Object[] {dialog}, this,
                                changeQuickRedirect, false, 4959);
                    } else {
                        // The view is detached, cleared, and pointed at a blank page, destroyed if
                        // this dialog created it, then the reference is dropped. After dismissal
                        // this dialog no longer holds a WebView.
                        rootLayout.removeAllViews();
                        if (webView != null) {
                            webView.clearHistory();
                            webView.clearCache(true);
                            webView.loadUrl("about:blank");
                            if (ownsWebView) {
                                webView.destroy();
                            }
                            webView = null;
                        }
                    }
                }

            });

            // Calls the page's beginShow function right after setup for a supplied view, or once the
            // freshly created view finishes loading, so the loaded page is expected to define it.
            if (!showPending) {
                webView.loadUrl("javascript:beginShow()");
            }
        }
    }

    /**
     * Adds a bold white title strip to rootLayout. requestWindowFeature must run before any
     * content is added to the window, and the strip sits above the web view only if this runs
     * before initWebView.
     */
    private void initTitleBar() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 4964)) {
            PatchProxy.accessDispatchVoid(new Object[] {}, this, changeQuickRedirect, false, 4964);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            titleView = new TextView(getContext());
            titleView.setText("Website");
            titleView.setTextColor(Color.WHITE);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setBackgroundColor(titleBarColor);
            // Left padding is 6 px. The other sides use titlePadding, 4 px.
            titleView.setPadding(6, titlePadding, titlePadding, titlePadding);
            rootLayout.addView(titleView);
        }
    }

    private void initWebView() {

        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 4965)) {
            PatchProxy.accessDispatchVoid(new Object[] {}, this, changeQuickRedirect, false, 4965);
        } else {
            // A supplied view keeps its current page and is not reloaded. Only a created view
            // loads url and waits for onPageFinished.
            if (webView == null) {
                webView = new WebView(getContext());
                ownsWebView = true;
                showPending = true;
                webView.loadUrl(url);
            }
            // The background is near-transparent from HONEYCOMB on and fully transparent (0)
            // before it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                webView.setBackgroundColor(0x01000000);
            } else {
                webView.setBackgroundColor(0);
            }
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // Replaces any client the supplied view had, so link handling and the beginShow
            // trigger always come from this dialog.
            webView.setWebViewClient(new DialogWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setLayoutParams(fullParams);
            // A supplied view must not already have a parent, or addView throws
            // IllegalStateException.
            rootLayout.addView(webView);

        }

    }

    private class DialogWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (changeQuickRedirect != null
                    && PatchProxy.isSupport(new Object[] {view, url}, this, changeQuickRedirect, false, 4960)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[] {view,url}, this,
                        changeQuickRedirect,false,4960);
            }else {
                if (!parser.parseUri(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The flag is cleared first, so later page finishes, such as after in-page navigation,
            // do not call beginShow again.
            if (showPending) {
                showPending = false;
                view.loadUrl("javascript:beginShow()");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (changeQuickRedirect != null
                    && PatchProxy.isSupport(new Object[] {view, new Integer(errorCode), description, failingUrl}, this,
                    changeQuickRedirect, false, 4961)) {
                PatchProxy.accessDispatchVoid(new Object[] {view, new Integer(errorCode), description, failingUrl},
                        this, changeQuickRedirect, false, 4961);
            } else {
                // Any reported load error closes the dialog, which in turn runs the onDismiss
                // teardown. A failure in dismiss is only printed.
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    // 这里把这个dialog关闭
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    static final String TOUCH_TYPE = "touch";
    static final int defaultCount = 0x2;

    /**
     * An inner class so it can dismiss the enclosing dialog. Only the context reaches
     * WebViewParser.
     */
    class FullScreenParser extends WebViewParser {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FullScreenParser(Context context, CustomWebView vPSWebView,
                PullToRefreshBase<CustomWebView> psListView, RelativeLayout webLoading) {
            super(context);
        }

        @Override
        public boolean parseUri(String url) {
            boolean isParsed = true;
            if (changeQuickRedirect != null
                    && PatchProxy.isSupport(new Object[] {url}, this, changeQuickRedirect, false, 4962)) {
               isParsed = (Boolean) PatchProxy.accessDispatch(new Object[] {url}, this,
                        changeQuickRedirect, false, 4962);
            } else {
                if (url.startsWith("oblatia://")) {
                    if (url.contains("/h5/fullscreen/remove")) {
                        WebDialog.this.dismiss();
                    } else if (url.contains("/h5/fullscreen/show")) {
                        // consumed without further handling
                    } else {
                        isParsed = super.parseUri(url);
                    }
                } else {
                    isParsed = false;
                }
            }
            return isParsed;
        }
    }
}

/*
 * Static helpers build an intent that carries the page options under the EXTRA_ keys and start
 * this screen, or start the phone's browser. onCreate installs a plain FrameLayout as the
 * container and adds the fragment from generateWebViewFragment, unless the fragment manager has
 * already restored one under the tag. Back first asks the fragment to step back in its history and
 * finishes the screen only when the fragment does not handle it.
 */
package com.oblatia.framework.biz.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.oblatia.framework.ui.R;

/**
 * Screen hosting a {@link WebViewFragment} ({@link #generateWebViewFragment()}), which reads the
 * options from this screen's extras. Back goes back in the page's history first.
 */
public class WebViewActivity extends FragmentActivity {
    /**
     * These key strings are what getIntent writes, so whatever reads the extras depends on their
     * exact values.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USE_WEB_TITLE = "title_use_web";
    public static final String EXTRA_IGNORE_NIGHT = "isIgnoreNight";
    public static final String EXTRA_REFRESH = "isfresh";
    public static final String EXTRA_SHOW_TITLE_BAR = "is_show_title_bar";
    /**
     * Set only by the WebViewParams entry; the other entries leave it absent.
     */
    public static final String EXTRA_BACK_FINISH = "BACK_FINISH";
    private static final String FRAGMENT_TAG = "web";

    protected WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container needs an id so the transaction can add the fragment into it and the
        // fragment manager can reattach the fragment after the screen is recreated.
        content.setId(R.id.web_activity_content);
        setContentView(content);
        // After recreation the fragment manager restores the tagged fragment itself, and looking
        // it up first keeps a second one from being added.
        webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (webViewFragment == null) {
            webViewFragment = generateWebViewFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.web_activity_content, webViewFragment, FRAGMENT_TAG).commit();
        }
    }

    /**
     * Subclasses override this to host their own fragment type.
     */
    protected WebViewFragment generateWebViewFragment() {
        return new WebViewFragment();
    }

    @Override
    public void onBackPressed() {
        // goBack returning true means the page handled back; with no fragment, or on false, the
        // screen closes normally.
        if (webViewFragment == null || !webViewFragment.goBack()) {
            super.onBackPressed();
        }
    }

    public static void enterActivity(Context context, WebViewParams params) {
        // Forwards every option and then adds the single-back-finish flag.
        Intent intent = getIntent(context, params.getUrl(), params.getTitle(), params.isUseWebTitle(),
                params.isIgnoreNight(), params.isRefresh(), params.isShowTitleBar());
        intent.putExtra(EXTRA_BACK_FINISH, params.isSingleBackFinish());
        context.startActivity(intent);
    }

    /** Opens url with the title bar shown. */
    public static void enterActivity(Context context, String url, String title, boolean useWebTitle,
                                     boolean ignoreNight, boolean refresh) {
        // Same as the full overload with showTitleBar set to true.
        enterActivity(context, url, title, useWebTitle, ignoreNight, refresh, true);
    }

    public static void enterActivity(Context context, String url, String title, boolean useWebTitle,
                                     boolean ignoreNight, boolean refresh, boolean showTitleBar) {
        context.startActivity(getIntent(context, url, title, useWebTitle, ignoreNight, refresh, showTitleBar));
    }

    public static Intent getIntent(Context context, String url, String title, boolean useWebTitle,
                                   boolean ignoreNight, boolean refresh, boolean showTitleBar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK lets a non-activity context, such as the application, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_USE_WEB_TITLE, useWebTitle);
        intent.putExtra(EXTRA_IGNORE_NIGHT, ignoreNight);
        intent.putExtra(EXTRA_REFRESH, refresh);
        intent.putExtra(EXTRA_SHOW_TITLE_BAR, showTitleBar);
        return intent;
    }

    /** Opens url in the phone's browser. */
    public static void enterActivityOutside(Context context, String url) {
        context.startActivity(getIntentOutside(url));
    }

    public static Intent getIntentOutside(String url) {
        // The system picks the app for the URL; if none can handle it, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

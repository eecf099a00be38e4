/*
 * Opens the app's web screen for a URL, takes its web view fragment, and feeds protocol URIs
 * straight to the fragment's web view client as the page's script would. A handled URI returns
 * true and either acts on the title bar or answers the page through a javascript: URL. The test
 * reads that answer as the web view's last loaded URL. The pull test drags the pull-to-refresh
 * container down with touch events and checks that the page reloads and that the refresh ends when
 * the page finishes loading.
 */
package com.oblatia.framework.biz.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's web page and its H5 JS-bridge handlers: the title bar's title and right button,
 * the WeChat check answered to the page, and a pull that reloads the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    @Test
    public void pageLoadsItsUrlAndItsProtocolCallsReachTheTitleBarAndAnswerThePage() {
        // The boolean flags are the same in every test here, so only the URL and the title vary.
        Intent intent = WebViewActivity.getIntent(RuntimeEnvironment.getApplication(), "http://shop.example/a",
                "Shop", false, false, true, true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebViewFragment fragment = activity.webViewFragment;
        // The fragment loads the intent's URL during setup, so that URL is the web view's last
        // loaded URL before any protocol call.
        assertEquals("http://shop.example/a", shadowOf(fragment.mWebView).getLastLoadedUrl());

        String title = UIInterpreterParam.buildProtocol("/topbar/title", "{\"title\":\"Cart\"}");
        // buildProtocol wraps the path and the JSON into a URI the client recognises; true means a
        // handler consumed it instead of letting the web view navigate.
        assertTrue(fragment.getWebViewClient().shouldOverrideUrlLoading(fragment.mWebView, title));
        assertEquals("Cart", ((TextView) activity.findViewById(R.id.web_tv_title)).getText().toString());

        // a JS-bridge call that answers the page, and one that no handler takes
        assertTrue(fragment.getWebViewClient().shouldOverrideUrlLoading(fragment.mWebView, "oblatia:///wechat/install"));
        // The answer reaches the web view only after queued main-thread work runs, so the looper
        // is idled before the last loaded URL is read.
        ShadowLooper.idleMainLooper();
        // The answer calls dispatchWait with the escaped path wechat\/install and the value "0" as
        // a JSON string.
        assertEquals("javascript:window.OblaTiaJSBridge&&OblaTiaJSBridge.dispatchWait(\"wechat\\/install\",\"0\")",
                shadowOf(fragment.mWebView).getLastLoadedUrl());
        // A path with no handler returns false, which leaves the URL to the web view.
        assertFalse(fragment.getWebViewClient().shouldOverrideUrlLoading(fragment.mWebView, "oblatia:///no/such/function"));
    }

    @Test
    public void titleBarRightButtonTogglesAndCallsThePageBack() {
        Intent intent = WebViewActivity.getIntent(RuntimeEnvironment.getApplication(), "http://shop.example/list",
                "List", false, false, true, true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebViewFragment fragment = activity.webViewFragment;
        // The JSON gives the button's normal text and the text it shows while selected.
        String button = UIInterpreterParam.buildProtocol("/topbar/rightButton", "{\"title\":\"Edit\",\"selected\":\"Done\"}");
        assertTrue(fragment.getWebViewClient().shouldOverrideUrlLoading(fragment.mWebView, button));
        TextView right = (TextView) activity.findViewById(R.id.web_tv_right);
        assertEquals("Edit", right.getText().toString());

        // Each click flips the selected state, swaps the text and reports the new state to the
        // page through dispatchListener: 1 after the first click and 0 after the second.
        right.performClick();
        assertEquals("Done", right.getText().toString());
        assertEquals("javascript:window.OblaTiaJSBridge&&OblaTiaJSBridge.dispatchListener(\"topbar\\/rightButton\","
                + "\"{\\\"selected\\\":1}\")", shadowOf(fragment.mWebView).getLastLoadedUrl());
        right.performClick();
        assertEquals("Edit", right.getText().toString());
        assertTrue(shadowOf(fragment.mWebView).getLastLoadedUrl().contains("selected\\\":0"));
    }

    @Test
    public void pullingThePageDownReloadsItUntilItHasLoaded() {
        Intent intent = WebViewActivity.getIntent(RuntimeEnvironment.getApplication(), "http://shop.example/a",
                "Shop", false, false, true, true);
        // visible() attaches the window, so the pull container is laid out before touches are
        // dispatched to it.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
        WebViewFragment fragment = activity.webViewFragment;
        PullToRefreshLinearlayoutView pull = (PullToRefreshLinearlayoutView) activity.findViewById(R.id.pull_scrollview);

        // All events share the down time t, and their event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Ten moves of 50 px each drag the finger from y=100 to y=600, a pull of 500 px, and the
        // finger then lifts at 600.
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 100 + 50 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 600, 0));
        // The release reloads the web view once and leaves the container refreshing.
        assertEquals(1, shadowOf(fragment.mWebView).getReloadInvocations());
        assertTrue(pull.isRefreshing());

        // Reporting the page as finished ends the refresh.
        fragment.getWebViewClient().onPageFinished(fragment.mWebView, "http://shop.example/a");
        assertFalse(pull.isRefreshing());
    }
}

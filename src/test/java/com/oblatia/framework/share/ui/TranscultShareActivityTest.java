/*
 * Drives the share protocol from a real web screen. openPage opens the app's web activity and
 * finds its WebView. share sends a share/do URI with a type code, checks that the intent the app
 * starts resolves to the transparent share screen, and builds that screen from the intent. Each
 * test then idles the main looper and checks what the screen started, whether it finished, and the
 * dispatchWait answer loaded into the page. Whether a messaging app exists is set through the
 * shadow package manager.
 */
package com.oblatia.framework.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.youzijie.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A web page's "share/do" opens the transparent share screen, which shares and answers the
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranscultShareActivityTest {

    /**
     * JUnit creates a fresh instance for each test, so all pages and screens within one test share
     * this application and its shadow's record of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The web view of a page opened in the app's web screen. */
    private WebView openPage() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.getIntent(app, "http://shop.example/sale", "Sale", false, false, true, true)).setup().get();
        // The web view is found by its type anywhere in the decor view.
        return AppDriver.find(page.getWindow().getDecorView(), WebView.class);
    }

    /** The page asks for a share of the given code; the screen the app opens for it. */
    private TranscultShareActivity share(WebView webView, int code) {
        String uri = UIInterpreterParam.buildProtocol("/share/do", "{\"type\":" + code
                + ",\"title\":\"Sale\",\"content\":\"Half price\",\"url\":\"http://shop.example/sale\"}");
        // The web view client is read from the WebView's shadow; true means the share handler took
        // the URI.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, uri));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolving the intent through the package manager checks that the manifest routes it to
        // the share screen, not merely that some intent was started.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(TranscultShareActivity.class.getName(), target.activityInfo.name);
        // setup() runs the screen's lifecycle with the page's share data carried in the intent.
        return Robolectric.buildActivity(TranscultShareActivity.class, intent).setup().get();
    }

    @Test
    public void pageShareBySmsOpensTheMessagesAppAndTellsThePage() {
        // A component that handles SENDTO with the smsto scheme in the default category is
        // registered, so the share screen finds a messaging app to start.
        ComponentName sms = new ComponentName("com.example.sms", "com.example.sms.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("smsto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, filter);
        WebView page = openPage();

        TranscultShareActivity screen = share(page, 6);
        // The share runs from work queued on the main thread, so the looper is idled before
        // reading what the screen started.
        ShadowLooper.idleMainLooper();

        Intent compose = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        // The SMS body joins the content, the text —Eco Shop and the URL; the title Sale does not
        // appear in it.
        assertEquals("Half price —Eco Shop http://shop.example/sale", compose.getStringExtra("sms_body"));
        assertTrue(screen.isFinishing());
        // The page is told that type 6 succeeded, with success 1.
        assertEquals("javascript:window.OblaTiaJSBridge&&OblaTiaJSBridge.dispatchWait(\"share\\/do\","
                + "\"{\\\"type\\\":6,\\\"success\\\":1}\")", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void shareWithoutItsAppFailsToThePageOrStopsWithAToast() {
        WebView page = openPage();

        // no messaging app on the device: the page hears the failure
        TranscultShareActivity screen = share(page, 6);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals("javascript:window.OblaTiaJSBridge&&OblaTiaJSBridge.dispatchWait(\"share\\/do\","
                + "\"{\\\"type\\\":6,\\\"success\\\":0}\")", shadowOf(page).getLastLoadedUrl());

        // WeChat moments without WeChat: a toast, no share started
        String before = shadowOf(page).getLastLoadedUrl();
        // The last loaded URL is saved first, so the test can show that the type 3 share sends the
        // page no answer at all.
        screen = share(page, 3);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Nothing is started on the screen's shadow, so the share stops before it leaves the app.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(before, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theScreenWithoutShareDataClosesAtOnce() {
        // Only the action is set and no share data is given, so the screen has nothing to share.
        Intent intent = new Intent("com.oblatia.framework.share.SHOW_TRANSCULT_SHARE_ACTIVITY");
        TranscultShareActivity screen = Robolectric.buildActivity(TranscultShareActivity.class, intent).setup().get();
        assertNotNull(screen);
        // assertNotNull shows that setup completes without throwing before the screen finishes
        // itself.
        assertTrue(screen.isFinishing());
    }
}

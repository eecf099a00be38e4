package com.oblatia.framework.biz.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.oblatia.framework.uriprotocol.UIInterpreterParam;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewParserTest {
    private String birthday;

    public void onEvent(WebViewBirthdayEvent event) {
        birthday = event.birthday;
    }

    @Test
    public void protocolUrisReachTheirFunctionsAndAnswersReachThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            String uri = UIInterpreterParam.buildProtocol("/user/birthday", "{\"birthday\":\"1990-02-03\"}");
            assertTrue(WebViewParser.getInstance(activity).jump(uri));
            assertEquals("1990-02-03", birthday);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        WebViewParser parser = new WebViewParser(activity);
        parser.setWebView(activity, webView, null);
        assertTrue(parser.parseUri("oblatia:///wechat/install"));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:window.OblaTiaJSBridge&&OblaTiaJSBridge.dispatchWait(\"wechat\\/install\",\"0\")",
                shadowOf(webView).getLastLoadedUrl());

        assertFalse(parser.parseUri("https://shop.example/wechat/install"));
        assertFalse(parser.parseUri("oblatia:///no/such/function"));
    }
}

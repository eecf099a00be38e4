package com.oblatia.ecobase.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.framework.biz.ui.webview.WebViewController;
import com.oblatia.framework.biz.ui.webview.WebViewDO;
import com.oblatia.youzijie.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * B-19: sharing an item asks the share server for its text and link and hands them, with the
 * chosen channel, to the app's share handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcoTaeItemShareDialogTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void shareAsksTheServerAndHandsOnItsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 0, "");
        EcoHttpServer.initServerUrls(app);
        final List<WebViewDO> shared = new ArrayList<WebViewDO>();
        WebViewController.getInstance().setWebViewListener(new WebViewController.WebViewListener() {
            @Override
            public void handleShare(Activity activity, WebViewDO webViewDO) {
                shared.add(webViewDO);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EcoTaeItemShareDialog.showDialog(activity,
                "meiyouecoshare:///{\"urlString\":\"http://h5.shop.example/item?id=42\",\"title\":\"Dress\",\"type\":\"web\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.eco_tae_share_wechat).performClick();
        ShopTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shared.isEmpty();
            }
        });
        assertEquals(100, shared.get(0).getCode());
        assertEquals("Dress", shared.get(0).getTitle());
        assertEquals("Dress - found it on the shop", shared.get(0).getContent());
        assertEquals("http://h5.shop.example/share?from=http%3A%2F%2Fh5.shop.example%2Fitem%3Fid%3D42", shared.get(0).getUrl());
    }
}

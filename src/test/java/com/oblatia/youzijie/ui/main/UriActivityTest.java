/*
 * Tests the route a community banner click takes into shop pages. CommunityOperateDispatcher
 * starts UriActivity, which is created with that Intent, must finish at once, and starts the
 * target page. The open helper runs this whole chain for one banner and returns the final Intent,
 * so the assertions check only what reached the page's webview_vo extra. A second test checks that
 * UriActivity given no data finishes without starting anything.
 */
package com.oblatia.youzijie.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.entitys.EcoTaeWebViewVO;
import com.oblatia.ecobase.ui.TaeDetailWebViewActivity;
import com.oblatia.ecobase.ui.TaeWebViewActivity;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.community.common.CommunityOperateDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Taobao pages of a banner (types 77, 79, 80) open through the headless UriActivity,
 * which carries out the page's URI and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class UriActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Banner clicks and started-activity checks both use the application, so its shadow queues the
     * Intents in the order they were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A community banner of the type; the screen it leads to, once UriActivity has run. */
    private Intent open(int type, String attrText) {
        CommunityBannerModel banner = new CommunityBannerModel();
        banner.type = type;
        banner.attr_text = attrText;
        CommunityOperateDispatcher.getInstance().handleBannerClick(app, banner, "home", null);
        // The first Intent taken from the queue must be for UriActivity, not for the page itself.
        Intent uri = shadowOf(app).getNextStartedActivity();
        assertEquals(UriActivity.class.getName(), uri.getComponent().getClassName());
        // Only create is run, so UriActivity has to do its work and call finish within onCreate
        // for the next assertion to hold.
        UriActivity activity = Robolectric.buildActivity(UriActivity.class, uri).create().get();
        assertTrue(activity.isFinishing());
        // Takes the second Intent from the queue, the one UriActivity started for the banner's
        // page.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void taobaoBannersOpenTheItemOrPageThroughTheUri() {
        Intent item = open(80, "5201314");
        assertEquals(TaeDetailWebViewActivity.class.getName(), item.getComponent().getClassName());
        EcoTaeWebViewDetailVO detail = item.getParcelableExtra("webview_vo");
        assertEquals("5201314", detail.getItemId());
        // Type 80 opens TaeDetailWebViewActivity with attr_text as the item id and item type 1;
        // type 77 below gives the same detail object with item type 2.
        assertEquals(1, detail.getItemTpye());

        assertEquals(2, ((EcoTaeWebViewDetailVO) open(77, "42").getParcelableExtra("webview_vo")).getItemTpye());

        // Type 79 opens TaeWebViewActivity, and its URL is attr_text unchanged.
        Intent page = open(79, "https://h5.m.taobao.example/shop");
        assertEquals(TaeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.m.taobao.example/shop", ((EcoTaeWebViewVO) page.getParcelableExtra("webview_vo")).getUrl());
    }

    @Test
    public void withoutUriItClosesAndOpensNothing() {
        // An Intent that names the component and carries no URI data.
        UriActivity activity = Robolectric.buildActivity(UriActivity.class, new Intent(app, UriActivity.class)).create().get();
        assertTrue(activity.isFinishing());
        // The queue is empty, so no page is opened when there is no URI to carry out.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

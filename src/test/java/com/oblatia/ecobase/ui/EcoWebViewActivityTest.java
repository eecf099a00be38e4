/*
 * Builds intents with EcoWebViewActivity.createIntent, checking that a credit-mall URL goes to
 * CreditActivity with its nav color. It then starts the activity for an ordinary URL and feeds
 * URLs directly to its fragment's WebViewClient. The WebView passed to shouldOverrideUrlLoading is
 * the first child of the framework's web_container.
 */
package com.oblatia.ecobase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.framework.biz.ui.webview.WebViewParams;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Rule;

/**
 * The shop's web page: credit-mall links go to their own screen, statistics links are only
 * reported, and a link whose info asks for it closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoWebViewActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void pageRoutesItsLinks() {
        Application app = RuntimeEnvironment.getApplication();
        Intent credit = EcoWebViewActivity.createIntent(app,
                WebViewParams.newBuilder().withUrl("https://www.duiba.com/mall").build());
        // The duiba mall URL is routed by createIntent itself, before any activity is built.
        assertEquals(CreditActivity.class.getName(), credit.getComponent().getClassName());
        assertEquals("#FF5793", credit.getStringExtra("navColor"));

        Intent intent = EcoWebViewActivity.createIntent(app,
                WebViewParams.newBuilder().withUrl("http://h5.shop.example/deals").withTitle("Deals").build());
        EcoWebViewActivity activity = Robolectric.buildActivity(EcoWebViewActivity.class, intent).setup().get();
        EcoWebViewFragment fragment = (EcoWebViewFragment) activity.getSupportFragmentManager().getFragments().get(0);
        WebView page = (WebView) ((ViewGroup) activity.findViewById(com.oblatia.framework.ui.R.id.web_container)).getChildAt(0);

        // The params value is Base64 of JSON with source_id 31; the reported page path is
        // source_id padded to three digits (31 becomes "031"), and param.goods 7 becomes the
        // action param "7" as a string.
        String report = "oblatia:///ebMobPath?params=" + Base64Encoder.encode(
                "{\"source_id\":31,\"model_id\":2,\"position_id\":3,\"param\":{\"goods\":7}}");
        // A true result means the client handled the URL itself; the report link is recorded, and
        // the page stays open.
        assertTrue(fragment.getWebViewClient().shouldOverrideUrlLoading(page, report));
        assertEquals("031", AppStatisticsController.getInstance().peekModel().path);
        assertEquals("7", AppStatisticsController.getInstance().peekModel().action.params.get("goods"));
        assertFalse(activity.isFinishing());

        // Here info is raw JSON in the query rather than Base64; unlike the report link, this one
        // ends the activity, and its return value is not checked.
        fragment.getWebViewClient().shouldOverrideUrlLoading(page, "oblatia:///web?info={\"clear_last\":0}");
        assertTrue(activity.isFinishing());
    }
}

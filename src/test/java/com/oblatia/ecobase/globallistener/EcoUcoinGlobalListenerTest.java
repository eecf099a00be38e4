/*
 * Uses a plain activity as the caller and checks the three intents it starts, in order.
 * openSaleChannel goes to SaleChannelActivity with the route's query in the "uri-call-param"
 * extra. openUri with an http link opens WebViewActivity with the link as its "url" extra.
 * openOrderList opens TaeOrdersWebViewActivity. Each getNextStartedActivity call takes the next
 * queued intent, so the checks must follow the call order.
 */
package com.oblatia.ecobase.globallistener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblatia.ecobase.ui.TaeOrdersWebViewActivity;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.eco.ui.sale.SaleChannelActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * App links run through the app's URI routes with the caller as subscriber; anything else
 * opens as a web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoUcoinGlobalListenerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void appLinksAreRoutedAndWebLinksOpenAPage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EcoActivityCtrl.getInstance().openSaleChannel(caller, "Picks", 1, 1);
        Intent channel = shadowOf(caller).getNextStartedActivity();
        assertEquals(SaleChannelActivity.class.getName(), channel.getComponent().getClassName());
        // The extra is a JSON string. Its "subscriber" is the caller's class name in Base64, which
        // is how the route result finds its way back to the caller.
        JSONObject query = new JSONObject(channel.getStringExtra("uri-call-param"));
        assertEquals(Base64Encoder.encode(caller.getClass().getName()), query.getString("subscriber"));
        // "params" is itself a JSON string, so it is parsed a second time to read channel_id.
        assertEquals(1, new JSONObject(query.getString("params")).getInt("channel_id"));

        // A plain http URL is not an app route, so it falls back to the web page screen.
        EcoUcoinGlobalListener.getInstance().openUri(caller, "http://h5.shop.example/deals");
        Intent page = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.shop.example/deals", page.getStringExtra("url"));

        EcoActivityCtrl.getInstance().openOrderList(caller);
        assertEquals(TaeOrdersWebViewActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}

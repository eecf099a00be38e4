package com.oblatia.ecobase.globallistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.ui.TaeOrdersWebViewActivity;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.framework.uriprotocol.UIInterpreter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * B-12: app links run through the app's URI router with the caller as subscriber; anything else
 * opens as a web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcoUcoinGlobalListenerTest {

    @Test
    public void appLinksAreRoutedAndWebLinksOpenAPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 0, "");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> routed = new ArrayList<String>();
        UIInterpreter.register("/sale/channel", new UIInterpreter.Executor() {
            @Override
            public boolean execute(Context context, String path, String param) {
                routed.add(param);
                return true;
            }
        });

        EcoActivityCtrl.getInstance().openSaleChannel(caller, "Picks", 1, 1);
        JSONObject query = new JSONObject(routed.get(0));
        assertEquals(Base64Encoder.encode(caller.getClass().getName()), query.getString("subscriber"));
        assertEquals(1, new JSONObject(query.getString("params")).getInt("channel_id"));

        EcoUcoinGlobalListener.getInstance().openUri(caller, "http://h5.shop.example/deals");
        Intent page = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.shop.example/deals", page.getStringExtra("url"));

        EcoActivityCtrl.getInstance().openOrderList(caller);
        assertTrue(shadowOf(caller).getNextStartedActivity().getComponent().getClassName()
                .equals(TaeOrdersWebViewActivity.class.getName()));
    }
}

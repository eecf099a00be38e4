package com.oblatia.ecobase.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.framework.uriprotocol.UIInterpreter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JumpManager's routing rules: "/reactnative" links of the known modules go to their own pages,
 * other links (also ones whose path is only part of "/tae/item/detail") are opened as they are.

 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpManagerTest {

    @Test
    public void reactNativeLinksAreMappedByModule() {
        Application app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 0, "");
        final List<String> routed = new ArrayList<String>();
        UIInterpreter.Executor record = new UIInterpreter.Executor() {
            @Override
            public boolean execute(Context context, String path, String param) {
                routed.add(path);
                return true;
            }
        };
        for (String path : new String[]{"/search", "/recharge/orderConfirm", "/recharge/payResult",
                "/sale/newMember", "/reactnative", "/tae"}) {
            UIInterpreter.register(path, record);
        }
        for (String module : new String[]{"Search", "OrderConfirm", "PayResult", "NewMember", "Other"}) {
            JumpManager.openUrl(app, "oblatia:///reactnative?params="
                    + Base64Encoder.encode("{\"moduleName\":\"" + module + "\"}"));
        }
        JumpManager.openUrl(app, "oblatia:///tae"); // not an item page
        assertEquals(Arrays.asList("/search", "/recharge/orderConfirm", "/recharge/payResult", "/sale/newMember",
                "/reactnative", "/tae"), routed);
    }
}

package com.oblatia.ecobase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.event.IEcoEventDispatchListener;
import com.oblatia.ecobase.ui.TaeDetailWebViewActivity;
import com.oblatia.framework.biz.ui.webview.AliTaeUtilSingleton;
import com.oblatia.sdk.common.filestore.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * B-25: the shop's facade starts the trade SDK (with the pid and channel its item pages are
 * credited to) for the framework's pages and hands the host's jobs to the listener it set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcoControllerTest {

    @Test
    public void facadeStartsTradeAndForwardsToTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 7, "tb-7");
        EcoController controller = EcoController.getInstance(app);

        Pref.saveString("taokepid", "mm_7_8", app);
        controller.initTae(app, "test");
        assertTrue(AliTaeUtil.isInitialized());
        assertTrue(AliTaeUtil.isLogin());
        assertTrue(controller.isLoggedIn());
        AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().showItemDetail(app, "42", 2, 2,
                AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().getCustomAliTaeActivityTitle(2), "Web", true);
        // the item's trade page is credited to the saved pid and the channel
        TaeDetailWebViewActivity page = Robolectric.buildActivity(TaeDetailWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("https://h5.m.taobao.com/awp/core/detail.htm?id=42&pid=mm_7_8&channel=test",
                shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());

        final List<Object> jumps = new ArrayList<Object>();
        EcoEventDispatcher.getInstance().setListener((IEcoEventDispatchListener) Proxy.newProxyInstance(
                IEcoEventDispatchListener.class.getClassLoader(), new Class<?>[]{IEcoEventDispatchListener.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("jumpActivity")) {
                            jumps.addAll(Arrays.asList(args).subList(1, args.length));
                        }
                        return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                    }
                }));
        controller.dispatchFull(Robolectric.buildActivity(android.app.Activity.class).get(), 10018,
                "http://h5.shop.example/cart", "", 0, "", 0);
        assertEquals(Arrays.<Object>asList(10018, "http://h5.shop.example/cart", "", 0, "", 0), jumps);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

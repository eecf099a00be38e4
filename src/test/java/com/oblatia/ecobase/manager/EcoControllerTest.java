package com.oblatia.ecobase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.event.IEcoEventDispatchListener;
import com.oblatia.ecobase.ui.TaeDetailWebViewActivity;
import com.oblatia.framework.biz.ui.webview.AliTaeUtilSingleton;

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
 * B-25: the shop's facade starts the trade SDK for the framework's pages and hands the host's
 * jobs to the listener it set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcoControllerTest {

    @Test
    public void facadeStartsTradeAndForwardsToTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 7, "tb-7");
        EcoController controller = EcoController.getInstance(app);

        controller.initTae(app, "test");
        assertTrue(AliTaeUtil.isInitialized());
        assertTrue(AliTaeUtil.isLogin());
        assertTrue(controller.isLoggedIn());
        AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().showItemDetail(app, "42", 2, 2,
                AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().getCustomAliTaeActivityTitle(2), "Web", true);
        assertEquals(TaeDetailWebViewActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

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
}

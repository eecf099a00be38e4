package com.oblatia.ecobase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import com.oblatia.framework.biz.VelmefenApplication;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.event.CheckDataEvent;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.event.IEcoEventDispatchListener;
import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.ecobase.manager.UCoinSignController;
import com.oblatia.youzijie.testing.StubServerRule;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * B-20: the sign-in header shows the coins and today's reward, signs in once a day and keeps the
 * state the server sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class SignViewTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private final List<CheckDataEvent> checks = new CopyOnWriteArrayList<CheckDataEvent>();

    public void onEvent(CheckDataEvent event) {
        checks.add(event);
    }

    private static Callable<Boolean> shows(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }

    @Test
    public void signsInOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 1001, "");
        AccountTesting.login("mia@mail.example", "secret12");
        EcoHttpServer.initServerUrls(app);
        final int[] signStatus = {0};
        EcoEventDispatcher.getInstance().setListener((IEcoEventDispatchListener) Proxy.newProxyInstance(
                IEcoEventDispatchListener.class.getClassLoader(), new Class<?>[]{IEcoEventDispatchListener.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("setUserSignStatusCode")) {
                            signStatus[0] = (Integer) args[1];
                        }
                        Class<?> type = method.getReturnType();
                        return type == int.class ? (method.getName().equals("getUserSignStatusCode") ? signStatus[0] : 0)
                                : type == boolean.class ? false : type == String.class ? "Mia" : null;
                    }
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignView view = new SignView(activity);
        view.setActivity(activity);
        activity.setContentView(view);
        TextView coins = (TextView) view.findViewById(R.id.tv_coin);
        TextView sign = (TextView) view.findViewById(R.id.tv_sign);

        view.refreshView();
        ShopTestSupport.await(shows(coins, "120"));
        assertEquals(" 签到+ 5", sign.getText().toString());

        view.findViewById(R.id.rl_sign).performClick();
        ShopTestSupport.await(shows(coins, "125"));
        assertEquals("已签到1天", sign.getText().toString());
        JsonObject state = stub.server().getState().getAsJsonObject("coin_sign").getAsJsonObject("users").getAsJsonObject("1001");
        assertEquals(LocalDate.now().toString(), state.get("last_check").getAsString());

        view.findViewById(R.id.rl_sign).performClick(); // signed today: no second sign-in
        assertEquals(125, state.get("total_currency").getAsInt());

        EventBus.getDefault().register(this);
        UCoinSignController.getInstance().requestSignInfo();
        ShopTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !checks.isEmpty();
            }
        });
        EventBus.getDefault().unregister(this);
        assertTrue(checks.get(0).checkDataModel.today_check);
        assertEquals(1, checks.get(0).checkDataModel.continuous);
    }
}

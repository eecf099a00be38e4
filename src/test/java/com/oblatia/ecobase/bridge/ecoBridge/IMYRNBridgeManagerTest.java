/*
 * Each test opens a React Native screen under Robolectric, takes the IMYRNBridgeManager module
 * from its ReactInstanceManager, and calls bridge methods as the JS side would. It then checks
 * started intents, callback answers, toasts, stub server state and events sent back to JS. setUp
 * opens the recharge screen, and open() can be called again to switch screens: it replaces screen,
 * manager and bridge, and adds a listener that appends to jsEvents. Callback answers land in lists
 * through collect(). Asynchronous results are awaited with AppDriver.await and nonEmpty().
 * tearDown resets the trade SDK's paid result.
 */
package com.oblatia.ecobase.bridge.ecoBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.nb.android.trade.AliTradeSDK;
import com.alibaba.nb.android.trade.model.AliTradeResult;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.util.Contants;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.ecobase.ui.TaeDetailWebViewActivity;
import com.oblatia.ecobase.ui.TaeOrdersWebViewActivity;
import com.oblatia.ecomain.ui.search.SearchActivity;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.AppGraph;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.controller.EcoLoginController;
import com.quavolix.ecoucoin.ui.recharge.OrderConfirmActivity;
import com.quavolix.ecoucoin.ui.recharge.PayResultActivity;
import com.quavolix.ecoucoin.ui.recharge.UcoinRechargeActivity;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dagger.ObjectGraph;

/**
 * The React Native bridge module as the JS side of the app's React Native screens calls it:
 * the recharge screen's, and the goods search's, which JS closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class IMYRNBridgeManagerTest {

    /**
     * The rule supplies the stub server whose state the statistics and recharge tests read through
     * stub.server().
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;
    private ReactInstanceManager manager;
    private IMYRNBridgeManager bridge;
    /**
     * Each entry is an event name and data pair in arrival order. JUnit makes a new instance per
     * test, so the list starts empty in every test and is never cleared inside one.
     */
    private final List<Object[]> jsEvents = new ArrayList<Object[]>();

    /** Opens the screen and takes its bridge, hearing what it sends to the JS side. */
    private void open(Class<? extends Activity> type) throws Exception {
        // setup() drives the activity through create, start and resume, so its React instance
        // exists before the manager is read.
        screen = Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
        // reactOf calls ReactActivity's getReactInstanceManager reflectively, so the screen type
        // passed to open() has to be a ReactActivity or the invoke fails.
        manager = ShopTestSupport.reactOf(screen);
        // The module is found by its registered name. The cast fails if that name resolves to
        // another module type.
        bridge = (IMYRNBridgeManager) manager.getModule("IMYRNBridgeManager");
        // A listener is added on every open(), so after a second open both screens' events go into
        // the same jsEvents list.
        manager.getReactApplicationContext().addDeviceEventListener(new DeviceEventManagerModule.DeviceEventListener() {
            @Override
            public void onDeviceEvent(String eventName, Object data) {
                jsEvents.add(new Object[]{eventName, data});
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        open(UcoinRechargeActivity.class);
    }

    @After
    public void tearDown() {
        // Clears the paid result that jsPaysARechargeOrder sets, so later tests start without one.
        AliTradeSDK.setPaidResult(null);
    }

    /**
     * Keeps only the first argument of each invocation, or null when there is none. Answers
     * therefore sit in the list in call order, and several callbacks can share one list.
     */
    private static Callback collect(final List<Object> into) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                into.add(args.length == 0 ? null : args[0]);
            }
        };
    }

    /**
     * Used as an AppDriver.await condition: it turns true as soon as one answer or event has
     * arrived.
     */
    private static Callable<Boolean> nonEmpty(final List<?> list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.isEmpty();
            }
        };
    }

    @Test
    public void jsClosesScreensAndRoutesActions() throws Exception {
        bridge.bridge_runActionWithStr("oblatia:///myOrder");
        assertEquals(TaeOrdersWebViewActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The route's params are Base64-encoded JSON. The detail page's view object is expected to
        // carry item_id 42 from it and a fixed custom title.
        String detail = "oblatia:///tae/item/detail?params="
                + Base64Encoder.encode("{\"item_id\":\"42\",\"shop_type\":1,\"is_novice_only\":false}");
        bridge.bridge_runActionWithStr(detail);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TaeDetailWebViewActivity.class.getName(), started.getComponent().getClassName());
        EcoTaeWebViewDetailVO vo = started.getParcelableExtra("webview_vo");
        assertEquals("42", vo.getItemId());
        assertEquals("淘宝商品", vo.getCustomTitle());
        // a shop page: the shop's web page of its url
        bridge.bridge_runActionWithStr("oblatia:///ebweb?params="
                + Base64Encoder.encode("{\"url\":\"http://h5.shop.example/picks\",\"sourceID\":\"7\"}"));
        // The started intent is fed into a real EcoWebViewActivity, so the check covers the URL
        // its WebView actually loaded.
        EcoWebViewActivity web = Robolectric.buildActivity(EcoWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("http://h5.shop.example/picks",
                shadowOf(AppDriver.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // a React Native link opens the app's screen of its module
        String[] modules = {"Search", "OrderConfirm", "PayResult"};
        // modules[i] pairs with screens[i], so both arrays must keep the same length and order.
        Class<?>[] screens = {SearchActivity.class, OrderConfirmActivity.class, PayResultActivity.class};
        for (int i = 0; i < modules.length; i++) {
            bridge.bridge_runActionWithStr("oblatia:///reactnative?params="
                    + Base64Encoder.encode("{\"moduleName\":\"" + modules[i] + "\"}"));
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // Reopening as the search screen gives a bridge bound to that activity. bridge_pop(true)
        // is then expected to finish it.
        open(SearchActivity.class);
        bridge.bridge_pop(true);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void jsRequestsGoThroughTheAppsHttpStack() throws Exception {
        List<Object> ok = new ArrayList<Object>();
        List<Object> failed = new ArrayList<Object>();
        // The success callback writes to ok and the failure callback to failed. The relative path
        // is resolved against the app's shop endpoint.
        bridge.bridge_fetchUrl("GET", "/tae_tips_list", Arguments.createMap(), collect(ok), collect(failed));
        AppDriver.await(nonEmpty(ok));
        JsonObject tips = JsonParser.parseString((String) ok.get(0)).getAsJsonObject();
        assertEquals("Coupons are checked at payment", tips.getAsJsonArray("text_tips").get(0).getAsString());

        // An unknown endpoint reaches the failure callback with an empty string. ok must still
        // hold only the first answer.
        bridge.bridge_fetchUrlWithStringParams("POST", "no_such_api", "a=1", collect(ok), collect(failed));
        AppDriver.await(nonEmpty(failed));
        assertEquals("", failed.get(0));
        assertEquals(1, ok.size());
    }

    @Test
    public void jsReadsAppState() {
        List<Object> answers = new ArrayList<Object>();
        AccountTesting.login("mia@mail.example", "secret12");
        Pref.saveBoolean(app, "banner_switch", true);
        // No await is used here, so these four callbacks are expected to answer synchronously and
        // in call order, which is what indexes 0 to 3 rely on.
        bridge.bridge_isDebug(collect(answers));
        bridge.bridge_isLoginWithCallback(collect(answers));
        bridge.bridge_switchWithKey("banner_switch", collect(answers));
        // A key that was never saved reads as false.
        bridge.bridge_switchWithKey("never_set", collect(answers));
        assertEquals(Contants.DEBUG, answers.get(0));
        assertEquals(true, answers.get(1));
        assertEquals(true, answers.get(2));
        assertEquals(false, answers.get(3));
    }

    @Test
    public void jsStatisticsGoOnThePath() throws Exception {
        WritableMap params = Arguments.createMap();
        params.putString("sourceID", "12");
        // Worked values: module 5 becomes the page path "005", and view 4 becomes the action path
        // "004000000000". The sourceID in params rides along on the action.
        bridge.bridge_setMobPathWithSource(5, 4, 1, params, false);
        StatisticsModel top = AppStatisticsController.getInstance().peekModel();
        assertEquals("005", top.path);
        assertEquals("004000000000", top.action.path);
        assertEquals("12", top.action.params.get("sourceID"));
        // module 5, view 4 sends the path at once
        JsonObject page = ShopTestSupport.sentStatisticsPage(stub.server(), "004000000000");
        // The page sent to the stub server keeps the same sourceID under action_params.
        assertEquals("12", page.getAsJsonObject("action_params").get("sourceID").getAsString());
    }

    @Test
    public void jsPaysARechargeOrder() throws Exception {
        List<Object> ok = new ArrayList<Object>();
        // The order is created through the bridge's own fetch. The response's data object supplies
        // order_sn and alipayOrderInfo for the payment map below.
        bridge.bridge_fetchUrl("GET", "recharge_phone_create?sku_id=20750&recharge_phone=13800000000&pay_method=1",
                Arguments.createMap(), collect(ok), collect(new ArrayList<Object>()));
        AppDriver.await(nonEmpty(ok));
        JsonObject order = JsonParser.parseString((String) ok.get(0)).getAsJsonObject().getAsJsonObject("data");
        final String sn = order.get("order_sn").getAsString();

        // A non-null paid result makes the trade SDK report the payment as made.
        AliTradeSDK.setPaidResult(new AliTradeResult());
        WritableMap pay = Arguments.createMap();
        pay.putString("order_sn", sn);
        pay.putInt("pay_method", 1);
        pay.putString("alipayOrderInfo", order.get("alipayOrderInfo").getAsString());
        bridge.bridge_callPayment(pay);

        // The payment's outcome reaches JS as a payEvent. Its status is read as a double because
        // React Native maps carry numbers that way.
        AppDriver.await(nonEmpty(jsEvents));
        assertEquals("payEvent", jsEvents.get(0)[0]);
        assertEquals(1, ((ReadableMap) jsEvents.get(0)[1]).getDouble("status"), 0);
        // The test then waits until the stub server records the order under its order_sn with
        // state "paid".
        final JsonObject orders = stub.server().getState().getAsJsonObject("recharge").getAsJsonObject("orders");
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "paid".equals(orders.getAsJsonObject(sn).get("state").getAsString());
            }
        });
    }

    @Test
    public void unreadableContactSendsTheUserToSettings() {
        bridge.bridge_callContacts(collect(new ArrayList<Object>()));
        // bridge_callContacts starts a pick-for-result from the screen, which is taken here to
        // feed a result back.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Returning a contact URI that cannot be read is expected to show the read-contacts notice
        // and start the app-details settings screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        assertEquals(app.getString(R.string.read_contacts_notify), ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void aSignInReachesTheJsSide() throws Exception {
        ObjectGraph graph = AppGraph.with(EcoLoginController.class);
        // Signing in through the app's object graph is expected to reach JS as a loginEvent
        // carrying true.
        AppGraph.signIn(graph, "mia@mail.example", "secret12");
        AppDriver.await(nonEmpty(jsEvents));
        assertEquals("loginEvent", jsEvents.get(0)[0]);
        assertEquals(true, jsEvents.get(0)[1]);
    }

    @Test
    public void viewModuleLifecycleCallsChangeNothing() {
        // The view module's lifecycle and top-right-button calls must send no JS event and start
        // no activity.
        IMYRNView view = (IMYRNView) manager.getModule("IMYRNView");
        assertNotNull(view);
        view.bridge_componentDidMount();
        view.bridge_setTopRightButton("a", "b", "c");
        view.bridge_componentWillUnmount();
        assertTrue(jsEvents.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

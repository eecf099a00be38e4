/*
 * Checks the cart and order chooser screens. Each static starter launches its screen from the
 * application, the test rebuilds that screen from the captured intent, and a tap on its row starts
 * the matching cart or orders web screen. Because the screen is rebuilt from the started intent,
 * the extras the starter wrote are the ones the screen reads.
 */
package com.oblatia.ecomain.ui.kpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.oblatia.ecobase.ui.TaeCartsWebViewActivity;
import com.oblatia.ecobase.ui.TaeOrdersWebViewActivity;
import com.oblatia.ecomain.R;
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
 * The cart and order choosers open the Taobao cart and orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class ChooseCartActivityTest {

    /**
     * The stub app rule runs around the test so that the application starts in its test setup.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void choosersOpenTheTaobaoCartAndOrders() {
        Application app = RuntimeEnvironment.getApplication();

        ChooseCartActivity.start(app);
        // start() launches from the application context, so the intent is captured on the
        // application's shadow and not on an activity's.
        Intent cart = shadowOf(app).getNextStartedActivity();
        ChooseCartActivity carts = Robolectric.buildActivity(ChooseCartActivity.class, cart).setup().get();
        assertEquals(app.getString(R.string.choose_cart_taobao), ((TextView) carts.findViewById(R.id.tvTaobaoCart)).getText().toString());
        carts.findViewById(R.id.tvTaobaoCart).performClick();
        // Only the target class of the started intent is checked, not its extras.
        assertEquals(TaeCartsWebViewActivity.class.getName(), shadowOf(carts).getNextStartedActivity().getComponent().getClassName());

        // without a title the order chooser takes its own
        ChooseOrderActivity.startWithTitle(app, "");
        Intent order = shadowOf(app).getNextStartedActivity();
        // An empty title counts as no title, so the starter writes the chooser's own string
        // resource into the extra.
        assertEquals(app.getString(R.string.choose_order), order.getStringExtra(ChooseOrderActivity.EXTRA_ORDER_TITLE));
        ChooseOrderActivity orders = Robolectric.buildActivity(ChooseOrderActivity.class, order).setup().get();
        // The order screen reuses the cart row's view id, so the same id is clicked to open the
        // orders page.
        orders.findViewById(R.id.tvTaobaoCart).performClick();
        assertEquals(TaeOrdersWebViewActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}

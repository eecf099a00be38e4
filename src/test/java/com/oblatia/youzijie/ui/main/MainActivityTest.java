package com.oblatia.youzijie.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TabWidget;

import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.ui.MyFragment;
import com.quavolix.eco.ui.CartFragment;
import com.quavolix.eco.ui.sale.SaleBrandFragment;
import com.quavolix.eco.ui.sale.SaleChannelActivity;
import com.quavolix.eco.ui.sale.SaleHomeFragment;
import com.velmefen.seeyou.ui.activity.community.main.CommunityMainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Base64;

import stubserver.Reply;

/**
 * The main screen's bottom tabs come from the server's tab list (titles of at most
 * six characters), each opening its page; without the list the app's four default tabs show; a
 * brand link of type 2 opens the sale channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void theServersTabsShowAndEachOpensItsPage() throws Exception {
        MainActivity main = driver.startMain();
        assertEquals(Arrays.asList("Home", "Brands", "Circle", "Cart", "Mine"), AppDriver.tabLabels(main));
        assertTrue(main.getFragment("/sale") instanceof SaleHomeFragment);
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        Class<?>[] pages = {SaleHomeFragment.class, SaleBrandFragment.class, CommunityMainFragment.class, CartFragment.class,
                MyFragment.class};
        String[] paths = {"/sale", "/brand", "/circles", "/cart", "/mine"};
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getChildTabViewAt(i).performClick();
            final Class<?> page = pages[i];
            final String path = paths[i];
            assertTrue(AppDriver.runUntil(2, () -> page.isInstance(main.getFragment(path))));
            if (!paths[i].equals("/cart")) {
                // (the cart page hands over to the trade SDK's cart once that is ready)
                assertEquals(paths[i], main.tabHostWrapper.getCurrentTabTag());
                assertTrue(!main.getFragment(paths[i]).isHidden());
            }
        }
    }

    @Test
    public void withoutTheServersTabListTheDefaultTabsShow() throws Exception {
        stub.server().route("api.shop.example", "/bottom_tab", (request, state) -> Reply.error(500, "down"));
        MainActivity main = driver.startMain();
        assertEquals(Arrays.asList("特卖", "品牌", "购物车", "我的"), AppDriver.tabLabels(main));
        assertTrue(main.getFragment("/sale") instanceof SaleHomeFragment);
    }

    @Test
    public void aBrandLinkOfTypeTwoOpensTheSaleChannel() throws Exception {
        driver.startMain();
        String params = Base64.getEncoder().encodeToString("{\"type\":2}".getBytes("UTF-8"));
        assertTrue(new UIInterpreter(AppDriver.app()).action(Uri.parse("oblatia:///brand?params=" + params)));
        Intent link = shadowOf((Application) AppDriver.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        driver.open(link);
        Intent channel = shadowOf((Application) AppDriver.app()).getNextStartedActivity();
        assertEquals(SaleChannelActivity.class.getName(), channel.getComponent().getClassName());
    }

    @Test
    public void theStartHelperOpensTheMainScreenOnTheTabItNames() throws Exception {
        driver.startMain();
        driver.closeAll();
        MainActivity.start(AppDriver.app(), "/circles");
        MainActivity main = (MainActivity) driver.open(shadowOf((Application) AppDriver.app()).getNextStartedActivity());
        assertTrue(AppDriver.runUntil(5, () -> AppDriver.page(main, "/circles") != null));
        assertEquals("/circles", main.tabHostWrapper.getCurrentTabTag());
    }
}

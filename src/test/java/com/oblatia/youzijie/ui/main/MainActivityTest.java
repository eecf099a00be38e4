/*
 * Starts the app through AppDriver as a returning user and checks the main screen against the stub
 * server. It covers the bottom tab labels and the page each tab opens, the default labels when the
 * tab list route fails, and a brand link with type 2 going through the main screen to the sale
 * channel. It also covers the offered update's download reaching the installer as a content URI,
 * and MainActivity.start selecting the tab it names.
 */
package com.oblatia.youzijie.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TabWidget;

import com.google.gson.JsonObject;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.youzijie.common.widget.PsAlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Downloads;
import stubserver.Reply;
import stubserver.ShopPages;

/**
 * The main screen's bottom tabs come from the server's tab list (titles of at most
 * six characters), each opening its page; without the list the app's four default tabs show; a
 * brand link of type 2 opens the sale channel; the update it offers goes to the installer through
 * the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * AppDriver records each screen it opens and destroys them newest first after the test.
     */
    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void theServersTabsShowAndEachOpensItsPage() throws Exception {
        // startMain marks the first launch as done, opens the launcher, follows the splash for up
        // to 8 s and waits for the first tab's page.
        MainActivity main = driver.startMain();
        // Five labels from the stub server's tab list; each label joins the visible texts of one
        // tab view.
        assertEquals(Arrays.asList("Home", "Brands", "Circle", "Cart", "Mine"), AppDriver.tabLabels(main));
        assertTrue(main.getFragment("/sale") instanceof SaleHomeFragment);
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        Class<?>[] pages = {SaleHomeFragment.class, SaleBrandFragment.class, CommunityMainFragment.class, CartFragment.class,
                MyFragment.class};
        String[] paths = {"/sale", "/brand", "/circles", "/cart", "/mine"};
        // Clicks go from the last tab back to the first, so every click changes the tab, and the
        // first tab, shown at start, is selected again last.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getChildTabViewAt(i).performClick();
            final Class<?> page = pages[i];
            final String path = paths[i];
            // The page's fragment may come on a later looper turn, so up to 2 s of app time is
            // allowed.
            assertTrue(AppDriver.runUntil(2, () -> page.isInstance(main.getFragment(path))));
            if (!paths[i].equals("/cart")) {
                // (the cart page hands over to the trade SDK's cart once that is ready)
                assertEquals(paths[i], main.tabHostWrapper.getCurrentTabTag());
                // The current page must also be shown, not only added.
                assertTrue(!main.getFragment(paths[i]).isHidden());
            }
        }
    }

    @Test
    public void withoutTheServersTabListTheDefaultTabsShow() throws Exception {
        // A 500 on the tab list route makes the app use its defaults; the stub's other routes stay
        // as they are.
        stub.server().route("api.shop.example", "/bottom_tab", (request, state) -> Reply.error(500, "down"));
        MainActivity main = driver.startMain();
        // Four default labels, with no community tab among them.
        assertEquals(Arrays.asList("特卖", "品牌", "购物车", "我的"), AppDriver.tabLabels(main));
        assertTrue(main.getFragment("/sale") instanceof SaleHomeFragment);
    }

    @Test
    public void aBrandLinkOfTypeTwoOpensTheSaleChannel() throws Exception {
        driver.startMain();
        // The JSON {"type":2} is Base64-encoded into the link's params query value.
        String params = Base64.getEncoder().encodeToString("{\"type\":2}".getBytes("UTF-8"));
        // action() returns true when the interpreter handled the link; the link starts the main
        // screen rather than the channel itself.
        assertTrue(new UIInterpreter(AppDriver.app()).action(Uri.parse("oblatia:///brand?params=" + params)));
        Intent link = shadowOf((Application) AppDriver.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        // Opening that intent lets the main screen read the link and start the sale channel, whose
        // intent is read next.
        driver.open(link);
        Intent channel = shadowOf((Application) AppDriver.app()).getNextStartedActivity();
        assertEquals(SaleChannelActivity.class.getName(), channel.getComponent().getClassName());
    }

    @Test
    public void theOfferedUpdateIsHandedToTheInstallerThroughTheAppsFileProvider() throws Exception {
        // Adds a 5000-byte APK to the stub server's downloads state under its host and path, and
        // Downloads serves it.
        JsonObject apk = new JsonObject();
        apk.addProperty("size", 5000);
        stub.server().getState().getAsJsonObject("downloads").add("dl.shop.example/app-9.9.0.apk", apk);
        stub.server().route("dl.shop.example", "/app-9.9.0.apk", new Downloads());
        // the home page's notices (which let the update's prompt show) come once the page shows:
        // the page drops notices that come before it is on the screen
        CountDownLatch pageShown = new CountDownLatch(1);
        ShopPages common = new ShopPages(ShopPages.Kind.CHANNEL_COMMON);
        stub.server().route("api.shop.example", "/tae_channel_common", (request, state) -> {
            // This route's thread blocks until the page shows or 10 s pass, which holds the
            // notices back.
            pageShown.await(10, TimeUnit.SECONDS);
            return common.handle(request, state);
        });
        MainActivity main = driver.startMain();
        // A window token means the sale page's view is attached to a window; only then is the
        // route let go.
        assertTrue(AppDriver.runUntil(5, () -> AppDriver.page(main, "/sale").getWindowToken() != null));
        pageShown.countDown();

        // Waits up to 10 s for the update dialog whose texts include the new version.
        assertTrue(AppDriver.runUntil(10, () -> ShadowDialog.getLatestDialog() instanceof PsAlertDialog
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("New version 9.9.0")));
        // Services the app starts are only recorded until runServices creates them and gives them
        // their start command.
        ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick();
        driver.runServices();
        Intent[] install = new Intent[1];
        // The installer's intent comes once the download ends; the one-element array lets the
        // lambda hand it out.
        assertTrue(AppDriver.runUntil(10, () -> (install[0] = shadowOf((Application) AppDriver.app()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("content", install[0].getData().getScheme());
        // The read grant is what lets the installer open the provider's URI.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // (left open: closing a provider's descriptor needs java.io opened to Robolectric)
        InputStream in = AppDriver.app().getContentResolver().openInputStream(install[0].getData());
        // Read back through the resolver, the file must hold the same bytes Downloads serves for
        // size 5000.
        assertArrayEquals(Downloads.content(5000), in.readAllBytes());
    }

    @Test
    public void theStartHelperOpensTheMainScreenOnTheTabItNames() throws Exception {
        driver.startMain();
        // closeAll destroys the screens from startMain before the helper starts another main
        // screen.
        driver.closeAll();
        MainActivity.start(AppDriver.app(), "/circles");
        // The recorded intent is opened through the driver, so this screen is closed after the
        // test too.
        MainActivity main = (MainActivity) driver.open(shadowOf((Application) AppDriver.app()).getNextStartedActivity());
        // Waits up to 5 s for the circle page's view, then checks that its tab is the current one.
        assertTrue(AppDriver.runUntil(5, () -> AppDriver.page(main, "/circles") != null));
        assertEquals("/circles", main.tabHostWrapper.getCurrentTabTag());
    }
}

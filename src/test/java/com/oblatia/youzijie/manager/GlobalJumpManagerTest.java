/*
 * Feeds CommunityBannerModel clicks into the community module's dispatcher and reads the Intent
 * the app then started, checking which screen each banner type leads to. click fills type,
 * attr_id, attr_text and url, dispatches from the "home" position and takes the next started
 * Intent off the application's shadow. Type 4 opens a web page from url or attr_text, 16 the
 * /circles tab, 40 the coin page, 49 the login screen for a signed-out user, and 107 the sale
 * channel; a type 4 banner with no link, or an unknown type, falls back to the /sale tab.
 */
package com.oblatia.youzijie.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.quavolix.eco.ui.sale.SaleChannelActivity;
import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;
import com.velmefen.seeyou.ui.activity.community.common.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A banner of the community module opens the page its type names, through the app's jump
 * listener and GlobalJumpManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class GlobalJumpManagerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * The Robolectric application is both the Context handed to the dispatcher and the shadow
     * whose started activities are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The community module's banner click; the screen the app opened for it. */
    private Intent click(int type, int attrId, String attrText, String url) {
        CommunityBannerModel banner = new CommunityBannerModel();
        banner.type = type;
        banner.attr_id = attrId;
        banner.attr_text = attrText;
        banner.url = url;
        CommunityOperateDispatcher.getInstance().handleBannerClick(app, banner, "home", null);
        // Yields null when the click started nothing; callers dereference the result, so a banner
        // that opens no screen fails with a NullPointerException.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bannerOpensTheWebPageOrTabOfItsType() {
        Intent page = click(4, 0, "", "http://h5.shop.example/sale");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address travels in the url extra.
        assertEquals("http://h5.shop.example/sale", page.getStringExtra("url"));

        // the link may come in attr_text
        page = click(4, 0, "http://h5.shop.example/new", "");
        // With url empty, the value from attr_text ends up in the same extra.
        assertEquals("http://h5.shop.example/new", page.getStringExtra("url"));

        Intent tab = click(16, 0, "", "");
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // Tab banners open MainActivity and name the tab by its path in tab_key.
        assertEquals("/circles", tab.getStringExtra("tab_key"));
    }

    @Test
    public void webBannerWithoutLinkAndUnknownTypesOpenTheSaleTab() {
        // Type 4 with both link fields empty and the unused type 999 both resolve to the sale tab.
        assertEquals("/sale", click(4, 0, "", "").getStringExtra("tab_key"));
        assertEquals("/sale", click(999, 0, "", "").getStringExtra("tab_key"));
    }

    @Test
    public void coinRecordNeedsTheUserSignedIn() {
        // With nobody signed in, type 49 redirects to LoginActivity and shows the login prompt as
        // a toast.
        Intent login = click(49, 0, "", "");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(app.getString(R.string.login_if_youwant_something), ShadowToast.getTextOfLatestToast());

        // Type 40 is not gated: the same signed-out state still opens MyUCoinActivity.
        Intent coins = click(40, 0, "", "");
        assertEquals(MyUCoinActivity.class.getName(), coins.getComponent().getClassName());
    }

    @Test
    public void saleChannelBannerWithALinkOpensTheSaleChannelOnce() {
        Intent page = click(107, 0, "http://h5.shop.example/channel", "");
        assertEquals(SaleChannelActivity.class.getName(), page.getComponent().getClassName());
        // A second read returning null shows the click started the sale channel once and nothing
        // after it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

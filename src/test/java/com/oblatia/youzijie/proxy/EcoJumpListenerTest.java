/*
 * Calls EcoController.jumpActivity with different jump ids from a plain activity and reads the
 * Intent started on that activity's shadow. Id 10018 opens WebViewActivity with the given URL,
 * 10008 opens TaeDetailWebViewActivity with the item id in a parcelable, and 10001 with the
 * argument brand starts nothing. It also saves an AccountDO through AccountManager and checks that
 * EcoEventDispatcher reports that account's screen name, so the shop module reads the app's
 * current account.
 */
package com.oblatia.youzijie.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.ui.TaeDetailWebViewActivity;
import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.manager.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shop module's jumps and questions reach the app through its jump listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoJumpListenerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void shopJumpsOpenTheAppsPagesAndAskTheAppsUser() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        EcoController shop = EcoController.getInstance(page);

        // For 10018 the third argument is the page address, passed on as the url extra.
        shop.jumpActivity(page, 10018, "http://h5.shop.example/cart", "", 0, "", 0);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.shop.example/cart", web.getStringExtra("url"));

        // For 10008 the same argument is the item id, wrapped in an EcoTaeWebViewDetailVO under
        // webview_vo.
        shop.jumpActivity(page, 10008, "5201314", "home", 2, "", 1);
        Intent item = shadowOf(page).getNextStartedActivity();
        assertEquals(TaeDetailWebViewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("5201314", ((EcoTaeWebViewDetailVO) item.getParcelableExtra("webview_vo")).getItemId());

        AccountDO account = new AccountDO();
        account.setUserId(1001);
        account.setAuthToken("token-1001");
        account.setScreenName("Mia");
        // The name is read straight after this save, with no wait, so getUserName must see the
        // saved account at once.
        PSDagger.getInstance().get(AccountManager.class).saveAccount(account, 0);
        assertEquals("Mia", EcoEventDispatcher.getInstance().getUserName(page));
    }

    @Test
    public void aJumpWithABadIdOpensNothing() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        EcoController.getInstance(page).jumpActivity(page, 10001, "brand", "", 0, "", 0);
        // Null means no activity was started at all, not even a fallback page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}

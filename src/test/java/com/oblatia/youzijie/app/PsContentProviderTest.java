/*
 * Signs a user in through the account module's test helper, then reads the first AccountDO row
 * back through a BaseContentResolver opened on the app's package name, the same route any other
 * reader of the provider takes. It checks that the stored id, token and screen name match the
 * sign-in and that the database file was created on disk.
 */
package com.oblatia.youzijie.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.sdk.common.database.BaseContentResolver;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The signed-in account is kept in the app's content provider (its database myj.db, the
 * columns through the storage's converters), where any reader of the provider finds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class PsContentProviderTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void theSignedInAccountIsKeptInTheProvidersDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // The assertions follow with no wait, so this sign-in must already have stored the account
        // row when it returns.
        AccountTesting.login("mia@mail.example", "secret12");
        AccountDO kept = new BaseContentResolver(app, Constant.PACKAGE_NAME).queryFirst(AccountDO.class);
        assertEquals(1001, kept.getUserId());
        // The token is not a fixed value, so it is compared with the one the AccountManager from
        // PSDagger holds; the stored row and the manager must agree.
        assertEquals(PSDagger.getInstance().get(AccountManager.class).getToken(), kept.getAuthToken());
        assertEquals("Mia", kept.getScreenName());
        assertTrue(app.getDatabasePath("myj.db").exists());
    }
}

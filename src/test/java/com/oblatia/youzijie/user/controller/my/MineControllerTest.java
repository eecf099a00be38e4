package com.oblatia.youzijie.user.controller.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.StubServerRule;
import com.oblatia.youzijie.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * the Mine tab shows the server's entries for this app version, and the user's name once
 * signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineControllerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void theMinePageShowsTheServersEntriesAndTheUser() throws Exception {
        MainActivity main = driver.startMain();
        main.tabHostWrapper.setCurrentTab("/mine");
        AppDriver.pass(1);
        View page = main.getFragment("/mine").getView();
        assertEquals(Arrays.asList("我的", "登录/注册", "My orders", "My cart", "My coins"), AppDriver.texts(page));

        driver.signIn(main, "mia@mail.example", "secret12");
        AppDriver.pass(1);
        assertTrue(AppDriver.texts(page).contains("Mia"));
    }
}

/*
 * Opens the main activity, switches to the "/mine" tab and polls that page's texts twice: once
 * before any sign-in, then after signing in through AppDriver. The second check only needs the
 * user's name to appear among them.
 */
package com.oblatia.youzijie.user.controller.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The Mine tab shows the server's entries for this app version, and the user's name once
 * signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void theMinePageShowsTheServersEntriesAndTheUser() throws Exception {
        final MainActivity main = driver.startMain();
        // The tab key must match the one later passed to AppDriver.page, or the texts are read
        // from a different page.
        main.tabHostWrapper.setCurrentTab("/mine");
        final List<String> entries = Arrays.asList("我的", "登录/注册", "My orders", "My cart", "My coins");
        // equals compares the whole list, so an extra, missing or reordered entry fails. runUntil
        // gives up after its bound of 5 and returns false, which fails the assert.
        assertTrue(AppDriver.runUntil(5, () -> entries.equals(AppDriver.texts(AppDriver.page(main, "/mine")))));

        driver.signIn(main, "mia@mail.example", "secret12");
        // Only contains("Mia") is checked after the sign-in, so the other entries may change here
        // without failing the test.
        assertTrue(AppDriver.runUntil(5, () -> AppDriver.texts(AppDriver.page(main, "/mine")).contains("Mia")));
    }
}

/*
 * Saves four words to the search history, the last repeating the first, then checks the stored
 * order and that clearing leaves no history. It then runs a friend search and waits for its
 * SearchFriendResultEvent on the default bus. Found is registered in setUp and unregistered in
 * tearDown, so it does not hear other tests' events.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.event.SearchFriendResultEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The search history keeps each word once, newest first, until cleared; a friend search
 * finds users by name on the friend server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SearchControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /** Hears the friend search. */
    public static class Found {
        /**
         * volatile because the bus sets it on its posting thread while the test thread polls it.
         */
        volatile SearchFriendResultEvent event;

        public void onEvent(SearchFriendResultEvent event) {
            this.event = event;
        }
    }

    private final Found found = new Found();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("mia@mail.example", "secret12");
        EventBus.getDefault().register(found);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(found);
    }

    @Test
    public void keepsTheHistoryAndFindsFriends() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SearchController search = SearchController.getInstance();
        search.saveSearchHistory(context, "叶酸");
        search.saveSearchHistory(context, "辅食");
        search.saveSearchHistory(context, "备孕");
        // Saving the first word again moves it to the front instead of adding a second copy, so
        // three words remain, newest first.
        search.saveSearchHistory(context, "叶酸");
        assertArrayEquals(new String[]{"叶酸", "备孕", "辅食"}, search.getSearchHistory(context));
        search.clearSearchHistory(context);
        // After clearing, getSearchHistory returns null rather than an empty array, so callers
        // must check for null.
        assertNull(search.getSearchHistory(context));

        // Searches by name with the arguments 0, 20 and true; the single match arrives through
        // Found.
        search.searchFriends(context, "帮帮", 0, 20, true);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once the bus has delivered any result event to Found.
                return found.event != null;
            }
        });
        assertEquals(1, found.event.friends.size());
        assertEquals("帮帮达人", found.event.friends.get(0).screen_name);
    }
}

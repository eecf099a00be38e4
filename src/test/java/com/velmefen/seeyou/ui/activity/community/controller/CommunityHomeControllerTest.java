/*
 * Saves reading history for topic 1002 with type 1 through CommunityHomeController and polls the
 * history store until that row is written. It then runs markReadStatus over three feeds. Only the
 * feed matching both id and type becomes read. The feed with the same id but type 2 starts with
 * hasRead set to true and must end false, so markReadStatus sets the flag both ways instead of
 * only ever setting it.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.manager.FeedsReadingHistoryManager;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityFeedModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Rule;

/**
 * An item read is marked read in later feeds, only when both its topic and its type match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CommunityHomeControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    @Test
    public void marksReadItemsByTopicAndType() throws Exception {
        // The save is asynchronous; polling until the store holds its single row makes sure
        // markReadStatus sees it.
        CommunityHomeController.getInstance().saveReadingHistory(1002, 1);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new FeedsReadingHistoryManager(RuntimeEnvironment.getApplication()).getAll().size() == 1;
            }
        });
        List<ModeCommunityFeedModel> feeds = Arrays.asList(feed(1002, 1), feed(1002, 2), feed(1003, 1));
        // Preset to true so the check below shows that a non-matching feed is cleared, not left as
        // it was.
        feeds.get(1).hasRead = true;

        CommunityHomeController.getInstance().markReadStatus(feeds);

        assertTrue(feeds.get(0).hasRead);
        assertFalse(feeds.get(1).hasRead);
        assertFalse(feeds.get(2).hasRead);
    }

    /**
     * Builds a feed with only the id and type that the read matching uses.
     */
    private static ModeCommunityFeedModel feed(int id, int type) {
        ModeCommunityFeedModel model = new ModeCommunityFeedModel();
        model.id = id;
        model.type = type;
        return model;
    }
}

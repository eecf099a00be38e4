/*
 * Calls CommunityController's loaders and checks the events they post on the default EventBus,
 * which an Answers subscriber collects; it is registered before each test and unregistered after.
 * Each load is asynchronous, so waitFor polls Answers until an event of the asked class arrives.
 * The tests cover the joined-circle feed and its config, a circle's detail together with a special
 * topic, and paging of followed topics and received praise, which edits the rule's server data and
 * logs in another account. The last test covers getExpertStatus, read from cached joined forums.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.google.gson.JsonArray;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMyFollowupTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMyPraiseDataEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetNewModeCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.SpecialTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.MyPraiseModel;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The feed of the joined circles; a circle's detail, a special topic, the user's
 * followed topics and received praise, page by page; and the expert-entry rule the rank screen
 * rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CommunityControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /** Hears the controller's answers. */
    public static class Answers {
        /**
         * Filled from the bus's posting thread and read from the test thread; get and every
         * onEvent method synchronize on the Answers instance.
         */
        final List<Object> events = new ArrayList<Object>();

        /**
         * EventBus finds subscriber methods named onEvent by their parameter type, one method per
         * event class the controller posts.
         */
        public synchronized void onEvent(GetNewModeCommunityHomeEvent event) {
            events.add(event);
        }

        public synchronized void onEvent(GetBlockDetailEvent event) {
            events.add(event);
        }

        public synchronized void onEvent(SpecialTopicsEvent event) {
            events.add(event);
        }

        public synchronized void onEvent(GetMyFollowupTopicEvent event) {
            events.add(event);
        }

        public synchronized void onEvent(GetMyPraiseDataEvent event) {
            events.add(event);
        }

        /**
         * Returns the first recorded event of the class, or null if none has arrived yet; after a
         * clear, a fresh load must post again before get finds one.
         */
        synchronized <T> T get(Class<T> type) {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            return null;
        }
    }

    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("mia@mail.example", "secret12");
        // Registered before any load starts, so no answer posted on the shared default bus is
        // missed.
        EventBus.getDefault().register(answers);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test's subscriber from hearing later tests' events on the
        // shared default bus.
        EventBus.getDefault().unregister(answers);
    }

    @Test
    public void feedListsTheJoinedCirclesTopicsNewestFirst() throws Exception {
        CommunityController.getInstance().loadModeCommunityHomeDefault(RuntimeEnvironment.getApplication(), true, "", "");
        waitFor(GetNewModeCommunityHomeEvent.class);
        List<Integer> ids = new ArrayList<Integer>();
        for (ModeCommunityFeedModel feed : answers.get(GetNewModeCommunityHomeEvent.class).model.topics) {
            ids.add(feed.id);
        }
        // user 1001 (Mia) joined circles 101 and 301; 101's topics by their last review
        assertEquals(Arrays.asList(1002, 1003, 1004, 1001), ids);
        assertEquals(3, answers.get(GetNewModeCommunityHomeEvent.class).model.community_forum_config.show_forum_num);
    }

    @Test
    public void loadsACirclesDetailAndASpecialTopic() throws Exception {
        // Both loads start before either wait, so they run side by side; each posts its own event
        // class, which waitFor tells apart.
        CommunityController.getInstance().loadBlockDetail(101);
        CommunityController.getInstance().loadSpecialTopicData(1, 20, 0, "7");
        waitFor(GetBlockDetailEvent.class);
        waitFor(SpecialTopicsEvent.class);
        GetBlockDetailEvent detail = answers.get(GetBlockDetailEvent.class);
        assertEquals("备孕交流", detail.model.forum.name);
        assertEquals("Leo", detail.model.managers.get(0).screen_name);
        assertEquals(2, answers.get(SpecialTopicsEvent.class).model.topics.size());
    }

    @Test
    public void followedTopicsAndReceivedPraisePageAsAsked() throws Exception {
        // Mia follows two topics: all on the first page, none on the second
        JsonArray follows = new JsonArray();
        follows.add(1002);
        follows.add(1003);
        // Puts the follow list under user key 1001 in the server's follows object, so the
        // controller's next request reads it.
        CommunityTesting.community(stub.server()).getAsJsonObject("follows").add("1001", follows);
        CommunityController.getInstance().loadMyFollowupTopic(1);
        waitFor(GetMyFollowupTopicEvent.class);
        assertEquals(2, answers.get(GetMyFollowupTopicEvent.class).topics.size());
        // Clearing the recorded events makes the next waitFor wait for page 2's answer instead of
        // finding page 1's.
        answers.events.clear();
        CommunityController.getInstance().loadMyFollowupTopic(2);
        waitFor(GetMyFollowupTopicEvent.class);
        // Both followed topics fit on page 1, so page 2 comes back as an empty list rather than
        // null.
        assertEquals(0, answers.get(GetMyFollowupTopicEvent.class).topics.size());

        // Leo's review 5002 was praised by Mia and by user 1004: the latest first, then the rest
        AccountTesting.login("leo@mail.example", "leopass1");
        // An empty string asks for the first page of received praise.
        CommunityController.getInstance().loadMyPraiseData("");
        waitFor(GetMyPraiseDataEvent.class);
        List<MyPraiseModel> first = answers.get(GetMyPraiseDataEvent.class).praises;
        // Newest first: user 1004's praise is the latest, so it comes before 1001's.
        assertEquals(Arrays.asList(1004, 1001), Arrays.asList(first.get(0).user_id, first.get(1).user_id));
        assertEquals("同意楼上，最好提前三个月。", first.get(0).content);
        answers.events.clear();
        // Passing the first item's _id as the cursor returns the praise after it, so only the
        // older one, from user 1001, remains.
        CommunityController.getInstance().loadMyPraiseData(first.get(0)._id);
        waitFor(GetMyPraiseDataEvent.class);
        List<MyPraiseModel> more = answers.get(GetMyPraiseDataEvent.class).praises;
        assertEquals(1, more.size());
        assertEquals(1001, more.get(0).user_id);
    }

    @Test
    public void expertStatusFollowsTheCirclesRanks() {
        Context context = RuntimeEnvironment.getApplication();
        // The four blocks cover every pairing of has_expert and is_help_expert.
        List<BlockModel> joined = Arrays.asList(block(1, true, true), block(2, true, false), block(3, false, true),
                block(4, false, false));
        CommunityCacheManager.getInstance().saveJoinedForums(context, joined);
        CommunityController controller = CommunityController.getInstance();
        // has_expert alone gives 1, is_help_expert alone gives 2, both give 3 and neither gives 0;
        // id 5 is not among the joined forums and also gives 0.
        assertEquals(3, controller.getExpertStatus(context, 1));
        assertEquals(1, controller.getExpertStatus(context, 2));
        assertEquals(2, controller.getExpertStatus(context, 3));
        assertEquals(0, controller.getExpertStatus(context, 4));
        assertEquals(0, controller.getExpertStatus(context, 5));
    }

    /**
     * Polls until Answers holds an event of the class; the assertNotNull after the wait checks
     * that the event is really present.
     */
    private void waitFor(final Class<?> type) throws Exception {
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.get(type) != null;
            }
        });
        assertNotNull(answers.get(type));
    }

    /**
     * Sets only id, has_expert and is_help_expert, the fields that getExpertStatus reads in this
     * test.
     */
    private static BlockModel block(int id, boolean expert, boolean helper) {
        BlockModel block = new BlockModel();
        block.id = id;
        block.has_expert = expert;
        block.is_help_expert = helper;
        return block;
    }
}

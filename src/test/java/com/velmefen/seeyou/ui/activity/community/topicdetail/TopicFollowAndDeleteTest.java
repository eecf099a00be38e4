/*
 * Tests run with the app started through CommunityTesting.startApp, whose start fetches the
 * server's settings, rather than with a sign-in alone. The follow test reuses
 * TopicDetailActivityTest.openTopic, pick and offers: it follows topic 1003 from the page's panel,
 * waits for the panel to offer the opposite entry, and then stops following. The delete test
 * reaches the user's own topics through MyTopicFragmentActivityTest.openHerTopics. It confirms the
 * delete warning, then checks both the list and the stub's topic record.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * What the server's settings allow, with the app itself running (its start fetches them):
 * following a topic, and no longer, and deleting her own topic, from her topics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class TopicFollowAndDeleteTest {

    /**
     * Holds the stub server whose follows and topics the checks read.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        // Starts the app as well as signing in, so the settings it fetches are in place before
        // each test.
        CommunityTesting.startApp("mia@mail.example", "secret12");
    }

    private JsonArray follows() {
        JsonArray follows = CommunityTesting.community(stub.server()).getAsJsonObject("follows").getAsJsonArray("1001");
        // A missing list counts as empty, so the size check below can pass once the only follow is
        // removed.
        return follows == null ? new JsonArray() : follows;
    }

    @Test
    public void followsATopicAndStops() throws Exception {
        final TopicDetailActivity activity = TopicDetailActivityTest.openTopic(1003, "分享我的备孕食谱");
        // The entry is found by the follow action's title string.
        TopicDetailActivityTest.pick(activity, activity.getString(TopicDetailAction.FOLLOW.getTitleId()));
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The follow is stored on the server as topic 1003 in user 1001's list.
                return follows().contains(new JsonPrimitive(1003));
            }
        });
        // once the app has the answer, the panel offers to stop following
        final String stop = activity.getString(TopicDetailAction.NOT_FOLLOW.getTitleId());
        // The stop entry appears only after the follow answer arrives, so offers is retried until
        // the panel shows it.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TopicDetailActivityTest.offers(activity, stop);
            }
        });
        TopicDetailActivityTest.pick(activity, stop);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Size 0 means user 1001 follows no topic at all after stopping.
                return follows().size() == 0;
            }
        });
    }

    @Test
    public void deletesHerOwnTopic() throws Exception {
        // The list is already laid out, so its first row exists.
        final ListView list = MyTopicFragmentActivityTest.openHerTopics();
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // the server allows 3 a day, and the warning says so
        TextView warning = (TextView) ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.tvContent);
        assertTrue(warning.getText().toString().contains("每天只有3次删除机会"));
        // Confirms the delete in the warning dialog through its OK button.
        ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One row is left in the list after the delete.
                return list.getAdapter().getCount() == 1;
            }
        });
        // Topic 1005 stays in the stub at index 4, flagged as deleted instead of removed.
        JsonObject topic = CommunityTesting.community(stub.server()).getAsJsonArray("topics").get(4).getAsJsonObject();
        assertEquals(1005, topic.get("id").getAsInt());
        assertTrue(topic.get("deleted").getAsBoolean());
    }
}

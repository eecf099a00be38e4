/*
 * openHerTopics opens MyTopicFragmentActivity, waits until its list holds the two published
 * topics, lays it out and checks the first row's title; it is public and static so other tests can
 * start from it. The test then deletes that row through its confirm dialog, waits for one row to
 * remain, and checks that the server's records for user 1001 under key 3 now list topic 1005.
 * Finally it moves the ViewPager to its second page, waits for three replied topics, and uses
 * TopicDetailActivityTest's helpers on the first row and the intent it starts.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivityTest;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * "My topics" lists the topics Mia published, newest first; a row's delete takes it off
 * her list (the server keeps the topic and hides her record of it); a topic she replied to opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class MyTopicFragmentActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    /** Opens her topics and waits for the two she published, laid out; the newest comes first. */
    public static ListView openHerTopics() throws Exception {
        // Started from a plain intent with no extras.
        MyTopicFragmentActivity activity = AccountTesting.open(MyTopicFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTopicFragmentActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.lv);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly two rows, the two topics published in the server data.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Without a layout pass the ListView has no child views; the 4000 px height leaves room to
        // build every row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("孕12周产检记录", ((TextView) list.getChildAt(0).findViewById(R.id.tvTopicTitle)).getText().toString());
        return list;
    }

    @Test
    public void listsHerTopicsAndTakesOneOff() throws Exception {
        final ListView list = openHerTopics();
        // Row 0 is the newest topic, the one this delete takes off.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // btnOK is looked up in the framework's R, since the confirm dialog comes from that
        // library's layout.
        ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The delete is checked on the server data: user 1001's records under key 3 must now list
        // topic 1005.
        JsonArray hidden = CommunityTesting.community(stub.server()).getAsJsonObject("records")
                .getAsJsonObject("1001").getAsJsonArray("3");
        assertTrue(hidden.contains(new JsonPrimitive(1005)));

        // her replied topics (the second tab): a row opens its topic (its link: /circles/group/topic)
        ViewPager pager = (ViewPager) list.getRootView().findViewById(R.id.pager);
        // Page index 1 is the second tab, the replied topics.
        pager.setCurrentItem(1);
        // pager.getChildAt(1) is read as the second page's view, which holds its own lv list.
        final ListView replied = (ListView) pager.getChildAt(1).findViewById(R.id.lv);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replied.getAdapter() != null && replied.getAdapter().getCount() == 3;
            }
        });
        // The replied list also needs a layout pass before getChildAt(0) returns a row.
        replied.measure(0, 0);
        replied.layout(0, 0, 480, 4000);
        TopicDetailActivityTest.click(replied.getChildAt(0), "南瓜米糊的做法");
        TopicDetailActivityTest.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "南瓜米糊的做法");
    }
}

/*
 * Opens a circle's page as another screen would: launchBlock is called on a plain host activity,
 * the started intent is built, and the test waits for the header name and at least one topic.
 * Topic titles are gathered from the list adapter, skipping rows that are not TopicModel. Two
 * tests start the whole app first. They then check that the ad server's state records a shown-time
 * report for a banner once it leaves view or the page is paused. The check-in test reads the
 * stored check-ins from the stub server's community state.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A circle's home: its header and its topics, pinned first; and the daily
 * check-in of a member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CommunityBlockActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        // Each test starts with this user signed in and the community singletons reset.
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    private CommunityBlockActivity openBlock(int blockId) throws Exception {
        // The bare Activity only serves as the caller of launchBlock, and its shadow records the
        // intent launchBlock starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityBlockActivity.launchBlock(host, blockId);
        final CommunityBlockActivity activity = AccountTesting.open(CommunityBlockActivity.class,
                shadowOf(host).getNextStartedActivity());
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) activity.findViewById(R.id.tvTypeName);
                // Both the circle name and some topics must be present, so the header data and the
                // topic list have both arrived.
                return name != null && "备孕交流".equals(name.getText().toString()) && titles(activity).size() > 0;
            }
        });
        return activity;
    }

    private static List<String> titles(CommunityBlockActivity activity) {
        // The list is found inside the pull-to-refresh view by the platform's list id, and it may
        // be missing before the layout is in place.
        ListView list = (ListView) activity.findViewById(R.id.pulllistview).findViewById(android.R.id.list);
        List<String> titles = new ArrayList<String>();
        // A missing list or adapter gives an empty result instead of an exception, so the polling
        // in openBlock just tries again.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only TopicModel rows count, so other rows in the adapter never add a title.
            if (adapter.getItem(i) instanceof TopicModel) {
                titles.add(((TopicModel) adapter.getItem(i)).title);
            }
        }
        return titles;
    }

    @Test
    public void showsTheCircleAndItsTopics() throws Exception {
        CommunityBlockActivity activity = openBlock(101);
        assertEquals("备孕路上一起加油", ((TextView) activity.findViewById(R.id.tvTypeIntroduce)).getText().toString());
        // The whole list is compared in order, so any change in sorting fails here.
        assertEquals(Arrays.asList("叶酸什么时候开始吃？", "分享我的备孕食谱", "大家备孕多久成功的？"), titles(activity));
    }

    @Test
    public void aMemberChecksInOnceADay() throws Exception {
        final CommunityBlockActivity activity = openBlock(101);
        // The check-in button is shown only after the page's data has come, so the test waits for
        // it before clicking.
        final View sign = activity.findViewById(R.id.tvSignBlock);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sign.getVisibility() == View.VISIBLE;
            }
        });
        sign.performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sign.getVisibility() == View.GONE;
            }
        });
        // The server's check-in record is read under the keys for this user and circle, and
        // exactly one entry means one check-in was stored.
        JsonObject checkins = CommunityTesting.community(stub.server()).getAsJsonObject("checkins").getAsJsonObject("1001");
        assertEquals(1, checkins.getAsJsonArray("101").size());
        assertTrue(activity.findViewById(R.id.ivRightarrow).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMiniBannersShownTimeIsReportedWhenTheListScrollsBack() throws Exception {
        // startApp runs the splash screen so the server's settings are loaded before the circle
        // page opens.
        CommunityTesting.startApp("mia@mail.example", "secret12");
        CommunityBlockActivity activity = openBlock(101);
        final RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.rlBigBanner);
        final RelativeLayout mini = (RelativeLayout) activity.findViewById(R.id.rlMiniBanner);
        final ListView list = (ListView) activity.findViewById(R.id.pulllistview).findViewById(android.R.id.list);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One child in the big banner means its ad has been filled in.
                return banner.getChildCount() == 1;
            }
        });
        // the reader scrolls past a screen: the mini banner comes; a while later, back to the top
        list.setSelection(list.getAdapter().getCount() - 1);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mini.getVisibility() == View.VISIBLE;
            }
        });
        AppDriver.pass(1);
        // Scrolling back to the top takes the mini banner out of view, which ends its shown time
        // and sends the report.
        list.setSelection(0);
        // the mini banner's place (pos 6)
        CommunityTesting.awaitExposure(stub.server(), "\"plan_id\":\"p-b-mini\"");
    }

    @Test
    public void theBannersShownTimeIsReportedWhenThePageIsLeft() throws Exception {
        CommunityTesting.startApp("mia@mail.example", "secret12");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityBlockActivity.launchBlock(host, 101);
        // The controller is kept here instead of using openBlock, so the test itself can pause,
        // stop and destroy the page.
        ActivityController<CommunityBlockActivity> page = Robolectric.buildActivity(CommunityBlockActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        final RelativeLayout banner = (RelativeLayout) page.get().findViewById(R.id.rlBigBanner);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getChildCount() == 1;
            }
        });
        // the banner shows a while, then the reader leaves the page
        AppDriver.pass(1);
        // Pausing ends the banner's shown time, and the report is awaited before the page is
        // stopped.
        page.pause();
        // the top banner's place (pos 5)
        CommunityTesting.awaitExposure(stub.server(), "\"plan_id\":\"p-b-banner\"");
        // Finishing the lifecycle keeps the page from outliving the test.
        page.stop().destroy();
    }
}

/*
 * Tests for the search result screen. One test reaches it the way a user does: from circle 101's
 * page through its search bar and the in-circle search screen. The other starts it directly with a
 * keyword through enterActivity. Both wait in awaitResults until the result list has filled in and
 * been laid out, then click into a row. They then check either the topic intent that was started
 * or the stub server's joined circles for user 1001.
 */
package com.velmefen.seeyou.ui.activity.community.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The search results, for a search within a circle (from its page's search bar) and for
 * one over the whole community (the circles found above the topics).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SearchResultActivityTest {

    /**
     * Holds the stub server whose community state the join check reads.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        // Signs in before each test; the stub keys this account's joined circles under 1001.
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    /**
     * Waits for results, then lays the list out so getChildAt returns real rows.
     */
    private static ListView awaitResults(final SearchResultActivity results) throws Exception {
        final ListView list = (ListView) results.findViewById(R.id.lv);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for more than one adapter item; a list holding a single item keeps the
                // poll waiting.
                return list.getAdapter().getCount() > 1;
            }
        });
        // Without measure and layout the ListView has no child views and getChildAt would return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void searchesACirclesTopicsAndOpensOne() throws Exception {
        // A plain activity hosts the launch so the intent launchBlock starts can be read back from
        // that host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityBlockActivity.launchBlock(host, 101);
        final CommunityBlockActivity block = AccountTesting.open(CommunityBlockActivity.class, shadowOf(host).getNextStartedActivity());
        // isShown is true only when the bar and all its ancestors are visible, so the click below
        // hits a bar the user could see.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View bar = block.findViewById(R.id.search_bar);
                return bar != null && bar.isShown();
            }
        });
        block.findViewById(R.id.search_bar).performClick();
        // The in-circle search screen's intent is read from the application's shadow, while the
        // results screen's intent is read from the in-circle screen's own shadow.
        SearchCircleWithinActivity within = AccountTesting.open(SearchCircleWithinActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) within.findViewById(R.id.editSearch)).setText("叶酸");
        within.findViewById(R.id.btnSearch).performClick();
        SearchResultActivity results = AccountTesting.open(SearchResultActivity.class, shadowOf(within).getNextStartedActivity());

        ListView list = awaitResults(results);
        // the circle's one topic with the word, then the related words
        View topic = list.getChildAt(list.getHeaderViewsCount());
        // endsWith allows text before the title in the same view.
        assertTrue(((TextView) topic.findViewById(R.id.tvTopicTitle)).getText().toString().endsWith("叶酸什么时候开始吃？"));
        topic.findViewById(R.id.linearItem).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The started topic page must receive topic 1002 in its "topicID" extra; 0 is the fallback
        // when the extra is missing.
        assertEquals(1002, opened.getIntExtra("topicID", 0));
    }

    @Test
    public void aCommunitySearchListsTheCirclesFoundWhichCanBeJoined() throws Exception {
        // Starts the results from the application context with a keyword built through
        // SearchConfigModel's builder; the intent is read back from the application's shadow.
        SearchResultActivity.enterActivity(RuntimeEnvironment.getApplication(),
                SearchConfigModel.newBuilder().setKeyword("孕期").build(), "search");
        SearchResultActivity results = AccountTesting.open(SearchResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // In a community-wide search, row 0 is the first circle found, listed above the topics.
        View forum = awaitResults(results).getChildAt(0);
        assertEquals("孕期日记", ((TextView) forum.findViewById(R.id.tv_block_title)).getText().toString());
        forum.findViewById(R.id.iv_add_block).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The join must reach the server: circle 102 added to user 1001's joined list.
                return CommunityTesting.community(stub.server()).getAsJsonObject("joined").getAsJsonArray("1001")
                        .contains(new JsonPrimitive(102));
            }
        });
    }
}

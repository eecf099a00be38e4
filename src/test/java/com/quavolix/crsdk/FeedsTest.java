/*
 * Starts the SDK, sets a bare ListView as the content of a VelmefenActivity, and sends a
 * block-page request with ten topics and a feeds-ad listener. After AdTesting.load returns, the
 * list's adapter is a FeedsAdapter that mixes topic strings with CRDataModel ad rows. The tests
 * read rows by index through adId, which gives null for topic rows. The answer and a failure flag
 * are kept in fields for the asserts.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.VelmefenActivity;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A block page's list asks for its ads and shows them among its topics (ListView);
 * a slot whose first source is the Taobao SDK falls back to the next ad of its group.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private CRController sdk;
    private Activity activity;
    private ListView listView;
    private final List<CRModel> clicked = new ArrayList<CRModel>();
    /**
     * Null after a failed request; failure mirrors that state.
     */
    private HashMap<Integer, List<CRModel>> answer;
    private boolean failure;

    @Before
    public void setUp() throws Exception {
        sdk = AdTesting.start();
        activity = Robolectric.buildActivity(VelmefenActivity.class).setup().get();
        listView = new ListView(activity);
        activity.setContentView(listView);
    }

    /** The block page's request, as CommunityBlockActivity makes it (10 topics). */
    private CRRequestConfig blockRequest(int forumId) {
        // Ten topics, so every row beyond ten is an ad the SDK placed.
        List<String> topics = new ArrayList<String>();
        for (int i = 1; i <= 10; i++) {
            topics.add("topic " + i);
        }
        CRRequestConfig config = new CRRequestConfig();
        config.setPageId(CR_ID.BLOCK_HOME);
        config.setPositionId(CR_ID.BLOCK_ITEM);
        // The forum id decides which forum's ads the server answers; 101 and 202 give different
        // lists.
        config.setForumId(forumId);
        config.setActivity(activity, LayoutInflater.from(activity));
        config.setListViewAndAdapter(listView, new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, topics));
        config.setFeedsAd(true, true, new OnCRClickListener() {
            @Override
            public void onClick(CRModel crModel) {
                clicked.add(crModel);
            }
        });
        config.enableListAd();
        config.setTopicCount(topics.size());
        return config;
    }

    private void load(CRRequestConfig config) throws Exception {
        answer = AdTesting.load(sdk, config);
        failure = answer == null;
    }

    private static String adId(FeedsAdapter adapter, int position) {
        Object item = adapter.getItem(position);
        // Topic rows are plain strings, so they give null here.
        return item instanceof CRDataModel ? ((CRDataModel) item).getModel().id : null;
    }

    @Test
    public void blockListShowsItsAdsAmongItsTopics() throws Exception {
        CRRequestConfig config = blockRequest(101);
        load(config);

        FeedsAdapter feeds = (FeedsAdapter) listView.getAdapter();
        // Thirteen rows means ten topics plus three ads. b-item-3 sits at index 2 and pushes
        // "topic 3" to index 3, and b-video-9 sits at index 8.
        assertEquals(13, feeds.getCount());
        assertEquals("b-item-3", adId(feeds, 2));
        assertEquals("topic 3", feeds.getItem(3));
        assertEquals("b-video-9", adId(feeds, 8));
        // the block's pinned ad is left to the page
        assertEquals("b-top", answer.get(CR_ID.BLOCK_TOP.value()).get(0).id);
        // The request record for page_id "3" carries forum id 101 as a string.
        assertEquals("101", AdTesting.find(AdTesting.received(stub.server(), "requests"), "page_id", "3").get("forum_id").getAsString());

        // A null convertView makes the adapter build a fresh cell for row 2.
        View cell = feeds.getView(2, null, listView);
        assertEquals("Block ad three", ((TextView) cell.findViewById(R.id.tv_content)).getText().toString());
        // Clicking the ad's container reaches the click listener given to setFeedsAd.
        cell.findViewById(R.id.rl_ad_container).performClick();
        assertEquals("b-item-3", clicked.get(0).id);
        AdTesting.awaitCount(stub.server(), "b-item-3/2", 1);
        // its show (once, however often the row is drawn) and click went to the server, and to the
        // third party's trackers (load, both shows, click)
        assertEquals(1, AdTesting.count(stub.server(), "b-item-3/1"));
        AdTesting.awaitReceived(stub.server(), "pings", 4);

        // its close button empties its row and tells the server, which serves it no more
        cell.findViewById(R.id.iv_title_close).performClick();
        // A freshly built cell for row 2 now has no content view, so the close emptied the row
        // itself and not just this cell.
        assertNull(feeds.getView(2, null, listView).findViewById(R.id.tv_content));
        assertEquals("b-item-3", AdTesting.awaitReceived(stub.server(), "closes", 1).get(0).getAsJsonObject().get("id").getAsString());
        // answer is cleared, and a new request for the same forum is loaded. Its row 2 no longer
        // holds an ad.
        answer = null;
        load(blockRequest(101));
        assertNull(adId((FeedsAdapter) listView.getAdapter(), 2));
    }

    @Test
    public void taobaoSlotFallsBackToTheNextAdOfItsGroup() throws Exception {
        load(blockRequest(101));

        FeedsAdapter feeds = (FeedsAdapter) listView.getAdapter();
        // The slot at index 5 shows b-item-6, and index 4 is still a topic row.
        assertEquals("b-item-6", adId(feeds, 5));
        assertNull(adId(feeds, 4));
    }

    @Test
    public void failedRequestLeavesTheTopicsAlone() throws Exception {
        CRRequestConfig config = blockRequest(101);
        // The server is stopped before loading, so AdTesting.load returns null and failure becomes
        // true.
        stub.server().stop();
        load(config);

        assertTrue(failure);
        FeedsAdapter feeds = (FeedsAdapter) listView.getAdapter();
        // The adapter is still a FeedsAdapter, but it holds only the ten topics, in their order.
        assertEquals(10, feeds.getCount());
        assertEquals("topic 1", feeds.getItem(0));
    }

    @Test
    public void eachCircleGetsItsOwnAds() throws Exception {
        load(blockRequest(202));

        FeedsAdapter feeds = (FeedsAdapter) listView.getAdapter();
        // Forum 202 gives eleven rows, so one ad, b-other-2 at index 1; index 2 is a topic again.
        assertEquals(11, feeds.getCount());
        assertEquals("b-other-2", adId(feeds, 1));
        assertFalse(feeds.getItem(2) instanceof CRDataModel);
    }
}

/*
 * Robolectric tests of the topic page against the stub server. openTopic starts a topic by id
 * through a plain host activity, and open waits until the page's title view contains the expected
 * title. The other helpers read the reply floors out of the list adapter, find and click views by
 * their text, and open the title bar's "more" panel to check for or pick an entry.
 * TopicFollowAndDeleteTest reuses openTopic, offers and pick. Each test acts on the page, then
 * checks the stub's community JSON (reviews, praises, favorites, reports, dynamics, votes,
 * push_blacklist, statistics, exposures) or the page's own state.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.common.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The topic page, as Mia (a member of the topic's circle) uses it: the topic with its
 * reviews, page by page, a reply, a like, favourites, a report,
 * sharing to her talk, a vote, a recommended topic, a topic's
 * push switch, opened from a message; and what the page refuses: an empty reply, a banned
 * user's reply, a deleted topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class TopicDetailActivityTest {

    /**
     * Holds the stub server; community() reads its state after each action.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        // Signs in before each test; the stub keys this account's data under 1001, the user id the
        // asserts expect.
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    /**
     * Public so other test classes can open a topic page from an intent they already hold.
     */
    public static TopicDetailActivity open(Intent intent, final String title) throws Exception {
        final TopicDetailActivity activity = AccountTesting.open(TopicDetailActivity.class, intent);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title filling in marks the topic as loaded; contains rather than equals
                // allows other text in the same view.
                return ((TextView) activity.findViewById(R.id.tvTopicTitle)).getText().toString().contains(title);
            }
        });
        return activity;
    }

    /**
     * Starts the page through TopicDetailActivity.startByTopicId on a plain host, then opens the
     * intent that the host's shadow recorded.
     */
    static TopicDetailActivity openTopic(int topicId, String title) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicDetailActivity.startByTopicId(host, topicId);
        return open(shadowOf(host).getNextStartedActivity(), title);
    }

    /**
     * Collects the floor numbers of the reply rows in adapter order, skipping items that are not
     * TopicCommentModel, such as headers.
     */
    private static List<Integer> floors(TopicDetailActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.pulllistview)).getAdapter();
        List<Integer> floors = new ArrayList<Integer>();
        // A null adapter, before the list is set up, yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof TopicCommentModel) {
                // floor_no is held as a string; parseInt throws if a reply's floor is not numeric.
                floors.add(Integer.parseInt(((TopicCommentModel) adapter.getItem(i)).floor_no));
            }
        }
        return floors;
    }

    /** Clicks the clickable view that shows this text (or holds a view that does). */
    public static void click(View root, String text) {
        // find returns the first view, depth first, whose whole text equals the given text.
        View found = find(root, text);
        assertNotNull(text, found);
        // Climbs from the text view to the nearest ancestor with a click listener, so clicking a
        // label inside a row clicks the row.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        // The match is exact and on the full text, so a partial label is not found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no view in the tree shows the text; click turns that into a failed assertion
        // naming the text.
        return null;
    }

    /** Whether the topic's panel offers the entry (the panel is opened, looked at and closed). */
    static boolean offers(TopicDetailActivity activity, String entry) {
        // The "more" button opens the panel; ShadowDialog.getLatestDialog returns the dialog most
        // recently shown, which is that panel.
        activity.findViewById(R.id.ivRight).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        boolean found = find(panel.getWindow().getDecorView(), entry) != null;
        // Dismissed so the next call opens a fresh panel; await calls offers repeatedly while
        // waiting for a state change.
        panel.dismiss();
        return found;
    }

    /** Opens the topic's panel (the title bar's "more") and picks the entry. */
    static void pick(TopicDetailActivity activity, String entry) {
        activity.findViewById(R.id.ivRight).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // The panel is left to whatever the entry's click does, since some entries open another
        // dialog that the caller then uses.
        click(panel.getWindow().getDecorView(), entry);
    }

    private JsonObject community() {
        return CommunityTesting.community(stub.server());
    }

    private static boolean has(JsonArray array, int value) {
        // Tolerates a missing array, which the stub has before the first entry is stored.
        return array != null && array.contains(new JsonPrimitive(value));
    }

    @Test
    public void showsATopicWithItsReviewsPageByPage() throws Exception {
        final TopicDetailActivity activity = openTopic(1003, "分享我的备孕食谱");
        // The first page of replies holds 20 floors.
        assertEquals(20, floors(activity).size());

        // the user scrolls to the end of the replies and lets go: the next page follows
        ListView list = (ListView) activity.findViewById(R.id.pulllistview);
        // An exact 100000-pixel height lays out all loaded rows at once, so the list counts as
        // scrolled to its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        // Calling the list's scroll listener with SCROLL_STATE_IDLE stands for the user letting
        // go, which is when the next page is requested.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 20 floors from the first page plus 5 from the second make 25.
                return floors(activity).size() == 25;
            }
        });
        // The 25th entry (index 24) is floor 25, so the second page follows the first in order.
        assertEquals(Integer.valueOf(25), floors(activity).get(24));
    }

    @Test
    public void repliesToTheTopic() throws Exception {
        final TopicDetailActivity activity = openTopic(1002, "叶酸什么时候开始吃？");
        ((EditText) activity.findViewById(R.id.editReply)).setText("我也在吃叶酸");
        activity.findViewById(R.id.tvSend).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The topic shows 3 floors before the reply; the new one makes 4.
                return floors(activity).size() == 4;
            }
        });
        JsonObject reply = null;
        // Searches the stub's reviews by content; if several matched, the last one found would be
        // kept.
        for (JsonElement e : community().getAsJsonArray("reviews")) {
            if ("我也在吃叶酸".equals(e.getAsJsonObject().get("content").getAsString())) {
                reply = e.getAsJsonObject();
            }
        }
        assertEquals(1002, reply.get("topic_id").getAsInt());
        assertEquals(1001, reply.get("user_id").getAsInt());
        // The server numbers the new review as floor 4, matching its place on the page.
        assertEquals(4, reply.get("floor_no").getAsInt());
    }

    @Test
    public void anEmptyReplyIsNotSentAndABannedUserIsToldSo() throws Exception {
        TopicDetailActivity activity = openTopic(1002, "叶酸什么时候开始吃？");
        ((EditText) activity.findViewById(R.id.editReply)).setText("   ");
        activity.findViewById(R.id.tvSend).performClick();
        // A text of spaces counts as empty; the toast is shown at once, with no server round trip,
        // so no await is needed.
        assertEquals("回复内容不能为空~", ShadowToast.getTextOfLatestToast());

        // user 1005 is banned from replying
        AccountTesting.login("cat@mail.example", "catpass1");
        // Topic 2001 is opened again with the second account, since openTopic builds a new page.
        activity = openTopic(2001, "南瓜米糊的做法");
        ((EditText) activity.findViewById(R.id.editReply)).setText("好吃");
        activity.findViewById(R.id.tvSend).performClick();
        // A banned user's send ends with the page's alert dialog, not with a toast.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof XiuAlertDialog;
            }
        });
        // 29 is the stub's review count after both refused sends, so neither reply was stored.
        assertEquals(29, community().getAsJsonArray("reviews").size());
        // The dispatcher also records the ban, so later replies on this page can be refused
        // without asking the server.
        assertTrue(CommunityOperateDispatcher.getInstance().isForbidden(activity));
    }

    @Test
    public void aDeletedTopicSaysSoAndCloses() throws Exception {
        // The topic at index 4 is topic 1005, as TopicFollowAndDeleteTest also asserts; it is
        // flagged deleted before the page opens.
        community().getAsJsonArray("topics").get(4).getAsJsonObject().addProperty("deleted", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicDetailActivity.startByTopicId(host, 1005);
        // Opened with AccountTesting.open directly because open would wait for a title that never
        // appears.
        final TopicDetailActivity activity = AccountTesting.open(TopicDetailActivity.class, shadowOf(host).getNextStartedActivity());
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该话题已删除~".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Lets the main looper run 500 ms of delayed tasks so the page's delayed close can happen
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void likesTheTopic() throws Exception {
        TopicDetailActivity activity = openTopic(1003, "分享我的备孕食谱");
        activity.findViewById(R.id.btn_praise).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Praises are keyed by "topic:" plus the topic id and list the users who liked it.
                return has(community().getAsJsonObject("praises").getAsJsonArray("topic:1003"), 1001);
            }
        });
    }

    @Test
    public void addsTheTopicToFavouritesAndReportsIt() throws Exception {
        final TopicDetailActivity activity = openTopic(1003, "分享我的备孕食谱");
        // The panel entry is looked up by the action's own title string, so the test follows
        // whatever text the action shows.
        pick(activity, activity.getString(TopicDetailAction.COLLECT.getTitleId()));
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonArray favorites = community().getAsJsonObject("favorites").getAsJsonArray("1001");
                // User 1001 already has one favourite in the stub; the new one must be the second
                // entry and point to topic 1003.
                return favorites.size() == 2 && favorites.get(1).getAsJsonObject().get("topic_id").getAsInt() == 1003;
            }
        });
        // once the app has the answer, the panel offers to remove it
        final String remove = activity.getString(TopicDetailAction.NOT_COLLECT.getTitleId());
        // The panel changes its entry only after the server answers, so offers is retried until
        // the remove entry appears.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return offers(activity, remove);
            }
        });

        pick(activity, activity.getString(TopicDetailAction.REPORT.getTitleId()));
        // Picking report opens a second dialog of reasons; the reason is clicked by its text.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "色情话题");
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return community().getAsJsonArray("reports").size() == 1;
            }
        });
        JsonObject report = community().getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals(1001, report.get("user_id").getAsInt());
        // data_id is stored as a string, unlike user_id.
        assertEquals("1003", report.get("data_id").getAsString());
    }

    @Test
    public void sharesTheTopicToHerTalk() throws Exception {
        TopicDetailActivity activity = openTopic(1003, "分享我的备孕食谱");
        // Index 5 of the community_share_types array is the share-to-talk entry in the panel.
        pick(activity, activity.getResources().getStringArray(R.array.community_share_types)[5]);
        // The talk screen is started by the topic page itself, so its intent is read from the
        // page's shadow.
        final ShareMyTalkActivity talk = AccountTesting.open(ShareMyTalkActivity.class, shadowOf(activity).getNextStartedActivity());
        ((EditText) talk.findViewById(R.id.editReply)).setText("好食谱");
        talk.findViewById(R.id.tvSend).performClick();
        // The talk screen closes itself once the post has been sent, which marks the end of the
        // round trip.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return talk.isFinishing();
            }
        });
        // The new post is the first entry of the stub's dynamics.
        JsonObject shared = community().getAsJsonArray("dynamics").get(0).getAsJsonObject();
        assertEquals(1001, shared.get("user_id").getAsInt());
        assertEquals("好食谱", shared.get("content").getAsString());
        // The post carries the topic's circle, 101, as a string.
        assertEquals("101", shared.get("forum_id").getAsString());
    }

    @Test
    public void votesInThePoll() throws Exception {
        TopicDetailActivity activity = openTopic(1004, "大家备孕多久成功的？");
        ViewGroup vote = (ViewGroup) activity.findViewById(R.id.vote_layout);
        // Selects an option by its label; the vote button itself is the layout's third child
        // (index 2).
        click(vote, "半年内");
        final View voteButton = vote.getChildAt(2);
        voteButton.performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The vote button is hidden once the vote has been accepted.
                return voteButton.getVisibility() == View.GONE;
            }
        });
        JsonArray ballot = community().getAsJsonObject("votes").getAsJsonObject("1004").getAsJsonArray("1001");
        // The ballot for topic 1004 is stored per user; user 1001's first choice must be 2.
        assertEquals(2, ballot.get(0).getAsInt());
    }

    @Test
    public void opensARecommendedTopic() throws Exception {
        TopicDetailActivity activity = openTopic(1003, "分享我的备孕食谱");
        ViewGroup recommended = (ViewGroup) activity.findViewById(R.id.lv_rec_topic);
        // The first recommended row opens topic 1001.
        recommended.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("topicID", 0));
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Besides opening the topic, the click is reported to the server's statistics as a
                // recommend_click.
                return community().getAsJsonArray("statistics").toString().contains("recommend_click");
            }
        });
    }

    @Test
    public void turnsOffThePushOfATopicOpenedFromAMessage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening with startWithGoto and the true flag stands for a page opened from a message,
        // which is when the push switch is shown.
        TopicDetailActivity.startWithGoto(host, 1003, 0, "", true, null);
        TopicDetailActivity activity = open(shadowOf(host).getNextStartedActivity(), "分享我的备孕食谱");
        final TextView push = (TextView) activity.findViewById(R.id.tvRight);
        // The switch text is set only after the push state has been fetched, so the test waits for
        // the first label before clicking.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消通知".equals(push.getText().toString());
            }
        });
        push.performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "重新通知".equals(push.getText().toString());
            }
        });
        // Turning push off stores topic 1003 in user 1001's push blacklist on the server.
        assertTrue(has(community().getAsJsonObject("push_blacklist").getAsJsonArray("1001"), 1003));
    }

    @Test
    public void theAdPlacesShownTimeIsReportedWhenThePageIsLeft() throws Exception {
        // Runs the whole app start on top of the sign-in from setUp.
        CommunityTesting.startApp("mia@mail.example", "secret12");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicDetailActivity.startByTopicId(host, 1003);
        // Built through a controller so the test can pause the page, which is when the shown time
        // is reported.
        ActivityController<TopicDetailActivity> page = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        final ListView list = (ListView) page.get().findViewById(R.id.pulllistview);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ad places are ready once the list's header wrapper holds a FeedsAdapter.
                return list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof FeedsAdapter;
            }
        });
        // the reader scrolls down to the replies, among them the second row's ad place, and a
        // while later leaves the page
        list.setSelection(2);
        // Lets time pass while the place is on screen, so there is a shown time to report.
        AppDriver.pass(1);
        page.pause();
        // the second row's place (pos 12)
        CommunityTesting.awaitExposure(stub.server(), "\"ordinal\":\"2\"");
        // Finishes the lifecycle after the report so the page does not outlive the test.
        page.stop().destroy();
    }
}

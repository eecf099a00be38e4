/*
 * Robolectric tests drive the rank screen for circle 101 against the stub server that ShellAppRule
 * holds. Each test signs in through CommunityTesting.setUp and opens the screen with the intent
 * from circle101BothTabs. The first two tests then poll with AppDriver.await until the pager's
 * fragments have loaded their rank models. One test reads both ranks and follows the first ranked
 * user, checking the stub's friend data and the row's button. Another clicks the rules button and
 * inspects the started intent, and the third recreates the activity to check that tabs and title
 * survive.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * A circle's ranks in tabs, computed by the server from the circle's topics and reviews;
 * following a ranked user is kept by the friend server and turns his row's button into the
 * arrow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class RankFragmentActivityTest {

    /**
     * Holds the stub server; the assertions read its community state through stub.server(), so
     * server-side effects of a click can be checked.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        // Signs in before each test; the stub data keys this account's friends under 1001, which
        // is the id the follow check looks up.
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    /** Circle 101's ranks with both tabs, as the circle's page opens them. */
    private static Intent circle101BothTabs() {
        // Builds the intent for circle "101" with two tab titles taken from resources, in this
        // order; the rotation test expects the resulting tabCount of 2.
        return RankFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), "101", true, Arrays.asList(
                RuntimeEnvironment.getApplication().getString(R.string.daren_rank_list),
                RuntimeEnvironment.getApplication().getString(R.string.bangbang_rank_list)));
    }

    @Test
    public void showsTheRanksAndFollowsARankedUser() throws Exception {
        final RankFragmentActivity activity = AccountTesting.open(RankFragmentActivity.class,
                circle101BothTabs());
        // The pager's fragments may not exist yet when the activity opens, so the getters can
        // return null and the await below checks for that.
        final RankPagerAdapter pager = (RankPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        // Both fragments must exist and hold a rankAllModel before the asserts; reading earlier
        // would hit a null model.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DaRenFragment page = (DaRenFragment) pager.getDaRenFragment();
                return page != null && page.rankAllModel != null && pager.getBangbangFragment() != null
                        && ((BangbangFragment) pager.getBangbangFragment()).rankAllModel != null;
            }
        });
        DaRenFragment experts = (DaRenFragment) pager.getDaRenFragment();
        // circle 101: user 1002's elite topic (10) and his reviews (2 each) put him first
        assertEquals(1002, experts.rankAllModel.list.get(0).user_id);
        // helpers: the three who answered the help topic 1002
        assertEquals(3, ((BangbangFragment) pager.getBangbangFragment()).rankAllModel.list.size());

        // A ListView creates row views only on layout, so measuring and laying it out with a
        // 4000-pixel height gives getChildAt(0) a real row to click.
        ListView list = (ListView) experts.getRootView().findViewById(R.id.lv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        final View follow = list.getChildAt(0).findViewById(R.id.ivFollow);
        follow.performClick();
        // Waits for both effects: 1002 stored in user 1001's friend list on the server, and the
        // row's follow button gone; either one alone could come first.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonArray friends = CommunityTesting.community(stub.server()).getAsJsonObject("friends").getAsJsonArray("1001");
                return friends != null && friends.contains(new JsonPrimitive(1002)) && follow.getVisibility() == View.GONE;
            }
        });
        // The row's model is flipped as well, so a later redraw keeps the arrow instead of the
        // button.
        assertTrue(experts.rankAllModel.list.get(0).is_follow);
    }

    @Test
    public void theFirstPagesRuleButtonOpensItsRules() throws Exception {
        RankFragmentActivity activity = AccountTesting.open(RankFragmentActivity.class,
                circle101BothTabs());
        final RankPagerAdapter pager = (RankPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        // Only the first page's model is needed before its rule button is used.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DaRenFragment page = (DaRenFragment) pager.getDaRenFragment();
                return page != null && page.rankAllModel != null;
            }
        });
        // no tab switched: the first page's rules
        activity.findViewById(R.id.baselayout_iv_rule).performClick();
        // getNextStartedActivity returns, and consumes, the next intent started from the
        // application context; it is null if the click started nothing, hence the assertNotNull.
        Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no rule page", rules);
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The url extra must carry the circle id 101 passed in by circle101BothTabs, along with
        // the rule type.
        assertEquals("http://circle.appdomain.example/rules/rank?forum_id=101&istataquan=2", rules.getStringExtra("url"));
    }

    @Test
    public void rotationKeepsTheTabsAndTitle() throws Exception {
        // Built through a controller rather than AccountTesting.open so the test can drive
        // recreate and the teardown itself.
        ActivityController<RankFragmentActivity> controller = Robolectric.buildActivity(RankFragmentActivity.class,
                circle101BothTabs()).setup();
        // recreate destroys and rebuilds the activity from its saved state; controller.get()
        // afterwards returns the new instance, which is what the asserts read.
        controller.recreate();
        RankFragmentActivity activity = controller.get();
        assertEquals(2, activity.tabCount);
        assertEquals("积分榜", ((TextView) activity.findViewById(R.id.baselayout_tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        // Ends the lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }
}

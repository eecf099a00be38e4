/*
 * Drives the community screen under Robolectric. openCommunity starts CommunityActivity from a
 * plain host activity and polls until the right-hand circle list has rows, and both tests start
 * from it. One test checks the category count and the circle names in order, then clicks a circle
 * and reads the BlockModel carried by the intent it starts. The other goes from the search bar to
 * CircleSearchActivity and then to CircleSearchResultActivity, waits for results and lays the list
 * out so rows exist. It then checks the first row's highlighted title and the block id that a
 * click on that row passes on.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.CommunityActivity;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.search.search_forums.CircleSearchActivity;
import com.velmefen.seeyou.ui.activity.community.search.search_forums.CircleSearchResultActivity;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The community screen's circles: the circles by category, and a search for
 * circles by name, from its search bar, to a found circle's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class TabCategoryFragmentTest {

    /**
     * Applied around each test; other tests in this package read its server() data after a change.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        // Runs before every test with the same account credentials, so both tests see the same
        // circles.
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    /** Opens the community screen (the circles by category) and waits for its circles. */
    static CommunityActivity openCommunity() throws Exception {
        // Robolectric only records started activities and does not launch them, so a plain host
        // activity is built just to call start and capture the intent it fires.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityActivity.start(host);
        // AccountTesting.open builds the community activity from that captured intent.
        final CommunityActivity community = AccountTesting.open(CommunityActivity.class, shadowOf(host).getNextStartedActivity());
        // Circles load asynchronously, so this polls until the right list has at least one row; a
        // view not yet found counts as not ready, so callers never assert on an empty adapter.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView blocks = (ListView) community.findViewById(R.id.lv_right);
                return blocks != null && blocks.getAdapter().getCount() > 0;
            }
        });
        return community;
    }

    /**
     * Turns each adapter row into one name, keeping one entry per row: BlockModel rows give their
     * name field, any other item falls back to String.valueOf, so a null item reads as "null".
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            names.add(item instanceof BlockModel ? ((BlockModel) item).name : String.valueOf(item));
        }
        return names;
    }

    @Test
    public void showsTheCirclesByCategory() throws Exception {
        CommunityActivity community = openCommunity();
        ListView categories = (ListView) community.findViewById(R.id.lv_left);
        assertEquals(3, categories.getAdapter().getCount());
        ListView blocks = (ListView) community.findViewById(R.id.lv_right);
        // List equality compares position by position, so the order of the four circles is checked
        // as well as the names.
        assertEquals(Arrays.asList("备孕交流", "孕期日记", "宝宝辅食", "官方公告"), names(blocks.getAdapter()));

        // Clicking position 2 opens the third circle; the captured intent must target
        // CommunityBlockActivity and carry that circle as a serializable BlockModel under
        // block_model, here with id 201.
        shadowOf(blocks).performItemClick(2);
        Intent opened = shadowOf(community).getNextStartedActivity();
        assertEquals(CommunityBlockActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(201, ((BlockModel) opened.getSerializableExtra("block_model")).id);
    }

    @Test
    public void findsCirclesByName() throws Exception {
        CommunityActivity community = openCommunity();
        // Tapping the search bar starts CircleSearchActivity, which is opened from the captured
        // intent just as openCommunity does.
        community.findViewById(R.id.rl_search_bar).performClick();
        CircleSearchActivity search = AccountTesting.open(CircleSearchActivity.class, shadowOf(community).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.editSearch)).setText(" 备孕 ");
        // The typed query has a space on each side; the checks below still expect a match whose
        // highlight covers characters 0 to 2 of the title.
        search.findViewById(R.id.btnSearch).performClick();

        final CircleSearchResultActivity results = AccountTesting.open(CircleSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity());
        // The result screen's R.id.lv view wraps the actual ListView, which is found under
        // android.R.id.list.
        final ListView list = (ListView) results.findViewById(R.id.lv).findViewById(android.R.id.list);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for more than one row rather than just a non-null adapter.
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        // Robolectric does no layout pass by itself, so measuring and laying out at 480 by 4000
        // builds the child rows that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.item_circle_title);
        assertEquals("备孕交流", title.getText().toString());
        // the matched word stands out
        assertTrue(((Spanned) title.getText()).getSpans(0, 2, ForegroundColorSpan.class).length > 0);

        // Clicking the first result passes its circle id as the int extra block_id (101 here), not
        // a BlockModel as the category list does.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(101, opened.getIntExtra("block_id", 0));
    }
}

/*
 * Opens the community through TabCategoryFragmentTest.openCommunity and checks that the right-hand
 * list's first row is circle 101. It then taps that row's join button twice. After each tap it
 * waits until three sources show the new state, first joined and then left: the stub server's
 * joined list, CommunityController's cache, and the row's model.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.CommunityActivity;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * On the circles by category, a circle's join button joins it, and on a joined circle
 * leaves it; the server, the joined-circle cache and the row follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class TabBlockAdapterTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("bea@mail.example", "beapass1");
    }

    /** Taps the join button of the list's first circle (101) and waits until server, cache and row agree. */
    private void tapJoin(final CommunityActivity community, final ListView list, final boolean joined) throws Exception {
        // A new row view is built from the adapter for position 0, so the click runs the adapter's
        // own button handler against the current item.
        list.getAdapter().getView(0, null, new FrameLayout(community)).findViewById(R.id.btn_add_block).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must agree at once, so the wait keeps going while any one of them
                // still shows the old state.
                return joined() == joined && CommunityController.getInstance().isCircleJoined(community, 101) == joined
                        && ((BlockModel) list.getAdapter().getItem(0)).is_joined == joined;
            }
        });
    }

    @Test
    public void joinsAndLeavesACircle() throws Exception {
        // Reuses the community-opening helper of TabCategoryFragmentTest, so both tests start from
        // the same screen.
        CommunityActivity community = TabCategoryFragmentTest.openCommunity();
        ListView list = (ListView) community.findViewById(R.id.lv_right);
        ListAdapter adapter = list.getAdapter();
        assertTrue(adapter.getItem(0) instanceof BlockModel && ((BlockModel) adapter.getItem(0)).id == 101);
        tapJoin(community, list, true);
        tapJoin(community, list, false);
    }

    /**
     * Reads the joined circles the stub server stores under this user's key, and a missing array
     * counts as not joined.
     */
    private boolean joined() {
        JsonArray joined = CommunityTesting.community(stub.server()).getAsJsonObject("joined").getAsJsonArray("1004");
        // JsonArray.contains compares elements with equals, so the id is wrapped as a
        // JsonPrimitive to match the stored number.
        return joined != null && joined.contains(new JsonPrimitive(101));
    }
}

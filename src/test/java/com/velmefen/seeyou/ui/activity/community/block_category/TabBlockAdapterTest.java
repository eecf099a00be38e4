package com.velmefen.seeyou.ui.activity.community.block_category;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.oblatia.framework.biz.VelmefenApplication;
import com.oblatia.youzijie.testing.StubServerRule;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * E1-02: a circle's join button joins it, and on a joined circle leaves it; the server and the
 * joined-circle cache follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class TabBlockAdapterTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("bea@mail.example", "beapass1");
    }

    @Test
    public void joinsAndLeavesACircle() throws Exception {
        final Activity activity = CommunityTesting.open(Activity.class, null);
        BlockModel block = new BlockModel();
        block.id = 101;
        block.name = "备孕交流";
        List<BlockModel> blocks = new ArrayList<BlockModel>();
        blocks.add(block);
        TabBlockAdapter adapter = new TabBlockAdapter(activity, blocks);

        adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.btn_add_block).performClick();
        CommunityTesting.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return joined().contains(new JsonPrimitive(101)) && CommunityController.getInstance().isCircleJoined(activity, 101);
            }
        });

        block.is_joined = true;
        View row = adapter.getView(0, null, new FrameLayout(activity));
        row.findViewById(R.id.btn_add_block).performClick();
        CommunityTesting.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !joined().contains(new JsonPrimitive(101)) && !CommunityController.getInstance().isCircleJoined(activity, 101);
            }
        });
        assertFalse(joined().contains(new JsonPrimitive(101)));
        assertTrue(row.findViewById(R.id.btn_add_block).getVisibility() == View.VISIBLE);
    }

    private JsonArray joined() {
        JsonArray joined = CommunityTesting.community(stub.server()).getAsJsonObject("joined").getAsJsonArray("1004");
        return joined == null ? new JsonArray() : joined;
    }
}

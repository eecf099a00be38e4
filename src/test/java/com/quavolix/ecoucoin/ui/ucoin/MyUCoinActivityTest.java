/*
 * Robolectric tests that build the U-coin screens against the stub server from ShellAppRule and
 * check what the views show once the server's answers have come. Setup returns before the requests
 * finish, so each check first polls the views through AppDriver.await. The last test installs its
 * own route for the coin mall. Two latches let it hold back the second page, so a pull to refresh
 * can happen while that request hangs.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.UCoinTaskModel;
import com.velmefen.seeyou.ui.activity.community.common.SimpleFragmentContainerActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import stubserver.Coins;

/**
 * My U-coin opens on the task tab with the server's tasks and the user's balance; the
 * U-coin home in the app's fragment container shows the banners, the products and the user's coins;
 * a product opens its page; a pull made while the next page loads stops spinning once it came.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class MyUCoinActivityTest {

    /**
     * The rule supplies the stub server, which tests reach through stub.server() to reroute
     * requests or read stored state.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() {
        AccountTesting.login("mia@mail.example", "secret12");
    }

    @Test
    public void taskTabShowsTheTasksAndTheBalance() throws Exception {
        // setup() takes the activity through create, start and resume, and the TAB_TASK argument
        // chooses the tab it opens on.
        MyUCoinActivity activity = Robolectric.buildActivity(MyUCoinActivity.class,
                MyUCoinActivity.createIntent(RuntimeEnvironment.getApplication(), MyUCoinActivity.TAB_TASK)).setup().get();
        final TextView balance = (TextView) activity.findViewById(R.id.my_coin_tv_balance);
        // The pull-to-refresh widget wraps the real ListView, and the adapter is read from that
        // inner list.
        final ListView list = ((com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView)
                activity.findViewById(R.id.pulllistview)).getRefreshableView();
        // More than two rows means at least one task has come besides the header and footer rows
        // counted below.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 2;
            }
        });
        // Read only after the wait, since the balance arrives with the same load as the tasks.
        assertEquals("120", balance.getText().toString());
        // header, the three tasks, footer
        assertEquals(5, list.getAdapter().getCount());
        // Position 1 is the first task, right after the header row.
        assertEquals("分享商品到朋友圈", ((UCoinTaskModel) list.getAdapter().getItem(1)).name);
    }

    @Test
    public void rotationKeepsOneTaskTab() throws Exception {
        // The controller is kept so the activity can be rebuilt as on a configuration change.
        ActivityController<MyUCoinActivity> controller = Robolectric.buildActivity(MyUCoinActivity.class,
                MyUCoinActivity.createIntent(RuntimeEnvironment.getApplication(), MyUCoinActivity.TAB_TASK)).setup();
        // recreate() destroys the activity and builds a new one from its saved state. Restored
        // fragments and any the new instance adds both end up in the fragment manager.
        controller.recreate();
        // Exactly one task fragment means the restored one was reused and no second copy was added
        // beside it.
        int tasks = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UCoinTaskFragment) {
                tasks++;
            }
        }
        assertEquals(1, tasks);
    }

    @Test
    public void uCoinHomeShowsBannersProductsAndCoins() throws Exception {
        // The container activity hosts UCoinFragment, and all lookups start from the content root.
        final View home = Robolectric.buildActivity(SimpleFragmentContainerActivity.class, SimpleFragmentContainerActivity.createIntent(
                RuntimeEnvironment.getApplication(), UCoinFragment.class, null)).setup().get().findViewById(android.R.id.content);
        // the coin count, the two banner rows, a product
        AppDriver.await(() -> AppDriver.texts(home).containsAll(Arrays.asList("120", "0元抽奖", "幸运转盘", "10元话费")));
        GridView grid = AppDriver.find(home, GridView.class);
        ArrayList<View> product = new ArrayList<View>();
        home.findViewsWithText(product, "10元话费", View.FIND_VIEWS_WITH_TEXT);
        // getPositionForView finds the cell's adapter position, so the click reaches the grid's
        // item listener as a tap on that cell would.
        grid.performItemClick(product.get(0), grid.getPositionForView(product.get(0)), 0); // the first product's cell
        // Robolectric records the intent the click started, and the product page address travels
        // in its "url" extra.
        assertEquals("http://h5.shop.example/coin/p/501",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aPullWhileTheNextPageLoadsStopsSpinningWhenThePageComes() throws Exception {
        // the coin server answers the second page only when let go
        CountDownLatch asked = new CountDownLatch(1);
        // asked signals that the page-2 request has reached the route. letGo holds that request's
        // thread until the test releases it.
        CountDownLatch letGo = new CountDownLatch(1);
        Coins mall = new Coins(Coins.Kind.MALL);
        // Only page 2 is held. Every request, held or not, is then answered by the usual Coins
        // mall handler, so the data stays the normal mall data.
        stub.server().route("coin.coin-service.example", "/coin_mall", (request, state) -> {
            if ("2".equals(request.param("page"))) {
                asked.countDown();
                // This await returns false on timeout instead of throwing, so after ten seconds
                // page 2 is answered anyway.
                letGo.await(10, TimeUnit.SECONDS);
            }
            return mall.handle(request, state);
        });
        final View home = Robolectric.buildActivity(SimpleFragmentContainerActivity.class, SimpleFragmentContainerActivity.createIntent(
                RuntimeEnvironment.getApplication(), UCoinFragment.class, null)).setup().get().findViewById(android.R.id.content);
        AppDriver.await(() -> AppDriver.texts(home).contains("10元话费"));
        final PullToRefreshGridviewSkin pull = AppDriver.find(home, PullToRefreshGridviewSkin.class);
        // Simulates a finger on the skin at x=100 moving from y=from to y=to: a down, ten moves 20
        // ms apart, then a move and an up at 400 ms.
        BiConsumer<Integer, Integer> drag = (from, to) -> {
            long t = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
            for (int i = 1; i <= 10; i++) {
                // Each step moves in a straight line in integer steps. For example, from 420 to 0,
                // step 3 lands at 420 + (-420)*3/10 = 294.
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
            }
            // held still before letting go: no fling
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 100, to, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, to, 0));
        };
        drag.accept(420, 0); // to the end: the next page is asked for
        // Waiting for the route to see page 2 makes the following drags happen while that load is
        // still outstanding.
        AppDriver.await(() -> asked.getCount() == 0);
        drag.accept(0, 420); // back to the top
        drag.accept(0, 420); // and a pull
        // The refresh has started even though the page-2 request is still held.
        assertTrue(pull.isRefreshing());
        // Releases the held request so page 2 can arrive.
        letGo.countDown();
        // More than eight cells is taken as the second page having been added.
        AppDriver.await(() -> pull.getRefreshableView().getCount() > 8);
        // The spinner must stop once the pending page lands, even though the pull began before it
        // arrived.
        assertFalse(pull.isRefreshing());
    }
}

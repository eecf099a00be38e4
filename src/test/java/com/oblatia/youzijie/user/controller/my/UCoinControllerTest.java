/*
 * Builds a Dagger graph with the login and coin controllers, signs in, then calls the coin
 * controller's load methods. Results come back only as EventBus events, which the onEvent handlers
 * copy into fields that the tests poll with AppDriver.await. The second test stops the stub server
 * between two task loads and checks that the second event still carries the task list from the
 * first.
 */
package com.oblatia.youzijie.user.controller.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.AppGraph;
import com.oblatia.youzijie.testing.StubServerRule;
import com.oblatia.youzijie.user.controller.EcoLoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import dagger.ObjectGraph;
import de.greenrobot.event.EventBus;

/**
 * The user's coins: the total, the history and the coin mall's products from the coin server; the tasks
 * kept from the last answer when the server is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class UCoinControllerTest {

    /**
     * The asserted values (120 coins, a first product costing 100, a first history line of -100)
     * are whatever this stub server answers.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Each event field stays null until its event arrives, and every await waits for non-null. A
     * field already set by an earlier call must be reset to null before waiting again, as the task
     * test does.
     */
    private UCoinController coins;
    private UCoinController.GetUserCoinCountEvent count;
    private UCoinController.GetListEvent products;
    private UCoinController.getUcoinTasksEvent tasks;
    private UCoinController.getCoinDetailListEvent history;

    @Before
    public void setUp() throws Exception {
        // The login controller must be in the same graph so AppGraph.signIn can sign in before the
        // coin controller is taken from it.
        ObjectGraph graph = AppGraph.with(EcoLoginController.class, UCoinController.class);
        AppGraph.signIn(graph, "mia@mail.example", "secret12");
        coins = graph.get(UCoinController.class);
        // Registered after the controller exists and unregistered in tearDown, so the default bus
        // keeps no handler of a finished test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds these handlers by the method name onEvent and the parameter type. Each one
     * only stores the event for the polling conditions.
     */
    public void onEvent(UCoinController.GetUserCoinCountEvent event) {
        count = event;
    }

    public void onEvent(UCoinController.GetListEvent event) {
        products = event;
    }

    public void onEvent(UCoinController.getUcoinTasksEvent event) {
        tasks = event;
    }

    public void onEvent(UCoinController.getCoinDetailListEvent event) {
        history = event;
    }

    @Test
    public void totalAndMallProductsComeFromTheCoinServer() throws Exception {
        // Both loads are started before waiting, and the condition needs both fields set, so the
        // two events may arrive in either order.
        coins.loadUserCoinCount();
        coins.loadProductList(1);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count != null && products != null;
            }
        });
        assertEquals(120, count.count);
        assertEquals(UCoinController.LIST_FROM_NETWORK, products.listType);
        // The product answer repeats the same total of 120 that the count event gave.
        assertEquals(120, products.coinResult.total_currency);
        assertEquals("10元话费", products.coinResult.product.get(0).name);
        assertEquals(100, products.coinResult.product.get(0).currency);

        coins.loadCoinDetailList(0);
        // history is still null from setUp, so waiting for non-null is enough here.
        AppDriver.await(() -> history != null);
        assertEquals("兑换话费", history.detailList.get(0).remark);
        assertEquals("-100", history.detailList.get(0).score);
        assertEquals("2024-05-02", history.detailList.get(0).date);
    }

    @Test
    public void tasksStayReadableWhenTheServerIsGone() throws Exception {
        coins.loadCoinTaskList();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasks != null;
            }
        });
        // The first task's name is read while the server still answers, to compare with the answer
        // once the server is stopped.
        String first = tasks.taskCache.getUCoinTasks().get(0).name;
        stub.server().stop();
        // Reset so the next await waits for the second task event instead of passing at once on
        // the first.
        tasks = null;

        coins.loadCoinTaskList();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasks != null;
            }
        });
        // With the server stopped, the new event must still hold a non-empty list whose first name
        // equals the one remembered earlier.
        assertTrue(tasks.taskCache.getUCoinTasks().size() > 0);
        assertEquals(first, tasks.taskCache.getUCoinTasks().get(0).name);
    }
}

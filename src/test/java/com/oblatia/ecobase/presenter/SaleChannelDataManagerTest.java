/*
 * Checks SaleChannelDataManager against the stub server that ShellAppRule provides, first with one
 * channel-list load and then with a market load, a brand load and an unknown-channel load issued
 * together. Every callback, success or failure, appends to the shared answers list, and
 * awaitAnswers polls that list's size through AppDriver.await, so the test waits for a count of
 * answers rather than for a particular call. The read methods are then checked to return, without
 * a callback, what the loads left behind.
 */
package com.oblatia.ecobase.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.data.LoadListCallBack;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The sale channels, a channel's page and its brands come from the server and are kept for
 * the day; a channel the server does not know is a failure with its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SaleChannelDataManagerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Answers are kept in arrival order: the loaded object on success, or the boxed int code on
     * failure.
     */
    private final List<Object> answers = new ArrayList<Object>();

    /**
     * Builds a one-object callback for any Serializable type that feeds answers; the failure
     * message is dropped, so a failed load shows up only as an Integer code.
     */
    private <T extends Serializable> LoadCallBack<T> one() {
        return new LoadCallBack<T>() {
            @Override
            public void loadFail(int code, String msg) {
                answers.add(code);
            }

            @Override
            public void loadSyccess(T t) {
                answers.add(t);
            }
        };
    }

    /**
     * Uses >= so that an answer arriving beyond the expected count cannot keep the wait from
     * ending.
     */
    private void awaitAnswers(final int count) throws Exception {
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() >= count;
            }
        });
    }

    @Test
    public void channelDataIsLoadedAndKeptForTheDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SaleChannelDataManager manager = new SaleChannelDataManager(app);

        manager.loadChannelList(new LoadListCallBack<SaleChannelTypeDo>() {
            @Override
            public void loadFail(int code, String mgs) {
                answers.add(code);
            }

            @Override
            public void loadSyccess(List<SaleChannelTypeDo> list) {
                answers.add(list);
            }
        });
        // Only this load is in flight, so index 0 must be the list.
        awaitAnswers(1);
        @SuppressWarnings("unchecked")
        List<SaleChannelTypeDo> channels = (List<SaleChannelTypeDo>) answers.get(0);
        assertEquals("Picks", channels.get(0).channel_name);
        // Index 1 is checked so that the read-back proves more than the first channel was kept.
        assertEquals("Beauty", manager.readChannelList(app).get(1).channel_name);

        manager.loadSaleMarket(2, 1, this.<SaleMarketDo>one());
        manager.loadChannelBrand(2, 1, 1, this.<ChannelBrandListDo>one());
        // Channel 99 is one the server does not know, so its answer is a failure code rather than
        // a SaleMarketDo.
        manager.loadSaleMarket(99, 1, this.<SaleMarketDo>one());
        awaitAnswers(4);
        // The three later answers may arrive in any order, so they are found by type instead of by
        // index; if a type appeared twice, the loop would keep the last one.
        List<Object> rest = answers.subList(1, 4);
        SaleMarketDo market = null;
        ChannelBrandListDo brands = null;
        for (Object answer : rest) {
            if (answer instanceof SaleMarketDo) market = (SaleMarketDo) answer;
            if (answer instanceof ChannelBrandListDo) brands = (ChannelBrandListDo) answer;
        }
        assertEquals(21, market.banner_data.get(0).id);
        assertEquals(2, brands.page);
        assertEquals("Brand 11", brands.item_list.get(0).main_title);
        assertFalse(brands.has_more);
        // contains(404) autoboxes to an Integer, which equals the code that loadFail added.
        assertEquals(true, rest.contains(404));
        // Reads back with the same three arguments given to loadChannelBrand, which shows the
        // loaded brand page was stored under that key.
        assertEquals("Brand 11", manager.readChannelBrand(app, 2, 1, 1).item_list.get(0).main_title);
    }
}

/*
 * Seeds two reading-history rows, one 20 days old and one 2 days old, then builds WelcomeActivity
 * and polls until only one row is left. That row must be the recent topic, the host config must
 * answer for SERVER_TRY, and the default EventBus must have CommunityEventReceiver's instance
 * registered. The history is polled, not read at once, because the cleanup may finish after
 * setup() returns; the other two checks are made only once it has.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.framework.biz.http.host.HostConfig;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.welcome.WelcomeActivity;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityEventReceiver;
import com.velmefen.seeyou.ui.activity.community.manager.FeedsReadingHistoryManager;
import com.velmefen.seeyou.ui.activity.community.model.FeedsReadingHistoryDO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import org.junit.Rule;

/**
 * Starting the community module (the splash does) registers its host, drops feed reading history older
 * than 15 days and puts the link router on the app's event bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CommunityModuleControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    @Test
    public void initModulesRegistersHostsHistoryAndRouter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final FeedsReadingHistoryManager history = new FeedsReadingHistoryManager(context);
        // 20 days times 24 h times 3600 s times 1000 ms is 1,728,000,000 ms, past the 15-day cut;
        // the L suffix keeps the product in long arithmetic, since from 25 days an int product
        // would pass Integer.MAX_VALUE.
        history.saveOrUpdate(read(1, System.currentTimeMillis() - 20L * 24 * 3600 * 1000));
        // Two days back stays inside the 15-day window, so this row must survive.
        history.saveOrUpdate(read(2, System.currentTimeMillis() - 2L * 24 * 3600 * 1000));

        // the splash starts the community module
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done when exactly one row remains: the old row removed and the recent one kept.
                return history.getAll().size() == 1;
            }
        });
        assertEquals(2, history.getAll().get(0).topicId);
        assertEquals("http://try.appdomain.example", HostConfig.getInstance(context).getHost("SERVER_TRY"));
        assertTrue(EventBus.getDefault().isRegistered(CommunityEventReceiver.getInstance()));
    }

    /**
     * Builds a history row for one topic read at the given time in milliseconds; type and userId
     * are fixed at 1 for both rows.
     */
    private static FeedsReadingHistoryDO read(int topicId, long when) {
        FeedsReadingHistoryDO model = new FeedsReadingHistoryDO();
        model.topicId = topicId;
        model.type = 1;
        model.userId = 1;
        model.lastTime = when;
        return model;
    }
}

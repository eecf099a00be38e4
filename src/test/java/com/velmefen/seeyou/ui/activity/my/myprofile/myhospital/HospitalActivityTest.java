package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * Choosing a hospital of a city: it is kept, announced and sent to the server, and the
 * list closes once the server has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class HospitalActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private int hospitalEvents;

    public void onEvent(HospitalSetEvent event) {
        hospitalEvents++;
    }

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theChosenHospitalIsKeptAndSent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HospitalActivity.start(host, 110100);
        final HospitalActivity activity = AccountTesting.open(HospitalActivity.class, shadowOf(host).getNextStartedActivity());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pulllistview)).getRefreshableView();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first + 1, 0);
        assertEquals(1, hospitalEvents);
        assertEquals("北京妇产医院", AccountHelper.getInstance(context).getHospitalName());
        assertEquals(110100, AccountHelper.getInstance(context).getHospitalCityId());
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        JsonObject mia = stub.server().getState().getAsJsonObject("account").getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("北京妇产医院", mia.get("hospital").getAsString());
        assertEquals("12", mia.get("hospital_id").getAsString());
    }
}

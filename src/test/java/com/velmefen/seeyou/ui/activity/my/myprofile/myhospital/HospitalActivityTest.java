/*
 * Tests HospitalActivity, reached two ways. Started with a city id, it loads that city's
 * hospitals. A tap on a row posts one HospitalSetEvent, saves the hospital name and city id
 * through AccountHelper, sends the choice to the stub server, and finishes once the server has it.
 * Started from ProfileMoreActivity with a hospital and city already saved, it opens as the
 * same-city list, whose right title text leads to HospitalProvinceActivity. Choosing from there
 * opens a HospitalActivity with the plain title and no right text.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.myprofile.profile.ProfileMoreActivity;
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
 * list closes once the server has it; the same-city list's "change city" leads to a plain list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class HospitalActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Counts HospitalSetEvent posts delivered through the default EventBus while this instance is
     * registered.
     */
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
        // 110100 is the city id the screen is started with, and the same id is expected back from
        // AccountHelper after the choice.
        HospitalActivity.start(host, 110100);
        final HospitalActivity activity = AccountTesting.open(HospitalActivity.class, shadowOf(host).getNextStartedActivity());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pulllistview)).getRefreshableView();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Positions passed to performItemClick count header views, so first + 1 is the second
        // hospital in the list; the test expects it to have id 12 and the name checked below.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first + 1, 0);
        // The event and saved values are checked right after the tap, before the screen finishes,
        // so the click must set them without waiting for the server.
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

    @Test
    public void aCityChangedFromTheSameCityListOpensAPlainList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        // With a hospital and its city saved before the profile opens, the profile's hospital row
        // must open the same-city list.
        AccountHelper.getInstance(context).setHospitalId(12);
        AccountHelper.getInstance(context).setHospitalCityId(110100);
        ProfileMoreActivity profile = AccountTesting.open(ProfileMoreActivity.class, ProfileMoreActivity.createIntent(context));
        // the region list is copied to the device on first use
        AppDriver.await(() -> !AddressController.getInstance().getProvinces().isEmpty());

        profile.findViewById(R.id.rl_hospital).performClick();
        HospitalActivity sameCity = AccountTesting.open(HospitalActivity.class, shadowOf(profile).getNextStartedActivity());
        assertEquals(context.getString(R.string.same_city_hospital), sameCity.getTitleBar().getTitle().getText().toString());
        sameCity.getTitleBar().getRightTextView().performClick();
        HospitalProvinceActivity provinces = AccountTesting.open(HospitalProvinceActivity.class,
                shadowOf(sameCity).getNextStartedActivity());
        ListView list = (ListView) provinces.findViewById(R.id.listView);
        // The first row is tapped twice; only after the second tap does the province screen start
        // the next HospitalActivity.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);

        HospitalActivity later = AccountTesting.open(HospitalActivity.class, shadowOf(provinces).getNextStartedActivity());
        assertEquals(context.getString(R.string.select_hospital), later.getTitleBar().getTitle().getText().toString());
        // The later list hides its right text, so it offers no way back to another province list.
        assertEquals(View.GONE, later.getTitleBar().getRightTextView().getVisibility());
    }
}

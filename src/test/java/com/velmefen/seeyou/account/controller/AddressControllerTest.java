/*
 * Opens the region database that ships with the app through the AddressController singleton, then
 * checks its lookups. These are children by parent code, sub-regions, and names by code, including
 * a code the list does not hold.
 */
package com.velmefen.seeyou.account.controller;

import static org.junit.Assert.assertEquals;

import com.oblatia.framework.ui.model.AddressModel;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Rule;

/**
 * Provinces, cities and districts from the region list that comes with the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class AddressControllerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    @Test
    public void regionsComeByParentAndNamesByCode() throws Exception {
        final AddressController regions = AddressController.getInstance();
        // The provinces are polled after openDatabase until all three in the bundled list are
        // readable, and only then are the other lookups trusted.
        regions.openDatabase(RuntimeEnvironment.getApplication());
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return regions.getProvinces().size() == 3;
            }
        });
        // The parent id is a province's code. Two cities come back, with the expected one first.
        List<AddressModel> cities = regions.getRegionsByParentId(440000);
        assertEquals(2, cities.size());
        assertEquals("广州市", cities.get(0).name);
        // Sub-regions are looked up by a city's code, one level below the query above.
        assertEquals(2, regions.getSubRegions(440100).size());
        assertEquals("朝阳区", regions.getRegionNameByCode(110105));
        // An unknown code yields an empty string, not null.
        assertEquals("", regions.getRegionNameByCode(999999));
    }
}

package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.oblatia.framework.biz.VelmefenApplication;

import com.oblatia.youzijie.testing.StubServerRule;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CR_ID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * D-01: the SDK started as the app starts it loads the ad server's places, settings and check
 * rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class CRControllerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void startLoadsPlacesSettingsAndCheckRule() throws Exception {
        CRController sdk = AdTesting.start();

        List<CRPositionModel> places = sdk.getCacheManager().getPositionModels(CR_ID.BLOCK_HOME.value(), CR_ID.BLOCK_ITEM.value());
        assertEquals(1, places.size());
        assertEquals("3,6", places.get(0).getOrdinal());
        assertEquals(8, sdk.getCacheManager().getConfig().getTopic_long_tail_intervals());
        CRModel ad = new CRModel();
        ad.source = "myad";
        assertEquals("假货", sdk.getCacheManager().createValidateLog(ad, "正品不卖假货", "").keyword);
        ad.source = "baidu";
        assertNull(sdk.getCacheManager().createValidateLog(ad, "假货", ""));
        assertNotNull(sdk.getGlobalConfig());
    }
}

package com.oblatia.framework.uriprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIInterpreterTest {

    @Test
    public void uriOpensTheRegisteredScreenWhichReadsItsParameters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UIInterpreter.register("/sale/sign", Activity.class);
        JSONObject params = new JSONObject().put(UIInterpreterParam.getParamKey(UIParam.IS_CHECK), true)
                .put("brand_area_id", "a+b/c?");
        String uri = UIInterpreterParam.buildUri(UIPath.CHECK_IN, params);

        assertTrue(new UIInterpreter(app).action(Uri.parse(uri)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("/sale/sign", intent.getStringExtra(UIInterpreterParam.PATH_KEY));
        assertTrue(UIInterpreterParam.isFromUri(intent));
        assertEquals("true", UIInterpreterParam.getParam(UIParam.IS_CHECK, intent));
        assertEquals("a+b/c?", UIInterpreterParam.getParam(UIParam.BRAND_AREA_ID, intent));

        assertFalse(new UIInterpreter(app).action(Uri.parse("http://host/sale/sign")));
        assertFalse(new UIInterpreter(app).action(Uri.parse("oblatia:///unknown")));
    }
}

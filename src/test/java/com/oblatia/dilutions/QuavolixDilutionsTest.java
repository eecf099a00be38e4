package com.oblatia.dilutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.oblatia.dilutions.annotations.ActivityProtocolExtra;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuavolixDilutionsTest {

    public static class TopicActivity extends Activity {
        @ActivityProtocolExtra("topicID") int topicId;
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        QuavolixDilutions.init(app);
    }

    @Test
    public void routesToTheRegisteredActivityWithTypedExtras() throws Exception {
        QuavolixDilutions.getInstance().register("/topic/detail", TopicActivity.class);
        String params = Base64.encodeToString("{\"topicID\":\"42\",\"from\":\"collect\"}".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);

        assertTrue(QuavolixDilutions.getInstance().navigate("oblatia:///topic/detail?params=" + params));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/topic/detail", started.getStringExtra(QuavolixDilutions.EXTRA_PATH));
        assertEquals(42, started.getIntExtra("topicID", 0));
        JSONObject call = new JSONObject(started.getStringExtra(QuavolixDilutions.EXTRA_PARAM));
        assertEquals("collect", new JSONObject(call.getString("params")).getString("from"));
    }

    @Test
    public void plainQueryParamsAreReadAndUnknownPathsAreRefused() {
        QuavolixDilutions.getInstance().register("/topic/detail", TopicActivity.class);

        assertTrue(QuavolixDilutions.getInstance().navigate("oblatia:///topic/detail?topicID=7"));
        assertEquals(7, Shadows.shadowOf(app).getNextStartedActivity().getIntExtra("topicID", 0));
        assertFalse(QuavolixDilutions.getInstance().navigate("oblatia:///nowhere"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}

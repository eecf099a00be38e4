package com.oblatia.framework.biz.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oblatia.ecobase.http.EcoHttpConfigures;
import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.youzijie.testing.StubServerRule;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The loopback environment: the app's own HTTP classes, at the fixed hosts of the code, reach the
 * stub server, which routes by the original host and computes its answer; the feedback sync
 * follows the same switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopbackEnvironmentTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void appSettingsComeFromTheStubServerByHostAndApp() throws Exception {
        HttpResult<String> result = new HttpHelper().execute(EcoHttpConfigures.doorUrl, HttpHelper.METHOD_GET, null,
                new RequestParams(Collections.singletonMap("app_id", "7")));
        assertTrue(result.isSuccess());
        assertTrue(result.getResult().contains("\"type\":\"treasure_box\""));
        assertFalse(result.getResult().contains("app_ids"));

        result = new HttpHelper().execute(EcoHttpConfigures.doorUrl, HttpHelper.METHOD_GET, null,
                new RequestParams(Collections.singletonMap("app_id", "1")));
        JSONArray settings = new JSONArray(result.getResult());
        assertEquals("push", settings.getJSONObject(0).getString("type"));
        assertFalse(result.getResult().contains("treasure_box"));

        // same path on a host the server does not serve
        result = new HttpHelper().execute(EcoHttpServer.coinUrl + "door", HttpHelper.METHOD_GET, null, null);
        assertEquals(404, result.getStatusCode());
    }

    @Test
    public void feedbackSyncGetsTheGreetingOnce() throws Exception {
        Conversation conversation = new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation();

        assertEquals(1, sync(conversation).size());
        assertEquals(0, sync(conversation).size());
    }

    private static List<DevReply> sync(Conversation conversation) throws InterruptedException {
        final List<List<DevReply>> received = new ArrayList<List<DevReply>>();
        conversation.sync(new Conversation.SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> sentReplies) {
            }

            @Override
            public void onReceiveDevReply(List<DevReply> newDevReplies) {
                received.add(newDevReplies);
            }
        });
        for (int i = 0; i < 200 && received.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the feedback server", received.isEmpty() ? null : received.get(0));
        return received.get(0);
    }
}

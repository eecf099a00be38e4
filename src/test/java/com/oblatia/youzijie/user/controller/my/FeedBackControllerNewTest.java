/*
 * Tests FeedBackControllerNew against the stub server. checkFeedBackInput validates synchronously
 * and shows a toast on rejection. postFeedBack sends a question and posts a PostFeedBackEvent, and
 * requestFeedBack loads the conversation as a GetFeedBackEvent. A user is signed in through
 * EcoLoginController on the same Dagger graph before the feedback controller is taken. The two
 * event fields are written by the EventBus handlers and polled with AppDriver.await.
 */
package com.oblatia.youzijie.user.controller.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.AppGraph;
import com.oblatia.youzijie.testing.StubServerRule;
import com.oblatia.youzijie.user.controller.EcoLoginController;
import com.oblatia.youzijie.user.data.QuestionReportDO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import dagger.ObjectGraph;
import de.greenrobot.event.EventBus;

/**
 * The user's feedback: a checked question is sent and comes back in the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackControllerNewTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private FeedBackControllerNew feedback;
    private FeedBackControllerNew.PostFeedBackEvent posted;
    private FeedBackControllerNew.GetFeedBackEvent conversation;

    @Before
    public void setUp() throws Exception {
        ObjectGraph graph = AppGraph.with(EcoLoginController.class, FeedBackControllerNew.class);
        // The sign-in uses the same graph, so the feedback controller shares its signed-in
        // account.
        AppGraph.signIn(graph, "mia@mail.example", "secret12");
        feedback = graph.get(FeedBackControllerNew.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(FeedBackControllerNew.PostFeedBackEvent event) {
        posted = event;
    }

    public void onEvent(FeedBackControllerNew.GetFeedBackEvent event) {
        conversation = event;
    }

    @Test
    public void aCheckedQuestionIsSentAndShowsInTheConversation() throws Exception {
        // Empty content is refused with one toast, and a missing phone with another; content with
        // both contacts passes.
        assertFalse(feedback.checkFeedBackInput("", "12345678", "13800138000", 1));
        assertEquals("请输入反馈内容~", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.checkFeedBackInput("购物车是空的", "12345678", "", 1));
        assertEquals("为更好的解决你的问题，请填写两种联系方式哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.checkFeedBackInput("购物车是空的", "12345678", "13800138000", 1));

        // The argument order here differs from the check: both contacts first, then the content,
        // type 1 and an empty image list.
        feedback.postFeedBack("12345678", "13800138000", "购物车是空的", 1, new ArrayList<String>());
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posted != null;
            }
        });
        assertTrue(posted.success);
        assertEquals("购物车是空的", posted.data.content);

        // isRefresh on the resulting event is checked below to be true for this call.
        feedback.requestFeedBack("", "", false, true);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return conversation != null;
            }
        });
        // The last entry in the list must be the question just posted, matched by id.
        QuestionReportDO.DataDO last = conversation.feedBack.data.get(conversation.feedBack.data.size() - 1);
        assertEquals(posted.data.id, last.id);
        assertTrue(conversation.isRefresh);
    }
}

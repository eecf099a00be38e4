package com.velmefen.seeyou.ui.activity.community.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.welcome.WelcomeActivity;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.views.TextUrlView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A link tapped in a topic's text goes where its parameters say, through the community's
 * link router and the app's jump listener: a topic, a forum by __type, or nowhere for a link
 * without its numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CommunityEventReceiverTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the link in a topic's text; the screen it opened. */
    private Intent tap(Activity topic, String url) {
        TextUrlView text = new TextUrlView(topic);
        text.setHtmlText("See <a href=\"" + url + "\">this</a>");
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksInATopicOpenWhatTheirParametersName() {
        // the splash starts the community module, which hears the links from then on
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity topic = Robolectric.buildActivity(Activity.class).setup().get();
        Intent opened = tap(topic, "http://circle.appdomain.example/t?topic_id=1002");
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1002, opened.getIntExtra("topicID", 0));
        opened = tap(topic, "http://circle.appdomain.example/link?__type=13&forum_id=7");
        assertEquals(CommunityBlockActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("block_id", 0));
        opened = tap(topic, "http://circle.appdomain.example/f?__type=12&forum_id=201");
        assertEquals(201, opened.getIntExtra("block_id", 0));
        assertNull(tap(topic, "http://circle.appdomain.example/c?__type=6"));
    }
}

package com.oblatia.app.common.eventold;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.oblatia.youzijie.app.AppInitManager;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.views.TextUrlView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A forum link in a topic's text (link type 13) opens the forum through the app's jump listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class UtilEventDispatcherTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void forumLinkInATopicOpensTheForum() {
        Application app = RuntimeEnvironment.getApplication();
        // the start the splash screen makes (the community module hears its links from then on)
        AppInitManager.getInstance().initAll();
        Activity topic = Robolectric.buildActivity(Activity.class).setup().get();
        TextUrlView text = new TextUrlView(topic);
        text.setHtmlText("See <a href=\"http://circle.appdomain.example/link?__type=13&forum_id=7\">the circle</a>");
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);

        Intent forum = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityBlockActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals(7, forum.getIntExtra("block_id", 0));
    }
}

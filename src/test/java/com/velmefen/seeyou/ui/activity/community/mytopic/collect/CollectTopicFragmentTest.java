/*
 * Opens CollectTopicFragment inside SimpleFragmentContainerActivity, polls getTopics until one
 * favourite has loaded, then clicks it and checks the started topic screen through
 * TopicDetailActivityTest.open. It then turns on edit mode from the title bar, picks the same row
 * and deletes it through the confirm dialog. Finally it waits for the server's favourites for user
 * 1001 to be empty, then for the fragment's own topic list to be empty.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.common.SimpleFragmentContainerActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivityTest;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The user's favourite topics, opened in the fragment container, a favourite opening its
 * topic, and a batch delete that the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class CollectTopicFragmentTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    @Test
    public void listsFavouritesAndDeletesThePickedOnes() throws Exception {
        final SimpleFragmentContainerActivity activity = AccountTesting.open(SimpleFragmentContainerActivity.class,
                SimpleFragmentContainerActivity.createIntent(RuntimeEnvironment.getApplication(), CollectTopicFragment.class, null));
        // The fragment is read from fl_content, where the container places it.
        final CollectTopicFragment fragment = (CollectTopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getTopics().size() == 1;
            }
        });
        ListView list = (ListView) fragment.getRootView().findViewById(android.R.id.list);
        // Footer views count toward the adapter, so they are subtracted to leave the favourite
        // rows: one.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        // performItemClick with a null view still reaches the list's item click listener for
        // position 0.
        list.performItemClick(null, 0, 0); // opens the topic (its link: /circles/group/topic, topic 2001)
        TopicDetailActivityTest.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "南瓜米糊的做法");

        // Child index 2 of the title bar is taken as its right button, so a change in the title
        // bar's layout would move it.
        fragment.getTitleBar().getChildAt(2).performClick(); // the title bar's right button: edit
        // In edit mode the same click picks the row for deletion instead of opening it.
        list.performItemClick(null, 0, 0);
        fragment.getRootView().findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick();

        // The server is checked first; the fragment's list is awaited only after the server has
        // dropped the favourite.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CommunityTesting.community(stub.server()).getAsJsonObject("favorites").getAsJsonArray("1001").size() == 0;
            }
        });
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getTopics().isEmpty();
            }
        });
    }
}

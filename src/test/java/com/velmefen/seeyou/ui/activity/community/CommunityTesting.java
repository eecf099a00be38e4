package com.velmefen.seeyou.ui.activity.community;

import android.content.Context;

import com.google.gson.JsonObject;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.ui.welcome.WelcomeActivity;
import com.velmefen.seeyou.ui.activity.community.common.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityEventReceiver;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityHomeController;
import com.velmefen.seeyou.ui.activity.community.controller.SearchController;
import com.velmefen.seeyou.ui.activity.community.controller.TabCategoryController;
import com.velmefen.seeyou.ui.activity.community.controller.VoteController;
import com.velmefen.seeyou.ui.activity.community.db.CommunityDbHelper;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.supportlib.BeanManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the community tests share: a seeded user of the stub server signed in (as the account
 * screens sign in), fresh community singletons for each test's
 * application (its screens open through AccountTesting).
 */
public final class CommunityTesting {

    private CommunityTesting() {
    }

    /**
     * Before each test: closes the screens an earlier test opened (they would still hear the
     * app's events), forgets the community singletons that keep an earlier test's application,
     * logs the stub server's seeded user in by email and password (null: a guest), and gives him a
     * circle nickname.
     */
    public static void setUp(String email, String password) throws Exception {
        forgetScreens();
        AccountTesting.setUp();
        Context context = RuntimeEnvironment.getApplication();
        if (email != null) {
            AccountTesting.login(email, password);
        }
        BeanManager.getInstance().saveUserCircleNickName(context, email != null ? email.substring(0, email.indexOf('@')) : "");
    }

    /**
     * For a test that runs the app itself: starts it as the user does (the splash screen, which
     * fetches the server's settings, until the community's follow switch has come) and signs the
     * seeded user in.
     */
    public static void startApp(String email, String password) throws Exception {
        forgetScreens();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        final Context context = RuntimeEnvironment.getApplication();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CommunityExtraGetter.getInstance().isFollowupEnabled(context);
            }
        });
        AccountTesting.login(email, password);
    }

    /** Closes the screens an earlier test opened and forgets the community's singletons. */
    private static void forgetScreens() throws Exception {
        AccountTesting.forget(CommunityController.class, TopicDetailController.class,
                CommunityHomeController.class, TabCategoryController.class, VoteController.class, SearchController.class,
                CommunityDbHelper.class, CommunityCacheManager.class, CommunityEventReceiver.class);
    }

    /** The stub server's community section. */
    public static JsonObject community(StubServer server) {
        return server.getState().getAsJsonObject("community");
    }

    /** Waits until the ad server has had a shown-time report whose JSON holds the text. */
    public static void awaitExposure(final StubServer server, final String text) throws Exception {
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getState().getAsJsonObject("ad_server").getAsJsonObject("received")
                        .getAsJsonArray("exposures").toString().contains(text);
            }
        });
    }
}

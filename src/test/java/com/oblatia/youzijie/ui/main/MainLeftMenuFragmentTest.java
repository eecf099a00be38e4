/*
 * Robolectric tests that drive the real MainActivity against stubbed app services. They wait for
 * the left drawer's ListView to be filled from the stub server, check the drawer's lock mode as
 * tabs change, and follow the Intent a tapped group starts into SecondClassifyActivity.
 * ShellAppRule supplies the stubbed backend, and AppDriver starts, awaits and closes screens.
 * Started activities are read from Robolectric's queue of started Intents, and each
 * getNextStartedActivity call takes one entry from it in order.
 */
package com.oblatia.youzijie.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.oblatia.ecomain.ui.classify.SecondClassifyActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;
import com.oblatia.youzijie.ui.welcome.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The main screen's left drawer lists the server's catalog groups (those meant for Android)
 * and opens the group that is tapped, on the sale tab only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class MainLeftMenuFragmentTest {

    /**
     * Supplies the stub server that answers the menu and group requests; its catalog is why the
     * count is 2 and why row 1 is "Snacks" with id 102.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Used by the tests that call startMain, open, follow and closeAll; the first test builds
     * MainActivity directly and only uses the static await.
     */
    @Rule
    public AppDriver driver = new AppDriver();

    @Test
    public void drawerListsTheCatalogAndOpensATappedGroup() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        // The menu is filled asynchronously after setup, so the test waits for at least one row
        // before counting; a count taken right after setup could still see an empty adapter.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.getAdapter().getCount() > 0;
            }
        });
        // Two rows from the stub catalog; row index 1 is the one tapped below.
        assertEquals(2, menu.getAdapter().getCount());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        // another tab locks the drawer, the sale tab opens it again
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        // Tab index 1 is a tab other than the sale tab at index 0. Clicking it must lock the
        // drawer closed, and clicking index 0 must restore UNLOCKED, so the lock follows each tab
        // change.
        tabs.getChildTabViewAt(1).performClick();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        tabs.getChildTabViewAt(0).performClick();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));

        // performItemClick needs a view, so the adapter builds row 1's view; position and id are
        // both passed as 1.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondClassifyActivity.class.getName(), group.getComponent().getClassName());
        // The row's title and category id travel as the string extras title and category_id.
        assertEquals("Snacks", group.getStringExtra("title"));
        assertEquals("102", group.getStringExtra("category_id"));
        // The group's page shows the category's goods
        SecondClassifyActivity page = Robolectric.buildActivity(SecondClassifyActivity.class, group).setup().get();
        final LoadingView loading = (LoadingView) page.findViewById(com.oblatia.ecomain.R.id.loadingView_second_classify);
        // Waiting for the status to leave STATUS_LOADING and then requiring STATUS_HIDDEN tells a
        // load that finished apart from one that ended in any other status.
        AppDriver.await(() -> loading.getStatus() != LoadingView.STATUS_LOADING);
        assertEquals(LoadingView.STATUS_HIDDEN, loading.getStatus());
    }

    @Test
    public void theSaleTabThatTheCartTabGoesBackToLeavesTheDrawerUnlocked() throws Exception {
        MainActivity main = driver.startMain();
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        AppDriver.await(() -> menu.getAdapter().getCount() > 0);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        // Clicking tab 3 is expected to bring the main screen back to the tab tagged /sale; the
        // wait allows that switch to happen after the click returns.
        AppDriver.await(() -> "/sale".equals(main.tabHostWrapper.getCurrentTabTag()));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        // Returning to sale by this route must unlock the drawer, just as a direct click on the
        // sale tab does.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void aLinkThatOpensTheMainScreenOnMineLeavesTheDrawerLocked() throws Exception {
        // Clearing the first-launch flag keeps the welcome flow away from the guide, so the link
        // passes through the splash.
        AppConfigurationManager.getInstance().setFirstLaunch(false);
        // The link is sent to WelcomeActivity as an ACTION_VIEW Intent for the mine path.
        driver.open(new Intent(Intent.ACTION_VIEW, Uri.parse("oblatia:///mine"))
                .setClassName(AppDriver.app(), WelcomeActivity.class.getName()));
        driver.follow(5); // the main screen, which opens the link: the main screen on /mine
        // The main screen starts a further Intent for the link. It is captured here rather than
        // followed, so it can be replayed on a fresh main screen.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        driver.closeAll(); // one main screen (singleTask)
        // Opening the captured link with no main screen left starts MainActivity from it, so the
        // link alone decides the selected tab.
        MainActivity main = (MainActivity) driver.open(link);
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        AppDriver.await(() -> menu.getAdapter().getCount() > 0);
        // The link selects the /mine tab, and a main screen opened on a tab other than sale keeps
        // the drawer locked closed.
        assertEquals("/mine", main.tabHostWrapper.getCurrentTabTag());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
    }
}

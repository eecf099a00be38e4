/*
 * Opens SimpleFragmentContainerActivity twice through createIntent, once naming DaRenFragment and
 * once naming String, which is no fragment class. The first activity must hold a DaRenFragment in
 * fl_content. The second must still open and leave fl_content with no fragment.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;
import com.velmefen.seeyou.ui.activity.community.rank.DaRenFragment;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The container builds the fragment its intent names; a name that is no fragment leaves
 * it empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class SimpleFragmentContainerActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("mia@mail.example", "secret12");
    }

    @Test
    public void showsTheNamedFragmentOrNothing() {
        // The fragment class goes in as the second createIntent argument, and the third is passed
        // as null in both cases.
        SimpleFragmentContainerActivity shown = AccountTesting.open(SimpleFragmentContainerActivity.class,
                SimpleFragmentContainerActivity.createIntent(RuntimeEnvironment.getApplication(), DaRenFragment.class, null));
        assertTrue(shown.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DaRenFragment);

        // String.class fits the same Class parameter but cannot become a fragment; the activity is
        // expected to open without throwing and show nothing.
        SimpleFragmentContainerActivity empty = AccountTesting.open(SimpleFragmentContainerActivity.class,
                SimpleFragmentContainerActivity.createIntent(RuntimeEnvironment.getApplication(), String.class, null));
        assertNull(empty.getSupportFragmentManager().findFragmentById(R.id.fl_content));
    }
}

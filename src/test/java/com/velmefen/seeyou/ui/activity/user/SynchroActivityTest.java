package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.velmefen.seeyou.account.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The backup screen runs the app's record sync (the app's "AccountSyncStub"): the shop
 * keeps no records on the phone, so a signed-in user with records on the server backs up none,
 * and the screen ends with that count and a dialog that closes it; with nothing on either side
 * the screen closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchroActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Rule
    public AppDriver driver = new AppDriver();

    private Activity finishedWith;

    private SynchroActivity startBackup(MainActivity main) throws Exception {
        SynchroActivity.start(main, false, 0, new SynchroActivity.onSyncListener() {
            @Override
            public void onSyncFinished(Activity activity) {
                finishedWith = activity;
            }
        });
        return (SynchroActivity) driver.follow(1);
    }

    @Test
    public void theBackupEndsWithTheCountAndTheDialogClosesIt() throws Exception {
        MainActivity main = driver.startMain();
        driver.signIn(main, "mia@mail.example", "secret12");
        final SynchroActivity activity = startBackup(main);
        assertTrue(AppDriver.runUntil(5, () -> ShadowDialog.getLatestDialog() instanceof XiuAlertDialog));
        assertEquals("0", ((TextView) activity.findViewById(R.id.tvPhoneCount)).getText().toString());
        assertEquals(activity.getString(R.string.sync_backup_success),
                ((TextView) activity.findViewById(R.id.synchronous_tv_state)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick();
        assertTrue(AppDriver.runUntil(2, activity::isFinishing));
        assertEquals(activity, finishedWith);
    }

    @Test
    public void withNothingToBackUpTheScreenCloses() throws Exception {
        MainActivity main = driver.startMain();
        SynchroActivity activity = startBackup(main);
        assertTrue(AppDriver.runUntil(2, activity::isFinishing));
    }
}

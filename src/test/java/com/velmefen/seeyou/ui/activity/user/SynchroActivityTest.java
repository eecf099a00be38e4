package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.sync.OnSyncTaskListener;
import com.oblatia.framework.biz.VelmefenApplication;
import com.oblatia.framework.biz.ui.webview.WebViewEvent;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * E2-18: the backup screen runs the app's record sync (the "AccountSyncStub" protocol) and ends
 * with the count and a dialog that closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class SynchroActivityTest {

    /** The app's side of the sync: three records, all sent at once. */
    @Protocol("AccountSyncStub")
    public static class RecordSync {
        public List getAllRecordList() {
            return Arrays.asList("a", "b", "c");
        }

        public void doSyncRecordToServerTask(OnSyncTaskListener listener) {
            listener.onRecordCount(3);
            listener.onEnd();
        }
    }

    private int pageEvents;
    private Activity finishedWith;

    public void onEvent(WebViewEvent event) {
        pageEvents++;
    }

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
        ProtocolInterpreter.getDefault().register(RecordSync.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theSyncEndsWithTheCountAndTheDialogClosesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SynchroActivity.start(host, false, 0, new SynchroActivity.onSyncListener() {
            @Override
            public void onSyncFinished(Activity activity) {
                finishedWith = activity;
            }
        });
        SynchroActivity activity = AccountTesting.open(SynchroActivity.class, shadowOf(host).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tvPhoneCount)).getText().toString());
        Context context = activity;
        assertEquals(context.getString(R.string.sync_backup_success),
                ((TextView) activity.findViewById(R.id.synchronous_tv_state)).getText().toString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof XiuAlertDialog);
        done.findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, pageEvents);
        assertEquals(activity, finishedWith);
        assertTrue(activity.isFinishing());
    }
}

package com.oblatia.framework.ui.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.oblatia.framework.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XiuAlertDialogTest {

    @Test
    public void buttonsAndBackCloseTheDialogAndTellTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> calls = new ArrayList<String>();
        XiuAlertDialog.onDialogClickListener listener = new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                calls.add("ok");
            }

            @Override
            public void onCancle() {
                calls.add("cancel");
            }
        };

        XiuAlertDialog dialog = new XiuAlertDialog(activity, "t", "c");
        dialog.setOnDialogClickListener(listener);
        dialog.show();
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());

        dialog = new XiuAlertDialog(activity, "t", "c");
        dialog.setOnDialogClickListener(listener);
        dialog.show();
        dialog.findViewById(R.id.btnCancle).performClick();
        assertFalse(dialog.isShowing());

        dialog = new XiuAlertDialog(activity, "t", "c");
        dialog.setOnDialogClickListener(listener);
        dialog.show();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        assertEquals("[ok, cancel, cancel]", calls.toString());
    }
}

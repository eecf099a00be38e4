package com.quavolix.ecoucoin.ui;

import com.oblatia.ecobase.view.AddCoinAnimationDialog;

import java.util.List;
import java.util.TimerTask;

/**
 * Timer task that hands the sign animation and the dialog's closing over to the UI thread.
 */
public class TodaySaleFragment$25 extends TimerTask {
    final TodaySaleFragment this$0;
    final AddCoinAnimationDialog val$dialog;
    final List val$list;
    final int val$start;
    final int val$typeId;

    TodaySaleFragment$25(TodaySaleFragment this$0, int paramInt1, int paramInt2, List paramList, AddCoinAnimationDialog paramAddCoinAnimationDialog) {
        this.this$0 = this$0;
        val$typeId = paramInt1;
        val$start = paramInt2;
        val$list = paramList;
        val$dialog = paramAddCoinAnimationDialog;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's own thread, so the animation is posted to the UI
        // thread. If the fragment has no activity by then, both the animation and the dialog
        // dismissal are skipped.
        if (this$0.getActivity() != null)
            this$0.getActivity().runOnUiThread(new TodaySaleFragment$25$1(this));
    }
}

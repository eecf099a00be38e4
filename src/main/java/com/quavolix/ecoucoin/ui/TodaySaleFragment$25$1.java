package com.quavolix.ecoucoin.ui;

/**
 * Runs on the UI thread: plays the sign strip's animation and closes the coin animation dialog.
 */
public class TodaySaleFragment$25$1 implements Runnable {
    final TodaySaleFragment$25 this$1;

    TodaySaleFragment$25$1(TodaySaleFragment$25 param25) {
        this$1 = param25;
    }

    @Override
    public void run() {
        // If the animation throws, the exception is only printed and the dialog stays open.
        try {
            this$1.this$0.controller.showSignAnimation(1, this$1.val$typeId, this$1.val$start, this$1.val$list);
            this$1.val$dialog.dismiss();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}

package com.quavolix.eco.guide;

import android.app.Dialog;

/**
 * The guide shown over the sale pages (one at a time), so that a page leaving the screen can take
 * it down.
 */
public class GuideHelper {

    private static Dialog guide;

    private GuideHelper() {
    }

    /** The guide now showing. */
    public static void showing(Dialog dialog) {
        guide = dialog;
    }

    /** Takes the guide down, if one shows. */
    public static void dismiss() {
        if (guide != null) {
            if (guide.isShowing()) {
                guide.dismiss();
            }
            guide = null;
        }
    }
}

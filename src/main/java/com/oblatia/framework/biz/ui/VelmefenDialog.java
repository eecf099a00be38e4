package com.oblatia.framework.biz.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs: a plain dialog on the given screen.
 */
public class VelmefenDialog extends Dialog {

    public VelmefenDialog(Context context) {
        super(context);
    }

    public VelmefenDialog(Context context, int theme) {
        super(context, theme);
    }
}

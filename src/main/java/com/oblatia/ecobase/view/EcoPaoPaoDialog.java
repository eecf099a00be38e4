package com.oblatia.ecobase.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The bubble dialog of the today-sale page.
 */
public class EcoPaoPaoDialog extends Dialog {

    public EcoPaoPaoDialog(Context context) {
        super(context);
    }
}

package com.velmefen.seeyou.ui.dialog.bottom;

import android.content.DialogInterface;

/**
 * A button of a bottom dialog was pressed; which is the row chosen in it.
 */
public interface OnClickListener {

    void onClick(DialogInterface dialog, int which);
}

package com.quavolix.eco.view;

import android.view.View;

/**
 * What the sale pages' ad dialogs tell their controller.
 */
public interface AdNotifyOnClickListener {

    /**
     * The dialog ended without a tap on its picture or close button: true when the user asked to
     * see what it shows (its button), false when it was sent away (back key, outside).
     */
    void onDismiss(boolean isCheck);

    /** Its close button was tapped. */
    void onCloseClick(View view);

    /** Its picture (the ad itself) was tapped. */
    void onPictureClick(View view);
}

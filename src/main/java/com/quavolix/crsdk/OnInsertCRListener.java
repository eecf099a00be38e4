package com.quavolix.crsdk;

import com.quavolix.crsdk.model.CRModel;

/** Hears the interstitial ad clicked, closed by its button, or dismissed (back, outside). */
public interface OnInsertCRListener {
    void onClick(CRModel crModel);

    void onClose(CRModel crModel);

    void onDismiss(CRModel crModel);
}

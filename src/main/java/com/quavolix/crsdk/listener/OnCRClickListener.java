package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

/** The host page's answer to a click on an ad (open its page). */
public interface OnCRClickListener {
    void onClick(CRModel crModel);
}

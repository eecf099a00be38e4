package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.view.model.CRDataModel;

/** Hears the ad a group of same-place ads settled on (the first in priority that has one). */
public interface OnSDKLoadOverListener {
    void onLoadOver(CRDataModel crDataModel);
}

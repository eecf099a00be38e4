package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * Hears each ad source of a group answer: whether it could be asked and had ads, the loader's
 * second flag, and the cell made of its ad (null: none).
 */
public interface OnEachSDKLoadListener {
    void onLoaded(String source, boolean hasAds, boolean fromCache, CRDataModel crDataModel);
}

package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * The ads of a block's (topic list) page: the ad each list place settled on goes into the list.
 */
public class TopicCRManager extends BaseManager {

    public TopicCRManager(Context context, CRGlobalConfig globalConfig) {
        super(context, globalConfig);
    }

    public void handleSDKData(CRDataModel dataModel, AdapterModel adapterModel) {
        showInList(dataModel, adapterModel);
    }
}

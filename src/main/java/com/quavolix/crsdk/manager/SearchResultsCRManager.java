package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * The ads of the search results list: the ad each list place settled on goes into the list.
 */
public class SearchResultsCRManager extends BaseManager {

    public SearchResultsCRManager(Context context, CRGlobalConfig globalConfig) {
        super(context, globalConfig);
    }

    public void handleSDKData(CRDataModel dataModel, CRRequestConfig config, AdapterModel adapterModel) {
        showInList(dataModel, adapterModel);
    }
}

/*
 * Puts an ad into the pregnancy home RecyclerView. The ad's data goes into the adapter model's ad
 * data, keyed by its list position, and then the whole adapter is told to redraw.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * The ads of the pregnancy home list (a RecyclerView): the ad each place settled on goes in.
 */
public class PregnancyHomeCRManager extends BaseManager {

    public PregnancyHomeCRManager(Context context, CRGlobalConfig globalConfig) {
        super(context, globalConfig);
    }

    public void showAd(CRDataModel dataModel, CRRequestConfig config, RecyclerAdapterModel adapterModel) {
        try {
            // A null ad or a null adapter model leaves the list untouched.
            if (dataModel != null && adapterModel != null) {
                adapterModel.getAdData().put(dataModel.position, dataModel);
                // notifyDataSetChanged redraws every row, not only the row at the ad's position.
                adapterModel.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Routes home feed ads: loadHome passes grouped list places to the controller's load-SDK manager,
 * or empties the list's ad cells when there are none. handleSDKData passes each settled ad to
 * showInList.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.List;
import java.util.TreeMap;

/**
 * The ads of the home feed.
 */
public class HomeCRManager extends BaseManager {

    public HomeCRManager(Context context, CRGlobalConfig globalConfig) {
        super(context, globalConfig);
    }

    /**
     * Loads the home ads grouped by list place; with none (null) the feed is shown without ads.
     */
    public void loadHome(TreeMap<Integer, List<LoadCRModel>> groups, List<CRModel> homeAds, CRRequestConfig config, AdapterModel adapterModel) {
        if (groups != null) {
            CRController.getInstance().getLoadSdkManager().loadGroupsWithModels(groups, homeAds, config, adapterModel);
        } else if (adapterModel != null) {
            // With no groups, the ad map is cleared and the adapter notified, so the list redraws
            // without the dropped cells; a null adapter model skips this.
            adapterModel.getAdData().clear();
            adapterModel.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * homeAds and config are unused here; only the data model and adapter model reach showInList.
     */
    public void handleSDKData(CRDataModel dataModel, List<CRModel> homeAds, CRRequestConfig config, AdapterModel adapterModel) {
        showInList(dataModel, adapterModel);
    }
}

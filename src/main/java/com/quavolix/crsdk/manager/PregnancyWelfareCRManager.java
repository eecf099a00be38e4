/*
 * Builds a PregnancyWelfareCRView for one model and passes its root view to the config's view
 * listener, or passes null if building the view throws. The show is reported at most once per
 * manager instance.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.PregnancyWelfareCRView;

public class PregnancyWelfareCRManager extends BaseManager {

    private PregnancyWelfareCRView welfareView;
    private static final String LOG_TAG = "PregnancyWelfareCRManager";

    /**
     * Set after the first reportShow and never cleared. A call with isSkipReport true leaves it
     * false, so a later call without skipping still reports.
     */
    private boolean rendered = false;


    public PregnancyWelfareCRManager(Context context, CRGlobalConfig crGlobalConfig) {
        super(context, crGlobalConfig);
    }


    public void showWelfare(CRModel model, CRRequestConfig config) {
        try {
            welfareView = new PregnancyWelfareCRView(context, config);
            welfareView.bindData(model);
            if (!rendered && !config.isSkipReport()) {
                reportShow(model, config);
                rendered = true;
            }
            if (config.getViewListener() != null) {
                config.getViewListener().onViewReady(welfareView.getRootView());
            }
        } catch (Exception e) {
            if (config.getViewListener() != null) {
                config.getViewListener().onViewReady(null);
            }
            e.printStackTrace();
        }
    }

}

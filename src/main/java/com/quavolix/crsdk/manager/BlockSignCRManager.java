/*
 * Shows the block page's sign-in ad by building a new BlockSignCRView on the stored activity for
 * each call, so that activity can be checked first.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;

import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.BlockSignCRView;

/**
 * The block page's sign-in ad: after a sign-in its ad opens full screen over the page.
 */
public class BlockSignCRManager extends BaseManager {

    private final Activity activity;

    public BlockSignCRManager(Activity activity, CRGlobalConfig globalConfig) {
        super(activity, globalConfig);
        this.activity = activity;
    }

    public void showBlockSign(CRModel ad, CRRequestConfig config) {
        try {
            // A null ad or a finishing activity shows nothing, and no view is made.
            if (ad != null && !activity.isFinishing()) {
                new BlockSignCRView(activity, config).showAd(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

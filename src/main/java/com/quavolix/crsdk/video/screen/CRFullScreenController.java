package com.quavolix.crsdk.video.screen;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

/**
 * The full-screen video page's side of its ad: a tap on the video is the ad's click, handed to
 * the page that asked for the ad and reported.
 */
public class CRFullScreenController {

    private final CRModel model;
    private final CRRequestConfig config;

    public CRFullScreenController(CRModel model, CRRequestConfig config) {
        this.model = model;
        this.config = config;
    }

    public void onVideoClick() {
        if (config != null && config.getOnCRClickListener() != null) {
            config.getOnCRClickListener().onClick(model);
        }
        CRController.getInstance().postStatics(model, ACTION.CLICK);
        model.isClicked = true;
    }
}

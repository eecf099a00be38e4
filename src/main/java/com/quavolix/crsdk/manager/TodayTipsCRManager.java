/*
 * Shows the today-tips page's ads. loadBanner builds a BannerView from one ad, swaps it into the
 * page's banner place and reports the show. hideBanner empties that place, and handleSDKData hands
 * list ads to BaseManager's showInList.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.BannerView;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * The ads of the today-tips page: a banner in the page's banner place, and ads in its list.
 */
public class TodayTipsCRManager extends BaseManager {

    public TodayTipsCRManager(Context context, CRGlobalConfig globalConfig) {
        super(context, globalConfig);
    }

    public void loadBanner(CRModel model, CRRequestConfig config) {
        try {
            // The banner's tag and tips position come from the ad, and its clicks go to the
            // request's today-tips listener.
            BannerView bannerView = new BannerView(context, false, model.tag_title, model.tips_position, config, config.getTodayTipsClickListener());
            // Emptying the place first keeps it to one banner when loadBanner runs again.
            config.getBannerLayout().removeAllViews();
            config.getBannerLayout().addView(bannerView.getRootView());
            bannerView.showBanner(model, false, false, null);
            // The show is reported only if every step before it returned without throwing; any
            // exception skips the report and is only printed.
            reportShow(model, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideBanner(CRRequestConfig config) {
        try {
            config.getBannerLayout().removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleSDKData(CRDataModel dataModel, CRRequestConfig config, AdapterModel adapterModel) {
        showInList(dataModel, adapterModel);
    }
}

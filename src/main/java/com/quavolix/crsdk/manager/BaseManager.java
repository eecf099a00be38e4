/*
 * Shared base for the ad managers, holding the Context and global config passed in at construction
 * plus helpers that subclasses call during an ad's life. dispatchAdInfo flattens a third-party ad
 * into a title string and a link string and asks CRController whether the ad may be requested.
 * reportShow posts the SHOW statistic, and showInList and removeAdapterItem add or drop a cell in
 * the host list's ads adapter and redraw it. Every helper catches its own exceptions, so a failure
 * is printed and never reaches the caller.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.alimama.config.MMUAdInfo;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.StringUtils;

public abstract class BaseManager {
    protected Context context;
    protected CRGlobalConfig globalConfig;

    public BaseManager(Context context,CRGlobalConfig globalConfig){
        this.context = context;
        this.globalConfig = globalConfig;
    }

    public Context getContext(){
        return this.context;
    }


    /**
     * Returns false when adInfo is null or any step throws, and otherwise returns whatever
     * validateAndLog decides. Parts are joined with one space and null or empty parts are skipped.
     * Title "A" with sub_title "B" gives "A B", while no title with sub_title "B" gives " B".
     */
    public boolean dispatchAdInfo(final CRModel crModel, MMUAdInfo adInfo){
        boolean canReq = false;
        if(adInfo != null){
            try {
                String title = "";
                String desc = adInfo.a("title");
                if(!StringUtils.isNull(desc)){
                    title += desc;
                }
                desc = adInfo.a("sub_title");
                if(!StringUtils.isNull(desc)){
                    title += " "+desc;
                }
                desc = adInfo.a("img_url");
                String link = "";
                if(!StringUtils.isNull(desc)){
                    link += desc;
                }
                desc = adInfo.a("click_url");
                if(!StringUtils.isNull(desc)){
                    link += " "+desc;
                }
                canReq = CRController.getInstance().validateAndLog(crModel, title, link, adInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canReq;
    }

    public void reportShow(CRModel crModel, CRRequestConfig crRequestConfig) {
        try {
            CRController.getInstance().postStatics(crModel, ACTION.SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除列表中的数据，及更新列表
     */
    public void removeAdapterItem(AdapterModel adapterModel, CRModel crModel) {
        try {
            // The ads are keyed by list position: the ad at ordinal - 1 goes.
            adapterModel.getAdData().remove(Integer.valueOf(crModel.ordinal - 1));
            adapterModel.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the ad cell at its list position in the host list's ads adapter and redraws the list.
     */
    protected void showInList(CRDataModel dataModel, AdapterModel adapterModel) {
        try {
            // A null model or adapter is ignored without error, leaving the list untouched.
            if (dataModel != null && adapterModel != null) {
                adapterModel.getAdData().put(dataModel.position, dataModel);
                adapterModel.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

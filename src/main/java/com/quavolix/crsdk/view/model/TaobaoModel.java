package com.quavolix.crsdk.view.model;

import com.alimama.config.MMUAdInfo;
import com.quavolix.crsdk.manager.TaobaoManager;
import com.quavolix.crsdk.model.CRModel;

import java.util.List;

/**
 * The cell of an ad the Taobao (Alimama) SDK gave for a slot: the slot's CRModel, the SDK's ads
 * and the manager that reports their clicks.
 */
public class TaobaoModel extends CRDataModel {

    private final TaobaoManager manager;
    private final List<MMUAdInfo> adInfos;

    public TaobaoModel(CRModel model, int position, TaobaoManager manager, List<MMUAdInfo> adInfos) {
        super(model, position);
        this.manager = manager;
        this.adInfos = adInfos;
    }
}

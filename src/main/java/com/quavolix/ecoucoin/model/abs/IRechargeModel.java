/*
 * Declares the recharge order operations: create, cancel and report a payment result. Each one
 * delivers its server reply as a String through a LoadCallBack rather than returning it.
 */
package com.quavolix.ecoucoin.model.abs;

import com.quavolix.ecoucoin.entitys.ReChargeDo;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.model.abs.AbsModel;
import com.oblatia.ecobase.model.abs.IPackData;

import java.util.Map;

public interface IRechargeModel extends AbsModel ,IPackData<ReChargeDo> {
    void createOrder(Map<String,String> params, LoadCallBack<String> callBack);
    void cancelOeder(String orderId, LoadCallBack<String> callBack);
    void submotPayResult(String orderSn, String payResult, LoadCallBack<String> callBack);
}

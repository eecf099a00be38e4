package com.oblatia.ecobase.model.abs;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.entitys.ReChargeDo;

import java.util.Map;

/**
 * PackageName : com.oblatia.ecobase.model.abs
 */
public interface IRechargeModel extends AbsModel,IPackData<ReChargeDo>
{
    //创建订单
    void createOrder(Map<String,String> parms, LoadCallBack<String> callBack);

    //取消订单
    void cancelOeder(String orderID, LoadCallBack<String> callBack);

    //提交支付结果
    void submotPayResult(String orderID, String payResult, LoadCallBack<String> callBack);


}

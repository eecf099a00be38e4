/*
 * Sends recharge order requests (create, cancel and report a payment result) through
 * `DataManager`. Each call wraps its endpoint, parameters and GET-or-POST choice in an anonymous
 * `LoadDataSource`, and the response reaches the caller's callback. The local cache methods
 * required by the interface store nothing in this class.
 */
package com.quavolix.ecoucoin.model;

import android.content.Context;

import com.quavolix.ecoucoin.entitys.ReChargeDo;
import com.quavolix.ecoucoin.http.EcoHttpConfigures;
import com.quavolix.ecoucoin.model.abs.IRechargeModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.data.LoadDataSource;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps no state of its own; each request is described entirely by the anonymous source passed to
 * `DataManager`.
 */
public class RechargeModel implements IRechargeModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 创建订单
    @Override
    public void createOrder(final Map<String, String> map, LoadCallBack<String> callBack) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{map, callBack}, this, changeQuickRedirect, false, 616)) {
            PatchProxy.accessDispatchVoid(new Object[]{map, callBack}, this, changeQuickRedirect, false, 616);
            return;
        }
        // Sent as a non-POST request, and the parameters come straight from the caller.
        DataManager.get().loadData(new LoadDataSource() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getMethod() {
                return EcoHttpConfigures.rechargePhoneCreateUrl;
            }

            @Override
            public Map<String, String> getParamsMap() {
                // Returns the caller's own map object, not a copy, so the caller decides every key
                // sent.
                return map;
            }

            @Override
            public boolean isPost() {
                return false;
            }
        }, callBack);
    }

    // 取消订单
    @Override
    public void cancelOeder(final String order_sn, LoadCallBack<String> callBack) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{order_sn, callBack}, this, changeQuickRedirect, false, 617)) {
            PatchProxy.accessDispatchVoid(new Object[]{order_sn, callBack}, this, changeQuickRedirect, false, 617);
            return;
        }
        DataManager.get().loadData(new LoadDataSource() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getMethod() {
                return EcoHttpConfigures.orderCancelUrl;
            }

            @Override
            public Map<String, String> getParamsMap() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 614)) {
                    return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 614);
                }
                // A TreeMap keeps the keys sorted by name; here it holds only `order_sn`.
                Map<String, String> maps = new TreeMap<String, String>();
                maps.put("order_sn", order_sn);
                return maps;
            }

            @Override
            public boolean isPost() {
                return false;
            }
        }, callBack);
    }

    // 提交支付结果
    @Override
    public void submotPayResult(final String order_sn,final String payResult, LoadCallBack<String> callBack) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{order_sn, payResult, callBack}, this, changeQuickRedirect, false, 618)) {
            PatchProxy.accessDispatchVoid(new Object[]{order_sn, payResult, callBack}, this, changeQuickRedirect, false, 618);
            return;
        }
        DataManager.get().loadData(new LoadDataSource() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getMethod() {
                return EcoHttpConfigures.rechargeReportUrl;
            }

            @Override
            public Map<String, String> getParamsMap() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 615)) {
                    return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 615);
                }
                // Sorted keys put "data" before "order_sn" in the parameter map.
                Map<String, String> maps = new TreeMap<String, String>();
                maps.put("order_sn", order_sn);
                maps.put("data", payResult);
                return maps;
            }

            @Override
            public boolean isPost() {
                // The only request here sent as POST, carrying the payment result string under
                // "data".
                return true;
            }
        }, callBack);
    }

    /**
     * Returns null, so callers get no cached recharge data from this class.
     */
    @Override
    public ReChargeDo getData(Context context) {
        return null;
    }

    /**
     * Returns false without storing anything.
     */
    @Override
    public boolean saveData(Context context, ReChargeDo data, String code) {
        return false;
    }

    @Override
    public String saveFileName() {
        return null;
    }
}

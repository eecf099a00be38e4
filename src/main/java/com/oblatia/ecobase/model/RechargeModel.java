/*
 * Implements the phone recharge model. Orders are created, cancelled and their pay results
 * reported by handing DataManager an anonymous LoadDataSource that supplies the endpoint, the
 * parameters and whether to post, with results delivered to the caller's LoadCallBack. The local
 * cache methods getData, saveFileName and saveData return null, null and false, so none of them
 * reads or stores anything.
 */
package com.oblatia.ecobase.model;

import android.content.Context;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.data.LoadDataSource;
import com.oblatia.ecobase.entitys.ReChargeDo;
import com.oblatia.ecobase.http.EcoHttpConfigures;
import com.oblatia.ecobase.model.abs.IRechargeModel;

import java.util.Map;
import java.util.TreeMap;

/**
 * 话费充值
 */

public class RechargeModel implements IRechargeModel {

    @Override
    public ReChargeDo getData(Context context) {
        return null;
    }

    @Override
    public String saveFileName() {
        return null;
    }

    @Override
    public boolean saveData(Context context, ReChargeDo rcd, String saveFileName) {
        return false;
    }

    @Override
    public void createOrder(final Map<String, String> map, LoadCallBack<String> callBack) {
        // The caller's own map object is returned as the parameters; this method does not copy or
        // check it.
        DataManager.get().loadData(new LoadDataSource() {
            @Override
            public String getMethod() {
                return EcoHttpConfigures.rechargePhoneCreateUrl;
            }

            @Override
            public Map<String, String> getParamsMap() {
                return map;
            }

            @Override
            public boolean isPost() {
                // isPost is false for create and cancel; only the pay-result report posts.
                return false;
            }
        }, callBack);
    }

    @Override
    public void cancelOeder(final String order_sn, LoadCallBack<String> callBack) {
        DataManager.get().loadData(new LoadDataSource() {
            @Override
            public String getMethod() {
                return EcoHttpConfigures.orderCancelUrl;
            }

            @Override
            public Map<String, String> getParamsMap() {
                // A TreeMap keeps keys in sorted order. A fresh map is built on each getParamsMap
                // call from the captured order_sn.
                Map<String, String> map = new TreeMap<>();
                map.put("order_sn", order_sn);
                return map;
            }

            @Override
            public boolean isPost() {
                return false;
            }
        }, callBack);
    }

    @Override
    public void submotPayResult(final String order_sn, final String payResult, LoadCallBack<String> callBack) {
        DataManager.get().loadData(new LoadDataSource() {
            @Override
            public String getMethod() {
                return EcoHttpConfigures.rechargeReportUrl;
            }

            @Override
            public Map<String, String> getParamsMap() {
                // Sends two keys: order_sn, and data, which carries the payResult string
                // unchanged.
                Map<String, String> map = new TreeMap<>();
                map.put("order_sn", order_sn);
                map.put("data", payResult);
                return map;
            }

            @Override
            public boolean isPost() {
                return true;
            }
        }, callBack);
    }
}

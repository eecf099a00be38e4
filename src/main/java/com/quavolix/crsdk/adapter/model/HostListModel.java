package com.quavolix.crsdk.adapter.model;

import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.TreeMap;

/**
 * One host list with its ads adapter: the page id it was made for and the ad cells by list
 * position (the adapter shows this same map).
 */
public class HostListModel<A> {

    private A adapter;
    private TreeMap<Integer, CRDataModel> adData;
    private int crId;

    public A getAdapter() {
        return adapter;
    }

    public void setAdapter(A adapter) {
        this.adapter = adapter;
    }

    public TreeMap<Integer, CRDataModel> getAdData() {
        return adData;
    }

    public void setAdData(TreeMap<Integer, CRDataModel> adData) {
        this.adData = adData;
    }

    public int getCrId() {
        return crId;
    }

    public void setCrId(int crId) {
        this.crId = crId;
    }
}

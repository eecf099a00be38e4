package com.quavolix.crsdk.adapter.model;

import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.TreeMap;

/**
 * One host list with its ads adapter: the page id it was made for, the list, and the ad cells by
 * list position (the adapter shows this same map).
 */
public class AdapterModel {

    private FeedsAdapter adapter;
    private TreeMap<Integer, CRDataModel> adData;
    private int crId;
    private ListView listView;

    public FeedsAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(FeedsAdapter adapter) {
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

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}

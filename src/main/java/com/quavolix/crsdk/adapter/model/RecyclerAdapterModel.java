package com.quavolix.crsdk.adapter.model;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.TreeMap;

/**
 * One host RecyclerView with its ads adapter: page id, host key, the ad cells by list position,
 * the last position whose ads were dropped and the list slot id.
 */
public class RecyclerAdapterModel {

    private FeedsRecyclerAdapter adapter;
    private TreeMap<Integer, CRDataModel> adData;
    private int crId;
    private RecyclerView recyclerView;
    private int sourceId;
    private int position;
    private int positionSize;

    public FeedsRecyclerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(FeedsRecyclerAdapter adapter) {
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

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionSize(int positionSize) {
        this.positionSize = positionSize;
    }
}

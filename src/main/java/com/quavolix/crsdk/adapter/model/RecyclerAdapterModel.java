package com.quavolix.crsdk.adapter.model;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;

/**
 * One host RecyclerView with its ads adapter: besides the page id and the ad cells, the host
 * key, the last position whose ads were dropped and the list slot id.
 */
public class RecyclerAdapterModel extends HostListModel<FeedsRecyclerAdapter> {

    private RecyclerView recyclerView;
    private int sourceId;
    private int position;
    private int positionSize;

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

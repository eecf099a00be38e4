package com.quavolix.crsdk.model;

import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

/**
 * What CRController.loadAds hands back at once: the list adapter with the ads put in (or, before
 * any was made, none).
 */
public class ResultAdapter {

    private BaseAdapter adapter;
    private RecyclerView.Adapter recyclerAdapter;

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdapter(RecyclerView.Adapter recyclerAdapter) {
        this.recyclerAdapter = recyclerAdapter;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView.Adapter getRecyclerAdapter() {
        return recyclerAdapter;
    }
}

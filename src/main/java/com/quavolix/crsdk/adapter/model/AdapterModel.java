/*
 * Extends HostListModel, typed to FeedsAdapter, with a plain getter and setter for the host
 * ListView, which starts as null.
 */
package com.quavolix.crsdk.adapter.model;

import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;

/**
 * One host ListView with its ads adapter.
 */
public class AdapterModel extends HostListModel<FeedsAdapter> {

    private ListView listView;

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}

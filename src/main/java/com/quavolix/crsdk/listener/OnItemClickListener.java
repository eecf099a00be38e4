package com.quavolix.crsdk.listener;

/** Hears a click on a row or page of the host's own data, by its place in that data. */
public interface OnItemClickListener {
    void onItemClick(int position);
}

package com.quavolix.crsdk.listener;

/** Hears an ad cell closed by its user; position is the cell's place in the list. */
public interface OnCRRemoveListener {
    void onRemove(int position);
}

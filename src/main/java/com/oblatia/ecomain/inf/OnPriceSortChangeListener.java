package com.oblatia.ecomain.inf;

/**
 * Told the sort type a search page has just shown (1 price ascending, 2 price descending), so
 * the host can turn the price tab's arrow.
 */
public interface OnPriceSortChangeListener {
    void onPriceSortChanged(int sortOrder);
}

package com.quavolix.ecoucoin.model;

import java.io.Serializable;

/**
 * A row of the today-sale list: a brand (type 0, brandItemModel) or a sale item (type 1,
 * todaySaleItemModel).
 */
public class TodaySaleTempModel implements Serializable {
    public int type;
    public BrandItemModel brandItemModel;
    public TodaySaleItemModel todaySaleItemModel;

    public BrandItemModel getBrandItemModel() {
        return brandItemModel;
    }

    public TodaySaleItemModel getTodaySaleItemModel() {
        return todaySaleItemModel;
    }
}

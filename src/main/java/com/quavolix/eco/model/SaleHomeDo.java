package com.quavolix.eco.model;

import android.support.v4.app.Fragment;

import com.oblatia.ecobase.model.SaleChannelTypeDo;

/**
 * A page of the sale home: its channel and, once the pager asked for it, its fragment.
 */
public class SaleHomeDo {
    public SaleChannelTypeDo typeDo;
    public Fragment fragment;

    public SaleHomeDo(SaleChannelTypeDo typeDo) {
        this.typeDo = typeDo;
    }
}

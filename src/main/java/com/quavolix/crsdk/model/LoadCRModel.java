package com.quavolix.crsdk.model;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * One ad of a group that shares a list place, while the group is loaded: an ad from the server
 * comes with its cell and counts as loaded; an SDK ad waits for its SDK's answer.
 */
public class LoadCRModel {

    private CRModel crModel;
    private CRDataModel crDataModel;
    private boolean loaded;
    private boolean hasAds;
    private boolean available;
    private boolean fromCache;

    public LoadCRModel(boolean loaded, CRModel crModel) {
        this.loaded = loaded;
        this.crModel = crModel;
    }

    public LoadCRModel(CRModel crModel, CRDataModel crDataModel) {
        this.crModel = crModel;
        this.crDataModel = crDataModel;
        this.loaded = true;
        this.hasAds = true;
        this.available = true;
    }

    public CRModel getCrModel() {
        return crModel;
    }

    public CRDataModel getCrDataModel() {
        return crDataModel;
    }

    public void setCrDataModel(CRDataModel crDataModel) {
        this.crDataModel = crDataModel;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean hasAds() {
        return hasAds;
    }

    public void setHasAds(boolean hasAds) {
        this.hasAds = hasAds;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}

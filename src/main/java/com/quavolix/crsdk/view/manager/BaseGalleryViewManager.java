/*
 * Supplies extra row types and views to an ExGalleryAdapter for ad items. The constructor reads
 * the wrapped original adapter's view-type count and uses it as the base for this manager's own
 * types, so subclass types come right after the original ones. It registers a skin-update listener
 * on the request config that refreshes the adapter and then runs the onSkinUpdate hook, and
 * setRequestConfig registers the same listener on a replacement config. Subclasses decide which
 * items show, which type each gets and how its view is built.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

public abstract class BaseGalleryViewManager {
    protected Context context;
    protected CRRequestConfig requestConfig;
    protected ExGalleryAdapter adapter;
    protected final int viewTypeCount;
    protected final int viewTypeBase;

    public BaseGalleryViewManager(Context context, CRRequestConfig requestConfig, ExGalleryAdapter adapter) {
        this.context = context;
        this.requestConfig = requestConfig;
        this.adapter = adapter;
        // Example: if the original adapter reports 3 types, viewTypeBase is 3, so types 0 to 2
        // belong to the original adapter and a subclass's first type is 3.
        viewTypeCount = this.adapter.getOriginalAdapter().getViewTypeCount();
        viewTypeBase = viewTypeCount;
        requestConfig.setOnSkinUpdateListener((new OnSkinUpdateListener() {
            @Override
            public void onSkinUpdate() {
                BaseGalleryViewManager.this.adapter.notifyDataSetChanged();
                BaseGalleryViewManager.this.onSkinUpdate();
            }
        }));
    }

    public final void setRequestConfig(final CRRequestConfig requestConfig) {
        this.requestConfig = requestConfig;
        this.requestConfig.setOnSkinUpdateListener((new OnSkinUpdateListener() {
            @Override
            public void onSkinUpdate() {
                adapter.notifyDataSetChanged();
                BaseGalleryViewManager.this.onSkinUpdate();
            }
        }));
    }


    public abstract int getViewTypeCount();

    public abstract int getItemViewType(CRDataModel crDataModel);

    public abstract boolean isDisplayable(CRDataModel crDataModel);

    public abstract View getView(int position, CRDataModel crDataModel, View convertView, ViewGroup parent);

    public void onSkinUpdate() {

    }

    /**
     * Only drops references; the request config is not released here.
     */
    public final void release() {
        requestConfig = null;
        context = null;
        adapter = null;
    }
}

/*
 * Adds ad rows to a list through a FeedsAdapter. Its own view types start at the original
 * adapter's type count plus 50, and that first value is the placeholder type. A skin-update
 * listener on the request config refreshes the adapter and calls the onSkinUpdate hook. Subclasses
 * decide which items show, what type each gets and how the row view is built.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.view.model.CRDataModel;

public abstract class BaseViewManager {
    protected Context context;
    protected CRRequestConfig requestConfig;
    protected FeedsAdapter adapter;
    protected final int viewTypeCount;
    protected final int customViewTypeBase;
    protected final int placeholderViewType;

    public BaseViewManager(Context context, CRRequestConfig requestConfig, FeedsAdapter adapter) {
        this.context = context;
        this.requestConfig = requestConfig;
        this.adapter = adapter;
        viewTypeCount = this.adapter.getOriginalAdapter().getViewTypeCount();
        customViewTypeBase = 50;
        // Example: an original adapter with 2 types gives placeholderViewType 52, leaving a gap
        // between the original types and this manager's.
        placeholderViewType = viewTypeCount + customViewTypeBase;
        requestConfig.setOnSkinUpdateListener((new OnSkinUpdateListener() {
            @Override
            public void onSkinUpdate() {
                BaseViewManager.this.adapter.notifyDataSetChanged();
                BaseViewManager.this.onSkinUpdate();
            }
        }));
    }

    public abstract int getViewTypeCount();

    public abstract int getItemViewType(CRDataModel crDataModel);

    public abstract boolean isDisplayable(CRDataModel crDataModel);

    public abstract View getView(int position, CRDataModel crDataModel, View convertView, ViewGroup parent);

    public void onSkinUpdate() {

    }

    public final void setRequestConfig(final CRRequestConfig requestConfig) {
        // Before switching, the old config is released and videos matching the new config's tag
        // are stopped. A null old config skips both steps.
        if (this.requestConfig != null) {
            this.requestConfig.release();
            JCMediaManager.stopOtherVideo(requestConfig.getVideoTag());
        }
        this.requestConfig = requestConfig;
        // The listener is registered on the new config so skin updates keep refreshing this
        // adapter.
        this.requestConfig.setOnSkinUpdateListener((new OnSkinUpdateListener() {
            @Override
            public void onSkinUpdate() {
                adapter.notifyDataSetChanged();
                BaseViewManager.this.onSkinUpdate();
            }
        }));
    }

    public final CRRequestConfig getRequestConfig() {
        return requestConfig;
    }

    public final void release() {
        // Because of the null check, release can be called more than once without releasing the
        // config twice.
        if (requestConfig != null) {
            requestConfig.release();
            requestConfig = null;
        }
        context = null;
        adapter = null;
    }
}

package com.quavolix.eco.ui.view;

import android.content.Context;

import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;

import java.util.List;

/**
 * The sale home as its presenter sees it: the channel tabs, the notices and the loading state.
 */
public interface ISaleHomeView {

    Context getContext();

    boolean isAdded();

    /** Runs before the page's data is asked for. */
    void onPreload();

    void setLoadingState(boolean isLoading, boolean needAnim);

    void onLoadError(int code, String msg);

    void showTitle(String name);

    SaleChannelTypeDo getCurrentChannelType();

    void showChannels(List<SaleChannelTypeDo> channels);

    void showNotifyModels(List<TodaySaleNotifyModel> notifyModels);
}

package com.quavolix.eco.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavolix.eco.R;
import com.quavolix.eco.ui.view.ISaleHomeView;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.data.LoadListCallBack;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.presenter.SaleChannelDataManager;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.sdk.core.ToastUtils;

import java.util.List;

/**
 * The sale home's data: its channels (the tabs, from the server or the day's copy), and the
 * channels' common part (title, pop-up and floating notices).
 */
public class SaleHomePresenter {

    private final ISaleHomeView view;
    private final Context context;
    private final SaleChannelDataManager dataManager;

    public SaleHomePresenter(ISaleHomeView view) {
        this.view = view;
        this.context = view.getContext().getApplicationContext();
        this.dataManager = new SaleChannelDataManager(context);
    }

    /** Asks the server for the channels; a failure goes to the page (refresh: a retry). */
    public void fetchChannels(boolean refresh) {
        dataManager.loadChannelList(new LoadListCallBack<SaleChannelTypeDo>() {
            @Override
            public void loadSyccess(List<SaleChannelTypeDo> list) {
                if (view.isAdded()) {
                    view.showChannels(list);
                }
            }

            @Override
            public void loadFail(int code, String msg) {
                if (view.isAdded()) {
                    view.onLoadError(code, msg);
                }
            }
        });
    }

    /** Shows the day's copy of the channels; without one, an error when showError. */
    public void loadCachedChannels(boolean showError) {
        List<SaleChannelTypeDo> channels = dataManager.readChannelList(context);
        if (channels != null) {
            view.showChannels(channels);
        } else if (showError) {
            view.onLoadError(-1, context.getString(R.string.network_broken));
        }
    }

    /** Asks for the channels' common part: the title, and the notices for the pop-up ads. */
    public void fetchNotifyData() {
        dataManager.loadChannelCommon(new LoadCallBack<SaleChannelCommomDo>() {
            @Override
            public void loadSyccess(SaleChannelCommomDo common) {
                if (!view.isAdded() || common == null) {
                    return;
                }
                if (!TextUtils.isEmpty(common.head_title)) {
                    view.showTitle(common.head_title);
                }
                view.showNotifyModels(common.notify_list);
            }

            @Override
            public void loadFail(int code, String msg) {
            }
        });
    }

    /** Offline with channels shown: they stay, and the user is told. */
    public void handleLoadFailure() {
        ToastUtils.show(context, context.getString(R.string.network_broken));
    }

    public void openSearch(Activity activity) {
        EcoActivityCtrl.getInstance().openEcoClassify(activity);
    }

    public void openSign(Activity activity) {
        EcoActivityCtrl.getInstance().openSaleSign(activity);
    }
}

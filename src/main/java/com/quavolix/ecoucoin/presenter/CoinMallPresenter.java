/*
 * Drives the coin mall screen. The load methods ask a CoinMallModleImp to fetch cached data and
 * pass this presenter as the OnLoadFinishedListener, whose callbacks forward results to the view.
 * A loaded mall fills every section and then sets the loading state. onNoData sets the same state
 * with a null model, which always yields a failure code.
 */
package com.quavolix.ecoucoin.presenter;

import com.quavolix.ecoucoin.imp.CoinMallModleImp;
import com.quavolix.ecoucoin.listener.OnLoadFinishedListener;
import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.TaeTipsModel;
import com.quavolix.ecoucoin.model.abs.CoinMallHttpModle;
import com.quavolix.ecoucoin.model.abs.CoinMallView;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.NetWorkStatusUtil;

public class CoinMallPresenter extends AbsPresenter<CoinMallView> implements OnLoadFinishedListener {
    private CoinMallHttpModle httpModel;
    /**
     * Same view object that is handed to super; loadCoinMall and updateLoadingState use this copy,
     * while the other callbacks go through getView().
     */
    private CoinMallView view2;

    public CoinMallPresenter(CoinMallView view) {
        super(view);
        view2 = view;
        httpModel = new CoinMallModleImp();
    }

    public void loadCoinMall() {
        // Puts the view into a busy state before the request, so it stays busy until
        // onCoinMallLoaded or onNoData calls updateLoadingState.
        view2.updateLoading(111101);
        httpModel.loadCoinMallCacheData(getContext(), this);
    }

    public void loadTips() {
        httpModel.loadtipsCacheData(getContext(), this);
    }

    public void loadCoinNumber() {
        httpModel.getCoinNumber(getContext(), this);
    }

    @Override
    public void onCoinMallLoaded(CoinMallModel data) {
        getView().updateBanner(data.banner_list);
        getView().updateCategroy(data.category_list);
        getView().updateItem(data);
        getView().updateShopWindows(data);
        getView().updateSlogan(data);
        getView().updateTitle(data);
        updateLoadingState(data);
    }

    /**
     * Content counts as present when the model is non-null and any one of category_list,
     * shopwindow_list or item_list is non-empty. For example, empty categories plus two items
     * still gives 0. Otherwise the failure code is chosen by whether the network is available.
     */
    private void updateLoadingState(CoinMallModel data) {
        if (data != null && (data.category_list != null && (data.category_list.size() != 0) ||
                (data.shopwindow_list != null && (data.shopwindow_list.size() != 0) ||
                        (data.item_list != null && (data.item_list.size() != 0))))) {
            view2.updateLoading(0);
        } else {
            if (!NetWorkStatusUtil.isNetworkAvailable(getContext())) {
                view2.updateLoading(30300001);
            } else {
                view2.updateLoading(20200001);
            }
        }
    }

    @Override
    public void onNoData() {
        updateLoadingState(null);
    }


    @Override
    public void onTipsLoaded(TaeTipsModel data) {
        getView().updateTips(data);
    }

    @Override
    public void onCoinNumberLoaded(String coinNumber) {
        getView().updateCoinNumber(coinNumber);
        // Stores the balance in preferences under coin_number, so it stays available after this
        // callback.
        Pref.saveString("coin_number", coinNumber, getContext());//缓存
    }

}

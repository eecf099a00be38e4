package com.quavolix.eco.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavolix.eco.R;
import com.quavolix.eco.model.GoodRecommendDo;
import com.quavolix.eco.ui.adapter.SaleChannelAdapter;
import com.quavolix.eco.ui.view.IChangeModeView;
import com.quavolix.eco.ui.view.ISaleChannelView;
import com.quavolix.eco.ui.view.ITopTextView;
import com.quavolix.ecoucoin.controller.TodaySaleController;
import com.quavolix.ecoucoin.http.EcoHttpManager;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.ecobase.presenter.SaleChannelDataManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.ToastUtils;

/**
 * A channel page's data, through the shop's channel data (each answer kept for the day): the
 * header's blocks (banners, categories, shop windows, custom page), the goods page by page, the
 * bar above them and the list style, and the batch of recommended goods.
 * <p>
 * The load type tells where the goods shown came from: {@link #LOAD_CACHE} the day's copy,
 * {@link #LOAD_NETWORK} the server, {@link #LOAD_NONE} nothing yet (or the last answer failed).
 */
public class SaleChannelPresenter {

    public static final int LOAD_CACHE = 1;
    public static final int LOAD_NETWORK = 2;
    public static final int LOAD_NONE = 3;

    private final ISaleChannelView view;
    private final Context context;
    private final SaleChannelDataManager dataManager;
    private ITopTextView topTextView;
    private IChangeModeView changeModeView;
    private SaleChannelAdapter.AddGoodRecommendListener recommendListener;
    private int loadType = LOAD_NONE;
    private boolean itemsLoading;

    public SaleChannelPresenter(ISaleChannelView view) {
        this.view = view;
        this.context = view.getContext().getApplicationContext();
        this.dataManager = new SaleChannelDataManager(context);
    }

    public void setTopTextView(ITopTextView topTextView) {
        this.topTextView = topTextView;
    }

    public void setChangeModeView(IChangeModeView changeModeView) {
        this.changeModeView = changeModeView;
    }

    public void setAddGoodRecommendListener(SaleChannelAdapter.AddGoodRecommendListener listener) {
        this.recommendListener = listener;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /** Whether another page of goods may be asked for (none is on its way). */
    public boolean canRequest() {
        return !itemsLoading;
    }

    /** The header's blocks: the day's copy first (unless refresh), then the server's. */
    public void loadChannelData(boolean refresh, long id, long type) {
        if (!refresh) {
            SaleMarketDo cached = dataManager.readSaleMarket(context, id, type);
            if (cached != null) {
                showMarket(cached);
            }
        }
        requestChannelData(refresh, id, type);
    }

    public void requestChannelData(boolean refresh, long id, long type) {
        dataManager.loadSaleMarket(id, type, new LoadCallBack<SaleMarketDo>() {
            @Override
            public void loadSyccess(SaleMarketDo market) {
                if (market != null) {
                    showMarket(market);
                }
            }

            @Override
            public void loadFail(int code, String msg) {
            }
        });
    }

    private void showMarket(SaleMarketDo market) {
        if (!view.isViewAlive()) {
            return;
        }
        view.showBanners(market.banner_data, true);
        view.showCategories(market.category_data, true);
        view.showShopWindows(market.shopwindow_data, true);
        view.showCustomPage(market.h5_data == null ? null : market.h5_data.getSaleCusotmPageDo(), true);
    }

    /**
     * A page of goods: the day's copy first (unless refresh), then the server's, which replaces
     * it (the first page always replaces the list).
     */
    public void loadItemList(boolean refresh, int page, long id, long type) {
        if (!refresh) {
            ChannelBrandListDo cached = dataManager.readChannelBrand(context, page, id, type);
            if (cached != null) {
                loadType = LOAD_CACHE;
                view.onItemListLoaded(cached, true, true);
            }
        }
        requestItemList(refresh || page == 1, page, id, type);
    }

    /** A page of goods from the server (refresh: it replaces the list). */
    public void requestItemList(final boolean refresh, final int page, long id, long type) {
        itemsLoading = true;
        dataManager.loadChannelBrand(page, id, type, new LoadCallBack<ChannelBrandListDo>() {
            @Override
            public void loadSyccess(ChannelBrandListDo data) {
                itemsLoading = false;
                if (!view.isViewAlive()) {
                    return;
                }
                loadType = LOAD_NETWORK;
                if (page == 1 && data != null) {
                    showTopBar(data);
                    if (!view.isBrandChannel()) {
                        reloadRecommend(refresh);
                    }
                }
                view.onItemListLoaded(data, refresh, false);
            }

            @Override
            public void loadFail(int code, String msg) {
                itemsLoading = false;
                if (view.isViewAlive()) {
                    view.onItemListLoaded(null, refresh, false);
                }
                loadType = LOAD_NONE;
            }
        });
    }

    /** The bar above the goods (slogan picture, else the new-goods text) and the list style. */
    private void showTopBar(ChannelBrandListDo data) {
        if (topTextView != null) {
            if (!TextUtils.isEmpty(data.slogan_picture)) {
                topTextView.showSlogan(data.slogan_picture);
            } else {
                topTextView.setNewGoodsBar(data.update_msg, !TextUtils.isEmpty(data.update_msg));
            }
        }
        if (changeModeView != null) {
            changeModeView.onListStyleSwitched(data.list_style, data.list_style_switch, true);
        }
    }

    /**
     * Asks for the next batch of recommended goods (the first again once the sequence ended); a
     * batch that cannot be had takes the row away.
     */
    public void reloadRecommend(final boolean refresh) {
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                try {
                    int page = TodaySaleController.getInstance().getNextPage(context);
                    HttpResult result = new EcoHttpManager(context).getGoodRecommend(new HttpHelper(), context, page);
                    if (result.isSuccess() && result.getResult() instanceof String) {
                        BaseModel<GoodRecommendDo> answer = new Gson().fromJson((String) result.getResult(),
                                new TypeToken<BaseModel<GoodRecommendDo>>() { }.getType());
                        if (answer != null && answer.status && answer.data != null) {
                            TodaySaleController.getInstance().saveRecommend(context, answer.data);
                            return answer.data;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                if (!view.isViewAlive()) {
                    return;
                }
                if (result != null) {
                    view.showGoodRecommend((GoodRecommendDo) result, refresh);
                } else if (recommendListener != null) {
                    recommendListener.getTabIcon(-1);
                }
            }
        });
    }

    /** Offline: the page keeps what it shows and tells the user. */
    public void onNetworkError() {
        ToastUtils.show(context, context.getString(R.string.network_broken));
    }
}

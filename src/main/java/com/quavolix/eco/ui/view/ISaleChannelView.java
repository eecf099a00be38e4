package com.quavolix.eco.ui.view;

import android.content.Context;

import com.quavolix.eco.model.GoodRecommendDo;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleCusotmPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;

import java.util.List;

/**
 * A channel page as its presenter sees it: the channel, the blocks of its header and its goods.
 */
public interface ISaleChannelView {

    Context getContext();

    /** The channel shown (never null). */
    SaleChannelTypeDo hideNotify();

    void loadArguments();

    boolean isBrandChannel();

    boolean isViewAlive();

    void showLoading(boolean isShow, boolean needReport);

    void onLoadError(int errorType, String errorMessage, boolean isRefreshing);

    void showBanners(List<SaleBannerDo> data, boolean isShowLoading);

    void showCategories(List<SaleCategoryDO> data, boolean isShowLoading);

    void showShopWindows(List<ShopWindowModel> shopWindows, boolean isShowLoading);

    void showCustomPage(SaleCusotmPageDo data, boolean isShowLoading);

    void showGoodRecommend(GoodRecommendDo data, boolean hasHistory);

    void showBrands(List<BrandItemModel> data, boolean isShowLoading);

    /** A page of goods; isRefresh: it replaces the list; isLoadCache: it is the day's copy. */
    void onItemListLoaded(ChannelBrandListDo data, boolean isRefresh, boolean isLoadCache);
}

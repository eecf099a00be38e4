/*
 * Declares the calls a coin mall screen must implement, so a presenter can push banners,
 * categories, items, shop windows, slogan, title, tips, the coin balance and a loading state into
 * it.
 */
package com.quavolix.ecoucoin.model.abs;

import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.TaeTipsModel;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.view.abs.IBaseView;

import java.util.List;

public interface CoinMallView extends IBaseView {
    public void updateBanner(List<SaleBannerDo> list);
    public void updateCategroy(List<SaleCategoryDO> categoryDOList);
    public void updateItem(CoinMallModel data);
    public void updateShopWindows(CoinMallModel data);
    public void updateSlogan(CoinMallModel data);
    public void updateTitle(CoinMallModel data);

    public void updateTips(TaeTipsModel taeTipsModel);
    public void updateCoinNumber(String number);
    /**
     * Takes an int code, not a flag: CoinMallPresenter passes 0 once content exists and separate
     * nonzero codes otherwise.
     */
    void updateLoading(int isShowLoading);
}

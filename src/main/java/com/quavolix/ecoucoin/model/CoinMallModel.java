package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.ShopWindowModel;

import java.io.Serializable;
import java.util.List;

/**
 * The coin mall page: banners, categories, shop windows and the coin-priced items (in groups, the
 * first group shown), with the page's title.
 */
public class CoinMallModel implements Serializable {
    public List<SaleBannerDo> banner_list;
    public List<SaleCategoryDO> category_list;
    public List<ShopWindowModel> shopwindow_list;
    public List<CoinMallTempModel> item_list;
    public String header_title;

    /**
     * A group of items, with its slogan picture and update text.
     */
    public static class CoinMallTempModel implements Serializable {
        public List<TodaySaleItemModel> item_list;
        public String slogan_picture;
        public String update_msg;
    }
}

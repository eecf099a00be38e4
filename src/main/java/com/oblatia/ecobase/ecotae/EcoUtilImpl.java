/*
 * Plugs the shop into the framework's EcoUtil hooks. Item detail requests go to
 * AliTaeUtil.openItemDetail, and a page's title comes from AliTaeUtil.getShopTypeName.
 */
package com.oblatia.ecobase.ecotae;

import android.content.Context;

import com.oblatia.framework.biz.ui.webview.EcoUtil;

/**
 * The shop's functions for the framework's web pages, through {@link AliTaeUtil}.
 */
public class EcoUtilImpl extends EcoUtil {

    @Override
    public void showItemDetail(Context context, String itemId, int shopType, int openType, String title,
                               String source, boolean showTitle) {
        // showTitle is passed on as showClose, so it decides whether the close button shows, not
        // the title.
        AliTaeUtil.openItemDetail(context, itemId, shopType, openType, title, source, showTitle);
    }

    @Override
    public String getCustomAliTaeActivityTitle(int shopType) {
        return AliTaeUtil.getShopTypeName(shopType);
    }
}

package com.oblatia.framework.biz.ui.webview;

import android.content.Context;

/**
 * Shop functions that the framework calls but the shop module implements (registered through
 * {@link AliTaeUtilSingleton}), plus price formatting.
 */
public abstract class EcoUtil {

    /** Opens an item's detail page in the trade SDK. */
    public abstract void showItemDetail(Context context, String itemId, int shopType, int openType,
                                        String title, String source, boolean showTitle);

    /** Title of the trade page for the shop type. */
    public abstract String getCustomAliTaeActivityTitle(int shopType);

    /** Drops trailing zeros of a decimal and a trailing dot: "12.50" gives "12.5", "12.00" "12". */
    public static String subZeroAndDot(String price) {
        if (price == null || price.indexOf('.') < 0) {
            return price;
        }
        return price.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}

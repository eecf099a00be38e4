/*
 * Orders SecondClassifyItemModel items by one of four fixed rankings, chosen by an integer mode.
 * compare casts both arguments and passes them to compareModels, which switches on the mode to one
 * of four private comparison chains. Each chain compares fields in a fixed order and moves to the
 * next field only on equality, ending with id, so items with distinct ids never tie. The reversed
 * flag is set only by the two-argument constructor and is read only by the price chain. Every
 * method first checks the shared static patchRedirect and, when PatchProxy reports support,
 * returns the dispatched result instead of running its own body.
 */
package com.oblatia.ecomain.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecomain.model.SecondClassifyModle.SecondClassifyItemModel;

import java.util.Comparator;

public class ClassifyCompareor implements Comparator {
    /**
     * Shared by all instances; while null, every method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;


    /**
     * These constants are private, so callers pass the raw values 0 to 3 to the constructors.
     */
    private static final int MODE_ORDERS = 0;
    private static final int MODE_BRAND_AREA = 1;
    private static final int MODE_VIEWS = 2;
    private static final int MODE_PRICE = 3;


    private int mode;
    /**
     * Defaults to ascending price and flips only the first step of compareByPrice.
     */
    private boolean reversed = false;

    @Override
    public int compare(Object arg0, Object arg1) {
        // Arguments of any other type throw ClassCastException here.
        return compareModels((SecondClassifyItemModel) arg0, (SecondClassifyItemModel) arg1);
    }

    public ClassifyCompareor(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * @param reversed 是否反转
     */
    public ClassifyCompareor(int mode, boolean reversed) {
        super();
        this.mode = mode;
        this.reversed = reversed;
    }

    /**
     * 比较商品优先级
     */
    public int compareModels(SecondClassifyItemModel model1, SecondClassifyItemModel model2) {
        // Stays 0 for an unknown mode, so every pair compares equal and a stable sort keeps the
        // input order.
        int compare = 0;
        // The number passed to PatchProxy differs per method, and each method checks it before
        // doing any work of its own.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{model1, model2}, this, patchRedirect, false, 306)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{model1, model2}, this, patchRedirect, false, 306)).intValue();
        }
        switch (mode) {
            case ClassifyCompareor.MODE_ORDERS:
                compare = compareByOrders(model1, model2);
                break;
            case ClassifyCompareor.MODE_BRAND_AREA:// 品牌商品
                compare = compareByBrandArea(model1, model2);
                break;
            case ClassifyCompareor.MODE_VIEWS:
                compare = compareByViews(model1, model2);
                break;
            case ClassifyCompareor.MODE_PRICE:
                compare = compareByPrice(model1, model2);
                break;
            default:
                break;
        }
        return compare;
    }

    /**
     * 销量信息优先级：order>view>price>id
     */
    private int compareByOrders(SecondClassifyItemModel model1, SecondClassifyItemModel model2) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{model1, model2}, this, patchRedirect, false, 307)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{model1, model2}, this, patchRedirect, false, 307)).intValue();
        }
        if (model1.tb_order_count != model2.tb_order_count) {
            // The operands are swapped, so larger counts sort first: with counts 5 and 3,
            // Integer.valueOf(3).compareTo(5) gives -1 and model1 comes first.
            return (Integer.valueOf(model2.tb_order_count)).compareTo(model1.tb_order_count);
        } else if (model1.page_view != model2.page_view) {
            return (Integer.valueOf(model2.page_view)).compareTo(model1.page_view);
        } else if (model1.vip_price != model2.vip_price) {
            // Operands are not swapped here, so the lower vip_price comes first on a tie in orders
            // and views.
            return (Double.valueOf(model1.vip_price)).compareTo(model2.vip_price);
        } else {
            // Final tie-break on the larger id first.
            return (Long.valueOf(model2.id)).compareTo((model1.id));
        }
    }

    /**
     * 品牌区商品优先级：brand_area_start_at>brand_area_ordinal>item_start_at>item_ordinal>id
     */
    private int compareByBrandArea(SecondClassifyItemModel model1, SecondClassifyItemModel model2) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{model1, model2}, this, patchRedirect, false, 308)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{model1, model2}, this, patchRedirect, false, 308)).intValue();
        }
        // Later brand_area_start_at values sort first, then higher brand_area_ordinal, then later
        // item_start_at and higher item_ordinal, all through swapped operands.
        if (model1.brand_area_start_at != model2.brand_area_start_at) {
            return (Long.valueOf(model2.brand_area_start_at)).compareTo(model1.brand_area_start_at);
        } else if (model1.brand_area_ordinal != model2.brand_area_ordinal) {
            return (Integer.valueOf(model2.brand_area_ordinal)).compareTo(model1.brand_area_ordinal);
        } else if (model1.item_start_at != model2.item_start_at) {
            return (Long.valueOf(model2.item_start_at)).compareTo(model1.item_start_at);
        } else if (model1.item_ordinal != model2.item_ordinal) {
            return (Long.valueOf(model2.item_ordinal)).compareTo(model1.item_ordinal);
        } else {
            return (Long.valueOf(model2.id)).compareTo((model1.id));
        }
    }

    /**
     * 浏览信息优先级：view>order>price>id
     */
    private int compareByViews(SecondClassifyItemModel model1, SecondClassifyItemModel model2) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{model1, model2}, this, patchRedirect, false, 309)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{model1, model2}, this, patchRedirect, false, 309)).intValue();
        }
        if (model1.page_view != model2.page_view) {
            return (Integer.valueOf(model2.page_view)).compareTo(model1.page_view);
        } else if (model1.tb_order_count != model2.tb_order_count) {
            return (Integer.valueOf(model2.tb_order_count)).compareTo(model1.tb_order_count);
        } else if (model1.vip_price != model2.vip_price) {
            return (Double.valueOf(model1.vip_price)).compareTo(model2.vip_price);
        } else {
            return (Long.valueOf(model2.id)).compareTo((model1.id));
        }
    }

    /**
     * 价格信息优先级：price>order>view>id
     */
    private int compareByPrice(SecondClassifyItemModel model1, SecondClassifyItemModel model2) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{model1, model2}, this, patchRedirect, false, 310)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{model1, model2}, this, patchRedirect, false, 310)).intValue();
        }
        if (model1.vip_price != model2.vip_price) {
            // With reversed true the higher price comes first: prices 10.0 and 20.0 give
            // Double.valueOf(20.0).compareTo(10.0) = 1, so model2 sorts ahead.
            if (reversed)
                return (Double.valueOf(model2.vip_price)).compareTo(model1.vip_price);
            else
                return (Double.valueOf(model1.vip_price)).compareTo(model2.vip_price);
        } else if (model1.tb_order_count != model2.tb_order_count) {
            // After equal prices the order count decides, highest first, regardless of reversed.
            return (Integer.valueOf(model2.tb_order_count)).compareTo(model1.tb_order_count);
        } else if (model1.page_view != model2.page_view) {
            return (Integer.valueOf(model2.page_view)).compareTo(model1.page_view);
        } else {
            return (Long.valueOf(model2.id)).compareTo((model1.id));
        }
    }
}

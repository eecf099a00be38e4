/*
 * Builds the two-column cell for a SearchResultItemModel. createItemView inflates
 * R.layout.item_search_double and keeps each child in a public field. onBind is empty, so this
 * class writes no item data. Its view fields mirror DefaultDoubleHolder, but the root is looked up
 * under rl_root. A loaded Robust patch that claims createItemView returns its own view and leaves
 * every field null.
 */
package com.oblatia.ecomain.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.holder.BaseViewHolder;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 *  双视图样式，SearchDoubel
 */
public class SearchDoubleHolder extends BaseViewHolder<SearchResultItemModel> {

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every field is null until createItemView runs on this instance.
     */
    public RelativeLayout rootLayout;
    public LinearLayout containerLayout;
    public RelativeLayout shadeLayout;
    public TextView offLineText;
    public LoaderImageView picImage;
    public TextView leftTopTagText;
    public View dividerView;
    public TextView titleText;
    public TextView priceText;
    public TextView originalPriceText;
    public TextView rightBottomTagText;
    public TextView panicBuyingText;

    public SearchDoubleHolder(Context context) {
        super(context);
    }

    @Override
    protected View createItemView() {
        // With no patch installed, changeQuickRedirect is null and the short-circuit skips the
        // PatchProxy calls entirely.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46);
        }
        View convertView = ViewUtil.getInflater(context).inflate(R.layout.item_search_double, null);
        // An id absent from item_search_double makes findViewById return null, and the field stays
        // null. A view of the wrong type throws at the cast.
        rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_root);
        containerLayout = (LinearLayout) convertView.findViewById(R.id.llContainer);
        offLineText = (TextView) convertView.findViewById(R.id.tv_off_line);
        shadeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_shade);
        picImage = (LoaderImageView) convertView.findViewById(R.id.iv_image_pic);
        leftTopTagText = (TextView) convertView.findViewById(R.id.tvTagsLeftTop);
        dividerView = (View) convertView.findViewById(R.id.divider);
        titleText = (TextView) convertView.findViewById(R.id.title);
        priceText = (TextView) convertView.findViewById(R.id.price);
        originalPriceText = (TextView) convertView.findViewById(R.id.original_price);
        rightBottomTagText = (TextView) convertView.findViewById(R.id.tvTagsRightBottom);
        panicBuyingText = (TextView) convertView.findViewById(R.id.panic_buying_btv);
        return convertView;
    }

    @Override
    protected void onBind(SearchResultItemModel item) {
    }


}

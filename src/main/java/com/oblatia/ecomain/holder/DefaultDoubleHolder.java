/*
 * Builds the two-column product cell for a SecondClassifyModle.SecondClassifyItemModel.
 * createItemView inflates R.layout.default_double and keeps each child view in a public field so
 * that callers can set the views directly. When a Robust hot-fix patch is loaded and claims
 * createItemView, the patch's view is returned instead and none of the fields are filled. onBind
 * is empty, so this class writes no item data into the views.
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
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 *  双视图样式，默认
 */
public class DefaultDoubleHolder extends BaseViewHolder<SecondClassifyModle.SecondClassifyItemModel> {

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until createItemView runs on this instance, and no other method in this class assigns
     * it.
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

    public DefaultDoubleHolder(Context context) {
        super(context);
    }

    @Override
    protected View createItemView() {
        // If a patch is installed and supports this method, its result replaces the whole body.
        // With no patch, changeQuickRedirect is null and inflation proceeds.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43);
        }
        View convertView = ViewUtil.getInflater(context).inflate(R.layout.default_double, null);
        // Each cast must match the view type declared in the layout, or a ClassCastException is
        // thrown here. An id missing from the layout makes findViewById return null, and the field
        // stays null.
        rootLayout = (RelativeLayout) convertView.findViewById(R.id.default_double_root);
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
    protected void onBind(SecondClassifyModle.SecondClassifyItemModel item) {
    }


}

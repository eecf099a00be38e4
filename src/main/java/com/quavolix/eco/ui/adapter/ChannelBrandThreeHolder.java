/*
 * Binds a ChannelBrandItemDo row. computeSizes stores the adapter, marks the holder sized and
 * records a 70 dp item size. bindData copies the title, subtitle and time texts and loads the
 * picture and the promotion image. Unlike the other brand holders, it attaches no click handling
 * and does not go through loadBrandImage.
 */
package com.quavolix.eco.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * Brand row of holder type 6, built on ChannelBrandHolder. It shows one picture, a promotion badge,
 * and title, subtitle and time texts.
 */
public class ChannelBrandThreeHolder extends ChannelBrandHolder<BaseRecyclerAdapter> {
    /**
     * Declares its own static patchRedirect, hiding the one in ChannelBrandHolder; the methods
     * here check only this field.
     */
    public static ChangeQuickRedirect patchRedirect;
    int itemSize;
    public LoaderImageView picImage;
    public LoaderImageView promotionImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView timeText;
    public RelativeLayout rootLayout;

    public ChannelBrandThreeHolder(View view) {
        super(view);
        setHolderType(6);
    }

    @Override // com.quavolix.eco.ui.adapter.ChannelBrandHolder, com.oblatia.ecobase.widget.recycle.BaseViewHolder
    protected void initView(View view) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2493)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, patchRedirect, false, 2493);
            return;
        }
        // The base initView has an empty body, so this call adds nothing before the lookups.
        super.initView(view);
        this.rootLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_three_root);
        this.picImage = (LoaderImageView) view.findViewById(R.id.channel_brand_three_image_pic);
        this.promotionImage = (LoaderImageView) view.findViewById(R.id.iv_brand_one_tag);
        this.titleText = (TextView) view.findViewById(R.id.channel_brand_three_title);
        this.subtitleText = (TextView) view.findViewById(R.id.channel_brand_three_subtitle);
        this.timeText = (TextView) view.findViewById(R.id.channel_brand_three_time);
    }

    @Override // com.quavolix.eco.ui.adapter.ChannelBrandHolder
    public void computeSizes(BaseRecyclerAdapter adapter, int position) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, patchRedirect, false, 2494)) {
            setAdapter(adapter);
            setSized(true);
            // 70 dp converted to pixels, for example 210 px at 3 px per dp.
            this.itemSize = DeviceUtils.dip2px(getContext().getApplicationContext(), 70.0f);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{adapter, new Integer(position)}, this, patchRedirect, false, 2494);
    }

    @Override // com.quavolix.eco.ui.adapter.ChannelBrandHolder
    public void bindData(BaseRecyclerAdapter adapter, int position) {
        // A supported call is dispatched and returns early; otherwise the row is bound directly.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, patchRedirect, false, 2495)) {
            PatchProxy.accessDispatchVoid(new Object[]{adapter, new Integer(position)}, this, patchRedirect, false, 2495);
            return;
        }
        // The cast requires the adapter item at this position to be a ChannelBrandItemDo.
        ChannelBrandItemDo itemDo = (ChannelBrandItemDo) adapter.getItem(position);
        this.titleText.setText(itemDo.main_title);
        this.subtitleText.setText(itemDo.sub_title);
        this.timeText.setText(itemDo.item_text);
        // One default ImageLoadParams is shared by both loads, so the picture and the promotion
        // image are requested with the same settings.
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        ImageLoader.getInstance().loadImage(getContext().getApplicationContext(), this.picImage, itemDo.picture, imageLoadParams, null);
        ImageLoader.getInstance().loadImage(getContext().getApplicationContext(), this.promotionImage, itemDo.promotion_image, imageLoadParams, null);
    }
}

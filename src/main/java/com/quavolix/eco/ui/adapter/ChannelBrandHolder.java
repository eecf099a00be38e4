/*
 * Base view holder for brand rows in a recycler list, generic over the adapter type that supplies
 * the row items. Subclasses implement computeSizes, which stores the adapter and marks the holder
 * sized, and bindData, which fills the views for one position. Both can rely on two shared
 * helpers: loadBrandImage sizes a picture and loads it, and bindStatClick attaches a click that
 * records statistics and opens SpecialConcertActivity. Each method first offers its call to
 * PatchProxy and runs its own body only when patchRedirect is null or the proxy declines the call.
 */
package com.quavolix.eco.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.eco.R;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class ChannelBrandHolder<Ad extends BaseRecyclerAdapter> extends BaseViewHolder {
    /**
     * Holder type values; ChannelBrandOneHolder and ChannelBrandTwoHolder pass the literals 1 and
     * 2 to setHolderType rather than these constants.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    /**
     * Static, so it is shared by every instance; while it is null, every method in this class runs
     * its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    Ad adapter;
    private BaseRecyclerAdapter.OnRecyclerViewListener listener;
    /**
     * The computeSizes implementations set this to true, and nothing in this class sets it back to
     * false.
     */
    boolean sized;

    public boolean isSized() {
        return this.sized;
    }

    public void setSized(boolean sized) {
        this.sized = sized;
    }

    public Ad getAdapter() {
        return this.adapter;
    }

    public void setAdapter(Ad adapter) {
        this.adapter = adapter;
    }

    public BaseRecyclerAdapter.OnRecyclerViewListener getListener() {
        return this.listener;
    }

    public void setListener(BaseRecyclerAdapter.OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    public ChannelBrandHolder(View view) {
        super(view);
    }

    @Override // com.oblatia.ecobase.widget.recycle.BaseViewHolder
    protected void initView(View view) {
    }

    /**
     * Fills the row from adapter.getItem(i); the implementations cast that item, so the adapter
     * must hold the matching model type at position i.
     */
    protected abstract void bindData(Ad ad, int i);

    /**
     * Stores the adapter through setAdapter and sets sized to true; in the one and two holders it
     * also computes the pixel sizes that bindData reads, so it has to run before bindData.
     */
    protected abstract void computeSizes(Ad ad, int i);

    protected void loadBrandImage(Context context, int width, int height, LoaderImageView iv, String imageUrl, BrandItemModel itemModel) {
        // When patchRedirect is set and PatchProxy.isSupport accepts these arguments, the body is
        // skipped and PatchProxy.accessDispatchVoid receives the same arguments and key instead.
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height), iv, imageUrl, itemModel}, this, patchRedirect, false, 2484)) {
            // The parent container is resized to the same width and height so the frame matches
            // the picture; a view with no parent skips this step.
            if (iv.getParent() != null) {
                ((ViewGroup) iv.getParent()).getLayoutParams().width = width;
                ((ViewGroup) iv.getParent()).getLayoutParams().height = height;
                ((ViewGroup) iv.getParent()).requestLayout();
            }
            iv.getLayoutParams().width = width;
            iv.getLayoutParams().height = height;
            iv.requestLayout();
            // Requests a thumbnail URL for exactly the width and height set above, so the
            // downloaded image matches the laid-out size.
            String targetImageUrl = UrlUtil.getThumbnailUrl(context.getApplicationContext(), imageUrl, width, height);
            ImageLoader.getInstance().loadImage(context.getApplicationContext(), iv, targetImageUrl, R.color.bg_transparent, R.color.bg_transparent, R.color.bg_transparent, R.color.black_f, false, width, height, null);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(width), new Integer(height), iv, imageUrl, itemModel}, this, patchRedirect, false, 2484);
    }

    protected void bindStatClick(Context context, final long brandId, View v, final long brandAreaId, final long activityId, final long itemId, final int index) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{context, new Long(brandId), v, new Long(brandAreaId), new Long(activityId), new Long(itemId), new Integer(index)}, this, patchRedirect, false, 2485)) {
            // setOnClickListener replaces any earlier listener on v, so rebinding a recycled row
            // points the click at the new item's ids.
            v.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v2) {
                    if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{v2}, this, patchRedirect, false, 2483)) {
                        // The ids are captured when the listener is bound, and the context is read
                        // from the holder at click time. The listener logs the event, sends
                        // statistics with the row index and brandId plus the area and activity
                        // ids, and then opens SpecialConcertActivity.
                        MobclickAgent.onEvent(ChannelBrandHolder.this.getContext(), "zxtm-pp");
                        EcoStatisticsManager.getInstance().selectController("002");
                        Map params = EcoStatisticsManager.getInstance().createParams();
                        params.put("brand_area_id", brandAreaId + "");
                        params.put("activity_id", activityId + "");
                        EcoStatisticsManager.getInstance().sendStatistics("003000", index, brandId + "", params);
                        EventsUtils.getInstance().onEvent(ChannelBrandHolder.this.getContext(), "zxtm-pp", -334, "");
                        SpecialConcertActivity.startWithExtras(ChannelBrandHolder.this.getContext(), brandAreaId, activityId, itemId, "", "brand_area");
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{v2}, this, patchRedirect, false, 2483);
                }
            });
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Long(brandId), v, new Long(brandAreaId), new Long(activityId), new Long(itemId), new Integer(index)}, this, patchRedirect, false, 2485);
        }
    }
}

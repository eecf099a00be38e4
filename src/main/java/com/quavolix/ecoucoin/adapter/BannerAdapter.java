/*
 * Feeds banner models to an auto-scrolling gallery as a looping carousel. With more than one
 * banner, getCount reports Integer.MAX_VALUE and getRealPosition folds any position back into the
 * list by modulo, so getItem and getView turn every index into a real banner. getView inflates
 * each cell at screen width by a cached item height, then loads the banner's picture_url into its
 * image at that size. The banners list is assigned only by the three-argument constructor and must
 * be non-null before the count or position methods run.
 */
package com.quavolix.ecoucoin.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.BannerModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.views.AutoScrollGallery;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 轮播banner
 */
public class BannerAdapter extends BaseAdapter implements AutoScrollGallery.CycleAdapter {
    /**
     * When set and PatchProxy reports support, each guarded method hands its call to PatchProxy
     * and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private List<BannerModel> banners;
    private LayoutInflater inflater;
    /**
     * Used as the item height in pixels. -1 means unknown, and getItemWidth then computes and
     * caches it.
     */
    private int itemWidth = -1;
    /**
     * Screen width in pixels, -1 until getScreenWidth first reads it.
     */
    private int screenWidth = -1;

    @Override
    public int getCount() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 369)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 369);
        }
        // Zero or one banner gives the real size, so nothing cycles. Two or more report
        // Integer.MAX_VALUE, so the gallery can scroll in either direction for a very long way,
        // and getRealPosition maps each position back into the list.
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public Object getItem(int arg0) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{arg0}, this, patchRedirect, false, 370)) {
            return PatchProxy.accessDispatch(new Object[]{arg0}, this, patchRedirect, false, 370);
        } else {
            try {

                // An index that still falls past the list, or any exception here, gives a blank
                // BannerModel instead of throwing into the gallery.
                int pos = getRealPosition(arg0);
                return pos >= banners.size() ? new BannerModel() : banners.get(pos);

            } catch (Exception e) {
                e.printStackTrace();
                return new BannerModel();
            }
        }
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, patchRedirect, false, 371)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, patchRedirect, false, 371);
        } else {
            // A new holder is made on each call, but a recycled view replaces it with the holder
            // stored in its tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_community_gallery, null);
                // Cell width is the screen width and cell height is getItemWidth, so each banner
                // fills the row.
                convertView.setLayoutParams(new Gallery.LayoutParams(getScreenWidth(), getItemWidth()));
                holder.image = (LoaderImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String url = ((BannerModel) getItem(position)).picture_url;
            SkinManager.getInstance().setBackgroundColor((View) holder.image, R.color.black_f);
            // The image is requested at the same width and height as the cell, with bg_transparent
            // as every fallback drawable.
            ImageLoader.getInstance().loadImage(context.getApplicationContext(), holder.image, url, R.drawable.bg_transparent, R.drawable.bg_transparent, R.drawable.bg_transparent, R.color.black_f, false, getScreenWidth(), getItemWidth(), null);
        }
        return convertView;

    }

    public static class ViewHolder {
        public LoaderImageView image;
    }

    /**
     * 获得item的宽度
     */
    private int getScreenWidth() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 372)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 372);
        }
        // Display metrics are read only on the first call and then cached.
        if (screenWidth == -1) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;

        }
        return screenWidth;
    }

    private int getItemWidth() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 373)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 373);
        }
        if (itemWidth == -1) {
            // Without a preset value the height defaults to a quarter of the screen height, e.g.
            // 1920 px gives 480.
            itemWidth = DeviceUtils.getScreenHeight(context) / 4;

        }
        return itemWidth;
    }


    public BannerAdapter(Context context) {
        super();
        this.context = context;
        inflater = ViewFactory.getInstance(context.getApplicationContext()).getLayoutInflater();
    }

    /**
     * A preset itemWidth other than -1 means getItemWidth never computes its default.
     */
    public BannerAdapter(Context context, List<BannerModel> banners, int itemWidth) {
        this(context);
        this.itemWidth = itemWidth;
        this.banners = banners;
    }

    @Override
    public int getRealCount() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 374)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 374);
        }
        return banners.size();
    }

    @Override
    public int getRealPosition(int i) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{i}, this, patchRedirect, false, 375)) {
            return (int) PatchProxy.accessDispatch(new Object[]{i}, this, patchRedirect, false, 375);
        }
        try {
            if (banners.size() > 1) {
                // For 3 banners, position 7 gives 7 % 3 = 1. With one banner the position is
                // returned unchanged, because getCount then reports only the real size.
                return getRealCount() == 0 ? 0 : i % getRealCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return i;
    }


}

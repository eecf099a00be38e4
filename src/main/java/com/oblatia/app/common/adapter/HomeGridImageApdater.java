package com.oblatia.app.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * The pictures of a post or message in a grid: square cells of the given width.
 */
public class HomeGridImageApdater extends BaseAdapter {

    private final Context context;
    private final List<String> images;
    private final int itemWidth;
    private final boolean isCircle;
    private final int placeholderId;

    /**
     * @param columns       cells per row (the grid itself is set to as many columns)
     * @param itemWidth     a cell's width and height, in pixels
     * @param isCircle      whether the pictures are cut round
     * @param placeholderId shown while a picture loads or when it fails; 0 for none
     */
    public HomeGridImageApdater(Context context, List<String> images, int columns, float itemWidth, boolean isCircle, int placeholderId) {
        this.context = context;
        this.images = images;
        this.itemWidth = (int) itemWidth;
        this.isCircle = isCircle;
        this.placeholderId = placeholderId;
    }


    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoaderImageView imageView = (LoaderImageView) convertView;
        if (imageView == null) {
            imageView = new LoaderImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }
        ImageLoader.getInstance().loadImage(context, imageView, getItem(position), placeholderId, placeholderId,
                itemWidth, itemWidth, isCircle, itemWidth, itemWidth, null);
        return imageView;
    }
}

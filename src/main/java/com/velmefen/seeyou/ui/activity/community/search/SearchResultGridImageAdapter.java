package com.velmefen.seeyou.ui.activity.community.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.velmefen.seeyou.p_community.R;

import java.util.List;

/**
 * The pictures of a topic in the search results, square cells of the given width, a row of
 * columns at most.
 */
public class SearchResultGridImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> images;
    private final int columns;
    private final int itemWidth;
    private final boolean oneRow;

    /**
     * @param oneRow show one row at most
     */
    public SearchResultGridImageAdapter(Context context, List<String> images, int columns, float itemWidth, boolean oneRow) {
        this.context = context;
        this.images = images;
        this.columns = columns;
        this.itemWidth = (int) itemWidth;
        this.oneRow = oneRow;
    }

    @Override
    public int getCount() {
        return oneRow ? Math.min(columns, images.size()) : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoaderImageView image = convertView instanceof LoaderImageView ? (LoaderImageView) convertView : new LoaderImageView(context);
        image.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        ImageLoadParams params = new ImageLoadParams();
        params.resizeWidth = itemWidth;
        params.resizeHeight = itemWidth;
        params.defaultHolder = R.color.black_f;
        ImageLoader.getInstance().loadImage(context, image, images.get(position), params, null);
        return image;
    }
}

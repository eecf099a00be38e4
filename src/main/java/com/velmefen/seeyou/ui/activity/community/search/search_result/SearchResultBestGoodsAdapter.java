/*
 * Feeds the goods of the search results' goods module to a LinearGrid. Each cell is built as a
 * square picture over a single-line name and the price text.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultGoodsRootModel;
import com.velmefen.seeyou.ui.activity.community.views.LinearGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of the search results' goods module: picture, name and price per cell.
 */
public class SearchResultBestGoodsAdapter extends BaseAdapter {

    private final Activity activity;
    private final LinearGrid grid;
    /**
     * Cell width in pixels, truncated from the float it is given (e.g. 160.7 becomes 160); it sets
     * both sides of the picture.
     */
    private final int itemWidth;
    private final List<SearchResultGoodsRootModel.Goods> goods = new ArrayList<SearchResultGoodsRootModel.Goods>();

    public SearchResultBestGoodsAdapter(Activity activity, LinearGrid grid, float itemWidth) {
        this.activity = activity;
        this.grid = grid;
        this.itemWidth = (int) itemWidth;
    }

    /**
     * Copies the list into its own store and redraws; null leaves the store empty.
     */
    public void setData(List<SearchResultGoodsRootModel.Goods> data) {
        goods.clear();
        if (data != null) {
            goods.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built from the grid's context on every call.
        SearchResultGoodsRootModel.Goods item = goods.get(position);
        LinearLayout cell = new LinearLayout(grid.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        LoaderImageView picture = new LoaderImageView(grid.getContext());
        // The picture is laid out itemWidth by itemWidth, and the loader is asked for an image of
        // that same size, so each picture is square.
        cell.addView(picture, new LinearLayout.LayoutParams(itemWidth, itemWidth));
        ImageLoadParams params = new ImageLoadParams();
        params.resizeWidth = itemWidth;
        params.resizeHeight = itemWidth;
        // This colour resource stands in while the image loads.
        params.defaultHolder = R.color.black_f;
        // Loading goes through the application context rather than through the activity.
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), picture, item.picture, params, null);
        TextView name = new TextView(grid.getContext());
        name.setSingleLine(true);
        name.setText(item.name);
        cell.addView(name);
        TextView price = new TextView(grid.getContext());
        // The price is shown exactly as the server sends it, with no formatting.
        price.setText(item.price);
        cell.addView(price);
        return cell;
    }
}

package com.velmefen.seeyou.ui.activity.community.search;

import android.content.Context;

import com.oblatia.app.common.adapter.HomeGridImageApdater;
import com.velmefen.seeyou.p_community.R;

import java.util.List;

/**
 * The pictures of a topic in the search results, square cells of the given width, a row of
 * columns at most.
 */
public class SearchResultGridImageAdapter extends HomeGridImageApdater {

    private final int columns;
    private final boolean oneRow;

    /**
     * @param oneRow show one row at most
     */
    public SearchResultGridImageAdapter(Context context, List<String> images, int columns, float itemWidth, boolean oneRow) {
        super(context, images, columns, itemWidth, false, R.color.black_f);
        this.columns = columns;
        this.oneRow = oneRow;
    }

    @Override
    public int getCount() {
        return oneRow ? Math.min(columns, super.getCount()) : super.getCount();
    }
}

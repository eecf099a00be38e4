/*
 * Feeds related search words to a LinearGrid, one centred single-line text cell per word.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.sdk.core.DeviceUtils;
import com.velmefen.seeyou.ui.activity.community.views.LinearGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * The words related to a search, as cells of the results' "related" module.
 */
public class AboutSearchAdapter extends BaseAdapter {

    private final LinearGrid grid;
    private final List<Object> words = new ArrayList<Object>();

    public AboutSearchAdapter(LinearGrid grid) {
        this.grid = grid;
    }

    /**
     * Copies the given list into its own store, so later changes to the caller's list are not
     * seen; null simply empties it. Entries are kept as plain objects.
     */
    public void setData(List data) {
        words.clear();
        if (data != null) {
            words.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a fresh TextView from the grid's context on every call, with 8dp padding on all
     * sides. String.valueOf turns each entry into its text, so a null entry shows as "null".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView word = new TextView(grid.getContext());
        int padding = DeviceUtils.dip2px(grid.getContext(), 8);
        word.setPadding(padding, padding, padding, padding);
        word.setGravity(Gravity.CENTER);
        word.setSingleLine(true);
        word.setText(String.valueOf(words.get(position)));
        return word;
    }
}

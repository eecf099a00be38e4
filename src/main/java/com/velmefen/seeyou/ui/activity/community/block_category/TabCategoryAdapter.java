/*
 * Adapter for a ListView of categories that draws each category's name and its selection state.
 * The caller owns the list and the bSelected flags on its models. To move the selection, change
 * those flags and call notifyDataSetChanged; the adapter reads them again in getView.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryModel;

import java.util.List;

/**
 * Left-hand list of the category screen: one row per category, the selected one red with its
 * arrow.
 */
public class TabCategoryAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<TabCategoryModel> categories;

    public TabCategoryAdapter(Activity activity, List<TabCategoryModel> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the list order rather than the categories
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the colour and arrow of the category it showed before,
        // which is why both are set again below for every row.
        if (convertView == null) {
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_tab_category, parent, false);
        }
        TabCategoryModel category = categories.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.item_circle_title);
        title.setText(category.name);
        // Selected rows get red_b text and a visible arrow. Other rows get black_a and an
        // INVISIBLE arrow, which still takes up its space, so titles stay aligned.
        SkinManager.getInstance().setTextColor(title, category.bSelected ? R.color.red_b : R.color.black_a);
        convertView.findViewById(R.id.ivArrow).setVisibility(category.bSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}

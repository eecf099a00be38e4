/*
 * Feeds a list view one plain text row per server environment, showing each one's getShowName.
 * Rows are reused through convertView.
 */
package com.oblatia.app.common.env;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.biz.config.ConfigManager;

import java.util.List;

/**
 * Lists the server environments by their shown names; an item's id is its position.
 */
public class EnvAdapter extends BaseAdapter {

    private final Context context;
    private final List<ConfigManager.Environment> environments;

    public EnvAdapter(Context context, List<ConfigManager.Environment> environments) {
        this.context = context;
        this.environments = environments;
    }

    /**
     * The list must not be null; an empty one shows no rows.
     */
    @Override
    public int getCount() {
        return environments.size();
    }

    @Override
    public ConfigManager.Environment getItem(int position) {
        return environments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row already holds the platform's one-line layout, so only a new row is
        // inflated. Passing parent with false takes its layout params without attaching the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getShowName());
        return convertView;
    }
}

package com.oblatia.framework.ui.widgets.tabhost;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * One tab of the tab host: its tag (path), place, title, icon and title colours, and the
 * arguments its page gets. Its view exists once the tab host has set it up.
 */
public class TabType {

    private final String path;
    private final int index;
    private final int titleRes;
    private final int iconRes;
    private final int textColorRes;
    private Bundle arguments;
    private View tabView;
    private ColorStateList textColor;
    private TabIconSelector iconSelector;

    public TabType(String path, int index, int titleRes, int iconRes, int textColorRes) {
        this.path = path;
        this.index = index;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.textColorRes = textColorRes;
    }

    public String getPath() {
        return path;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /** The tab's view, or null before the tab host set the tab up. */
    public View getTabView() {
        return tabView;
    }

    public void setTextColor(ColorStateList color) {
        this.textColor = color;
        if (tabView != null) {
            ((TextView) tabView.findViewById(R.id.tab_widget_text)).setTextColor(color);
        }
    }

    /** Sets the icon; with refresh the tab's view shows it at once. */
    public void setIconSelector(TabIconSelector selector, boolean refresh) {
        this.iconSelector = selector;
        if (refresh && tabView != null) {
            ((ImageView) tabView.findViewById(R.id.tab_widget_icon)).setImageDrawable(selector.createDrawable());
        }
    }

    View createTabView(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.framework_tab_indicator, parent, false);
        TextView title = (TextView) v.findViewById(R.id.tab_widget_text);
        ImageView icon = (ImageView) v.findViewById(R.id.tab_widget_icon);
        if (titleRes != 0) {
            title.setText(titleRes);
        }
        if (textColor != null) {
            title.setTextColor(textColor);
        } else if (textColorRes != 0) {
            title.setTextColor(context.getResources().getColorStateList(textColorRes));
        }
        if (iconSelector != null) {
            icon.setImageDrawable(iconSelector.createDrawable());
        } else if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        tabView = v;
        return v;
    }
}

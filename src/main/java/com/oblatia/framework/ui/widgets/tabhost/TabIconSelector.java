package com.oblatia.framework.ui.widgets.tabhost;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A tab icon: one drawable while the tab is not selected, another while it is.
 */
public class TabIconSelector {

    private final Drawable normal;
    private final Drawable selected;

    public TabIconSelector(Drawable normal, Drawable selected) {
        this.normal = normal;
        this.selected = selected;
    }

    /** A fresh drawable that follows the selected state of the view showing it. */
    public Drawable createDrawable() {
        StateListDrawable d = new StateListDrawable();
        if (selected != null) {
            d.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            d.addState(new int[0], normal);
        }
        return d;
    }
}

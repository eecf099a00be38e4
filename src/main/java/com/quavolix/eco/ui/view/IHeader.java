package com.quavolix.eco.ui.view;

import android.view.View;

/**
 * A list page with a header above its rows.
 */
public interface IHeader {

    void addHeaderView(View view);
}

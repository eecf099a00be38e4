package com.quavolix.eco.ui.view;

import android.view.View;

/**
 * A list page with a footer below its rows (loading more, or the end of the list with its text and
 * link).
 */
public interface IFooter {

    void addFooterView(View view);

    void onFooterReset();

    void setFooterText(String footerUrl, String desc);
}

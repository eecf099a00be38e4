/*
 * A horizontal row centred in its space, holding a spinner and a text line whose content the
 * caller sets. The spinner shows only between onRefreshStart and onRefreshComplete. The header
 * does not watch the layout, so callers must invoke these methods when a refresh begins and ends.
 */
package com.oblatia.ecobase.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The refresh header of a {@link SwipeToLoadLayout}: a spinner while refreshing and a line of text.
 */
public class RefreshHeader extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public RefreshHeader(Context context) {
        this(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        // Hidden from the start, so an idle header shows only its text.
        progressBar.setVisibility(GONE);
        addView(progressBar);
        textView = new TextView(context);
        addView(textView);
    }

    public void setRefreshText(String text) {
        textView.setText(text);
    }

    public void onRefreshStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onRefreshComplete() {
        progressBar.setVisibility(View.GONE);
    }
}

package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The like button with its count. A tap asks the listener whether to (un)like; on yes the
 * button flips and the count moves by one.
 */
public class PraiseButton extends LinearLayout implements View.OnClickListener {

    private final TextView countView;
    private boolean praised;
    private int count;
    private OnPraiseButtonClickListener listener;

    public PraiseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        countView = new TextView(context);
        addView(countView);
        setOnClickListener(this);
        refresh();
    }

    public void setOnPraiseButtonListener(OnPraiseButtonClickListener listener) {
        this.listener = listener;
    }

    public void setPraiseState(boolean praised) {
        this.praised = praised;
        refresh();
    }

    public void setPraiseCount(int count) {
        this.count = Math.max(count, 0);
        refresh();
    }

    @Override
    public void onClick(View v) {
        boolean praise = !praised;
        if (listener != null && listener.onPraiseClick(praise)) {
            praised = praise;
            count = Math.max(count + (praise ? 1 : -1), 0);
            refresh();
        }
    }

    private void refresh() {
        countView.setText((praised ? "\u2665 " : "\u2661 ") + count);
        setSelected(praised);
    }

    public interface OnPraiseButtonClickListener {
        /** Whether the (un)like goes ahead. */
        boolean onPraiseClick(boolean praise);
    }
}

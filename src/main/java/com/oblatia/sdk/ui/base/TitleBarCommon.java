package com.oblatia.sdk.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A plain title bar: a back button on the left, the title in the middle, a text button on the
 * right (hidden until it gets a text).
 */
public class TitleBarCommon extends RelativeLayout {

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;

    public TitleBarCommon(Context context) {
        this(context, null);
    }

    public TitleBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        ivLeft = new ImageView(context);
        ivLeft.setImageResource(android.R.drawable.ic_menu_revert);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams left = new LayoutParams(height, height);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(ivLeft, left);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(tvTitle, title);

        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setVisibility(GONE);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(tvRight, right);
    }

    /** The left (back) button. */
    public ImageView getIvLeft() {
        return ivLeft;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Replaces the bar's own views with the given layout; -1 (View.NO_ID) hides the bar, for pages
     * that draw their own.
     */
    public void setCustomTitleBar(int layoutId) {
        if (layoutId == -1) {
            setVisibility(GONE);
            return;
        }
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        setVisibility(VISIBLE);
    }
}

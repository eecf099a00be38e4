package com.oblatia.sdk.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
    private View customBar;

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

    public TitleBarCommon setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public TitleBarCommon setTitle(int resId) {
        tvTitle.setText(resId);
        return this;
    }

    /** The title's view. */
    public TextView getTitle() {
        return tvTitle;
    }

    /** The right (text) button. */
    public TextView getRightTextView() {
        return tvRight;
    }

    /**
     * Puts the page's own bar in place of this one's back button, title and right button: the
     * layout is inflated into this bar. A layout id of 0 or less (-1, View.NO_ID) hides the bar.
     */
    public void setCustomTitleBar(int layoutId) {
        if (customBar != null) {
            removeView(customBar);
            customBar = null;
        }
        if (layoutId <= 0) {
            setVisibility(GONE);
            return;
        }
        ivLeft.setVisibility(GONE);
        tvTitle.setVisibility(GONE);
        tvRight.setVisibility(GONE);
        customBar = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(customBar);
        setVisibility(VISIBLE);
    }

    /** The bar the page shows: the custom one of setCustomTitleBar, else this one. */
    public View getTitleBar() {
        return customBar != null ? customBar : this;
    }

    public TitleBarCommon setLeftButtonRes(int resId) {
        ivLeft.setImageResource(resId);
        return this;
    }

    public TitleBarCommon setLeftButtonListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
        return this;
    }

    /** Shows the right button with this image; -1 hides it. */
    public TitleBarCommon setRightButtonRes(int resId) {
        if (resId == -1) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            tvRight.setVisibility(VISIBLE);
        }
        return this;
    }

    public TitleBarCommon setRightButtonListener(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
        return this;
    }
}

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

import com.oblatia.sdk.common.R;

/**
 * A plain title bar: a back button on the left, the title in the middle, a text button on the
 * right (hidden until it gets a text).
 */
public class TitleBarCommon extends RelativeLayout {

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;

    public TitleBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        ivLeft = new ImageView(context);
        ivLeft.setId(R.id.baselayout_iv_left);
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

    public TitleBarCommon setTitle(int titleRes) {
        tvTitle.setText(titleRes);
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

    /** The bar the screen shows (with the views of its custom layout, if it set one). */
    public View getTitleBar() {
        return this;
    }

    /** Shows the right button with this image; -1 hides it. */
    public TitleBarCommon setRightButtonRes(int imageRes) {
        if (imageRes == -1) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setCompoundDrawablesWithIntrinsicBounds(imageRes, 0, 0, 0);
            tvRight.setVisibility(VISIBLE);
        }
        return this;
    }

    /** The left button, as a view. */
    public View getLeftButtonView() {
        return ivLeft;
    }

    /** The left button's image; 0 or less hides the button. */
    public TitleBarCommon setLeftButtonRes(int imageRes) {
        if (imageRes <= 0) {
            ivLeft.setVisibility(GONE);
        } else {
            ivLeft.setImageResource(imageRes);
            ivLeft.setVisibility(VISIBLE);
        }
        return this;
    }

    /** Hides the left (back) button. */
    public TitleBarCommon hideLeftButton() {
        ivLeft.setVisibility(GONE);
        return this;
    }

    /** Replaces what the left button does (going back). */
    public TitleBarCommon setLeftButtonListener(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
        return this;
    }

    /** Shows the right button with this text. */
    public TitleBarCommon setRightButtonText(int textRes) {
        tvRight.setText(textRes);
        tvRight.setVisibility(VISIBLE);
        return this;
    }

    public TitleBarCommon setRightButtonListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
        return this;
    }

    /** The listeners of the left and the right button; null keeps a button's own. */
    public TitleBarCommon setButtonListeners(OnClickListener left, OnClickListener right) {
        if (left != null) {
            ivLeft.setOnClickListener(left);
        }
        if (right != null) {
            tvRight.setOnClickListener(right);
        }
        return this;
    }

    /** The images of the left and the right button; 0 or less hides a button. */
    public TitleBarCommon setButtonResource(int leftRes, int rightRes) {
        setLeftButtonRes(leftRes);
        return setRightButtonRes(rightRes <= 0 ? -1 : rightRes);
    }

    /**
     * Puts the screen's own bar (a layout, whose views the screen then finds) in place of this
     * one's title and buttons; a layout id of 0 or less (-1, View.NO_ID) leaves no bar at all.
     */
    public TitleBarCommon setCustomTitleBar(int layoutRes) {
        removeAllViews();
        if (layoutRes <= 0) {
            setVisibility(GONE);
        } else {
            LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
            setVisibility(VISIBLE);
        }
        return this;
    }
}
